/*
 * Builds the NoSoloTrivial start screen under Robolectric and checks its stored language, buttons,
 * banner and menu items, plus the Idioma screen. It also checks the rate prompt that follows a
 * number of exits. prefs opens the "preferencias" file the screens read. salir builds a fresh
 * start screen for every exit, so the exit count that salirHastaValorar relies on must persist
 * across activity instances.
 */
package com.galnovik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.galnovik.componentes.DBHelper;
import com.galnovik.componentes.RelatedApps;
import com.galnovik.funciones.ListaPreguntasDB;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoSoloTrivialTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("preferencias", Context.MODE_PRIVATE);
	}

	static NoSoloTrivial inicio() {
		return Robolectric.buildActivity(NoSoloTrivial.class).setup().get();
	}

	static String texto(android.app.Activity activity, int id) {
		return ((Button) activity.findViewById(id)).getText().toString();
	}

	/** Presses a dialog's button; its listener runs from the main looper. */
	static void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartStoresLanguageAndShowsButtonsAndBanner() {
		NoSoloTrivial inicio = inicio();
		// Robolectric's default locale is English, so the first start stores "en" and shows
		// English labels.
		assertEquals("en", prefs().getString("lang", null));
		assertEquals("Play", texto(inicio, R.id.BotonJugar));
		assertEquals("Instructions", texto(inicio, R.id.BotonInstrucciones));
		assertEquals("Exit", texto(inicio, R.id.ButtonSalir));
		// The title flag must be cleared from the action bar's display options.
		assertEquals(0, inicio.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
		assertTrue(((LinearLayout) inicio.findViewById(R.id.LayoutAd)).getChildAt(0) instanceof AdView);
	}

	@Test
	@Config(qualifiers = "fr")
	public void anotherDeviceLanguageIsStoredAsEnglish() {
		inicio();
		// A device language of fr is not one the app offers, so en is stored instead.
		assertEquals("en", prefs().getString("lang", null));
	}

	@Test
	public void storedLanguageIsAppliedBeforeTheLayout() {
		prefs().edit().putString("lang", "es").commit();
		// lang is written before the activity is built, so a Spanish label shows the language was
		// applied before the layout was inflated.
		assertEquals("Jugar", texto(inicio(), R.id.BotonJugar));
	}

	@Test
	public void playOpensJuegoForAResultWithUserAndDevice() {
		NoSoloTrivial inicio = inicio();
		inicio.findViewById(R.id.BotonJugar).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult juego = shadowOf(inicio).getNextStartedActivityForResult();
		assertEquals(Juego.class.getName(), juego.intent.getComponent().getClassName());
		// Play starts Juego for a result with request code 0; with nothing stored, the extras are
		// "User" and the empty string.
		assertEquals(0, juego.requestCode);
		assertEquals("User", juego.intent.getStringExtra("usuario"));
		assertEquals("", juego.intent.getStringExtra("device_id"));
	}

	@Test
	public void playWithoutConnectionOnlyShowsToast() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Play must only toast no_conexion and start nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		NoSoloTrivial inicio = inicio();
		inicio.findViewById(R.id.BotonJugar).performClick();
		assertEquals(inicio.getString(R.string.no_conexion), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(inicio).getNextStartedActivity());
	}

	@Test
	public void menuOpensRelatedAppsAndLanguage() {
		NoSoloTrivial inicio = inicio();
		shadowOf(inicio).clickMenuItem(R.id.action_related_apps);
		Intent related = shadowOf(inicio).getNextStartedActivity();
		assertEquals(RelatedApps.class.getName(), related.getComponent().getClassName());
		RelatedApps apps = Robolectric.buildActivity(RelatedApps.class, related).setup().get();
		// RelatedApps loads url_related_apps with the package name appended.
		assertEquals(apps.getString(R.string.url_related_apps) + "com.galnovik.android",
				shadowOf((WebView) apps.findViewById(R.id.webView)).getLastLoadedUrl());

		shadowOf(inicio).clickMenuItem(R.id.action_language);
		assertEquals(Idioma.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
		// Opening Idioma finishes the start screen; Idioma later starts a new one.
		assertTrue(inicio.isFinishing());
	}

	@Test
	public void menuResetAsksFirstAndOnlyOkResets() {
		NoSoloTrivial inicio = inicio();
		DBHelper db = new DBHelper(inicio);
		// Country 1 is first marked 0. Cancel on the reset_message dialog must leave it at 0, and
		// OK on a second dialog must set it back to 1.
		db.updateCountry(1, 0);
		shadowOf(inicio).clickMenuItem(R.id.action_reset);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(inicio.getString(R.string.reset_message), shadowOf(dialogo).getMessage().toString());
		pulsar(dialogo, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, JuegoTest.id3(db, 1));

		shadowOf(inicio).clickMenuItem(R.id.action_reset);
		pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, JuegoTest.id3(db, 1));
	}

	@Test
	public void menuRateOpensMarketOrShowsError() {
		NoSoloTrivial inicio = inicio();
		shadowOf(inicio).clickMenuItem(R.id.action_rate);
		// The market URI ends in the package name.
		assertEquals("market://details?id=com.galnovik.android", shadowOf(inicio).getNextStartedActivity().getDataString());

		// checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
		// resolves the intent, so the error_market toast path runs.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(inicio).clickMenuItem(R.id.action_rate);
		assertEquals(inicio.getString(R.string.error_market), ShadowToast.getTextOfLatestToast());
	}

	/** Exits the start screen once, by its button or by Back, and checks that it finishes. */
	static void salir(boolean atras) {
		NoSoloTrivial inicio = inicio();
		// Back is sent as a KEYCODE_BACK down event straight to onKeyDown.
		if (atras) inicio.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		else inicio.findViewById(R.id.ButtonSalir).performClick();
		assertTrue(inicio.isFinishing());
	}

	static AlertDialog salirHastaValorar(int salidas) {
		// Makes salidas - 1 exits, by button for odd i and by Back for even i, each without a
		// dialog, then one last exit by button that must show the dialog. With salidas of 5 that
		// is button, Back, button, Back, then button.
		for (int i = 1; i < salidas; i++) {
			salir(i % 2 == 0);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
		salir(false);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NoSoloTrivial", shadowOf(dialogo).getTitle().toString());
		// Clearing the latest dialog stops this one from failing the null checks of later exits.
		ShadowAlertDialog.reset();
		return dialogo;
	}

	@Test
	public void exitAsksToRateOnTheFifthExitAndRemindStartsTheCountAgain() {
		// Remind restarts the count, so a second dialog needs five more exits. No then stops the
		// prompt, so six further exits show nothing.
		pulsar(salirHastaValorar(5), DialogInterface.BUTTON_NEUTRAL);
		pulsar(salirHastaValorar(5), DialogInterface.BUTTON_NEGATIVE);
		for (int i = 0; i < 6; i++) salir(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateButtonOpensMarketAndStopsAsking() {
		pulsar(salirHastaValorar(5), DialogInterface.BUTTON_POSITIVE);
		// The market intent is read from the application's shadow, and Rate then stops the prompt
		// just as No does.
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.galnovik.android", market.getDataString());
		for (int i = 0; i < 6; i++) salir(false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void idiomaStoresLanguageAndOpensStartScreenInIt() {
		Idioma idioma = Robolectric.buildActivity(Idioma.class).setup().get();
		// Choosing es stores the language, finishes Idioma and passes on an intent whose start
		// screen shows Spanish labels. A question from ListaPreguntasDB then carries
		// getCountryES's name for its id.
		idioma.findViewById(R.id.esButton).performClick();
		assertEquals("es", prefs().getString("lang", null));
		assertTrue(idioma.isFinishing());
		Intent i = shadowOf(idioma).getNextStartedActivity();
		assertEquals("Jugar", texto(Robolectric.buildActivity(NoSoloTrivial.class, i).setup().get(), R.id.BotonJugar));
		ListaPreguntasDB.Pregunta p = new ListaPreguntasDB(6, 0, idioma).obtenerPregunta();
		assertEquals(new DBHelper(idioma).getCountryES(p.getId()), p.getRespuesta());

		idioma = Robolectric.buildActivity(Idioma.class).setup().get();
		// Choosing en switches everything back to English.
		idioma.findViewById(R.id.enButton).performClick();
		assertEquals("en", prefs().getString("lang", null));
		i = shadowOf(idioma).getNextStartedActivity();
		assertEquals("Play", texto(Robolectric.buildActivity(NoSoloTrivial.class, i).setup().get(), R.id.BotonJugar));
	}
}
