/*
 * Declares Juego_old, an Activity subclass with no members of its own.
 */
package com.galnovik.android;

import android.app.Activity;

public class Juego_old 		extends 	Activity   {

}
