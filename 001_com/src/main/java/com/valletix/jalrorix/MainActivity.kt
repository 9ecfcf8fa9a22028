/*
 * Main screen whose whole content is an empty FrameLayout. initData makes it the fallback command
 * handler, checks for a requested tab and starts the privacy flow. It then hands itself to
 * AppProtocol's pending main-activity callback.
 */
package com.valletix.jalrorix

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.valletix.annotations.CommandScope
import com.valletix.app.AbsAppProtocol
import com.valletix.app.PrivacyHelper
import com.valletix.common.base.BaseActivity
import com.valletix.common.command.CommandManager
import com.valletix.constant.IntentExtraKey
import com.valletix.logkit.LOG

/**
 * 主页，路由 page/apps_main
 */
@CommandScope
class MainActivity : BaseActivity() {

    private lateinit var container: FrameLayout

    override fun initView() {
        super.initView()
        container = FrameLayout(this)
        setContentView(container)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The fallback command manager is replaced each time a MainActivity runs initData.
        CommandManager.fallbackCommandManger = command
        jumpTab(intent)
        // 同意隐私协议后（已同意时立即）执行公共启动；hide随后的appStart不再重复
        PrivacyHelper(this, container) { AbsAppProtocol.instance.appStart() }
        (AbsAppProtocol.instance as? AppProtocol)?.onMainActivityCreated(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        jumpTab(intent)
    }

    private fun jumpTab(intent: Intent?) {
        // Without the tab extra nothing happens. With it, the tab is only logged, both here and on
        // each new intent.
        val tab = intent?.getStringExtra(IntentExtraKey.KEY_MAIN_JUMP_TAB) ?: return
        LOG.d(TAG, "KEY_MAIN_JUMP_TAB: $tab")
    }
}
