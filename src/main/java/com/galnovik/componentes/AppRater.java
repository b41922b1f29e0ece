package com.galnovik.componentes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.galnovik.R;
import com.galnovik.funciones.funcAux;

/**
 * Counts the calls in the "apprater" preferences and, once the count reaches LANZAMIENTOS, asks
 * to rate the app until the user rates it or says no; remind later starts the count again.
 */
public class AppRater {

	private static String PREFERENCIAS = "apprater";
	private static int LANZAMIENTOS = 5;

	/**
	 * True when it shows the rate dialog.
	 */
	public static boolean app_launched(final Context context, String appName, String message, String rateLabel, String remindLabel, String noLabel) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		if (prefs.getBoolean("no_preguntar", false)) return false;

		final SharedPreferences.Editor editor = prefs.edit();
		int lanzamientos = prefs.getInt("lanzamientos", 0) + 1;
		editor.putInt("lanzamientos", lanzamientos);
		editor.commit();
		if (lanzamientos < LANZAMIENTOS) return false;

		new AlertDialog.Builder(context)
			.setTitle(appName)
			.setMessage(message)
			.setPositiveButton(rateLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("no_preguntar", true).commit();
					funcAux.rateApp(context, context.getString(R.string.error_market));
				}
			})
			.setNeutralButton(remindLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putInt("lanzamientos", 0).commit();
				}
			})
			.setNegativeButton(noLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("no_preguntar", true).commit();
				}
			})
			.show();
		return true;
	}
}
