/*
 * Shows a web page in a full-screen browser activity with a transparent status bar, loading the
 * address from the "url" intent extra. Page scripts step back or close through a bridge object
 * named dissmissWebView, whose calls are forwarded to the UI thread.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.alice.xbase.R;
import com.alice.xweb.BrowserActivity;
import com.alice.xweb.HybridConfig;
import com.alice.xwidget.XStatusBar;
import com.blankj.utilcode.util.BarUtils;

public class DtActivity extends BrowserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //隐藏ActionBar
        setTheme(R.style.Theme_Design_NoActionBar);
        super.onCreate(savedInstanceState);
        mUrl = "http://test.example/digitalZip/gameTempData/dist-sdk/index.html#/";
    }

    @Override
    protected void onPre() {
        super.onPre();
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        mActionBar.setVisibility(View.GONE);

        XStatusBar.fullScreen(this);
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.setStatusBarColor(this, Color.parseColor("#00000000"));
        // Page scripts reach WordListJavaScriptObject as window.dissmissWebView.
        mBridgeWebView.addJavascriptInterface(new WordListJavaScriptObject(), "dissmissWebView");
    }

    @Override
    protected synchronized String getLoadUrl() {
        // Reads the intent extra on every call rather than mUrl.
        return getIntent().getStringExtra("url");
    }

    @Override
    public HybridConfig getConfig() {
        return super.getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Inner and non-static, so its methods can call this activity's back and finish.
     */
    class WordListJavaScriptObject {
        @JavascriptInterface
        public void goBack() {
            // JavascriptInterface methods run on a WebView background thread, so navigation is
            // posted to the UI thread.
            runOnUiThread(() -> {
                back();
            });
        }

        @JavascriptInterface
        public void dissmissWebView() {
            runOnUiThread(() -> {
                back();
            });
        }

        @JavascriptInterface
        public void close() {
            // close skips the web history and finishes right away.
            runOnUiThread(() -> {
                finish();
            });
        }
    }
}
