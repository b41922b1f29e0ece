/*
 * Stand-in for the game's web API (api.php), which can't be had here: a small server on the JDK's
 * com.sun.net.httpserver, on a free port of 127.0.0.1. op=preguntas answers `cantidad` questions
 * drawn in turn from the flag images of a folder, which it serves too; op=contacto keeps what is
 * posted; any other op gets status false, and so does every op while a test's fallar(n) lasts.
 * Every answer is {"status": ..., "result": ...}.
 */
package com.galnovik.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServidorApi {

	private static final String RUTA = "/jeroglifico/api/";

	private final HttpServer servidor;
	private final String[] banderas;
	private final File carpeta;
	private final List<Map<String, String>> mensajes = new ArrayList<>();
	private int siguiente = 0;
	private int fallos = 0;

	public ServidorApi(File carpeta) throws IOException {
		this.carpeta = carpeta;
		banderas = carpeta.list((dir, nombre) -> nombre.endsWith(".png"));
		Arrays.sort(banderas);
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		servidor.createContext(RUTA + "api.php", this::api);
		servidor.createContext(RUTA + "banderas/", this::bandera);
		servidor.start();
	}

	public int getPuerto() {
		return servidor.getAddress().getPort();
	}

	/** What op=contacto received: nombre, correo and mensaje of each post. */
	public synchronized List<Map<String, String>> getMensajes() {
		return new ArrayList<>(mensajes);
	}

	/** The next `veces` calls to api.php get status false, whatever their op. */
	public synchronized void fallar(int veces) {
		fallos = veces;
	}

	public void parar() {
		servidor.stop(0);
	}

	private synchronized void api(HttpExchange intercambio) throws IOException {
		Map<String, String> params = leer(intercambio.getRequestURI().getRawQuery());
		params.putAll(leer(new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		String op = params.getOrDefault("op", "");
		if (fallos > 0) {
			fallos--;
			op = "";
		}
		String respuesta = "{\"status\":false,\"result\":{}}";
		if (op.equals("preguntas")) {
			StringBuilder preguntas = new StringBuilder();
			String base = "http://" + intercambio.getRequestHeaders().getFirst("Host") + RUTA + "banderas/";
			for (int i = Integer.parseInt(params.get("cantidad")); i > 0; i--) {
				int n = siguiente++ % banderas.length;
				String nombre = banderas[n].substring(0, banderas[n].length() - 4);
				preguntas.append(preguntas.length() > 0 ? "," : "").append("{\"id\":\"").append(n + 1)
					.append("\",\"imagen\":\"").append(base).append(banderas[n])
					.append("\",\"respuesta\":\"").append(nombre.replace('_', ' '))
					.append("\",\"porcentaje\":\"0\"}");
			}
			respuesta = "{\"status\":true,\"result\":{\"preguntas\":[" + preguntas + "]}}";
		} else if (op.equals("contacto") && intercambio.getRequestMethod().equals("POST")) {
			params.remove("op");
			mensajes.add(params);
			respuesta = "{\"status\":true,\"result\":{}}";
		}
		responder(intercambio, 200, respuesta.getBytes(StandardCharsets.UTF_8));
	}

	private void bandera(HttpExchange intercambio) throws IOException {
		File archivo = new File(carpeta, new File(intercambio.getRequestURI().getPath()).getName());
		if (archivo.isFile()) responder(intercambio, 200, Files.readAllBytes(archivo.toPath()));
		else responder(intercambio, 404, new byte[0]);
	}

	private static void responder(HttpExchange intercambio, int codigo, byte[] cuerpo) throws IOException {
		intercambio.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		OutputStream os = intercambio.getResponseBody();
		os.write(cuerpo);
		os.close();
	}

	private static Map<String, String> leer(String cadena) {
		Map<String, String> params = new HashMap<>();
		if (cadena == null || cadena.isEmpty()) return params;
		for (String par : cadena.split("&")) {
			String[] partes = par.split("=", 2);
			params.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8),
				partes.length > 1 ? URLDecoder.decode(partes[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}
}
