/*
 * Shows the animated result of one answer in a video exercise, then removes itself. showMyResult
 * makes the container visible and branches on the question type to the reading path or the choice
 * path. Both paths call commonLayout, which sets the tip text and picks the mascot animation
 * through getMinaType and showMina. Each path then loads Lottie assets for the board, ribbon and
 * word, and calls showAllLottieAnim. The mascot animation drives the timing: its start fades in
 * the title and plays a sound through playSoundCallback, and its end fades the container out,
 * calls finishListener and detaches the container. Result types are compared as plain integers in
 * several when blocks, so a new code needs a branch in each of them to get its assets, text and
 * sound.
 */
package com.valletix.feature.aiclass.video_exercise.v2_exercise

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.FragmentActivity
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import com.valletix.common.data.Stage
import com.valletix.utilkit.extension.gone
import com.valletix.extension.removeFromParent
import com.valletix.utilkit.extension.visible
import com.valletix.feature.aiclass.R
import com.valletix.feature.aiclass.callback.PlaySoundCallback
import com.valletix.feature.aiclass.view.confetti.ConfettiManager
import com.valletix.feature.aiclass.view.confetti.ConfettiSource
import com.valletix.feature.aiclass.view.confetti.confetto.BitmapConfetto
import com.valletix.logkit.LOG
import com.valletix.widget.base.BaseBindingLayout
import com.valletix.widget.databinding.visibleOrGone
import com.valletix.feature.aiclass.databinding.LayoutVideoAnswerResultBinding
import java.util.Locale
import java.util.Random

/**
 * 答案结果视图
 */
class VideoExerciseAnswerView(
    val activity: FragmentActivity,
    private val playSoundCallback: PlaySoundCallback? = null,
    private val finishListener: (() -> Unit)? = null,
) : BaseBindingLayout<LayoutVideoAnswerResultBinding>(activity) {

    /**
     * Set by showMyResult on each call; nothing in this class reads it afterwards.
     */
    var stage: Stage? = null

    /**
     * 隐藏收到的结果视图
     */
    fun hideResult() {
        LOG.d(TAG, "hideResult")
        // Only hides the container. The end-of-animation path calls this inside a pending
        // TransitionManager transition, so there the change to gone is animated as a fade.
        binding.clMyResult.gone()
    }



    /**
     * Entry point for one result. Only the exact text 朗读题 selects the reading path with stars. Any
     * other question type, an empty string included, goes to the choice path and hides the star.
     */
    fun showMyResult(
        stage: Stage?,
        questionType: String,
        resultType: Int,
        score: Int,
        correctCount: Int,
        starCount: Int,
    ) {
        LOG.d(TAG, "showMyResult,questionType:$questionType")
        this.stage = stage
        binding.clMyResult.visible()
        if (questionType == "朗读题") {
            showEvaluationResult(resultType, score, starCount, correctCount)
        } else {
            showChoiceResult(resultType, score, correctCount)
        }
    }

    /**
     * 朗读题的评测结果
     */
    private fun showEvaluationResult(
        resultType: Int,
        score: Int,
        starCount: Int,
        correctCount: Int,
    ) {
        LOG.d(TAG, "showEvaluationResult，resultType=$resultType")
        commonLayout(resultType, score, correctCount)
        showResultStar(starCount)
        // The fault ribbon and board are the defaults. Only 16, 32 and 64 switch them to the
        // correct set, so 8 and 128 keep the fault visuals while each picks its own word
        // animation.
        var ribbonJson = "answer_result/ribbon/fault/ribbon_fault.json"
        var ribbonImages = "answer_result/ribbon/fault/images"
        var bgBoardJson = "answer_result/backgroud_board/fault/backgroud_fault.json"
        var bgBoardImages = "answer_result/backgroud_board/fault/images"
        var wordImages = ""
        var wordJson = ""
        when (resultType) {
            8 -> {
                showStageLighting(false)
                showBgConfetti(false)
                wordImages = "answer_result/word/fault/images"
                wordJson = "answer_result/word/fault/fault.json"
            }

            // These three codes share the lighting, the confetti and the correct ribbon and board.
            // The inner when only chooses the word: 16 gives Excellent, 32 gives Great and 64
            // falls to Good.
            16, 32, 64 -> {
                showStageLighting(true)
                showBgConfetti(true)
                when (resultType) {
                    16 -> {
                        wordImages = "answer_result/word/excellent/images"
                        wordJson = "answer_result/word/excellent/Excellent.json"
                    }

                    32 -> {
                        wordImages = "answer_result/word/great/images"
                        wordJson = "answer_result/word/great/Great.json"
                    }

                    else -> {
                        wordImages = "answer_result/word/good/images"
                        wordJson = "answer_result/word/good/Good.json"
                    }
                }
                ribbonJson = "answer_result/ribbon/correct/ribbon_correct.json"
                ribbonImages = "answer_result/ribbon/correct/images"
                bgBoardJson = "answer_result/backgroud_board/correct/backgroud_correct.json"
                bgBoardImages = "answer_result/backgroud_board/correct/images"
            }

            128 -> {
                showStageLighting(false)
                showBgConfetti(false)
                wordImages = "answer_result/word/fighting/images"
                wordJson = "answer_result/word/fighting/Fighting.json"
            }

            else -> {
                ribbonJson = ""
                ribbonImages = ""
                bgBoardJson = ""
                bgBoardImages = ""
            }
        }
        // Each view gets its image folder and its JSON from the same branch, so a folder and its
        // animation come from the same asset directory.
        binding.lottieBgBoard.setImageAssetsFolder(bgBoardImages)
        binding.lottieBgBoard.setAnimation(bgBoardJson)

        binding.lottieRibbon.setImageAssetsFolder(ribbonImages)
        binding.lottieRibbon.setAnimation(ribbonJson)

        binding.lottieWord.setImageAssetsFolder(wordImages)
        binding.lottieWord.setAnimation(wordJson)

        // Passes true for the reading path. The mascot listener installed there controls the rest
        // of the sequence.
        showAllLottieAnim(resultType, true)
    }

    /**
     * 选择题的结果展示
     *
     * @param resultType
     * @param score
     * @param correctCount
     */
    private fun showChoiceResult(resultType: Int, score: Int, correctCount: Int) {
        // 选择选的星星都不展示
        binding.lottieStar.gone()
        // Runs after the star is hidden, so a star left visible by an earlier reading result does
        // not show here. The tip text and mascot are chosen the same way as on the reading path.
        commonLayout(resultType, score, correctCount)
        var ribbonJson = ""
        var ribbonImages = ""
        var bgBoardJson = ""
        var bgBoardImages = ""
        var wordImages = ""
        var wordJson = ""
        // Unlike the reading path, every path starts empty here. Codes 4 and 8 use the fault
        // ribbon and board with different words. Codes 1 and 2 use the correct set with the
        // correct or partly_correct word.
        when (resultType) {
            4 -> {
                showStageLighting(false)
                showBgConfetti(false)
                wordImages = "answer_result/word/fault/images"
                wordJson = "answer_result/word/fault/fault.json"
                ribbonJson = "answer_result/ribbon/fault/ribbon_fault.json"
                ribbonImages = "answer_result/ribbon/fault/images"
                bgBoardJson = "answer_result/backgroud_board/fault/backgroud_fault.json"
                bgBoardImages = "answer_result/backgroud_board/fault/images"
            }

            1 -> {
                showStageLighting(true)
                showBgConfetti(true)
                wordImages = "answer_result/word/correct/images"
                wordJson = "answer_result/word/correct/correct.json"
                ribbonJson = "answer_result/ribbon/correct/ribbon_correct.json"
                ribbonImages = "answer_result/ribbon/correct/images"
                bgBoardJson = "answer_result/backgroud_board/correct/backgroud_correct.json"
                bgBoardImages = "answer_result/backgroud_board/correct/images"
            }

            2 -> {
                showStageLighting(true)
                showBgConfetti(true)
                wordImages = "answer_result/word/partly_correct/images"
                wordJson = "answer_result/word/partly_correct/partly_correct.json"
                ribbonJson = "answer_result/ribbon/correct/ribbon_correct.json"
                ribbonImages = "answer_result/ribbon/correct/images"
                bgBoardJson = "answer_result/backgroud_board/correct/backgroud_correct.json"
                bgBoardImages = "answer_result/backgroud_board/correct/images"
            }

            8 -> {
                showStageLighting(false)
                showBgConfetti(false)
                wordImages = "answer_result/word/no_answer/images"
                wordJson = "answer_result/word/no_answer/no_answer.json"
                ribbonJson = "answer_result/ribbon/fault/ribbon_fault.json"
                ribbonImages = "answer_result/ribbon/fault/images"
                bgBoardJson = "answer_result/backgroud_board/fault/backgroud_fault.json"
                bgBoardImages = "answer_result/backgroud_board/fault/images"
            }

            else -> {}
        }
        binding.lottieBgBoard.setImageAssetsFolder(bgBoardImages)
        binding.lottieBgBoard.setAnimation(bgBoardJson)

        binding.lottieRibbon.setImageAssetsFolder(ribbonImages)
        binding.lottieRibbon.setAnimation(ribbonJson)

        binding.lottieWord.setImageAssetsFolder(wordImages)
        binding.lottieWord.setAnimation(wordJson)
        showAllLottieAnim(resultType, false)
    }

    /**
     * 朗读和选择的公共部分处理
     */
    private fun commonLayout(resultType: Int, score: Int, correctCount: Int) {
        LOG.d(TAG, "commonLayout,resultType=$resultType")
        // Starts at 答题王者, which stays as the title only when correctCount is 20 or more, because
        // the when below sets every smaller count.
        var title = "答题王者"
        when (resultType) {
            // Honor names are given only at the exact counts 5, 10, 15 and 20. For example,
            // correctCount 7 gives 普通 and the plain tip 已答对7题. Result codes outside this list, 2
            // included, get the 继续加油 tip.
            1, 16, 32, 64 -> {
                val honor = when (correctCount) {
                    5 -> "小牛"
                    10 -> "大牛"
                    15 -> "超神"
                    20 -> "答题王者"
                    else -> "普通"
                }
                if (honor == "普通") {
                    val str = String.format(Locale.US, "已答对%d题", correctCount)
                    showResultTips(str)
                } else {
                    // The honor text starts at index 6, after the five characters 恭喜你获得 and the
                    // opening quote. For 小牛 the color and size spans cover indices 6 to 8.
                    val str = String.format(Locale.US, "恭喜你获得“%s”称号", honor)
                    // If color parsing or the dimension lookup throws, the catch falls back to the
                    // unstyled string, so the tip still shows.
                    try {
                        val ss = SpannableString(str)
                        ss.setSpan(
                            ForegroundColorSpan(Color.parseColor("#ffed2a")),
                            6,
                            6 + honor.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // getDimension returns pixels, so the size span is built with dip set to
                        // false.
                        val dimension = activity.resources.getDimension(R.dimen.wx_pk_20sp)
                        ss.setSpan(
                            AbsoluteSizeSpan(dimension.toInt(), false),
                            6,
                            6 + honor.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        showResultTips(ss)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showResultTips(str)
                    }
                }
            }

            else -> {
                showResultTips("继续加油")
            }
        }
        when {
            // The title uses ranges, unlike the exact-count honor above. For example, 7 gives 小牛,
            // 12 gives 大牛, 0 to 4 and negative counts give 普通, and 20 or more keep 答题王者.
            correctCount in 5..9 -> {
                title = "小牛"
            }

            correctCount in 10..14 -> {
                title = "大牛"
            }

            correctCount in 15..19 -> {
                title = "超神"
            }

            correctCount < 20 -> {
                title = "普通"
            }

            else -> {}
        }
        // The mascot depends on both the range-based title and whether getMinaType counts the code
        // as correct.
        val minaType = getMinaType(title, resultType)
        showMina(minaType)
    }

    private fun showMina(minaType: Int) {
        LOG.d(TAG, "showMina:$minaType")
        var minaImages = ""
        var minaJson = ""
        when (minaType) {
            // 答对的咩
            65537 -> {
                minaImages = "answer_result/mina/correct/ordinary/images"
                minaJson = "answer_result/mina/correct/ordinary/mina_ordinary_correct.json"
            }
            65540 -> {
                minaImages = "answer_result/mina/correct/smallcow/images"
                minaJson = "answer_result/mina/correct/smallcow/mina_smallcow_correct.json"
            }
            65552 -> {
                minaImages = "answer_result/mina/correct/bigcow/images"
                minaJson = "answer_result/mina/correct/bigcow/mina_bigcow_correct.json"
            }
            65600 -> {
                minaImages = "answer_result/mina/correct/godlike/images"
                minaJson = "answer_result/mina/correct/godlike/mina_godlike_correct.json"
            }
            65792 -> {
                minaImages = "answer_result/mina/correct/king/images"
                minaJson = "answer_result/mina/correct/king/mina_king_correct.json"
            }
            // 答错的咩
            65538 -> {
                minaImages = "answer_result/mina/fault/ordinary/images"
                minaJson = "answer_result/mina/fault/ordinary/mina_ordinary_fault.json"
            }
            65544 -> {
                minaImages = "answer_result/mina/fault/smallcow/images"
                minaJson = "answer_result/mina/fault/smallcow/mina_small_cow_fault.json"
            }
            65568 -> {
                minaImages = "answer_result/mina/fault/bigcow/images"
                minaJson = "answer_result/mina/fault/bigcow/mina_big_cow_fault.json"
            }
            65664 -> {
                minaImages = "answer_result/mina/fault/godlike/images"
                minaJson = "answer_result/mina/fault/godlike/mina_godlike_fault.json"
            }
            66048 -> {
                minaImages = "answer_result/mina/fault/king/images"
                minaJson = "answer_result/mina/fault/king/mina_king_fault.json"
            }
        }
        // Empty paths are skipped rather than passed to the view. So -1, or any code not listed
        // above, leaves lottieMina with whatever animation it last had.
        if (!TextUtils.isEmpty(minaImages)) {
            binding.lottieMina.setImageAssetsFolder(minaImages)
        }
        if (!TextUtils.isEmpty(minaJson)) {
            binding.lottieMina.setAnimation(minaJson)
        }
    }

    /**
     * 显示结果等级的星星
     */
    private fun showResultStar(starCount: Int) {
        // The view is made visible before the switch, so a starCount outside 0 to 3 shows the star
        // with its previous animation.
        binding.lottieStar.visible()
        when (starCount) {
            0 -> {
                binding.lottieStar.setImageAssetsFolder("answer_result/star/none/images")
                binding.lottieStar.setAnimation("answer_result/star/none/star_none.json")
            }

            1 -> {
                binding.lottieStar.setImageAssetsFolder("answer_result/star/one/images")
                binding.lottieStar.setAnimation("answer_result/star/one/star_one.json")
            }

            2 -> {
                binding.lottieStar.setImageAssetsFolder("answer_result/star/two/images")
                binding.lottieStar.setAnimation("answer_result/star/two/star_two.json")
            }

            3 -> {
                binding.lottieStar.setImageAssetsFolder("answer_result/star/three/images")
                binding.lottieStar.setAnimation("answer_result/star/three/star_three.json")
            }
        }
    }

    /**
     * Maps the title and result code to a mascot code that showMina understands. Codes 1, 2, 16,
     * 32 and 64 take the correct variant for each title, and all other codes take the fault
     * variant. A title outside the five known ones returns -1. For example, title 大牛 with code 4
     * returns 65568.
     */
    private fun getMinaType(title: String, resultType: Int): Int {
        when {
            TextUtils.equals(title, "普通") -> {
                return when (resultType) {
                    1, 2, 16, 32, 64 -> 65537
                    else -> 65538 //答错和未作答
                }
            }
            TextUtils.equals(title, "小牛") -> {
                return when (resultType) {
                    1, 2, 16, 32, 64 -> 65540
                    else -> {
                        65544
                    }
                }
            }
            TextUtils.equals(title, "大牛") -> {
                return when (resultType) {
                    1, 2, 16, 32, 64 -> 65552
                    else -> {
                        65568
                    }
                }
            }
            TextUtils.equals(title, "超神") -> {
                return when (resultType) {
                    1, 2, 16, 32, 64 -> 65600
                    else -> {
                        65664
                    }
                }
            }
            TextUtils.equals(title, "答题王者") -> {
                return when (resultType) {
                    1, 2, 16, 32, 64 -> 65792
                    else -> {
                        66048
                    }
                }
            }
            else -> return -1
        }
    }

    /**
     * 播放全部的动画
     */
    private fun showAllLottieAnim(resultType: Int, isEvaluation: Boolean) {
        LOG.d(TAG, "showAllLottieAnim")
        // Clears listeners left by an earlier call first. Without this, each showing would add
        // another listener, and the fade, sound and finish callback would run once per earlier
        // call.
        binding.lottieMina.removeAllAnimatorListeners()
        binding.lottieMina.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // The transition begins before the text changes below, so making the title and tip
                // visible is animated as a 300 ms fade that starts after a 300 ms delay.
                TransitionManager.beginDelayedTransition(
                    binding.clMyResult,
                    Fade().setDuration(300).setStartDelay(300)
                )
                handleShowTitle(resultType)
                binding.tvResultTips.visible()
                playMyResultBgMusic(resultType) // 开始播放背景音乐
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                LOG.d(TAG, "showAllLottieAnim onAnimationEnd")
                // At the end, the container fades out over 500 ms after a 1500 ms delay. The
                // finish callback and the removal run only when that transition ends.
                val fade = Fade()
                fade.addListener(object : TransitionListenerAdapter() {
                    override fun onTransitionEnd(transition: Transition) {
                        super.onTransitionEnd(transition)
                        LOG.d(TAG, "hideResult onAnimationEnd")
                        onAnswerFinish()
                        binding.clMyResult.removeFromParent()
                    }
                })
                fade.duration = 500
                fade.startDelay = 1500 // 动效结束之后,展示作答结果一段时间
                // beginDelayedTransition needs a ViewGroup root. When the container has no such
                // parent, it is hidden, reported and detached at once, with no fade.
                if (binding.clMyResult.parent is ViewGroup) {
                    TransitionManager.beginDelayedTransition(
                        binding.clMyResult.parent as ViewGroup, fade
                    )
                    hideResult()
                } else {
                    hideResult()
                    onAnswerFinish()
                    binding.clMyResult.removeFromParent()
                }
            }
        })
        //灯光的闪一下
        binding.lottieLight.playAnimation()
        //背景规格
        binding.lottieBgBoard.playAnimation()
        //播放咩
        binding.lottieMina.playAnimation()
        //播放星星
        binding.lottieStar.playAnimation()
        //丝带
        binding.lottieRibbon.playAnimation()
        //title文字
        binding.lottieWord.playAnimation()
    }


    /**
     * 展示结果后播放背景音乐
     */
    private fun playMyResultBgMusic(resultType: Int) {
        // Each listed code plays its own clip. Codes not listed, such as 2, play nothing.
        when (resultType) {
            1 -> playBgMusic("wx_sounds/答题结果-选择题-答对啦.mp3")
            4 -> {
                //随机播放，下次努力和答错了的声音
                if (Random().nextInt(2) == 0) {
                    playBgMusic("wx_sounds/答题结果-选择题-下次努力.mp3")
                } else {
                    playBgMusic("wx_sounds/答题结果-选择题-答错啦.mp3")
                }
            }
            8 -> playBgMusic("wx_sounds/未作答，请记得作答哦.mp3")
            16 -> playBgMusic("wx_sounds/答题结果-口语评测-Excellent.mp3")
            32 -> playBgMusic("wx_sounds/答题结果-口语评测-Great.mp3")
            64 -> playBgMusic("wx_sounds/答题结果-口语评测-Good.mp3")
            128 -> playBgMusic("wx_sounds/答题结果-口语评测-keep_trying.mp3")
        }
    }

    private fun playBgMusic(res: String) {
        // With no callback supplied, the sound is skipped without any log.
        playSoundCallback?.playSound(res)
    }

    /**
     * 展示鼓励文字
     *
     * @param resultType
     */
    private fun handleShowTitle(resultType: Int) {
        // The title view is shown even for codes that have no text here, and those keep any text
        // set earlier.
        binding.tvReviewTitle.visible()
        when (resultType) {
            4, 128 -> binding.tvReviewTitle.text = "请继续加油！"
            8 -> binding.tvReviewTitle.text = "请记得作答哦！"
            1, 16, 32, 64 -> {
                binding.tvReviewTitle.text = "你可太棒啦！"
            }
            else -> {
            }
        }
    }

    /**
     * 控制闪光灯的展示隐藏
     *
     * @param isShow 是否展示
     */
    private fun showStageLighting(isShow: Boolean) {
        binding.lottieLight.visibleOrGone(isShow)
    }

    /**
     * 控制背景雨的展示隐藏
     *
     * @param isShow 是否展示
     */
    private fun showBgConfetti(isShow: Boolean) {
        // When confetti is hidden, this returns before a listener is added, so no particles are
        // emitted.
        binding.flConfettiBg.visibleOrGone(isShow)
        if (!isShow) return
        // Waits for the next layout pass so that position and height are measured. The listener
        // removes itself, so the burst starts once per call.
        binding.flConfettiBg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.flConfettiBg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                //以容器左侧、三分之一高度处作为发射点
                val startX = binding.flConfettiBg.x.toInt()
                // The emission point is the container's left edge, a third of the way down. With y
                // 100 and height 600 it is 100 + 600 / 3 = 300. The height is divided as an
                // integer before it is added.
                val startY = (binding.flConfettiBg.y + binding.flConfettiBg.height / 3).toInt()
                showExplosionAnim(binding.flConfettiBg, startX, startY)
            }

        })
    }

    /**
     * 爆炸的效果
     *
     * @param container 容器
     * @param x         横坐标
     * @param y         纵坐标
     */
    private fun showExplosionAnim(container: ViewGroup, x: Int, y: Int) {
        val images = ArrayList<Bitmap>()
        val options = BitmapFactory.Options()
        // RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, which halves the memory
        // used by the eight fragment bitmaps.
        options.inPreferredConfig = Bitmap.Config.RGB_565
        val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_01, options)
        images.add(bitmap)
        val bitmap2: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_02, options)
        images.add(bitmap2)
        val bitmap3: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_03, options)
        images.add(bitmap3)
        val bitmap4: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_04, options)
        images.add(bitmap4)
        val bitmap5: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_05, options)
        images.add(bitmap5)
        val bitmap6: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_06, options)
        images.add(bitmap6)
        val bitmap7: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_07, options)
        images.add(bitmap7)
        val bitmap8: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.wx_race_fragment_08, options)
        images.add(bitmap8)
        val velocityFast = resources.getDimensionPixelOffset(R.dimen.default_velocity_fast)
        val source = ConfettiSource(x, y)
        // The generator picks a random index from 0 to 7 with the Random it is given, and wraps
        // that bitmap.
        val confettiManager = ConfettiManager(context, { random ->
            val index = random.nextInt(images.size)
            BitmapConfetto(images[index])
        }, source, container)
        // The fade-out factor stays at 1 until interpolatedTime reaches 0.9, then falls linearly.
        // At 0.95 it is 1 - 0.05 × 10 = 0.5, and at 1.0 it reaches 0.
        confettiManager.setVelocityX(0F, velocityFast.toFloat())
            .setVelocityY(0F, velocityFast.toFloat())
            .enableFadeOut { interpolatedTime: Float -> if (interpolatedTime >= 0.9f) 1.0f - (interpolatedTime - 0.9f) * 10 else 1f }.setInitialRotation(180, 180)
            .setRotationalAcceleration(360f, 180f)
            .setTargetRotationalVelocity(360f).setNumInitialCount(5)
            .setEmissionDuration(1000L)
            .setEmissionRate(200f).animate()
    }

    /**
     * Nothing to load here; all content comes from showMyResult.
     */
    override fun initData() {
    }

    /**
     * 答题结束的回调 或者 结果展示结束的回调
     */
    internal fun onAnswerFinish() {
        // Logs whether a listener exists and invokes it if there is one. Both end paths in
        // showAllLottieAnim reach this, and listeners are cleared on each showing, so it runs once
        // per finished result.
        LOG.d(TAG, "onAnswerFinish 回调是否为空:${finishListener == null}")
        //回调展示
        finishListener?.invoke()
    }

    private fun showResultTips(tips: CharSequence) {
    }

}
