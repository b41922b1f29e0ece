/*
 * Shows the screen that appears after a failed question. It reapplies the saved language, reads
 * the "id" extra, wires two buttons and loads a banner ad. Both buttons finish this screen and
 * reopen Juego. "Otra" sets "repeat" to 1. "Siguiente" sets "repeat" to 0 and, when "fail" is 1,
 * requeues the failed entry in the database. Both then request an interstitial with 5, and a back
 * press requests one with no argument.
 */
package com.galnovik.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galnovik.componentes.DBHelper;
import com.galnovik.funciones.MyAdInterstitial;
import com.galnovik.funciones.funcAux;

public class Informacion extends Activity{

	/**
	 * Question id sent by Juego.irInformacion under the "id" extra.
	 */
	private String 	idPreg="";
	private Button 	ButtonSiguiente;
	private Button  ButtonOtra;
	private AdView  adView;
	private MyAdInterstitial myAdInterstitial=null;
	
	private static String PREFERENCIAS = "preferencias";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
	    if(preferencias.getString("lang", null)!=null){
			  // Cambiamos el idioma
			  funcAux.changeLanguage(this,preferencias.getString("lang", null));
	    }
	    	
		setContentView(R.layout.information);
		
		// Requires the starting Intent to carry extras holding an "id" string, which
		// Juego.irInformacion supplies.
		idPreg= getIntent().getExtras().getString("id");
		  
		initVariables();

		// Created before any click or back press can happen, since all three of those paths call
		// displayInterstitial.
		myAdInterstitial=new MyAdInterstitial(this);

        // Publicidad
       	adView = new AdView(this);
		// The ad unit id comes from resources. SMART_BANNER lets the banner size itself to the
		// screen width before it is added to LayoutAd and loaded.
		adView.setAdUnitId(this.getResources().getString(R.string.ad_unit_id));
		adView.setAdSize(AdSize.SMART_BANNER);
      
		LinearLayout layout = (LinearLayout)findViewById(R.id.LayoutAd);
		layout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build(); 
		adView.loadAd(adRequest);

	}


 	void initVariables(){
	
		ButtonOtra = (Button) findViewById(R.id.ButtonOtra);
		ButtonSiguiente = (Button) findViewById(R.id.ButtonSiguiente);
      
		ButtonSiguiente.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				irNuevaPregunta();
			}
		});

		ButtonOtra.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				irRepetir();
			}
		});
		
	}
	
	
	void irRepetir(){
		
		SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();    
        // Marks that the user chose to retry; Juego.nuevoJeroglifico sets it back to 0 after a
        // correct answer.
        editor.putInt("repeat", 1);
        editor.commit();
		
		// Cerrar esta activity
		finish();
		// Ir a la activity Juegos
		Intent i = new Intent(this, Juego.class);
		startActivityForResult(i, 0);
		myAdInterstitial.displayInterstitial(5);

	}
	
	/**
	 * Clears "repeat". If "fail" is 1, it moves the failed country to the back of the fail table
	 * and then clears the flag.
	 */
	void irNuevaPregunta(){
	      
      // Variable que gestiona la base de datos
      DBHelper mydb= new DBHelper(this);
      SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = preferencias.edit();    
      // Reads 0 when "fail" was never written, so the requeue block is skipped on first use.
      int error=preferencias.getInt("fail", 0);
      
      editor.putInt("repeat", 0);
      editor.commit();  
      
      if(error==1){
    	  // Both values are read before deleteFail runs, so they survive the delete and insertFail
    	  // can re-add the entry.
    	  int fail_id=mydb.getFailID();
    	  int id_country=mydb.getFail();
    	  // borrar pregunta de la tabla de fallos de la base de datos
    	  mydb.deleteFail(fail_id);
    	  // insertar de nuevo la pregunta para que sea repetida
    	  mydb.insertFail(id_country);

          // Cleared so the next visit to this screen does not requeue the entry a second time.
          editor.putInt("fail", 0);
          editor.commit();
      }
		

		// Cerrar esta activity
		finish();
		// Ir a la activity Juegos
		Intent i = new Intent(this, Juego.class);
		startActivity(i);
		myAdInterstitial.displayInterstitial(5);

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	 // The interstitial is requested first, and super then performs the default back
	    	 // handling.
	    	 myAdInterstitial.displayInterstitial();
	    }
	    return super.onKeyDown(keyCode, event);
	}

}
