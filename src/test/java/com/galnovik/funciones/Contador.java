/*
 * Counts plain callbacks in the public llamadas field for tests to assert on; other callbacks are
 * ignored.
 */
package com.galnovik.funciones;

/** Counts the plain callbacks it receives. */
public class Contador implements MyCallback {

	public int llamadas = 0;

	public void callbackCall() {
		llamadas++;
	}

	public void callbackCallPositive() {}

	public void callbackCallNegative() {}

	public void callbackCallString(String str) {}

	public void callbackCallInt(Integer value) {}
}
