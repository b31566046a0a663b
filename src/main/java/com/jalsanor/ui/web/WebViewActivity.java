package com.jalsanor.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalsanor.R;
import com.jalsanor.base.BaseActivity;

/** Shows the web page of the URL it is started with (a report section's link). */
public class WebViewActivity extends BaseActivity<ViewDataBinding> {

    private static final String EXTRA_URL = "URL";

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
    }

    @Override
    protected void onRenderFinish(@Nullable Bundle savedInstanceState) {
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
