package com.galnovik.funciones;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * One call to the API at url. Both requests return the answer's body, or null when the server
 * can't be reached or answers with an error.
 */
public class Llamada {

	private String url;

	public Llamada(String url_) {
		url = url_;
	}

	/**
	 * The pairs go into the query, after the one that url may already hold.
	 */
	public String PeticionGet(ArrayList<NameValuePair> params) {
		try {
			return peticion(url + (url.contains("?") ? "&" : "?") + codificar(params), null);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The pairs are sent form-encoded in the body.
	 */
	public String PeticionPost(ArrayList<NameValuePair> params) {
		try {
			return peticion(url, codificar(params));
		} catch (IOException e) {
			return null;
		}
	}

	private String codificar(ArrayList<NameValuePair> params) throws IOException {
		StringBuilder cadena = new StringBuilder();
		for (NameValuePair param : params) {
			if (cadena.length() > 0) cadena.append('&');
			cadena.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
				.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return cadena.toString();
	}

	/**
	 * getInputStream throws for an answer of 400 or more, so only a good answer's body returns.
	 */
	private String peticion(String direccion, String cuerpo) throws IOException {
		HttpURLConnection conexion = (HttpURLConnection) new URL(direccion).openConnection();
		if (cuerpo != null) {
			conexion.setDoOutput(true);
			conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conexion.getOutputStream();
			os.write(cuerpo.getBytes("UTF-8"));
			os.close();
		}
		InputStream is = conexion.getInputStream();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] trozo = new byte[4096];
		for (int leidos; (leidos = is.read(trozo)) != -1; ) buffer.write(trozo, 0, leidos);
		is.close();
		return buffer.toString("UTF-8");
	}
}
