package com.galnovik.funciones;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helpers shared by the screens: language, dialogs, the market page, image scaling and the API's
 * JSON answers and images.
 */
public class funcAux {

	/**
	 * Method flag for obtenerJSONObject; any other value posts the parameters.
	 */
	public static final int GET = 0;

	/**
	 * Puts the locale of lang on the context's resources, so what is inflated afterwards uses
	 * that language's strings.
	 */
	public static void changeLanguage(Context context, String lang) {
		Resources res = context.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = new Locale(lang);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/**
	 * OK calls callbackCallPositive and Cancel callbackCallNegative.
	 */
	public static void alertDialog(Context context, String title, String message, final MyCallback callback) {
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.callbackCallPositive();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callback.callbackCallNegative();
				}
			})
			.show();
	}

	/**
	 * Opens the app's page in the market; error is shown as a toast where no app can open it.
	 */
	public static void rateApp(Context context, String error) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, error, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A width or height of 0 leaves the bitmap as it is.
	 */
	public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
		if (width <= 0 || height <= 0) return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The "result" object of the API's answer, or null with error[0] set to ERROR_CONEXION when
	 * nothing answered and ERROR_JSON when the answer is not JSON or its status is false.
	 */
	public static JSONObject obtenerJSONObject(String url, ArrayList<NameValuePair> params, int method, int[] error) {
		Llamada llamada = new Llamada(url);
		String cadena = method == GET ? llamada.PeticionGet(params) : llamada.PeticionPost(params);
		if (cadena == null) {
			error[0] = MyErrorHandler.ERROR_CONEXION;
			return null;
		}
		JSONObject result = new ParserJSON(cadena, 1).getResult();
		error[0] = result == null ? MyErrorHandler.ERROR_JSON : MyErrorHandler.OK;
		return result;
	}

	public static JSONArray obtenerJSONArray(JSONObject object, String name) {
		return object.optJSONArray(name);
	}

	/**
	 * The image at url, or null with error[0] set to ERROR_CONEXION when it can't be fetched and
	 * ERROR_FOTO when it is not an image.
	 */
	public static BitmapDrawable descargarImagen(String url, Resources res, int[] error) {
		Bitmap bitmap;
		try {
			InputStream is = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			error[0] = MyErrorHandler.ERROR_CONEXION;
			return null;
		}
		error[0] = bitmap == null ? MyErrorHandler.ERROR_FOTO : MyErrorHandler.OK;
		return bitmap == null ? null : new BitmapDrawable(res, bitmap);
	}
}
