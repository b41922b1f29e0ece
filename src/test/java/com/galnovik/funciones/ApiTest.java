/*
 * Exercises the classes that reach the network (Contacto, ListaPreguntas and CirculoProgreso)
 * against ServidorApi, which records posted forms in getMensajes and stops answering after parar.
 * The code under test works on background threads. Tests therefore either join the loading thread
 * or poll with esperar, which idles the main looper between checks so that results posted to the
 * UI get applied.
 */
package com.galnovik.funciones;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.galnovik.R;
import com.galnovik.api.ServidorApi;
import com.galnovik.componentes.CirculoProgreso;
import com.galnovik.componentes.Contacto;
import com.galnovik.componentes.PantallasTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	ServidorApi servidor;

	/** The app's requests to api.example go through the stand-in, as through a proxy. */
	@Before
	public void setUp() throws Exception {
		// The relative path resolves against the working directory, so the tests must run from the
		// module root.
		servidor = new ServidorApi(new File("src/main/assets/relieve"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + servidor.getPuerto());
	}

	@After
	public void tearDown() {
		// The proxy properties are JVM-wide, so they are cleared here; otherwise later tests would
		// send their HTTP to a stopped port.
		servidor.parar();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static void esperar(BooleanSupplier hecho) throws InterruptedException {
		// Polls up to 1000 times, idling and sleeping 10 ms each time. It gives up after about ten
		// seconds, and the final assertTrue then fails.
		for (int i = 0; i < 1000 && !hecho.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(hecho.getAsBoolean());
	}

	static Contacto enviar(String nombre, String correo) {
		Contacto contacto = Robolectric.buildActivity(Contacto.class).setup().get();
		PantallasTest.escribir(contacto, R.id.contactoNombre, nombre);
		PantallasTest.escribir(contacto, R.id.contactoCorreo, correo);
		PantallasTest.escribir(contacto, R.id.contactoMensaje, "Hola");
		// Each call builds a fresh Contacto with the fixed message "Hola".
		contacto.findViewById(R.id.botonEnviarContacto).performClick();
		return contacto;
	}

	@Test
	public void contactoPostsTheFormAndCloses() throws Exception {
		Contacto contacto = enviar("Ana", "ana@example.com");
		esperar(contacto::isFinishing);
		assertEquals(contacto.getString(R.string.mensaje_enviado), ShadowToast.getTextOfLatestToast());
		// The first recorded form must hold exactly these three fields.
		assertEquals(Map.of("nombre", "Ana", "correo", "ana@example.com", "mensaje", "Hola"), servidor.getMensajes().get(0));
	}

	@Test
	public void contactoChecksNameAndEmailBeforeSending() throws Exception {
		Contacto contacto = enviar("Al", "ana@example.com");
		assertEquals(contacto.getString(R.string.nombre_no_valido), ShadowToast.getTextOfLatestToast());
		contacto = enviar("Ana", "ana@example");
		assertEquals(contacto.getString(R.string.correo_no_valido), ShadowToast.getTextOfLatestToast());
		// The pause and idle give any background send time to arrive, so the empty list shows that
		// neither rejected form went out.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(contacto.isFinishing());
		assertTrue(servidor.getMensajes().isEmpty());
	}

	@Test
	public void contactoWithoutAnswerShowsTheConnectionError() throws Exception {
		servidor.parar();
		Contacto contacto = enviar("Ana", "ana@example.com");
		// With the server stopped, the screen still finishes, toasting error_no_conexion.
		esperar(contacto::isFinishing);
		assertEquals(contacto.getString(R.string.error_no_conexion), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listaPreguntasDownloadsQuestionsAndImagesAndRefills() throws Exception {
		ListaPreguntas lista = new ListaPreguntas(4, 2, RuntimeEnvironment.getApplication());
		// The list is expected to fill to four questions before any is taken.
		esperar(() -> lista.getListaCiruclar().obtenerTamanyo() == 4);
		assertFalse(lista.isError());
		ListaPreguntas.Pregunta pregunta = lista.obtenerPregunta();
		assertEquals("1", pregunta.getId());
		assertEquals("argentina", pregunta.getRespuesta());
		assertEquals(600, ((BitmapDrawable) pregunta.getImagen()).getBitmap().getWidth());
		// Taking a question starts a refill; joining its thread makes the next two answers, cuba
		// then canada, deterministic.
		lista._thread_cargarPreguntas.join();
		assertEquals("cuba", lista.obtenerPregunta().getRespuesta());
		assertEquals("canada", lista.obtenerPregunta().getRespuesta());
	}

	@Test
	public void listaPreguntasIsErrorWhenTheApiGivesNothing() throws Exception {
		servidor.parar();
		ListaPreguntas lista = new ListaPreguntas(4, 2, RuntimeEnvironment.getApplication());
		// Joined directly, because with no answer the list never fills and a wait on its size
		// would time out.
		lista._thread_cargarPreguntas.join();
		assertTrue(lista.isError());
	}

	@Test
	public void listaPreguntasKeepsItsQuestionsWhenARefillGetsNothing() throws Exception {
		ListaPreguntas lista = new ListaPreguntas(4, 2, RuntimeEnvironment.getApplication());
		esperar(() -> lista.getListaCiruclar().obtenerTamanyo() == 4);
		servidor.parar();
		Throwable[] caida = new Throwable[1];
		// A crash of the refill thread would land in caida; the test requires none, and brazil as
		// the next answer.
		Thread.setDefaultUncaughtExceptionHandler((hilo, e) -> caida[0] = e);
		assertEquals("argentina", lista.obtenerPregunta().getRespuesta());
		lista._thread_cargarPreguntas.join();
		assertNull(caida[0]);
		assertEquals("brazil", lista.obtenerPregunta().getRespuesta());
	}

	static CirculoProgreso circulo(Contador contador) {
		CirculoProgreso circulo = new CirculoProgreso();
		// The callback field is set directly; contador.llamadas counts its calls.
		circulo.callback = contador;
		return circulo;
	}

	@Test
	public void circuloProgresoPostsUntilATryIsGoodAndCallsBackWhenTheDialogCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("nombre", "Ana"));
		Contador contador = new Contador();
		CirculoProgreso circulo = circulo(contador);
		circulo.setFuncionPost("contacto", params, activity.getResources());
		ProgressDialog dialogo = new ProgressDialog(activity);
		servidor.fallar(2);
		// With fallar(2) set, the post still ends good: execute returns true, and only one message
		// reaches the recorded list.
		assertTrue(circulo.execute(dialogo).get());
		// get returns once the background work ends; the idle runs the main-thread step that
		// closes the dialog and calls back.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, circulo.getFinalizado());
		assertNotNull(circulo.getParser().getResult());
		assertEquals(1, contador.llamadas);
		assertFalse(dialogo.isShowing());
		assertEquals(1, servidor.getMensajes().size());
		assertEquals("Ana", servidor.getMensajes().get(0).get("nombre"));
	}

	@Test
	public void circuloProgresoGivesUpAfterThreeFailedTries() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Contador contador = new Contador();
		CirculoProgreso circulo = circulo(contador);
		circulo.setFuncionGet("ranking", new ArrayList<NameValuePair>(), activity.getResources());
		circulo.execute(new ProgressDialog(activity)).get();
		shadowOf(Looper.getMainLooper()).idle();
		// A GET to ranking never ends good: finalizado stays 0, Status is false, and the callback
		// still runs once.
		assertEquals(0, circulo.getFinalizado());
		assertFalse(circulo.getParser().Status());
		assertEquals(1, contador.llamadas);
	}
}
