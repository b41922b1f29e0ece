/*
 * Login screen that stores a user name and the device's ANDROID_ID in the "preferencias" shared
 * preferences, then starts Juego for a result. If the stored name is longer than five characters
 * the game starts at once. Otherwise the field is filled with a suggested name, the keyboard is
 * shown, and the button accepts names of at least five characters. Whatever Juego returns, this
 * activity passes its data back with RESULT_OK and finishes, and it reports start and stop to
 * EasyTracker.
 */
package com.galnovik.componentes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galnovik.R;
import com.galnovik.android.Juego;
import com.galnovik.funciones.funcAux;

public class Registro extends Activity {

	private boolean hayUsuario =false;
	/**
	 * When true, lanzarJuego sends the id_facebook and usuario_facebook values; both calls to
	 * comenzar in this class set it to false first.
	 */
	private boolean facebookId = true;

	private EditText editText ;
	private static String PREFERENCIAS = "preferencias";
	CirculoProgreso Cprogreso;


	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}


	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	public void onResume() {
		super.onResume();

	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * Any result from Juego, a cancel included, closes this screen and forwards Juego's data with
	 * RESULT_OK.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		setResult(RESULT_OK,data);
		finish();
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}



	//idFacebook == null significa que no me he conectado a facebook y me he logueado con mi nombre de usuario

	public void loguear(String NameUser, String device_id){
		loguear(null, NameUser, device_id);
	}


	/**
	 * Stores device_id and usuario with commit, so lanzarJuego can read them back right away.
	 */
	public void loguear(String IdFacebook, String NameUser, String device_id){

		SharedPreferences prefe = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefe.edit();

		editor.putString("device_id", device_id);
		editor.putString("usuario", NameUser);


		editor.commit();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefe = getSharedPreferences(getResources().getString(R.string.PREFERENCIAS), Context.MODE_PRIVATE);
		if (prefe.getString("lang", null)!=null)
			funcAux.changeLanguage(this, prefe.getString("lang", null));

		setContentView(R.layout.login);

		Button bRegistro = (Button)findViewById(R.id.BotonRegistrar);

		editText = (EditText)findViewById(R.id.editTextRegistrar);

		String usuario = cargarUsuario();

		// A stored name needs more than five characters to skip the form, while the button accepts
		// exactly five, so a saved five-character name still shows the form.
		if (usuario.length()>5){
			hayUsuario =true;

			loguear(usuario, obtenerDevideID());
			// A login with the stored name, so lanzarJuego sends it and an empty id_facebook.
			facebookId = false;
			comenzar(null);
		}else{

			// Fills the field with a suggested name and forces the soft keyboard open so the user
			// can type another.
			this.editText.setText(calcularNombreUsuario());	
			((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}

		bRegistro.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				EditText editText = (EditText)findViewById(R.id.editTextRegistrar);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);	

				comenzarSinFacaook();
			}
		});

	}


	/*Comenzar con mi usuario de siempre asignado por defecto o el proporcionado.*/

	void comenzarSinFacaook(){
		facebookId = false;
		String usuario = this.editText.getText().toString();

		// The typed name is used untrimmed; when it is long enough it is saved and logged in
		// before the game starts.
		if (usuario.length()>=5){
			SharedPreferences prefe = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor=prefe.edit();
			editor.putString("usuario", usuario);
			editor.commit();

			loguear(usuario, obtenerDevideID());
			comenzar(null);

		}else{
			notificarUsuario();
		}

	}

	String obtenerDevideID(){
		return Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID); 
	}

	void notificarUsuario(){
		Toast notification = Toast.makeText(this, getResources().getString(R.string.nombre_5_caracteres), Toast.LENGTH_LONG);
		notification.show();
	}


	public void comenzar(View v){
		lanzarJuego();
	}


	public int cargarDificultad(){
		// With nothing saved this passes level 2 to Juego, while the Dificultad screen preselects
		// 1 for the same key.
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE); 
		return prefe.getInt("dificultad", 2); // Por defecto nivel 2
	}

	public String cargarUsuario(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
		return prefe.getString("usuario", "").trim();
	}

	public String cargarUsuarioFacebook(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
		return prefe.getString("usuario_facebook", "").trim();
	}


	public String cargarIdFacebook(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
		return prefe.getString("id_facebook", "");
	}

	public String cargarDeviceID(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
		return prefe.getString("device_id", "");
	}


	public void lanzarJuego(){
		Intent i = new Intent(this, Juego.class);    

		Bundle b = new Bundle();

		b.putInt("dificultad", cargarDificultad());
		if (facebookId){
			b.putString("id_facebook", cargarIdFacebook());
			b.putString("usuario", cargarUsuarioFacebook());
		}else{
			b.putString("id_facebook", "");
			b.putString("usuario", cargarUsuario());
		}
		// device_id is the value that loguear stored just before.
		b.putString("device_id", cargarDeviceID());

		i.putExtras(b);                                  

		startActivityForResult(i, 0);

	}


	/**
	 * Joins the usuario string resource with the first four characters of ANDROID_ID; for an ID
	 * starting 9f3a the suffix is 9f3a.
	 */
	String calcularNombreUsuario(){


		String nombre = getResources().getString(R.string.usuario);
		String Dev_ID =obtenerDevideID();
		return nombre +Dev_ID.substring(0,4);

	}

}
