// Stand-in for com.alice.xweb.AbsH5Activity (private hybrid web SDK): an activity holding a WebView that routes JS calls to HybridConfig executors.
package com.alice.xweb;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.alice.xweb.js.abs.AbsJsExecutor;
import com.alice.xweb.nat.abs.AbsNativeExecutor;

public abstract class AbsH5Activity extends AppCompatActivity {
    protected WebView mBridgeWebView;
    protected HybridConfig mConfig;
    private String mJsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPre();
        // the page's views may set up the web view (a JS interface) before initView places it
        mBridgeWebView = new WebView(this);
        initPageView();
        initView();
        String url = getLoadUrl();
        if (url != null && mBridgeWebView != null) mBridgeWebView.loadUrl(url);
    }

    protected void onPre() {
    }

    protected abstract void initPageView();

    public void initView() {
        mConfig = getConfig();
        WebSettings settings = mBridgeWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        mBridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                onPageFinish(view, url);
            }
        });
        mBridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mBridgeWebView.addJavascriptInterface(this, "xweb");
        ViewGroup parent = getAgentWebParentView();
        if (parent != null) {
            parent.addView(mBridgeWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Called by the page: runs the JS executor registered under key and answers its result. */
    @JavascriptInterface
    public String call(String key, String data) {
        AbsJsExecutor executor = mConfig == null ? null : mConfig.getJsExecutor(key);
        if (executor == null) return ExecutorResult.createErrorResult("no executor: " + key);
        mJsData = data;
        java.util.concurrent.FutureTask<String> task =
                new java.util.concurrent.FutureTask<>(() -> executor.nativeToJsData(this, key, mConfig));
        runOnUiThread(task);
        try {
            return task.get(3, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            return ExecutorResult.createErrorResult(String.valueOf(e));
        }
    }

    public String getJsData() {
        return mJsData;
    }

    /** Sends the data of the native executor registered under key to the page. */
    public void callJs(String key) {
        AbsNativeExecutor executor = mConfig == null ? null : mConfig.getNativeExecutor(key);
        if (executor == null || mBridgeWebView == null) return;
        String data = executor.makeNativeData();
        String arg = data == null ? "null" : org.json.JSONObject.quote(data);
        mBridgeWebView.evaluateJavascript("window.xwebNative && window.xwebNative('" + key + "'," + arg + ")", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        callJs("didBecomeActive");
    }

    @Override
    protected void onPause() {
        callJs("didEnterBackground");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mBridgeWebView != null) {
            ViewGroup parent = (ViewGroup) mBridgeWebView.getParent();
            if (parent != null) parent.removeView(mBridgeWebView);
            mBridgeWebView.destroy();
            mBridgeWebView = null;
        }
        super.onDestroy();
    }

    protected void onPageFinish(WebView webView, String url) {
    }

    protected abstract ViewGroup getAgentWebParentView();

    protected abstract String getLoadUrl();

    protected void setTitle(String title) {
    }

    public HybridConfig getConfig() {
        return HybridConfig.Builder.with().build();
    }

    public View getErrorView() {
        return null;
    }
}
