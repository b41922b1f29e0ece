/*
 * Timer task that drives a ProgressBar. It advances StatusBar by one each second from 1 to 45,
 * pushes each value to the bar and fires callback2 on every tick. callback fires only when the
 * count runs out without cancellation. Other threads can shift the count through incremente or
 * resetBarra.
 */
package com.galnovik.componentes;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.galnovik.funciones.MyCallback;

public class BarraProgreso extends AsyncTask<ProgressBar, Integer, Boolean> {
	
	private static int TIEMPO = 45;
	
	public MyCallback callback, callback2;
	
	private volatile int StatusBar;
	ProgressBar pDialog;
	
	void onEvent(){
		if ( callback!=null ) callback.callbackCall();
	}

	void onEvent2(){
		if ( callback2!=null ) callback2.callbackCall();
	}
	
	public synchronized void incremente(int inc){
		StatusBar += inc;
	}
	
	public synchronized void resetBarra(int valor){
		StatusBar = valor;
	}
	
	@Override
	protected Boolean doInBackground(ProgressBar... pro) {
		pDialog = pro[0];
		StatusBar=1;
		// Roughly 45 one-second ticks; for example, resetBarra(1) midway restarts the full count,
		// and incremente(10) skips ten seconds.
		while (StatusBar <= TIEMPO) {
			this.tareaLarga();
			publishProgress(StatusBar);
			if (isCancelled()) return true;
			incremente(1);
		}
		return false;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		StatusBar=0;
		publishProgress(StatusBar);
		// A false result means the loop ran out, not cancellation.
		if ( result == false ) onEvent();
	}
	private void tareaLarga() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {}
	}
	@Override
	protected void onProgressUpdate(Integer... values) {
		int progreso = values[0].intValue();
		pDialog.setProgress(progreso);
		onEvent2();
	}
	@Override
	protected void onCancelled() {
		StatusBar = 0;
		// publishProgress is ignored once cancelled, so the bar is reset here, on the UI thread.
		if (pDialog!=null) onProgressUpdate(StatusBar);
	}
	
	public int getStatusBar(){
		return StatusBar;
	}
}
