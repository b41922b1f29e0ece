/*
 * Checks the Instrucciones, Dificultad, Registro and Preferencias screens under Robolectric. Each
 * screen is built with setup, so onCreate has already read the values the test stored in the app's
 * "preferencias" file. escribir fills an EditText by id, and ApiTest also uses it for the contact
 * form.
 */
package com.galnovik.componentes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnovik.R;
import com.galnovik.android.Juego;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", Context.MODE_PRIVATE);

	public static void escribir(Activity activity, int id, String texto) {
		((EditText) activity.findViewById(id)).setText(texto);
	}

	@Test
	public void instruccionesShowsTheTextAndItsButtonCloses() {
		Instrucciones instrucciones = Robolectric.buildActivity(Instrucciones.class).setup().get();
		assertEquals(instrucciones.getString(R.string.instrucciones),
				((TextView) instrucciones.findViewById(R.id.TextInstrucciones2)).getText().toString());
		// Despite its id, this button is expected to finish Instrucciones.
		instrucciones.findViewById(R.id.botonAbrirContacto).performClick();
		assertTrue(instrucciones.isFinishing());
	}

	@Test
	public void dificultadChecksTheStoredLevelAndReturnsANewOne() {
		prefs.edit().putInt("dificultad", 2).commit();
		Dificultad dificultad = Robolectric.buildActivity(Dificultad.class).setup().get();
		// A stored level of 2 checks radioMedia.
		assertTrue(((RadioButton) dificultad.findViewById(R.id.radioMedia)).isChecked());
		assertFalse(dificultad.isFinishing());
		// Choosing radioDificil stores 3, returns it in the result intent with RESULT_OK and
		// finishes the screen.
		dificultad.findViewById(R.id.radioDificil).performClick();
		assertEquals(3, prefs.getInt("dificultad", 0));
		assertEquals(Activity.RESULT_OK, shadowOf(dificultad).getResultCode());
		assertEquals(3, shadowOf(dificultad).getResultIntent().getIntExtra("dificultad", 0));
		assertTrue(dificultad.isFinishing());
	}

	@Test
	public void dificultadSavesANameAndRejectsAnEmptyOne() {
		Dificultad dificultad = Robolectric.buildActivity(Dificultad.class).setup().get();
		// With no stored level, the easy button starts checked.
		assertTrue(((RadioButton) dificultad.findViewById(R.id.radioFacil)).isChecked());
		escribir(dificultad, R.id.editTextCambiar, "");
		// An empty name toasts nombre_no_vacio and writes no usuario key.
		dificultad.findViewById(R.id.BotonGuardarCambios).performClick();
		assertEquals(dificultad.getString(R.string.nombre_no_vacio), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("usuario"));
		escribir(dificultad, R.id.editTextCambiar, "Pepe");
		dificultad.findViewById(R.id.BotonGuardarCambios).performClick();
		assertEquals("Pepe", prefs.getString("usuario", null));
		// The toast is nuevo_nombre_es followed by the saved name.
		assertEquals(dificultad.getString(R.string.nuevo_nombre_es) + "Pepe", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registroWithAStoredLongNameGoesStraightToJuego() {
		prefs.edit().putString("usuario", "Jugador").commit();
		Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
		// A stored name of at least five characters ("Jugador" has seven) makes Registro start
		// Juego at once, without waiting for input.
		ShadowActivity.IntentForResult juego = shadowOf(registro).getNextStartedActivityForResult();
		assertEquals(Juego.class.getName(), juego.intent.getComponent().getClassName());
		assertEquals("Jugador", juego.intent.getStringExtra("usuario"));

		Intent resultado = new Intent().putExtra("numero_preguntas", 4);
		// Whatever code Juego returns, here RESULT_CANCELED, Registro passes the same intent on as
		// RESULT_OK and finishes.
		shadowOf(registro).receiveResult(juego.intent, Activity.RESULT_CANCELED, resultado);
		assertEquals(Activity.RESULT_OK, shadowOf(registro).getResultCode());
		assertSame(resultado, shadowOf(registro).getResultIntent());
		assertTrue(registro.isFinishing());
	}

	@Test
	public void registroSuggestsANameAndNeedsFiveCharacters() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9f3a5c21");
		Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
		// The suggested name is "User" plus the first four characters of ANDROID_ID, and nothing
		// starts until Registrar is pressed.
		assertEquals("User9f3a", ((EditText) registro.findViewById(R.id.editTextRegistrar)).getText().toString());
		assertNull(shadowOf(registro).getNextStartedActivity());

		escribir(registro, R.id.editTextRegistrar, "Pepe");
		registro.findViewById(R.id.BotonRegistrar).performClick();
		// "Pepe" has four characters, one short of five, so nothing starts.
		assertEquals(registro.getString(R.string.nombre_5_caracteres), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(registro).getNextStartedActivity());

		escribir(registro, R.id.editTextRegistrar, "Pepito");
		registro.findViewById(R.id.BotonRegistrar).performClick();
		assertEquals("Pepito", prefs.getString("usuario", null));
		assertEquals("9f3a5c21", prefs.getString("device_id", null));
		Intent juego = shadowOf(registro).getNextStartedActivity();
		assertEquals("Pepito", juego.getStringExtra("usuario"));
		// "Pepito" passes: the name and the device id are stored, and Juego gets difficulty 2.
		assertEquals(2, juego.getIntExtra("dificultad", 0));
	}

	@Test
	public void preferenciasOpensInTheStoredLanguage() {
		prefs.edit().putString("lang", "es").commit();
		Preferencias preferencias = Robolectric.buildActivity(Preferencias.class).setup().get();
		// The locale comes from lang, so the screen's own getString returns Spanish text.
		assertEquals("es", preferencias.getResources().getConfiguration().locale.getLanguage());
		assertEquals("Cerrar", preferencias.getString(R.string.cerrar));
	}
}
