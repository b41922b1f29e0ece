package com.galnovik.componentes;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner that covers a screen while its question loads.
 */
public class hieroglificProgressDialog extends ProgressDialog {

	public hieroglificProgressDialog(Context context) {
		super(context);
	}

	public static ProgressDialog ctor(Context context) {
		hieroglificProgressDialog dialog = new hieroglificProgressDialog(context);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		return dialog;
	}
}
