/*
 * Main menu screen of the trivia game. onCreate first settles the interface language, storing a
 * default of English or Spanish on the first run. It then wires the exit, instructions and play
 * buttons and adds a banner ad to the LayoutAd container. The lifecycle callbacks forward to the
 * ad view and to EasyTracker analytics. Play opens Juego with the stored device_id. Exit and the
 * back key share lanzarSalir, which may show the rating prompt or a related-apps screen before
 * finishing. The options menu opens related apps, the language screen, a confirmed question reset
 * or the store rating.
 */
package com.galnovik.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galnovik.componentes.AppRater;
import com.galnovik.componentes.DBHelper;
import com.galnovik.componentes.Instrucciones;
import com.galnovik.componentes.RelatedApps;
import com.galnovik.funciones.Connectivity;
import com.galnovik.funciones.MyCallback;
import com.galnovik.funciones.funcAux;

import java.util.Locale;
import java.util.Random;

public class NoSoloTrivial extends ActionBarActivity{
	
	/**
	 * Category and action for every analytics event sent by the button listeners; the label and
	 * value identify the button ("salir" 0, "instrucciones" 1).
	 */
	private static String ARG_PANTALLA="NOSOLOTRIVIAL";
	private static String ARG_ACCION="BUTTON_CLICK";
	
	/**
	 * Private preferences file holding the "lang" and "device_id" keys read in onCreate and
	 * cargarDeviceID.
	 */
	private static String PREFERENCIAS = "preferencias";
	
	/**
	 * Built in onCreate; onPause, onResume and onDestroy call it without a null check, so it must
	 * exist before they run.
	 */
	private AdView adView;
	
	private Button bJugar;
	
	@Override
	protected void onStart() {
	    super.onStart();
	    EasyTracker.getInstance().activityStart(this);
	    // Custom dimension 1 of every hit from this screen carries the ANDROID_ID returned by
	    // obtenerDevideID.
	    EasyTracker.getTracker().setCustomDimension(1, obtenerDevideID() );
	}
	
	@Override
	public void onPause() {
	    adView.pause();
	    super.onPause();
	}
	
	@Override
	public void onResume() {
	  super.onResume();
	  adView.resume();
	}
	
	@Override
	public void onDestroy() {
	  adView.destroy();
	  super.onDestroy();
	}
	
	@Override
	public void onStop() {
	  super.onStop();
	  EasyTracker.getInstance().activityStop(this);
	}
	
	String obtenerDevideID() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	@Override
	public void onRestart() {
	  super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int request_code, int result, Intent data)
	{
		// Request code 0 is the one lanzarJuego passes to startActivityForResult.
		if ( request_code==0 && data!=null )
		{
			Bundle extras = data.getExtras();
			if(extras!=null)
			{
				extras.getInt("numero_preguntas");
			}
		}
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
    	
        // A stored code is applied on every launch; the else branch runs only while "lang" is
        // absent.
        if ( preferencias.getString("lang", null)!= null )
    	{
    		funcAux.changeLanguage(NoSoloTrivial.this, preferencias.getString("lang", null) );
    	}
        else 
        {
        	// On the first run the chosen code is only saved, and changeLanguage is not called in
        	// this pass; commit writes synchronously.
        	SharedPreferences.Editor editor = preferencias.edit();
			String lang = Locale.getDefault().getLanguage();
			// Solo se admiten inglés y español; cualquier otro idioma pasa a inglés
			if ( !lang.equals("en") && !lang.equals("es") ) lang="en";
			editor.putString("lang", lang );
    		editor.commit();
        }
		
		setContentView(R.layout.inicio);
	    
		ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowTitleEnabled(false);
	    
	    Button bSalir = (Button ) findViewById(R.id.ButtonSalir);
	    Button bInstrucciones = (Button) findViewById(R.id.BotonInstrucciones);
	    bSalir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	EasyTracker.getTracker().sendEvent(ARG_PANTALLA, ARG_ACCION, "salir", 0L);
            	lanzarSalir(v);
			}
        });
	    bInstrucciones.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	EasyTracker.getTracker().sendEvent(ARG_PANTALLA, ARG_ACCION, "instrucciones", 1L);
            	lanzarInstrucciones(v);
			}
        });
	    
	    bJugar = (Button) findViewById(R.id.BotonJugar);
        bJugar.setOnClickListener( new View.OnClickListener() {
        	
            public void onClick(View view) {
            	//Comprobación de Conectividad
				if ( !Connectivity.isConnected( getApplicationContext() ) ){
					Toast notification = Toast.makeText( NoSoloTrivial.this, NoSoloTrivial.this.getResources().getString( R.string.no_conexion ), Toast.LENGTH_LONG );
					notification.show();
					
				}
				else{
					comenzar(view);
				}
        	}
        });
        
        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId( getResources().getString(R.string.ad_unit_id) );
        // SMART_BANNER sizes the ad to the screen width.
        adView.setAdSize(AdSize.SMART_BANNER);

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout layout = (LinearLayout) findViewById(R.id.LayoutAd);
        layout.addView(adView);

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
            .build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
	
	public void lanzarSalir(View view){
		//Si no se pide valorar la app, se muestran otras apps (1 de cada 5 veces)
		boolean lanzar_valoracion = AppRater.app_launched(NoSoloTrivial.this, this.getString(R.string.app_name), getString(R.string.rate_message), getString(R.string.rate_button), getString(R.string.rate_remind), getString(R.string.rate_no));
		// Whatever AppRater.app_launched returns, finish() still runs, so the activity closes even
		// while the rating dialog or RelatedApps opens.
		if(!lanzar_valoracion){
			lanzarRelatedApps(5);
		}
		finish();
	}

	public void lanzarInstrucciones( View view){
		Intent intent = new Intent( this, Instrucciones.class );
		startActivity( intent );
	}
	
	public void comenzar(View view){
        lanzarJuego();
	}
	
	/**
	 * Juego receives a fixed "usuario" of "User" plus the stored device_id, and request code 0
	 * routes its result to onActivityResult.
	 */
	public void lanzarJuego(){
		Intent intent = new Intent( this, Juego.class );
		Bundle bundle = new Bundle();
		bundle.putString("usuario", "User");
		bundle.putString("device_id", cargarDeviceID() );
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * Returns "" when no device_id has been stored, and that value is passed to Juego as is.
	 */
	public String cargarDeviceID(){
		SharedPreferences preferencias = getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
    	return preferencias.getString("device_id", "");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The back key runs the same exit path as the Salir button, which ignores its view
	    // argument, and super still handles the key afterwards.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	lanzarSalir(null);
	    }
	    return super.onKeyDown(keyCode, event);
	}

	private void lanzarRelatedApps(){
		Intent intent = new Intent( this, RelatedApps.class );
		startActivity( intent );
	}
	
	private void lanzarIdioma(){
		Intent intent = new Intent( this, Idioma.class);
		// CLEAR_TOP together with finish() leaves the language screen in place of this menu.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity( intent );
	    finish();
	}
	/**
	 * nextInt(prob) returns 0 to prob−1 and only 0 opens RelatedApps; with prob 5 that is one
	 * value in five. prob must be positive, since nextInt rejects zero or less.
	 */
	private void lanzarRelatedApps(int prob){

		Random r = new Random();
		r.setSeed(System.currentTimeMillis());
		int num = r.nextInt(prob);
		if (num == 0){
			lanzarRelatedApps();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_idioma, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		// Inside the anonymous callback, this refers to the callback, so the activity is captured
		// here for the DBHelper constructor.
		final NoSoloTrivial trivial = this;
		int id = item.getItemId();
		switch (id)
		{
		case R.id.action_related_apps:
			lanzarRelatedApps();
			break;
		case R.id.action_language:
			lanzarIdioma();
			break;
		case R.id.action_reset:
			// Only the positive answer acts: DBHelper.resetDataBase runs after the user confirms
			// the dialog.
			MyCallback callback = new MyCallback() {
				public void callbackCall() {}
				public void callbackCallPositive() {
					//Se Resetean las Preguntas
					DBHelper mydb = new DBHelper(trivial);
					mydb.resetDataBase();
				}
				public void callbackCallInt(Integer valor) {}
				public void callbackCallString(String valor) {}
				public void callbackCallNegative(){}
			};
			
			funcAux.alertDialog( NoSoloTrivial.this, getBaseContext().getString(R.string.reset_title), getBaseContext().getString(R.string.reset_message), callback );
			
			break;
		case R.id.action_rate:
			funcAux.rateApp(this, getString(R.string.error_market));
			break;
		default:
			break;
		}
		// Every branch, including handled items, still falls through to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
}
