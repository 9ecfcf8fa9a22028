/*
 * Hosts a hybrid web page read from a local file whose path arrives in the "url" intent extra, in
 * a full-screen window with the native bar hidden. onPre fills mUrl, primaryColor and canGoBack
 * from the intent, and getLoadUrl, getConfig and back read them. A path is kept only when its
 * canonical form lies under the parent of the app's internal or external files directory;
 * otherwise mUrl is left empty. getConfig builds the HybridConfig by calling the
 * executor-registering methods in a fixed order.
 */
package com.minobex.ns.ui.study.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alice.xweb.AbsH5Activity;
import com.alice.xweb.ExecutorResult;
import com.alice.xweb.HybridConfig;
import com.alice.xweb.Judge;
import com.alice.xweb.R;
import com.alice.xweb.js.PopWindowExecutor;
import com.alice.xweb.js.PushWindowExecutor;
import com.alice.xweb.js.abs.AbsJsExecutor;
import com.alice.xweb.nat.NativeCallJsExecutor;
import com.alice.xweb.nat.abs.AbsNativeExecutor;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

public class DTDTActivity extends AbsH5Activity {

    public   ImageButton            mBtBack;
    public   FrameLayout            mContent;
    public   TextView               mTvTitle;
    public   RelativeLayout         mActionBar;
    /**
     * Fallback progress color; primaryColor starts with the same value, so it still holds a
     * parseable color when onPre returns early.
     */
    public   String                 defaultColor        = "#FF6200EE";
    public   String                 primaryColor        = "#FF6200EE";
    /**
     * 1 lets back() walk the web history first, and any other value closes the activity; it stays
     * 0 when onPre leaves before reading the extra.
     */
    public   int                    canGoBack;
    protected LinearLayout mRightOptionLayout;
    public String mUrl        = "";

    @Override
    protected void initPageView() {
        // mContent is the container that getAgentWebParentView returns as the web view's parent.
        mContent = findViewById(R.id.container);
        mActionBar = findViewById(R.id.rl_bar);
        // Every native bar piece is hidden, so the page gets the whole content area.
        mActionBar.setVisibility(View.GONE);
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setVisibility(View.GONE);
        mBtBack = findViewById(R.id.bt_back);
        mBtBack.setVisibility(View.GONE);
        mRightOptionLayout = findViewById(R.id.option_layout);
        mRightOptionLayout.setVisibility(View.GONE);
        mActionBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPageFinish(WebView webView, String url) {
        super.onPageFinish(webView, url);
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    protected void onPre() {
        super.onPre();
        try {
            // requestWindowFeature must run before setContentView, which is why both window calls
            // come first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //隐藏ActionBar
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            setContentView(com.minobex.sdkns.R.layout.activity_dtdtu);
            mUrl = getIntent().getStringExtra("url");
            // An absent or empty extra leaves mUrl as "" and skips the color and back extras, so
            // primaryColor keeps defaultColor and canGoBack keeps 0.
            if (Judge.isEmpty(mUrl)) {
                mUrl = "";
                return;
            }
            // The path is checked in decoded form, so percent-encoded separators or ".." segments
            // are resolved before the containment test.
            if (!isSafeFilePath(URLDecoder.decode(mUrl))) {
                // Caught at the end of this method, which clears mUrl so getLoadUrl returns an
                // empty string.
                throw new SecurityException("非法文件路径");
            }
            mUrl = "file://"+mUrl;
            primaryColor = getIntent().getStringExtra("primaryColor");
            // Defaults to 1 when the extra is missing.
            canGoBack = getIntent().getIntExtra("canGoBack", 1);
            if (Judge.isEmpty(primaryColor)) {
                primaryColor = defaultColor;
            }
            mUrl += "?uniousua=OrganStudent";
            Log.e("murlmurl", mUrl);
        } catch (SecurityException e) {
            mUrl = "";
            Log.e("murlmurl", e.toString());
        }
    }

    @Override
    protected ViewGroup getAgentWebParentView() {
        return mContent;
    }

    @Override
    protected String getLoadUrl() {
        // Decoded on each call; after a missing or rejected path this is the empty string.
        return URLDecoder.decode(mUrl);
    }

    @Override
    protected void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public HybridConfig getConfig() {
        HybridConfig.Builder builder = HybridConfig.Builder.with();
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", like defaultColor.
        builder.setProgressColor(Color.parseColor(primaryColor));
        // Order matters where keys repeat: dissmissWebView is registered as a native executor here
        // and again in addNativeExecutor, and as a JS executor in addJsExecutor.
        addDefaultExecutor(builder);
        prepareConfig(builder);
        addJsExecutor(builder);
        addNativeExecutor(builder);
        return builder.build();
    }

    /**
     * add default js executor
     *
     * @param builder config builder
     */
    private void addDefaultExecutor(HybridConfig.Builder builder) {
        //show native nav bar
        builder.addJsExecutor("showNativeNavBar", new AbsJsExecutor() {
            // Both nav bar handlers only report success and leave mActionBar untouched.
            @Override
            public String nativeToJsData(AbsH5Activity activity, String key, HybridConfig config) {
                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hideNativeNavBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity activity, String key, HybridConfig config) {
                return ExecutorResult.createSuccessResult();
            }
        }).addJsExecutor("hiddenStatusBar", new AbsJsExecutor() {
            @Override
            public String nativeToJsData(AbsH5Activity absH5Activity, String s, HybridConfig hybridConfig) {
                // hiddenStatusBar answers null instead of a result string.
                return null;
            }
        }).addNativeExecutor("dissmissWebView", new AbsNativeExecutor() {
            @Override
            public String makeNativeData() {
                // Native dissmissWebView closes this activity directly and returns no data.
                DTDTActivity.this.finish();
                return null;
            }
        });
    }

    /**
     * you can prepare config before hybrid config has been created to change some configuration ,
     * like debug mode and so on here i use default
     *
     * @param config hybrid config
     */
    public void prepareConfig(HybridConfig.Builder config) {

    }

    /**
     * add custom js executor,this method will invoke if you rewrite
     *
     * @param builder config builder
     */
    public void addJsExecutor(HybridConfig.Builder builder) {
        // The same PopWindowExecutor type serves both the dissmissWebView and popWindow keys.
        builder.addJsExecutor("dissmissWebView", new PopWindowExecutor());
        builder.addJsExecutor("popWindow", new PopWindowExecutor());
        builder.addJsExecutor("pushWindow", new PushWindowExecutor());
    }

    /**
     * add custom native executor,this method will invoke if you rewrite
     *
     * @param builder config builder
     */
    public void addNativeExecutor(HybridConfig.Builder builder) {
        builder.addNativeExecutor("dissmissWebView", new NativeCallJsExecutor());
        builder.addNativeExecutor("didEnterBackground", new NativeCallJsExecutor());
        builder.addNativeExecutor("didBecomeActive", new NativeCallJsExecutor());
        builder.addNativeExecutor("postMassageForH5", new NativeCallJsExecutor());
    }

    public void back() {
        // With canGoBack 1 and page history, one page is popped; with no history, or canGoBack 0,
        // the activity finishes.
        if (canGoBack == 1) {
            // When Judge.isEmpty reports the web view as empty, nothing happens at all.
            if (Judge.isEmpty(mBridgeWebView)) return;
            if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private boolean isSafeFilePath(String path) {
        String externalRootPath;
        String filesRootPath;
        String canonicalPath;
        // resolve ".." and links on both sides so the path cannot escape the app's directories
        try {
            // Both roots are parents of the files directories, so sibling directories such as
            // cache also qualify.
            externalRootPath = getExternalFilesDir(null).getParentFile().getCanonicalPath();
            filesRootPath = getFilesDir().getParentFile().getCanonicalPath();
            File file = new File(path);
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            // Any failure to resolve either root or the path counts as not allowed.
            return false;
        }
        // With a root resolving to /r/app, /r/app/files/../cache/p.html becomes
        // /r/app/cache/p.html and passes, while /r/app/../b/p.html becomes /r/b/p.html and fails;
        // the added separator also rejects /r/appx/p.html and the root itself.
        return canonicalPath.startsWith(externalRootPath + File.separator) || canonicalPath.startsWith(filesRootPath + File.separator);
    }

    @Override
    public View getErrorView() {
        // No custom error view is supplied.
        return null;
    }
}
