package com.game.water.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.water.bs.Pm;
import com.game.water.utils.Resource;

/**
 * 广告落地页: shows the ad's page (Pm.getUrl) in a WebView.
 */
public class H5Activity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Resource.getLayout_H5Activity(this));
		WebView mWebView = (WebView) findViewById(Resource.getId_h5_webview(this));
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the page rather than in a browser.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(Pm.getUrl());
	}

}
