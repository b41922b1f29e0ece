/*
 * Parses a response string and reads its boolean "status". When status is true, it takes the
 * "result" object for tipo 1 or its nested "pregunta" object for tipo 0. Any failure is printed
 * and leaves result null.
 */
package com.galnovik.funciones;

import org.json.JSONObject;

public class ParserJSON {
	
	private boolean status = false;
	private JSONObject result = null;

	public ParserJSON(String cadena, int tipo) {
		try {
			JSONObject p = new JSONObject(cadena);
			status = p.getBoolean("status");
			if (status) {
				switch (tipo) {
				case 1:
					result = p.getJSONObject("result");
					break;
				case 0:
					result = p.getJSONObject("result").getJSONObject("pregunta");
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public JSONObject getResult() {
		return result;
	}
	
	public boolean Status() {
		return status;
	}
	
}
