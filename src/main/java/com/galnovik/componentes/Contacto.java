/*
 * Contact form screen. On a click it shows a progress dialog and reads the name, email and message
 * fields. If the name and email pass simple checks, a worker thread posts the three fields to the
 * API's "contacto" operation. The result comes back to the UI thread through a Handler, which
 * dismisses the dialog, shows a toast and closes the screen. The stored language is applied before
 * the layout is set.
 */
package com.galnovik.componentes;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.galnovik.R;
import com.galnovik.funciones.Llamada;
import com.galnovik.funciones.funcAux;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Contacto extends FragmentActivity {

	ProgressDialog progressDialog;
	String cadena_result;
	private Button bEnviarContacto;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        
        SharedPreferences preferencias = this.getSharedPreferences( getResources().getString(R.string.PREFERENCIAS),Context.MODE_PRIVATE);
	    if ( preferencias.getString("lang", null) != null )
		{
			funcAux.changeLanguage(this, preferencias.getString("lang", null) );
		}
        
        setContentView(R.layout.contacto);
        
        progressDialog = null;
        bEnviarContacto = (Button) findViewById(R.id.botonEnviarContacto);
        bEnviarContacto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	
            	// The dialog appears before validation, so each rejecting branch below must
            	// dismiss it.
            	progressDialog = ProgressDialog.show(Contacto.this, getResources().getString(R.string.enviando), getResources().getString(R.string.enviando), true);
        		
	            EditText nombre = (EditText) findViewById(R.id.contactoNombre);
	            EditText correo = (EditText) findViewById(R.id.contactoCorreo);
	            EditText mensaje = (EditText) findViewById(R.id.contactoMensaje);
	            
	            final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	            
	            String nombre_txt = nombre.getText().toString();
	            String correo_txt = correo.getText().toString();
	            String mensaje_txt = mensaje.getText().toString();
	            
	            params.add(new BasicNameValuePair("nombre", nombre_txt));
        		params.add(new BasicNameValuePair("correo", correo_txt));
        		params.add(new BasicNameValuePair("mensaje", mensaje_txt));
	            
        		// Names shorter than three characters, such as "Al", are rejected.
        		if ( nombre_txt.length() < 3 )
				{
    				Toast.makeText(Contacto.this, getResources().getString(R.string.nombre_no_valido), Toast.LENGTH_LONG).show();
    				progressDialog.dismiss();
				}
        		else if ( correo_txt.length() < 3 || !correo_txt.contains("@") || !correo_txt.contains(".") )
				{
    				Toast.makeText(Contacto.this, getResources().getString(R.string.correo_no_valido), Toast.LENGTH_LONG).show();
    				progressDialog.dismiss();
				}
        		else
        		{
        			// Created inside the click listener on the UI thread, so posted runnables run
        			// there and may touch the dialog and toasts.
        			final Handler handler = new Handler();
		    		Thread thread_contacto = new Thread()
		    		{
		    			@Override
			    		 public void run(){
				    		Llamada llamada = new Llamada( Contacto.this.getResources().getString( R.string.URL_API )  +"?op=contacto"  );
				    		// Written on the worker thread and read by the posted runnable; null
				    		// counts as a failed send.
				    		cadena_result =  llamada.PeticionPost( params );
	
				    		handler.post( new Runnable() {
				    		     @Override
				    		     public void run() {
				    		          // Do something with the UI
				    		    	  if (cadena_result == null ) 
				    		    	  {
				    		    		// Both branches dismiss the dialog and finish the
				    		    		// activity; only the toast text differs.
				    		    		progressDialog.dismiss();
				    		    		Toast.makeText(Contacto.this, getResources().getString(R.string.error_no_conexion), Toast.LENGTH_LONG).show();
				    		    		Contacto.this.finish();
				    		    	  }
				    		    	  else
				    		    	  {
		    		    				progressDialog.dismiss();
		    		    				Toast.makeText(Contacto.this, getResources().getString(R.string.mensaje_enviado), Toast.LENGTH_LONG).show();
		    		    				Contacto.this.finish();
				    		    	  }
				    		     }
				    		});
			    		 }
		    		};
		    		thread_contacto.start();
        		}
            }
       });
	}
}
