/*
 * Opens the QQ SDK for a share request carried in its intent, then closes once the SDK returns a
 * result. The "shareType" extra chooses between QZone and QQ. The intent extras are passed to the
 * SDK unchanged, and ShareEngine.qqShareProtocol receives both the SDK callbacks and the activity
 * result.
 */
package com.valletix.share

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.valletix.manager.ActivityManager
import com.tencent.tauth.Tencent

/**
 * 负责调起QQ SDK进行QQ与QQ空间分享的空Activity
 * 这个类型透传外部使用的是QQ官方SDK，请严格参照QQ SDK进行参数传入
 * */
class QQEntryActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super so that no transition animation plays when this activity opens.
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("shareType") == "qzone") {
            // With "qzone", a "req_type" extra of 3 uses publishToQzone. Any other value,
            // including a missing one read as -1, uses shareToQzone.
            if (intent?.getIntExtra("req_type", -1) == 3) {
                val mTencent = Tencent.createInstance(
                    "YOUR_QQ_APP_ID",
                    ActivityManager.application,
                    packageName + ".fileProvider"
                )
                mTencent.publishToQzone(this, intent.extras, ShareEngine.qqShareProtocol)
            } else {
                val mTencent = Tencent.createInstance(
                    "YOUR_QQ_APP_ID",
                    ActivityManager.application,
                    packageName + ".fileProvider"
                )
                mTencent.shareToQzone(this, intent.extras, ShareEngine.qqShareProtocol)
            }
        } else {
            val mTencent = Tencent.createInstance(
                "YOUR_QQ_APP_ID",
                ActivityManager.application,
                packageName + ".fileProvider"
            )
            mTencent.shareToQQ(this, intent.extras, ShareEngine.qqShareProtocol)
        }

    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarding lets the SDK deliver the outcome to the listener; the activity then finishes
        // whatever the result.
        ShareEngine.qqShareProtocol.onActivityResult(requestCode, resultCode, data)
        finish()
    }
}
