/*
 * Sets up a toolbar whose navigation click finishes the activity, then configures and loads the
 * web view. createPresenter returns null, so this page runs without a presenter.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

/**
 * Camera monitor page: loads the "path" extra in a WebView.
 */
public class WebviewVideoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // Scripts and DOM storage are enabled before loadUrl, so the first page load already has
        // both; a page that stores data through DOM storage needs the second setting.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("path"));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
