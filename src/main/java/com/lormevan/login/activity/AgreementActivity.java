/*
 * Loads the URL from the "webUrl" extra into a WebView, shows the "title" extra in the header, and
 * closes when the back icon is tapped. The layout and view IDs are looked up by name in the app's
 * package.
 */
package com.lormevan.login.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lormevan.base.BaseActivity;

/**
 * A web page with its title: the agreements, and any page the game opens through showWebView.
 */
public class AgreementActivity extends BaseActivity {
    private static final String TAG = "Ying-AgreementActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("prisano_activity_agreement", "layout", getPackageName()));
        // A missing title extra is null, which leaves the header text empty.
        String title = getIntent().getStringExtra("title");
        String webUrl = getIntent().getStringExtra("webUrl");
        Log.d(TAG, "onCreate: " + webUrl);
        ((TextView) findViewById(getResources().getIdentifier("prisano_agreement_tv_title", "id", getPackageName()))).setText(title);
        findViewById(getResources().getIdentifier("prisano_agreement_iv_back", "id", getPackageName()))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        WebView webView = findViewById(getResources().getIdentifier("prisano_agreement_webview", "id", getPackageName()));
        // Pages are loaded with JavaScript enabled.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webUrl);
    }
}
