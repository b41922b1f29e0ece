/*
 * Callback hooks: a bare call, positive and negative outcomes, and String or Integer results.
 */
package com.galnovik.funciones;

public interface MyCallback {
    public void callbackCall();
    public void callbackCallPositive();
    public void callbackCallNegative();
    public void callbackCallString(String str);
    public void callbackCallInt(Integer value);
}
