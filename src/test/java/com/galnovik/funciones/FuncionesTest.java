/*
 * Runs under Robolectric to check BarraProgreso's step and end callbacks through Contador
 * counters, Clasificacion's up and down thresholds from two JSON tables, and Evaluador's formula
 * results. Each BarraProgreso test starts a real task through barra, then waits via
 * ApiTest.esperar before asserting.
 */
package com.galnovik.funciones;

import static org.junit.Assert.*;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.galnovik.componentes.BarraProgreso;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FuncionesTest {

	/**
	 * Both callbacks are set before execute, which starts the task with progreso as its parameter.
	 */
	static BarraProgreso barra(Contador fin, Contador paso, ProgressBar progreso) {
		BarraProgreso barra = new BarraProgreso();
		barra.callback = fin;
		barra.callback2 = paso;
		barra.execute(progreso);
		return barra;
	}

	@Test
	public void barraProgresoStepsAndCallsBackAtTheEnd() throws Exception {
		Contador fin = new Contador(), paso = new Contador();
		ProgressBar progreso = new ProgressBar(RuntimeEnvironment.getApplication(), null, android.R.attr.progressBarStyleHorizontal);
		BarraProgreso barra = barra(fin, paso, progreso);
		ApiTest.esperar(() -> paso.llamadas == 1);
		assertEquals(1, progreso.getProgress());
		// After one step progress reads 1; after resetBarra(45) the test expects one end callback
		// and progress back at 0.
		barra.resetBarra(45);
		ApiTest.esperar(() -> barra.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(1, fin.llamadas);
		assertEquals(0, progreso.getProgress());
	}

	@Test
	public void barraProgresoCancelledDoesNotCallBack() throws Exception {
		Contador fin = new Contador(), paso = new Contador();
		BarraProgreso barra = barra(fin, paso, new ProgressBar(RuntimeEnvironment.getApplication()));
		ApiTest.esperar(() -> paso.llamadas == 1);
		// Cancelling after the first step must leave getStatusBar at 0 and fin uncalled.
		barra.cancel(true);
		ApiTest.esperar(() -> barra.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(0, barra.getStatusBar());
		assertEquals(0, fin.llamadas);
	}

	@Test
	public void clasificacionMovesUpOrDownByTheThresholds() throws Exception {
		Clasificacion clasificacion = new Clasificacion();
		clasificacion.actualiza(new JSONObject("{\"3\":\"100\",\"5\":\"50\"}"), new JSONObject("{\"8\":\"10\",\"9\":\"20\"}"));
		// With these tables, 70 moves up to key 5 and 100 to key 3, 15 moves down to 9, and 40 or
		// 25 give 0.
		assertEquals(5, clasificacion.evalua_arriba(70));
		assertEquals(3, clasificacion.evalua_arriba(100));
		assertEquals(9, clasificacion.evalua_abajo(15));
		assertEquals(0, clasificacion.evalua_arriba(40));
		assertEquals(0, clasificacion.evalua_abajo(25));
	}

	@Test
	public void evaluadorComputesANestedFormulaWithEveryVariable() {
		// The expected values fit argument order porcentaje_acierto, tiempo, tam_respuesta,
		// intentos: (3×2)+1 = 7, and 80/10 − 7×0.5 = 4.5.
		assertEquals(7f, Evaluador.evaluar("( ( tiempo * 2 ) + 1 )", 0, 3, 0, 0), 0);
		assertEquals(4.5f, Evaluador.evaluar("( ( porcentaje_acierto / intentos ) - ( tam_respuesta * 0.5 ) )", 80, 0, 7, 10), 0);
	}
}
