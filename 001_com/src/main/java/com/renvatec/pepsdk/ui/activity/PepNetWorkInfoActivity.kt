/*
 * Builds a single TextView in code showing the connection state, the network type and the two
 * PepHost hosts. The text is set once in onCreate and is not refreshed afterwards.
 */
package com.renvatec.pepsdk.ui.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renvatec.pepsdk.data.PepHost
import com.valletix.utils.NetworkUtil

/**
 * Shows the network state and the reader hosts in use.
 */
class PepNetWorkInfoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "connected: ${NetworkUtil.isNetworkConnected()}\ntype: ${NetworkUtil.getNetWorkType()}\n" +
                "host: ${PepHost.host}\nres: ${PepHost.secondHost}"
        })
    }
}
