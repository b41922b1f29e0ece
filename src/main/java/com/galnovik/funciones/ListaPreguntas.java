/*
 * Keeps a ring of downloaded quiz questions. The constructor starts a thread that requests tam
 * questions at the chosen difficulty and fills the ring, and obtenerPregunta reads slots in turn
 * while launching further threads that request tam/2 more. Each response's "preguntas" array
 * becomes Pregunta objects, with their images fetched, added at the ring's own write cursor so new
 * items overwrite the oldest. The ring's methods are synchronized because loader threads write
 * while the caller reads, and ListaPreguntas keeps its own separate read cursor _pos.
 */
package com.galnovik.funciones;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListaPreguntas {

	private static String URL_PREGUNTAS = "http://api.example/jeroglifico/api/api.php";

	private static String ARG_PREGUNTAS = "preguntas";

	private listaCircular<Pregunta> _lc;
	private int _pos = 0;
	private int _tam = 0;
	private int[] _myError = new int[1];
	private int _dificultad = 0;

	/**
	 * Set by the first loader thread only when its download returns null; later refills leave it
	 * unchanged.
	 */
	private boolean _error = false;

	Thread _thread_cargarPreguntas;

	private Context _a = null;

	private int[] myError = new int[1];

	public ListaPreguntas(int tam_, int dificultad_, final Context a_) {

		_error = false;
		_lc = new listaCircular<Pregunta>(tam_);
		_pos = 0;
		_tam = tam_;
		_dificultad = dificultad_;
		_a = a_;

		_thread_cargarPreguntas = new Thread() {
			public void run() {
				JSONObject pregunta = descargarPreguntas(getTam(),
						getDificultad());
				if (pregunta == null) {
					System.out.println("Descargar PREGUTNAS ---> ES NULLLLLLLLLLLLLLLL");

					_error = true;
				} else {
					insertarPreguntas(pregunta);
				}
			}
		};
		_thread_cargarPreguntas.start();

	}

	public boolean isError() {
		return _error;
	}

	private void insertarPreguntas(JSONObject object) {
		JSONArray arrayPreguntas = funcAux.obtenerJSONArray(object, ARG_PREGUNTAS);

		// A JSONException skips only that item, and the rest of the array is still inserted.
		for (int i = 0; i < arrayPreguntas.length(); i++) {

			// Storing each json item in variable
			try {
				JSONObject preguntaJSON = arrayPreguntas.getJSONObject(i);

				Drawable img = funcAux.descargarImagen(preguntaJSON
						.getString("imagen").trim(), _a.getResources(), myError);

				String IdPregunta = preguntaJSON.getString("id").trim();
				String respuesta = preguntaJSON.getString("respuesta").trim();
				int porcentaje = Integer.parseInt(preguntaJSON.getString("porcentaje").trim());
				Pregunta p = new Pregunta(img, IdPregunta, respuesta, porcentaje);
				this.getListaCiruclar().insertarPregunta(p);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getTam() {
		return _tam;
	}

	public int getDificultad() {
		return _dificultad;
	}

	public void setDificultad(int dificultad_) {
		_dificultad = dificultad_;
	}

	private JSONObject descargarPreguntas(int cant_, int dificultad_) {

		// Creo mis parametros
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("op", "preguntas"));
		params.add(new BasicNameValuePair("dificultad", "" + dificultad_));
		params.add(new BasicNameValuePair("cantidad", "" + cant_));

		return funcAux.obtenerJSONObject(URL_PREGUNTAS, params, funcAux.GET, _myError);
	}

	/**
	 * Returns null if the slot has not been filled yet, because SparseArray.get yields null for a
	 * missing key. The refill test holds when _pos becomes 0 or 1. With tam 10, reading slot 9 and
	 * then slot 0 each start a thread that asks for 5 questions.
	 */
	public Pregunta obtenerPregunta() {

		Pregunta cad = _lc.obtenerPregunta(_pos);
		_pos = (_pos + 1) % _tam;

		if (((_pos % _tam) / 2) == 0) {

			// Primero hay tantas preguntas, empiezo a descargar nuevas
			_thread_cargarPreguntas = new Thread() {
				public void run() {
					JSONObject pregunta = descargarPreguntas(getTam() / 2,
							getDificultad());
					if (pregunta != null)
						insertarPreguntas(pregunta);
				}
			};
			_thread_cargarPreguntas.start();
		}
		return cad;
	}

	public listaCircular<Pregunta> getListaCiruclar() {
		return _lc;
	}

	/**
	 * Holds one question's image, id, expected answer and percentage, readable only through
	 * getters.
	 */
	public class Pregunta {

		private Drawable _imagen;
		private String _Id;
		private String _respuesta;
		private int _porcentaje = 0;

		public Pregunta(Drawable _imagen, String Id_, String respuesta_,
				int porcentaje_) {
			this._imagen = _imagen;
			this._Id = Id_;
			this._respuesta = respuesta_;
			this._porcentaje = porcentaje_;
		}

		public Drawable getImagen() {
			return _imagen;
		}

		public String getId() {
			return _Id;
		}

		public String getRespuesta() {
			return _respuesta;
		}
		
		public int getPorcentaje() {
			return _porcentaje;
		}
	}

	public class listaCircular<T> {

		private SparseArray<T> _lista;
		private int _tam = 0;
		private int _pos = 0;

		public listaCircular(int tam_) {
			_tam = tam_;
			_pos = 0;
			_lista = new SparseArray<T>();
		}

		/**
		 * The write cursor wraps modulo tam, so with tam 4 the fifth insert replaces slot 0. tam
		 * must be positive, or the modulo throws ArithmeticException.
		 */
		public synchronized void insertarPregunta(T pregunta_) {
			_lista.put(_pos, pregunta_);
			_pos = (_pos + 1) % _tam;
		}

		public synchronized T obtenerPregunta(int pos_) {
			return _lista.get(pos_);
		}

		public synchronized int obtenerTamanyo() {
			return _lista.size();
		}

	}
}
