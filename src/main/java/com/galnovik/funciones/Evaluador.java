/*
 * Evaluates a fully parenthesised, space-separated arithmetic expression on a stack of strings.
 * Numbers and operators are pushed, and the four variable names are replaced by the matching
 * argument. Each ")" pops the right operand, the operator and the left operand, then pushes the
 * result. The value left on top at the end is returned.
 */
package com.galnovik.funciones;

import java.util.Stack;

public class Evaluador {
	
	public static float evaluar(String funcion_, float porcentaje_acierto_, float tiempo_, float tam_respuesta_, float intentos_ ){
		System.out.println("FUNC: "+funcion_);
		String[] cadFuncion = funcion_.split(" ");
		Stack<String> funcion = new Stack<String>();
		for(int i=0; i<cadFuncion.length-1; i++){
			String element  = cadFuncion[i];
			System.out.println(i+" "+element);
		}
		for (String s : cadFuncion){
			String auxs = s.trim();
			System.out.println(">> "+auxs);
			if (auxs.equals("(")) continue;
			// Example: "( tiempo * 2 )" with tiempo 3 pushes "3.0", "*" and "2", so here 2, "*"
			// and 3.0 are popped and "6.0" is pushed. An operator outside the four gives 0.
			if (auxs.equals(")") ){
				String aux1 =funcion.pop();
				System.out.println("Popped var 1 "+aux1);
				float operando_derecho = Float.parseFloat(aux1);	
				
				String operador = funcion.pop();
				System.out.println("Popped op "+operador);
				
				String aux3 =funcion.pop();
				System.out.println("Popped var 2 "+aux3);
				float operando_izquierdo = Float.parseFloat(aux3);
				float res = 0.f;
				
				if (operador.equals("+")){
					res = operando_izquierdo + operando_derecho;
				}
				if (operador.equals("*")){
					res = operando_izquierdo * operando_derecho;
				}
				if (operador.equals("/")){
					res = operando_izquierdo / operando_derecho;
				}
				if (operador.equals("-")){
					res = operando_izquierdo - operando_derecho;
				}
				funcion.push( Float.toString(res));
			}
			if (isNumeric(auxs))	// NUMEROS
				funcion.push(auxs);
			if ( auxs.equals("+") || auxs.equals("/") || auxs.equals("-") || auxs.equals("*")) // OPERACIONES
				funcion.push(auxs);
			if (auxs.equals("porcentaje_acierto"))	// VARIABLES
				funcion.push(""+porcentaje_acierto_);
			if (auxs.equals("tiempo"))				// VARIABLES
				funcion.push(""+tiempo_);
			if (auxs.equals("tam_respuesta"))		// VARIABLES
				funcion.push(""+tam_respuesta_);
			if (auxs.equals("intentos"))		// VARIABLES
				funcion.push(""+intentos_);
		}
		// Tokens that match no rule are ignored. A ")" without three entries below it, or an empty
		// expression, makes pop throw EmptyStackException.
		float val = Float.parseFloat(funcion.pop());
		System.out.println("EVAL FINAL "+val);
		return val;
	}
	
	/**
	 * Float.parseFloat also accepts forms such as "NaN" or "1f", so these count as numbers.
	 */
	private static boolean isNumeric(String cadena){
	    try {
	        Float.parseFloat(cadena);
	        return true;
	    } catch (NumberFormatException excpt) {
	        return false;
	    }
    }
}
