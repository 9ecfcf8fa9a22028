// Stand-in for com.alice.xweb.BrowserActivity (private hybrid web SDK): a web page with a title bar and back button.
package com.alice.xweb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BrowserActivity extends AbsH5Activity {
    protected String mUrl;
    protected View mActionBar;
    protected TextView mTvTitle;

    @Override
    protected void onPre() {
        setContentView(R.layout.xweb_activity_browser);
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    protected void initPageView() {
        mActionBar = findViewById(R.id.rl_bar);
        mTvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.bt_back).setOnClickListener(v -> back());
    }

    @Override
    protected ViewGroup getAgentWebParentView() {
        return findViewById(R.id.container);
    }

    @Override
    protected String getLoadUrl() {
        return mUrl;
    }

    @Override
    protected void setTitle(String title) {
        if (mTvTitle != null) mTvTitle.setText(title);
    }

    public void back() {
        if (mBridgeWebView != null && mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }
}
