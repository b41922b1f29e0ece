/*
 * Applies the language stored under "lang", when there is one, and then only shows the
 * preferencias layout.
 */
package com.galnovik.componentes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.galnovik.R;
import com.galnovik.funciones.funcAux;

public class Preferencias extends FragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SharedPreferences prefe = getSharedPreferences(getResources().getString(R.string.PREFERENCIAS), Context.MODE_PRIVATE);
		if (prefe.getString("lang", null)!=null)
			funcAux.changeLanguage(this, prefe.getString("lang", null));

		setContentView(R.layout.preferencias);



	}
}
