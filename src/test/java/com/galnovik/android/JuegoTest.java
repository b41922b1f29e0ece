/*
 * Drives Juego under Robolectric against the country table in DBHelper. Each test sets the unasked
 * countries with soloQuedan, then starts Juego through juego, which waits for its question thread
 * and idles the main looper. It then presses keys by tag and checks the mask, the fail list, id3
 * and the next activity. A crash on any worker thread lands in caida, which esperar requires to be
 * null.
 */
package com.galnovik.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.componentes.DBHelper;
import com.galnovik.funciones.ApiTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

	DBHelper db;
	/** What crashed a worker thread; on a device it would end the app. */
	static Throwable caida;

	@Before
	public void setUp() {
		caida = null;
		// The default handler is process-wide, so it is set again before each test, with caida
		// cleared.
		Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> caida = e);
		// The assertions compare against English names such as "United States", so lang is fixed
		// to en.
		NoSoloTrivialTest.prefs().edit().putString("lang", "en").commit();
		db = new DBHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * The tests treat id3 as 1 for unasked, 0 for solved and 2 for lost. The row must exist, since
	 * the result of moveToFirst goes unchecked.
	 */
	static int id3(DBHelper db, int id) {
		Cursor c = db.getReadableDatabase().rawQuery("select id3 from ZCOUNTRY where id=?", new String[]{"" + id});
		c.moveToFirst();
		return c.getInt(0);
	}

	/** Leaves only these countries unasked. */
	void soloQuedan(int... ids) {
		// Ids 1 to 12 are taken as every row, so a call with no ids leaves nothing unasked, as the
		// end-of-game test needs.
		for (int id = 1; id <= 12; id++) db.updateCountry(id, 0);
		for (int id : ids) db.updateCountry(id, 1);
	}

	/** The countries of the fail list, first to last. */
	static List<Integer> fallos(DBHelper db) {
		Cursor c = db.getReadableDatabase().rawQuery("select id_country from ZCOUNTRY_FAILS order by id", null);
		List<Integer> ids = new ArrayList<>();
		while (c.moveToNext()) ids.add(c.getInt(0));
		return ids;
	}

	/** Starts Juego as the start screen does and waits until its question is shown. */
	static Juego juego(Intent intent) throws InterruptedException {
		return esperar(Robolectric.buildActivity(Juego.class, intent).setup().get());
	}

	static Juego esperar(Juego juego) throws InterruptedException {
		// Done once the question thread is missing or finished; idling between polls lets the UI
		// work it posts run.
		ApiTest.esperar(() -> juego.thread_pregunta == null || !juego.thread_pregunta.isAlive());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(caida);
		return juego;
	}

	static void pulsar(Juego juego, char letra) {
		juego.findViewById(R.id.teclado).findViewWithTag("" + Character.toUpperCase(letra)).performClick();
	}

	/** Presses each distinct letter of the answer once. */
	static void resolver(Juego juego) {
		String respuesta = new String(juego.original).toLowerCase();
		// indexOf equal to i keeps only a letter's first position, so "Canada" presses C, A, N and
		// D once each. Spaces are skipped, and lowercasing first makes C and c one key.
		for (int i = 0; i < respuesta.length(); i++)
			if (Character.isLetter(respuesta.charAt(i)) && respuesta.indexOf(respuesta.charAt(i)) == i) pulsar(juego, respuesta.charAt(i));
	}

	static String preguntaActual(Juego juego) {
		return new String(juego.original);
	}

	@Test
	public void guessingEveryLetterSolvesTheFlagAndOpensTheNext() throws Exception {
		soloQuedan(12);
		Juego juego = juego(null);
		assertEquals("United States", preguntaActual(juego));
		assertEquals("****** ******", juego.enmascarado);
		assertEquals(300, ((BitmapDrawable) ((ImageView) juego.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());

		pulsar(juego, 's');
		// One S reveals both positions in their own case: the capital of "States" and its final s.
		assertEquals("****** S****s", new String(juego.cad));
		resolver(juego);
		assertEquals(0, id3(db, 12));
		assertEquals(R.drawable.ok, shadowOf(((ImageView) juego.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(juego.isFinishing());
		assertEquals(Juego.class.getName(), shadowOf(juego).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void everyKeyAndTileFitsAPhoneWideScreen() throws Exception {
		soloQuedan(5);
		Juego juego = juego(null);
		int ancho = juego.getWindow().getDecorView().getWidth();
		// The flag must be at least 150dp wide; at xxhdpi the density is 3, so that is 450 pixels.
		assertTrue(juego.findViewById(R.id.imageView).getWidth() >= 150 * juego.getResources().getDisplayMetrics().density);
		for (int tabla : new int[]{R.id.teclado, R.id.panel1}) {
			ViewGroup filas = (ViewGroup) juego.findViewById(tabla);
			for (int fila = 0; fila < filas.getChildCount(); fila++) {
				ViewGroup celdas = (ViewGroup) filas.getChildAt(fila);
				for (int i = 0; i < celdas.getChildCount(); i++) {
					int[] xy = new int[2];
					celdas.getChildAt(i).getLocationOnScreen(xy);
					assertTrue(xy[0] >= 0 && xy[0] + celdas.getChildAt(i).getWidth() <= ancho);
				}
			}
		}
	}

	@Test
	public void threeDistinctWrongLettersLoseTheQuestion() throws Exception {
		soloQuedan(2);
		Juego juego = juego(null);
		ViewGroup fallos = (ViewGroup) juego.findViewById(R.id.fallos);
		pulsar(juego, 'q');
		pulsar(juego, 'q');
		pulsar(juego, 'w');
		// q pressed twice counts once, so q, q, w leave two fail marks and the question still
		// open.
		assertEquals(2, fallos.getChildCount());
		assertFalse(juego.isFinishing());
		pulsar(juego, 'x');
		assertEquals(3, fallos.getChildCount());
		// The third distinct wrong letter loses: country 2 becomes the stored fail, its id3 turns
		// 2, and Informacion gets "2" as its id.
		assertEquals(2, db.getFail());
		assertEquals(2, id3(db, 2));
		Intent informacion = shadowOf(juego).getNextStartedActivity();
		assertEquals(Informacion.class.getName(), informacion.getComponent().getClassName());
		assertEquals("2", informacion.getStringExtra("id"));
	}

	@Test
	public void informacionSiguienteSendsTheFailToTheBackAndOtraRepeats() throws Exception {
		soloQuedan(7);
		db.insertFail(8);
		db.insertFail(2);
		NoSoloTrivialTest.prefs().edit().putInt("fail", 1).commit();
		Informacion info = Robolectric.buildActivity(Informacion.class, new Intent().putExtra("id", "8")).setup().get();
		info.findViewById(R.id.ButtonSiguiente).performClick();
		// Siguiente moves fail 8 behind 2, so fallos reads 2 then 8.
		assertEquals(List.of(2, 8), fallos(db));
		assertTrue(info.isFinishing());
		assertEquals(Juego.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

		Juego juego = juego(null);
		assertEquals("France", preguntaActual(juego));
		info = Robolectric.buildActivity(Informacion.class, new Intent().putExtra("id", "7")).setup().get();
		info.findViewById(R.id.ButtonOtra).performClick();
		// The test marks 7 as 2 and leaves only 1, 2 and 5 unasked, yet still expects France. The
		// question must therefore come from Otra's intent, not from a new draw.
		db.updateCountry(7, 2);
		soloQuedan(1, 2, 5);
		assertEquals("France", preguntaActual(juego(shadowOf(info).getNextStartedActivity())));
	}

	@Test
	public void aFailComesBackWhenTheDrawnIdIsAMultipleOfSix() throws Exception {
		// With fail 3 stored, a drawn id of 5 asks its own country, while 6, a multiple of six,
		// asks the fail Canada instead; solving it empties the list.
		db.insertFail(3);
		soloQuedan(5);
		assertEquals("Costa Rica", preguntaActual(juego(null)));
		soloQuedan(6);
		Juego juego = juego(null);
		assertEquals("Canada", preguntaActual(juego));
		resolver(juego);
		assertEquals(-1, db.getFail());
	}

	@Test
	public void theEndAsksTheFailsThenOffersAResetThatBringsEveryCountryBack() throws Exception {
		soloQuedan();
		db.insertFail(4);
		Juego juego = juego(null);
		assertEquals("Chile", preguntaActual(juego));
		resolver(juego);
		shadowOf(Looper.getMainLooper()).idle();

		juego = juego(null);
		// With nothing left to ask, the dialog's negative button finishes Juego and leaves country
		// 4 at 0.
		NoSoloTrivialTest.pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(juego.isFinishing());
		assertEquals(0, id3(db, 4));

		juego = juego(null);
		assertFalse(juego.isFinishing());
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(juego.getString(R.string.reset_game), shadowOf(dialogo).getTitle().toString());
		// OK sets all twelve countries back to 1. The same Juego then loads a new question with an
		// image and a mask, and accepts a key press.
		NoSoloTrivialTest.pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
		for (int id = 1; id <= 12; id++) assertEquals(1, id3(db, id));
		esperar(juego);
		assertFalse(juego.isFinishing());
		assertTrue(((ImageView) juego.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable);
		assertTrue(juego.enmascarado.contains("*"));
		pulsar(juego, 'q');
	}
}
