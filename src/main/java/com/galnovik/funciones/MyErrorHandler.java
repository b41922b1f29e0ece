package com.galnovik.funciones;

public class MyErrorHandler {
	
	 /*
     * Formas de manejar errores de descarga de imagenes.
     */
    public static final int OK = 0;
    /**
     * OK is 0, so any nonzero code signals a failure.
     */
    public static final int ERROR_CONEXION = 1;
    public static final int ERROR_JSON = 2;
    public static final int ERROR_FOTO = 3;
	 
	
	public MyErrorHandler() {
		 
	}
	
	public static void main(String[] args) {
		 
	}

}
