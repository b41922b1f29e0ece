/*
 * Lets the user choose Spanish or English. Any saved "lang" value is applied before the layout is
 * inflated. Each button writes its code under "lang" in the private "preferencias" file, passes it
 * to funcAux.changeLanguage and then hands over to NoSoloTrivial.
 */
package com.galnovik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galnovik.funciones.funcAux;

public class Idioma extends Activity {
	
	/**
	 * Informacion and Juego read the same file name, so the stored "lang" value reaches those
	 * screens too.
	 */
	private static String PREFERENCIAS = "preferencias";
	private Button esButton;
    private Button enButton;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Captured so the anonymous click listeners can reach this activity.
		final Idioma idioma=this;
    	super.onCreate(savedInstanceState);
        
    	// Capturamos el idioma guardado en las preferencias si existe
    	SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        // Runs before setContentView, so whatever changeLanguage sets is already in place when the
        // layout is inflated.
        if(preferencias.getString("lang", null)!=null){
		  	// Cambiamos el idioma
			funcAux.changeLanguage(this,preferencias.getString("lang", null));
        }
        
        setContentView(R.layout.idioma);
        esButton = (Button) findViewById(R.id.esButton);
        enButton = (Button) findViewById(R.id.enButton);
        
        esButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	SharedPreferences preferencias = idioma.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencias.edit();
                editor.putString("lang", "es");
                // commit() writes synchronously, so the value is stored before this screen is
                // left.
                editor.commit();
                
            	// Cambiamos el idioma
            	funcAux.changeLanguage(idioma,preferencias.getString("lang", "es"));
            	lanzarJuego();
            	
            }
        });
        
        enButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	SharedPreferences preferencias = idioma.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferencias.edit();
                editor.putString("lang", "en");
                editor.commit();
                
            	// Cambiamos el idioma
            	funcAux.changeLanguage(idioma,preferencias.getString("lang", "en"));
            	lanzarJuego();
            	
            }
        });
    }
  
	
	public void lanzarJuego(){
		Intent i = new Intent(this, NoSoloTrivial.class);
        // CLEAR_TOP closes any activities above an existing NoSoloTrivial in the task, and
        // finish() then removes this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();  
	}
	
}
