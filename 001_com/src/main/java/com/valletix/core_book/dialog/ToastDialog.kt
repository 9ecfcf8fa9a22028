/*
 * Builds and shows an undimmed, toast-style coin dialog that lets touches outside reach the
 * activity, filling its views from one CoinTipsData record. The builder sets up the window and
 * dismiss listener; the data-convert callback then sizes views, loads the icon, sets texts and the
 * optional button, and schedules the automatic close. When the activity is on top and the app is
 * in the foreground, the visible event is sent and a one-second close starts at once. Otherwise
 * both wait for the activity's next ON_RESUME, and a tap on the root closes the dialog early.
 */
package com.valletix.core_book.dialog

import android.graphics.drawable.GradientDrawable
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.hjq.shape.drawable.ShapeDrawable
import com.valletix.application.ApplicationStatusManger
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.base.dialog.CustomViewDialog
import com.valletix.common.extension.nativeAction
import com.valletix.core_book.data.CoinTipsData
import com.valletix.core_book.databinding.BookCoinToastBinding
import com.valletix.utilkit.extension.expandTouchArea
import com.valletix.utilkit.extension.show
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.image.load
import com.valletix.manager.ActivityManager
import com.valletix.widget.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ToastDialog {
    /**
     * 显示金币弹窗
     */
    fun showCoinTips(
        activity: FragmentActivity,
        coinTips: CoinTipsData,
        listener: BaseDialog.OnDismissListener
    ) {
        // A dim amount of 0 keeps the screen behind unchanged, and FLAG_NOT_TOUCH_MODAL passes
        // touches outside the dialog to the window underneath.
        CustomViewDialog.Builder<BookCoinToastBinding>(activity)
            .bindingLayout(BookCoinToastBinding::inflate)
            .setBackgroundDimAmount(0f)
            .setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) // 不消费事件
            .addOnDismissListener(listener)
            .setDataConvertListener { dialog, viewBinding ->
                if (coinTips.tips_type == "task") {
                    // Task tips get an 88dp image and a 15dp gap above the button; the layout
                    // params are changed in place, so requestLayout is needed for them to take
                    // effect.
                    val resources = activity.resources
                    viewBinding.ivImg.layoutParams.apply {
                        width = resources.getDimensionPixelOffset(R.dimen.dp_88)
                        height = resources.getDimensionPixelOffset(R.dimen.dp_88)
                    }
                    // The cast holds only while tvButton's parent is a LinearLayout.
                    viewBinding.tvButton.layoutParams.let {
                        (it as LinearLayout.LayoutParams).topMargin = resources.getDimensionPixelOffset(R.dimen.dp_15)
                    }
                    viewBinding.rootView.requestLayout()
                }

                // One drawable is shared as both the placeholder and the error image for the
                // remote icon.
                val holdDrawable = ShapeDrawable().apply {
                    setShape(GradientDrawable.RECTANGLE)
                    setSolidColor(0x1AF7F7F7)
                }
                // A non-empty coin_icon is loaded remotely; otherwise the bundled coin drawable is
                // used.
                if (!coinTips.coin_icon.isNullOrEmpty()) {
                    viewBinding.ivImg.load(coinTips.coin_icon) {
                        errorDrawable = holdDrawable
                        placeholderDrawable = holdDrawable
                        skipMemoryCache = false
                        diskCacheStrategy = DiskCacheStrategy.DATA
                    }
                } else {
                    viewBinding.ivImg.setImageResource(com.valletix.core_book.R.drawable.dialog_toast_coin)
                }

                // Each text view is hidden when its value is null or empty, but its text is still
                // assigned.
                viewBinding.tvTitle.show(!coinTips.title.isNullOrEmpty())
                viewBinding.tvTitle.text = coinTips.title
                viewBinding.tvContent.show(!coinTips.content.isNullOrEmpty())
                viewBinding.tvContent.text = coinTips.content
                viewBinding.tvCoinCount.show(!coinTips.coin_count.isNullOrEmpty())
                viewBinding.tvCoinCount.text = coinTips.coin_count
                // The image shows when there is a coin count or the tip is a task; a non-task tip
                // with no coin count hides it.
                viewBinding.ivImg.show(coinTips.coin_count.isNullOrEmpty().not() || ("task" == coinTips.tips_type))
                viewBinding.tvDescription.show(!coinTips.description.isNullOrEmpty())
                viewBinding.tvDescription.text = coinTips.description
                viewBinding.tvButton.show(coinTips.button != null)
                coinTips.button?.let { button ->
                    viewBinding.tvButton.expandTouchArea(20)

                    // The label falls back from name to text to "确定": name "" and text "Go" give
                    // "Go". optString returns "" for missing keys.
                    val name = button.optString("name")
                    val text = button.optString("text")
                    val title = (name.ifEmpty { text }).ifEmpty { "确定" }
                    viewBinding.tvButton.text = title
                    val action = button.optJSONObject("action")
                    // No click handler is set here when the button has no action object.
                    action?.let {
                        viewBinding.tvButton.throttleFirst {
                            activity.nativeAction(action)
                        }
                    }
                }

                // The "command" key is written into visible_event itself before it is passed to
                // nativeAction.
                if (ActivityManager.isTop(activity) && ApplicationStatusManger.appIsForeground()) {
                    coinTips.visible_event?.let {
                        it.put("command", "tga_event")
                        activity.nativeAction(it)
                    }
                    // 延迟关闭弹窗
                    activity.lifecycleScope.launch {
                        // The close runs in the activity's lifecycleScope, so it is cancelled if
                        // the activity is destroyed first.
                        delay(1_000)
                        dialog?.dismiss()
                    }
                } else {
                    activity.lifecycle.addObserver(object : LifecycleEventObserver {
                        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                            if (event == Lifecycle.Event.ON_RESUME) {
                                // The observer removes itself first, so the event and the timed
                                // close happen on the first ON_RESUME only.
                                activity.lifecycle.removeObserver(this)
                                coinTips.visible_event?.let {
                                    it.put("command", "tga_event")
                                    activity.nativeAction(it)
                                }
                                // 延迟关闭弹窗
                                activity.lifecycleScope.launch {
                                    delay(1_000)
                                    dialog?.dismiss()
                                }
                            }
                        }
                    })
                }

                // Tapping anywhere on the root closes the dialog before the timer does.
                viewBinding.rootView.throttleFirst { dialog?.dismiss() }
            }
            .show()
    }
}
