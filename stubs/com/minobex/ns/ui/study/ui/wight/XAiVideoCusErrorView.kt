// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.wight

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class XAiVideoCusErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun interface OnRetryClickListener {
        fun onRetryClick(type: Int)
    }

    private var type = 1

    fun setOnRetryClickListener(listener: OnRetryClickListener) {
        setOnClickListener { listener.onRetryClick(type) }
    }

    fun setNetMsg() {
        type = 0
        text = "网络连接失败，点击重试"
    }

    fun updateTips(msg: String) {
        type = 1
        text = msg
    }
}
