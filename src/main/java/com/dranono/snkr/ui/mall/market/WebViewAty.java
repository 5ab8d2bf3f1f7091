/*
 * Shows a titled web page. The caller passes a string resource id as resId and a page address as
 * url; the title is set from that resource, the WebView loads the address, and the back icon
 * closes the screen.
 */
package com.dranono.snkr.ui.mall.market;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;

import app.util.StatusBarUtils;

public class WebViewAty extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private AppCompatTextView titleText;
    private WebView webView;

    private void initViews() {
        backImage = findViewById(R.id.backImg);
        titleText = findViewById(R.id.titleTV);
        webView = findViewById(R.id.webView);
    }

    private void initListeners() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        StatusBarUtils.setNavigationBarColor(this, R.color.white, true);
        setContentView(R.layout.webview_activity);

        // Views must be found and listeners set before the extras are read, so the back icon works
        // even when nothing is loaded.
        initViews();
        initListeners();

        Bundle bundle = getIntent().getExtras();
        // With no extras the screen stays open but blank and untitled.
        if (bundle == null) {
            return;
        }
        int resId = bundle.getInt("resId");
        String url = bundle.getString("url");

        // resId is a string resource id, so setText(int) looks up its text.
        titleText.setText(resId);
        webView.loadUrl(url);
    }
}
