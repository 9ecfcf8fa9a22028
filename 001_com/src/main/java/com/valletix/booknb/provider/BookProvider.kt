/*
 * Implements IBookService; @ServiceProvider registers it with TheRouter so callers reach it
 * through the service interface. Each method either forwards to a book module class or does one
 * small UI step itself.
 */
package com.valletix.booknb.provider

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valletix.booknb.checkin.CampTitleComponent
import com.valletix.booknb.common.BookOrderFragment
import com.valletix.booknb.common.WYBookOrderFragment
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.common.base.dialog.CommonDialog
import com.valletix.common.router.service.IBookService
import com.valletix.core_book.manager.BaseBookController
import com.therouter.inject.ServiceProvider
import org.json.JSONObject

@ServiceProvider
class BookProvider : IBookService {

    override fun isMagicBookActivity(activity: Activity): Boolean {
        // The as? cast passes null for any activity that is not a FragmentActivity, and
        // BaseBookController decides the answer in that case.
        return BaseBookController.isMagicBookActivity(activity as? FragmentActivity)
    }

    override fun isBookOrderFloatFragment(fragment: Fragment): Boolean {
        // Both order fragment types count as the floating order fragment.
        return fragment is BookOrderFragment || fragment is WYBookOrderFragment
    }

    /**
     * A Context that is not an Activity does nothing, since overridePendingTransition exists only
     * on Activity.
     */
    override fun showCloseBookAnim(activity: Context) {
        (activity as? Activity)?.overridePendingTransition(
            com.valletix.common.R.anim.window_left_in,
            com.valletix.common.R.anim.window_right_out
        )
    }

    override fun showScreenOrientationHintDialog(context: Context, content: String, confirm: () -> Unit): CommonDialog.Builder {
        // The only button dismisses the dialog before calling confirm. The builder is returned
        // after show(), so the caller can keep a handle to the dialog that is already showing.
        return CommonDialog.Builder(context).setContent(content).setFirstButton("确定") { dialog, _ ->
            dialog?.dismiss()
            confirm.invoke()
        }.apply { show() }
    }

    override fun showStudyCampTaskFinishDialog(activity: Activity, jsonObject: JSONObject) {
        // A new CampTitleComponent is created for each call, so no dialog state carries over
        // between calls.
        CampTitleComponent().showStudyCampTaskFinishDialog(activity, jsonObject)
    }

    override fun clearGuideConfig() {
        // Only this one preference flag is reset.
        NBBookPreference.showTrackGuided = false
    }

    override fun showTaskNotFinishDialog(context: Context, leaveCallback: () -> Unit, stayCallback: (() -> Unit)?) {
        CampTitleComponent().showTaskNotFinishDialog(context, leaveCallback, stayCallback)
    }
}
