/*
 * Holds two JSON threshold tables, set as strings by actualiza, and maps a score to a position.
 * evalua_arriba returns the key of the first entry, in keys() order, whose value the score
 * reaches. evalua_abajo returns the key of the first entry the score does not exceed. Both return
 * 0 when nothing matches.
 */
package com.galnovik.funciones;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Clasificacion {
	
	private String arriba = null;
	private String abajo = null;
	

	public void actualiza(JSONObject arriba_, JSONObject abajo_){
		System.out.println("act clasif ARRIBA:"+arriba_.toString());
		System.out.println("act clasif ABAJO:"+abajo_.toString());
		arriba = arriba_.toString();
		abajo  = abajo_.toString();
	}
	
	/**
	 * Keys and values must be integer strings, since a non-numeric one throws
	 * NumberFormatException, which the catch does not cover. Example: {"3":"50"} with puntos 60
	 * gives 60 >= 50, so the result is 3.
	 */
	public int evalua_arriba(int puntos){
		Integer nueva_posicion = 0;
		try {
			JSONObject jObject = new JSONObject (arriba);
			Iterator<String> iter = jObject.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				int value = Integer.parseInt(jObject.getString(key));
				if ( puntos >= value ){
					nueva_posicion = Integer.parseInt(key);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("ARRIBA: nueva posicion "+nueva_posicion);
		return nueva_posicion;
	}
	
	public int evalua_abajo(int puntos){
	
		Integer nueva_posicion = 0;
		try {
			JSONObject jObject = new JSONObject (abajo);
			Iterator<String> iter = jObject.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				int value = Integer.parseInt(jObject.getString(key));
				if ( puntos <= value ){
					nueva_posicion = Integer.parseInt(key);
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("ABAJO: nueva posicion "+nueva_posicion);
		return nueva_posicion;
	}
	

}
