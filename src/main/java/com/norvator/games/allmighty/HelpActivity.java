/*
 * SHOWS A FULL-SCREEN HELP PAGE BY LOADING A REMOTE WEB PAGE INTO THE LAYOUT'S WEBVIEW WHEN THE
 * ACTIVITY IS CREATED. ANY EXCEPTION DURING SETUP IS ONLY PRINTED, SO THE ACTIVITY STAYS OPEN WITH
 * WHATEVER WAS SET UP BEFORE THE FAILURE.
 */
package com.norvator.games.allmighty;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class HelpActivity extends Activity {

	WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			//SET UP THE LAYOUT
			this.setContentView(R.layout.helpitemview);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
												WindowManager.LayoutParams.FLAG_FULLSCREEN);
			//LOAD THE HELP PAGE FROM WEB SERVER WITHOUT CACHE
			mWebView = (WebView) findViewById(R.id.webview);
			mWebView.getSettings().setJavaScriptEnabled(true);
			// WITH LOAD_NO_CACHE, EACH OPENING OF THIS SCREEN NEEDS A NETWORK CONNECTION TO SHOW
			// ANY CONTENT.
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			mWebView.loadUrl("https://www.game-studio.example/all_mighty_help.html");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
