/*
 * Applies the saved language, then shows the instructions text from string resources; its one
 * button just closes the activity.
 */
package com.galnovik.componentes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.R;
import com.galnovik.funciones.funcAux;

public class Instrucciones extends FragmentActivity {

	private Button bAbrirContacto;

	String instrucciones = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		SharedPreferences prefe = getSharedPreferences(getResources().getString(R.string.PREFERENCIAS), Context.MODE_PRIVATE);
		if (prefe.getString("lang", null)!=null)
			funcAux.changeLanguage(this, prefe.getString("lang", null));

		setContentView(R.layout.instrucciones);


		instrucciones = getResources().getString(R.string.instrucciones);

		TextView tInstrucciones = (TextView)findViewById(R.id.TextInstrucciones2);
		tInstrucciones.setText(instrucciones);

		bAbrirContacto = (Button)findViewById(R.id.botonAbrirContacto);
		bAbrirContacto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				lanzarContacto();		
						
			}
		});

	}

	/**
	 * Only calls finish, so the user returns to the previous screen on the back stack.
	 */
	private void lanzarContacto(){
		finish();
	}
}
