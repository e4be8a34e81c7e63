/*
 * Opens a url in a WebView under a toolbar titled by the caller; createWebIntent packs both into
 * extras that initView reads back.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;

/**
 * An in-app browser page: the title in the toolbar, the url in a WebView that keeps the links it
 * follows inside it. Back steps back through the pages first.
 */
public class WebActivity extends BaseActivity {
    private static final String KEY_URL = "key_url";
    private static final String KEY_TITLE = "key_title";

    private WebView mWebView;

    /**
     * The intent is built on the application context and only returned; the caller has to start
     * it.
     */
    public static Intent createWebIntent(String url, String title) {
        Intent intent = new Intent(AppContext.getContext(), WebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        initToolbar(getIntent().getStringExtra(KEY_TITLE));
        mWebView = findViewById(R.id.web_view);
        // JavaScript runs on the loaded pages; setting a plain WebViewClient is what stops
        // followed links from being handed to an outside browser.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    /**
     * mWebView is set in initView, so this back handling depends on initView having run.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
