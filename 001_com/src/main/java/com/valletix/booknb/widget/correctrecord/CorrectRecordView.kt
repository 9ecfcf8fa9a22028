/*
 * Shows a recording panel: a list of words to read, a countdown on a WaveRecordingView, two Lottie
 * animations and a progress button whose clicks go to a caller's listener. setData fills the
 * shared mDataList that the inner adapter reads directly, stores the timeout and then calls show.
 * show starts the countdown with that stored timeout, and hide stops the countdown and cancels the
 * animations. Clicks on the progress button are passed on only once the view has existed for one
 * second.
 */
package com.valletix.booknb.widget.correctrecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.booknb.data.CorrectEvaAudio
import com.valletix.booknb.databinding.ItemCorrectRecordBinding
import com.valletix.booknb.databinding.LayoutCorrectRecordBinding
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.logkit.LOG
import com.valletix.widget.progress.WaveRecordingView
import com.valletix.widget.recyclerview.ItemSpacingDecoration

class CorrectRecordView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutCorrectRecordBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This view owns the list and hands it to the adapter by reference, so edits here appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private val mDataList = ArrayList<String>()
    /**
     * Holds the timeout from the latest setData; it stays 0 if show is called before any setData.
     */
    private var countDownTime = 0L
    /**
     * Captured at construction, so the click guard counts from when the view was built, not from
     * when show ran.
     */
    private val initTimestamp: Long = System.currentTimeMillis()

    init {
        binding.rvEvaluationContent.run {
            layoutManager = LinearLayoutManager(context)
            adapter = CorrectRecordContentAdapter(mDataList)
            addItemDecoration(ItemSpacingDecoration(context.getPxWithDp(com.valletix.widget.R.dimen.book_dp_10)))
        }
    }

    fun setProgressListener(listener: WaveRecordingView.ProgressListener) {
        binding.evaluationRecording.setProgressListener(listener)
    }

    fun setCorrectRecordClickListener(listener: (View) -> Unit) {
        binding.ivCorrectRecordProgress.throttleFirst {
            // Clicks within 1000 ms of construction are logged and dropped; this check runs inside
            // the throttleFirst handler, before the caller's listener.
            if (System.currentTimeMillis() - initTimestamp < 1000) {
                LOG.d("CorrectRecordView", "纠音view-刚初始化完，屏蔽主动取消评测1s")
                return@throttleFirst
            }
            listener.invoke(it)
        }
    }

    fun setData(correctEvaAudio: CorrectEvaAudio) {
        // Words from an earlier setData call are cleared before the new entries are added.
        mDataList.clear()
        correctEvaAudio.show_words.forEach {
            // Keeps only the text after the last 】 and trims it. An entry without 】 is kept whole,
            // because substringAfterLast returns the original string when the delimiter is
            // missing.
            mDataList.add(it.substringAfterLast("】").trim())
        }
        (binding.rvEvaluationContent.adapter as? CorrectRecordContentAdapter)?.setIsPinyin(
            correctEvaAudio.coretype == "cn.raw.score"
        )
        binding.rvEvaluationContent.adapter?.notifyDataSetChanged()
        countDownTime = correctEvaAudio.getTimeoutMillis()
        // With no words, only the content group hides; the panel and countdown still show.
        binding.correctRecordContentGroup.isVisible = mDataList.isNotEmpty()
        show()
    }

    private fun startCountDown(duration: Long) {
        binding.evaluationRecording.startCountDown(duration)
    }

    fun show() {
        isVisible = true
        binding.evaluationRecording.showCountDown()
        // Each call restarts the countdown from countDownTime, so calling show again without
        // setData reuses the previous timeout.
        startCountDown(countDownTime)
        binding.lottieCorrectRecordLeft.run {
            isVisible = true
            playAnimation()
        }
        binding.lottieCorrectRecordRight.run {
            isVisible = true
            playAnimation()
        }
        binding.ivCorrectRecordProgress.isVisible = true
        binding.evaluationTvTitle.text =
            context.resources.getString(com.valletix.booknb.R.string.correct_record_title)
        binding.correctRecordBottomTitle.run {
            isVisible = true
            setImageResource(com.valletix.booknb.R.drawable.follow_read_evaluation_bottom_title)
        }
    }

    fun hide() {
        // Only the root visibility, the countdown and the two animations change here; show turns
        // everything back on.
        isVisible = false
        binding.evaluationRecording.stopCountDown()
        binding.lottieCorrectRecordLeft.run {
            isVisible = false
            cancelAnimation()
        }
        binding.lottieCorrectRecordRight.run {
            isVisible = false
            cancelAnimation()
        }
    }

    private class CorrectRecordContentAdapter(val dataList: List<String>) :
        RecyclerView.Adapter<CorrectRecordContentAdapter.ContentViewHolder>() {
        private var isPinyin = false

        fun setIsPinyin(b: Boolean) {
            isPinyin = b
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
            val binding =
                ItemCorrectRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ContentViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
            // Both branches set the typeface because holders are recycled. Without the else
            // branch, a holder that once showed pinyin would keep that font for plain items.
            if (isPinyin) {
                holder.tvContent.typeface =
                    ResourcesCompat.getFont(holder.tvContent.context, com.valletix.booknb.R.font.pinyin)
            } else {
                holder.tvContent.typeface = holder.defaultTypeface
            }
            holder.tvContent.text = dataList[position]
        }

        override fun getItemCount(): Int = dataList.size

        class ContentViewHolder(binding: ItemCorrectRecordBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val tvContent: TextView = binding.tvCorrectRecordContent
            /**
             * Read once at creation, before any bind changes it, so non-pinyin items can get the
             * layout's own typeface back.
             */
            val defaultTypeface = tvContent.typeface
        }
    }
}
