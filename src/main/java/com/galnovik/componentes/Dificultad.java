/*
 * Settings screen that applies the saved language, then lets the user pick a difficulty level and
 * change the stored user name, both kept in the "preferencias" shared preferences. The radio group
 * starts on the saved level, default 1. Picking another level saves it under "dificultad", shows a
 * toast and finishes the activity with RESULT_OK and the level in the "dificultad" extra. The save
 * button stores any non-empty name under "usuario".
 */
package com.galnovik.componentes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.galnovik.R;
import com.galnovik.funciones.funcAux;

public class Dificultad extends Activity implements RadioGroup.OnCheckedChangeListener
{

	RadioGroup radioGroup ;
	private EditText editText ;
	
	private static String PREFERENCIAS = "preferencias";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences prefe = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		if (prefe.getString("lang", null)!=null)
			funcAux.changeLanguage(this, prefe.getString("lang", null));
		
		setContentView(R.layout.dificultad);
				
		radioGroup = (RadioGroup)findViewById(R.id.radioDificultad);
		int dif = cargarDificultad();
		activarRadioButton(dif);
		
		// The listener is attached after activarRadioButton has checked the saved level, so that
		// initial check does not save and close the screen.
		radioGroup.setOnCheckedChangeListener(this);
		
		editText = (EditText)findViewById(R.id.editTextCambiar);
		editText.setText(cargarUsuario());
		
		// agrego el onclic del botón
		Button bGuardar = (Button)findViewById(R.id.BotonGuardarCambios);
		bGuardar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String usuario = editText.getText().toString();
				// Only an empty field is rejected; text made of spaces is saved as typed, and
				// cargarUsuario trims it when it is next loaded.
				if (usuario.length()>0){
					guardarNombre(usuario);
					notificarUsuarioGuardado(usuario);
				} else
					notificarUsuario();
			}
		});
		
	}

	void notificarUsuario(){
		Toast notification = Toast.makeText(this, getResources().getString(R.string.nombre_no_vacio), Toast.LENGTH_LONG);
		notification.show();
	}
	
	void notificarUsuarioGuardado(String usuario){
		Toast notification = Toast.makeText(this, getResources().getString(R.string.nuevo_nombre_es) + usuario, Toast.LENGTH_LONG);
		notification.show();
	}

	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		
		// Maps each radio id to levels 1 to 3, the same numbers that activarRadioButton maps back
		// to radio ids.
		switch(checkedId){
		case R.id.radioFacil:
			guardarDificultat(1);
			break;
		case R.id.radioMedia:
			guardarDificultat(2);
			break;
		case R.id.radioDificil:
			guardarDificultat(3);
			break;
		}
		
	}
	
	public int cargarDificultad(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE); 
		return prefe.getInt("dificultad", 1); // Por defecto nivel 1
	}
	
	public void activarRadioButton(int dificultad) {
		int activateRadioButton = 0;
	    switch (dificultad) {
	    case 1:
	    	activateRadioButton = R.id.radioFacil;
	        break;
	    case 2:
	        activateRadioButton = R.id.radioMedia;
	        break;
	    case 3:
	        activateRadioButton = R.id.radioDificil;
	        break;
	    }
	    RadioButton eRadioButton = (RadioButton) findViewById(activateRadioButton);
	    eRadioButton.setChecked(true);
	  }
	
	public String cargarUsuario(){
		SharedPreferences prefe=getSharedPreferences(PREFERENCIAS,Context.MODE_PRIVATE);
		return prefe.getString("usuario", "").trim();
	}
	

	public void guardarNombre(String NameUser)
	{
		SharedPreferences prefe = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefe.edit();
		editor.putString("usuario", NameUser);
		// commit writes synchronously, so the name is stored before the confirmation toast
		// appears.
		editor.commit();	
	}
	
	
	void guardarDificultat(int dificultad){
		SharedPreferences prefe = getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=prefe.edit();
		editor.putInt("dificultad", dificultad);
		editor.commit();	
		
		Toast notification = Toast.makeText(this, "Nivel de dificultad guardado.", Toast.LENGTH_SHORT);
		notification.show();
		
		// The launching intent is reused as the result, carrying the new level back to the caller.
		Intent intent = getIntent();
		intent.putExtra("dificultad", dificultad);
		setResult(RESULT_OK,intent);
		finish();
	}
	
}
