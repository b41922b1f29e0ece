/*
 * Background call to one operation of the remote API, with retries and a ProgressDialog. Before
 * execute, the caller sets the operation through setFuncionPost or setFuncionGet and must set
 * callback. The task then tries up to three times until ParserJSON.Status() is true. The first
 * progress update shows the dialog; the second dismisses it and fires callback. The caller then
 * reads getParser and getFinalizado.
 */
package com.galnovik.componentes;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.galnovik.R;
import com.galnovik.funciones.Llamada;
import com.galnovik.funciones.MyCallback;
import com.galnovik.funciones.ParserJSON;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CirculoProgreso extends AsyncTask<ProgressDialog, ProgressDialog, Boolean> {
	
	private static boolean POST = true;
	private static boolean GET = false;
	/**
	 * Whichever setter ran last decides the request type and the parameter list used.
	 */
	private boolean POST_GET;
	
	private ArrayList<NameValuePair> paramsPost;
	private ArrayList<NameValuePair> paramsGet;
	
	private Resources _res;
	private boolean activo = false;
	public MyCallback callback;
	private boolean fin = false;
	private ParserJSON parser;
	private String funcion;
	/**
	 * -1 while running, 0 after three failed attempts, 1 on success.
	 */
	private int finalizado = -1;
	
	public void setFuncionPost( String nombre, ArrayList<NameValuePair> params, Resources res_ )
	{
		POST_GET = POST;
		funcion = nombre;
		paramsPost = params;
		_res = res_;
	}
	
	public void setFuncionGet( String nombre, ArrayList<NameValuePair> params, Resources res_ )
	{
		POST_GET = GET;
		funcion = nombre;
		paramsGet = params;
		_res = res_;
	}

	void onEvent(){
		callback.callbackCall();
	}

	public int getFinalizado(){
		return finalizado;
	}
	
	@Override
	protected Boolean doInBackground(ProgressDialog... dialogs) {
		
		Boolean status_result = false;
		int contador = 0;
		finalizado = -1;
		// This first update shows the dialog; the later one on either exit path dismisses it and
		// triggers onEvent.
		publishProgress(dialogs[0]);
		while ( status_result == false )
		{
			Llamada llamada = new Llamada( _res.getString( R.string.URL_API ) +"?op="+ funcion );
			if ( POST_GET == GET )
			{
				String cadena = llamada.PeticionGet( paramsGet );
				parser = new ParserJSON( cadena, 0 );
			}
			else if ( POST_GET == POST )
			{
				String cadena = llamada.PeticionPost( paramsPost );
				parser = new ParserJSON( cadena, 1 );
			}
			status_result = parser.Status();
			contador++;
			// After the third attempt (contador 3) still fails, the task gives up with finalizado
			// 0.
			if ( contador>=3 && status_result == false ){
				finalizado = 0;
				publishProgress(dialogs[0]);
				return false;
			}
		}
		publishProgress(dialogs[0]);
		finalizado = 1;
		return true;
		
	}
	
	@Override
	protected void onProgressUpdate(ProgressDialog... pDialog) {
		// activo alternates, so updates must come in show/dismiss pairs.
		if ( activo == false ) { pDialog[0].show(); activo=true; }
		else { pDialog[0].dismiss(); onEvent(); activo = false; }
	}
	
	@Override
	protected void onPostExecute(Boolean status) {
		// Set after callback has already fired from the dismissing update, so Fin() may still be
		// false inside the callback.
		fin = true;
	}
	
	public boolean Fin(){
		return fin;
	}
	
	public ParserJSON getParser(){
		return parser;
	}
}
