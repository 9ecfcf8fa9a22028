/*
 * Receives deep-link and NFC intents, hands control to the main activity, and forwards the link's
 * action to it. onCreate may relaunch one stacked activity, asks AbsAppProtocol to start the main
 * activity, and passes the activity the callback supplies into dealIntent. dealIntent sends NDEF
 * discoveries to readNFC, which parses tag records on an IO coroutine and posts each action back
 * on the main thread. Other intents turn their data URI into an action through
 * CommandManager.dealUri. Errors in both paths are logged, not rethrown.
 */
package com.valletix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.valletix.app.AbsAppProtocol
import com.valletix.common.command.CommandManager
import com.valletix.common.extension.nativeAction
import com.valletix.manager.ActivityManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.jessyan.autosize.internal.CancelAdapt

class DeepLinkActivity : FragmentActivity(), CancelAdapt {
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("DeepLinkNFC", "DeepLinkActivity onCreate")
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this, false).hideBar(BarHide.FLAG_HIDE_BAR).init()
        val activityStackList = ActivityManager.activityStackList
        // Only when the stack holds exactly two entries is the class at index 0 started again;
        // this is skipped if its reference returns null.
        if (activityStackList.size == 2) {
            activityStackList[0].get()?.let {
                startActivity(Intent(this, it.javaClass))
            }
        }
        // The action runs on the activity handed to the callback, not on this one, which finishes
        // right after.
        AbsAppProtocol.instance.startMainActivity(this) {
            Log.d("DeepLinkNFC", "startMainActivity $it")
            dealIntent(it)
        }
        finish()
    }

    override fun finish() {
        Log.d("DeepLinkNFC", "DeepLinkActivity finish")
        super.finish()
        // On API 34 and above, the close transition is set to no animation; older versions use the
        // deprecated call with the same zero values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_CLOSE,
                0,
                0
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    fun dealIntent(fragmentActivity: FragmentActivity) {
        try {
            if (intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED) {
                readNFC(fragmentActivity)
            } else {
                intent?.data?.let { uri ->
                    CommandManager.dealUri(uri).let {
                        fragmentActivity.nativeAction(it)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("DeepLinkNFC", "dealIntent error = ${e.message} ${intent?.data}", e)
        }
    }

    fun readNFC(fragmentActivity: FragmentActivity) {
        // The scope is created here and is not tied to this activity's lifecycle, so parsing
        // continues after finish().
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                // A missing tag, a tag without NDEF support, or no cached message throws here and
                // lands in the catch below.
                Ndef.get(tag).cachedNdefMessage.records.forEach { ndefRecord ->
                    // Well-known and MIME records skip the first payload byte
                    val isText = ndefRecord.tnf == NdefRecord.TNF_WELL_KNOWN ||
                            ndefRecord.tnf == NdefRecord.TNF_MIME_MEDIA
                    val data = String(
                        ndefRecord.payload.copyOfRange(
                            if (isText) 1 else 0,
                            ndefRecord.payload.size
                        )
                    )
                    Log.d("DeepLinkNFC", "tnf = ${ndefRecord.tnf} payload = $data")
                    data.split("app_action=").let { uris ->
                        if (uris.size == 2) {
                            val uri = Uri.parse("app://${uris[1]}")
                            val action = CommandManager.dealUri(uri)
                            Log.d("DeepLinkNFC", "uri = $uri data = $data")
                            withContext(Dispatchers.Main) {
                                fragmentActivity.nativeAction(action)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure ends the loop, so later records on the tag are not processed.
                Log.d("DeepLinkNFC", "readNFC error = ${e.message} ${intent.action}")
            }
        }
    }
}
