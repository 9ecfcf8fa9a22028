/*
 * Builds a full-screen reward dialog for a finished task from a JSON payload. The constructor
 * sizes the dialog, shrinks the animated views to zero scale, and picks a coin or balloon Lottie,
 * a done icon and up to two buttons from the JSON. `show` posts the entrance sequence 300 ms later
 * on a main-looper handler. That sequence plays a sound and Lottie animations, grows the icon,
 * sun, bottom panel and close button from zero, pulses the buttons, and then sweeps a light across
 * the coin text. Dismissing stops the sound and clears the handler, so a dismiss within the first
 * 300 ms cancels the whole sequence.
 */
package com.valletix.booknb.dialog

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.valletix.booknb.R
import com.valletix.booknb.databinding.DialogStudyCampTaskDoneBinding
import com.valletix.common.base.dialog.BaseDialog
import com.valletix.common.extension.nativeAction
import com.valletix.common.listener.SimpleAnimatorListener
import com.valletix.utilkit.extension.gone
import com.valletix.extension.handleFromJson
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.utilkit.extension.visible
import com.valletix.utils.getScreenHeight
import com.valletix.utils.SoundPoolUtils

import org.json.JSONArray
import org.json.JSONObject

class StudyCampTaskDoneDialog {

    class Builder(context: Context, jsonObject: JSONObject) :
        BaseDialog.Builder<Builder, DialogStudyCampTaskDoneBinding>(context) {

        /**
         * Shared by `show` and the dismiss listener; `removeCallbacksAndMessages(null)` drops
         * every runnable still queued here.
         */
        private val handler = Handler(Looper.getMainLooper())

        init{
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(getScreenHeight(context))
            setBackgroundDimAmount(0.7f)
            setAnimStyle(0)
            initViewAndListener()
            setCoinCount(jsonObject)
            setTaskDoneType(jsonObject.optString("finish_type"))
            setButtonsData(jsonObject.optJSONArray("buttons"))
        }

        private fun initViewAndListener(){
            addOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog?) {
                    SoundPoolUtils.getInstance().stop()
                    handler.removeCallbacksAndMessages(null)
                }

            })
            // Zero scale keeps these views invisible until `showCoinEnterAnim` animates their
            // scale up from 0.
            binding.sunLottieView.scaleX = 0f
            binding.sunLottieView.scaleY = 0f

            binding.clBottom.scaleX = 0f
            binding.clBottom.scaleY = 0f

            binding.ivDoneIcon.scaleX = 0f
            binding.ivDoneIcon.scaleY = 0f

            binding.ivClose.throttleFirst {
                dismiss()
            }
        }

        private fun setCoinCount(jsonObject: JSONObject){
            val coinCount = jsonObject.optInt("coins")
            val coinText = jsonObject.optJSONObject("coin_text")
            // `optInt` gives 0 when "coins" is missing, so a missing or non-positive count selects
            // the balloon animation; for example, coins = 5 selects the coin animation.
            if(coinCount <= 0){
                binding.coinLottieView.setImageAssetsFolder("camp_finish_balloon_lottie/images")
                binding.coinLottieView.setAnimation("camp_finish_balloon_lottie/data.json")
            }else {
                binding.coinLottieView.setImageAssetsFolder("camp_finish_coin_lottie/images")
                binding.coinLottieView.setAnimation("camp_finish_coin_lottie/data.json")
            }
            // The text shows only when "coin_text" is an object with at least one key, and this
            // visibility later decides whether the light sweep runs.
            binding.tvCoinCount.visible(coinText != null && coinText.length() > 0)
            binding.tvCoinCount.handleFromJson(coinText)
        }

        private fun setTaskDoneType(type: String){
            // Any other value, including a missing "finish_type", selects the sub-task image.
            if(type == "task"){
                binding.ivDoneIcon.setImageResource(R.drawable.img_camp_task_finish)
            }else {
                binding.ivDoneIcon.setImageResource(R.drawable.img_camp_sub_task_finish)
            }
        }

        override fun show() {
            super.show()
            // This runnable is removed by the dismiss listener, so a dialog closed before 300 ms
            // plays no sound or animation.
            handler.postDelayed({
                startEnterAnim()
            }, 300)
        }

        private fun startEnterAnim(){
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName("click_sounds/学习营任务完成金币奖励.mp3")
            // The piece animation starts only after the coin or balloon animation ends, so the two
            // play one after the other.
            binding.coinLottieView.addAnimatorListener(object : SimpleAnimatorListener(){
                override fun onAnimationEnd(animation: Animator) {
                    binding.pieceLottieView.visible()
                    binding.pieceLottieView.playAnimation()
                }
            })
            binding.coinLottieView.playAnimation()

            binding.fireworkLottieView.playAnimation()

            showCoinEnterAnim()
        }

        private fun showCoinEnterAnim(){
            // `OvershootInterpolator` carries the value briefly past 1 before it settles at 1, so
            // the four views pop slightly larger than full size and then shrink back.
            val valueAnimator = ValueAnimator.ofFloat(0f,1f).setDuration(500)
            valueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                setViewScale(binding.ivDoneIcon, value)
                setViewScale(binding.sunLottieView, value)
                setViewScale(binding.clBottom, value)
                setViewScale(binding.ivClose, value)
            }
            valueAnimator.interpolator = OvershootInterpolator()
            valueAnimator.addListener(object : SimpleAnimatorListener(){
                override fun onAnimationEnd(animation: Animator) {
                    startButtonAnim()
                }
            })
            valueAnimator.start()
        }

        private fun startButtonAnim(){
            // `CycleInterpolator(0.5f)` maps each run to half a sine wave, so the scale goes 1 →
            // 1.05 → 1. With `repeatCount` 1 this runs twice, giving two pulses over 600 ms. It
            // runs even when both buttons are gone, and the light sweep always follows it.
            val buttonValueAnimator = ValueAnimator.ofFloat(1f,1.05f).setDuration(300)
            buttonValueAnimator.repeatCount = 1
            buttonValueAnimator.addUpdateListener {
                val value = it.animatedValue as Float
                setViewScale(binding.tvContinue, value)
                setViewScale(binding.tvShare, value)
            }
            buttonValueAnimator.interpolator = CycleInterpolator(0.5f)
            buttonValueAnimator.addListener(object : SimpleAnimatorListener(){
                override fun onAnimationEnd(animation: Animator) {
                    showLightTextAnim()
                }
            })
            buttonValueAnimator.start()
        }

        private fun showLightTextAnim(){
            // The measured height is read here, after the dialog has been shown and laid out.
            if(binding.tvCoinCount.visibility == View.VISIBLE){
                val height = binding.tvCoinCount.measuredHeight
                binding.lightMoveView.init(height, 0)
                binding.lightMoveView.setAnimRepeat(false)
                binding.lightMoveView.move(1000)
            }
        }

        private fun setViewScale(view: View, scale: Float){
            view.scaleX = scale
            view.scaleY = scale
        }

        /**
         * Both buttons start hidden, so a missing or short array leaves the unused ones gone.
         * Entry 0 drives continue, entry 1 drives share, and later entries are ignored. An entry
         * that is not a JSONObject becomes null and hides its button.
         */
        private fun setButtonsData(array: JSONArray?){
            binding.tvContinue.gone()
            binding.tvShare.gone()
            if(array == null || array.length() == 0){
                return
            }
            if(array.length() >= 1){
                setButtonTextAndClick(binding.tvContinue, array[0] as? JSONObject)
            }
            if(array.length() >= 2){
                setButtonTextAndClick(binding.tvShare, array[1] as? JSONObject)
            }
        }

        private fun setButtonTextAndClick(textView: TextView, data: JSONObject?){
            // A null entry, or a missing or empty "name", hides the button.
            if(data?.optString("name").isNullOrEmpty()){
                textView.gone()
                return
            }
            textView.visible()
            textView.text = data?.optString("name")
            // A click closes the dialog first, then passes the entry's "action" object, which may
            // be null, to `nativeAction`.
            textView.throttleFirst {
                dismiss()
                context.nativeAction(data?.optJSONObject("action"))
            }
        }
    }

}
