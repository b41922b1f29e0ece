/*
 * Shows a web page in a WebView at the address from the url_related_apps string resource followed
 * by this app's package name.
 */
package com.galnovik.componentes;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.galnovik.R;

public class RelatedApps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.related_apps);
		
		WebView webView = (WebView)findViewById(R.id.webView);
		webView.loadUrl(this.getString(R.string.url_related_apps)+getPackageName());
		
	}
}
