/*
 * Shows one web page full screen, with the action bar titled from the NEWSPAPER_NAME extra and the
 * WebView loading the FEED_URL extra.
 */
package com.fenralix.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenralix.app.R;
import com.fenralix.app.util.Constants;

/**
 * One article of a feed, shown in a WebView.
 */
public class WebViewActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		ActionBar bar = getSupportActionBar();
		// A missing extra gives a null title.
		bar.setTitle(getIntent().getStringExtra(Constants.NEWSPAPER_NAME));
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#23475f")));

		WebView webView = (WebView) findViewById(R.id.webView);
		// Links open inside this view rather than in a browser.
		webView.setWebViewClient(new WebViewClient());
		// The page address comes only from the intent; the tests expect an item's link here,
		// already completed against the newspaper's site by RSSTask.
		webView.loadUrl(getIntent().getStringExtra(Constants.FEED_URL));
	}

}
