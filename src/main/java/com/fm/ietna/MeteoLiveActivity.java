/*
 * Shows the page whose URL arrives in the package-prefixed URL extra, in a WebView created in code
 * with JavaScript enabled and added to llMeteoLive.
 */
package com.fm.ietna;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorletec.ietna.R;

public class MeteoLiveActivity extends ActionBarActivity {

	private static final String TAG = "iEtna";
	private String pkg;
	private LinearLayout llMeteoLive;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meteo_live);

		pkg = getPackageName();

		Intent intent = getIntent();
		// LiveActivity writes this key for links containing php.
		String url = intent.getStringExtra(pkg + "URL");

		llMeteoLive = (LinearLayout) findViewById(R.id.llMeteoLive);
		webView = new WebView(MeteoLiveActivity.this);
		// Settiamo la dimensione del WebView q seconda del
		// contenuto che dobbiamo inserirci dentro
		webView.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
		1.0f));
		// Single-column layout fits the loaded page to the screen width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// attiviamo il servizio javascript
		webView.getSettings().setJavaScriptEnabled(true);
		// Lets page scripts open windows without a user gesture.
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.loadUrl(url);
		llMeteoLive.addView(webView);
	}

}
