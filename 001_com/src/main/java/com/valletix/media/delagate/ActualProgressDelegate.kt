/*
 * Tracks which whole seconds of a video have been played, as bits in a BitSet indexed by second,
 * and pushes them to the control delegate as contiguous [start, end] ranges after every position
 * update. On bind it collects the player's progress flow. The first update sizes the timeline from
 * the player duration and seeds bits once, either from the ranges passed in or, when useLocal is
 * set, from JSON stored in MediaPreference. On unbind it saves the current position and, if
 * initialised, the ranges as JSON.
 */
package com.valletix.media.delagate

import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.media.base.BaseViewDelegate
import com.valletix.media.data.MediaPreference
import com.valletix.media.delagate.control.ControlViewDelegate
import com.valletix.logkit.LOG
import kotlinx.coroutines.launch
import java.util.BitSet
import kotlin.math.ceil

class ActualProgressDelegate(
    private val control: ControlViewDelegate,
    private val key: String,
    private val useLocal: Boolean,
    private val actualProgress: List<List<Int>> = emptyList()
) : BaseViewDelegate() {

    /**
     * Becomes true on the first progress update; without it saveProgress would write an empty
     * range list over stored ranges for a session that never reported progress.
     */
    private var hasInit: Boolean = false
    private val playTags: BitSet = BitSet()
    /**
     * Length of the video in whole seconds, rounded up, so 90500 ms gives 91; stays 1 until
     * initPlayTags runs.
     */
    private var size: Long = 1

    override fun onBind() {
        launch {
            control.player.progressFlow.collect { updateTag(it) }
        }
    }

    /**
     * 有新的进度时先判断获取size信息，然后将对应的bitSet标记
     */
    internal fun updateTag(currentPosition: Long) {
        if (!hasInit) {
            initPlayTags()
        }
        // Integer division truncates, so 2999 ms and 2000 ms both mark second 2.
        val p = currentPosition / 1000
        // When the position reaches second 1, second 0 is marked as well.
        if (p == 1L) {
            playTags.set(0)
        }
        if (p == size - 1) {
            playTags.set(size.toInt())
        }
        playTags.set(p.toInt())
        control.updateActualProgress(
            calcContinuousRanges(),
            size
        )
    }

    private fun initPlayTags() {
        hasInit = true
        size = ceil(control.player.duration.div(1000f)).toLong()
        val localProgress: String? = if (useLocal) {
            MediaPreference.getActualWatchProgress(key)
        } else {
            null
        }
        // Ranges given to the constructor take precedence; stored JSON is read only when that list
        // is empty.
        if (actualProgress.isNotEmpty() || localProgress?.isNotEmpty() == true) {
            if (actualProgress.isNotEmpty()) {
                for (progress in actualProgress) {
                    updateTag(size, progress)
                }
            } else if (localProgress?.isNotEmpty() == true) {
                var recordProgress: List<List<Int>>? = null
                val moshi = MoshiUtil.moshi
                try {
                    recordProgress = moshi.adapter<List<List<Int>>>(
                        object : TypeReference<List<List<Int>>>() {}.type
                    ).fromJson(localProgress)
                } catch (e: Exception) {
                    // A parse failure leaves recordProgress null, so no stored bits are seeded and
                    // tracking continues from live updates only.
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$localProgress")
                    ("moshi-fromJson:" + e.message).debugToast()
                }
                recordProgress?.also { rp ->
                    for (progress in rp) {
                        updateTag(size, progress)
                    }
                }
            }

        }
    }

    /**
     * Applies one stored [start, end] pair inclusively: lists without exactly two elements are
     * ignored, a start past size drops the pair, and an end past size is clamped to size.
     * BitSet.set(from, to) excludes to, hence end + 1, so [3, 5] sets bits 3, 4 and 5.
     */
    private fun updateTag(size: Long, list: List<Int>) {
        if (list.size == 2) {
            val start = list.first()
            if (start > size) {
                return
            }
            val end = if (list.last() > size) {
                size.toInt()
            } else {
                list.last()
            }

            if (start == end) {
                playTags.set(start)
            } else {
                playTags.set(start, end + 1)
            }
        }
    }

    /**
     * [[0-1],[3-4],[6-6],]
     */
    private fun calcContinuousRanges(): List<IntArray> {
        val numList = bitsetToList()
        if (numList.isEmpty()) return emptyList()
        val result = ArrayList<IntArray>()
        var start = numList[0]
        var end = numList[0]

        // Walks the ascending indices, extending the current run while each index is one past the
        // previous; set bits 2, 3, 4, 9 give runs [2, 4] and [9, 9].
        for (i in 1 until numList.size) {
            if (numList[i] == end + 1) {
                end = numList[i]
            } else {
                result.add(intArrayOf(start, end))
                start = numList[i]
                end = numList[i]
            }
        }

        // The final run is only closed after the loop, so it is added here.
        result.add(intArrayOf(start, end))
        return result
    }

    private fun bitsetToList(): List<Int> {
        val list = mutableListOf<Int>()
        // nextSetBit returns indices in ascending order and -1 when no further bit is set, which
        // ends the loop.
        var currentIndex = playTags.nextSetBit(0)

        while (currentIndex != -1) {
            list.add(currentIndex)
            currentIndex = playTags.nextSetBit(currentIndex + 1)
        }

        return list
    }

    fun getActualProgress(): String {
        val list: List<IntArray>? = calcContinuousRanges()
        var json = ""
        if (list != null) {
            val moshi = MoshiUtil.moshi
            try {
                json = moshi.adapter<List<IntArray>>(
                    object : TypeReference<List<IntArray>>() {}.type
                ).toJson(list)
            } catch (e: Exception) {
                e.printStackTrace()
                ("moshi-toJson:" + e.message).debugToast()
            }
        }
        return json
    }

    /**
     * Percentage of seconds watched: marked bits divided by total seconds, times 100. With 45 bits
     * marked in a 90 second video the result is 50. A zero or negative duration uses a divisor of
     * 1.
     */
    fun getActualPlayPercent(): Float {
        val secondCount: Float = ceil(control.player.duration.div(1000f))
        val endT: Float = if (secondCount <= 0) {
            1f
        } else {
            secondCount
        }
        val presentage = bitsetToList().size * 100 / endT
        // Values just above 99 are reported as a full 100.
        return if (presentage > 99f) 100f else presentage
    }

    private fun saveProgress() {
        // Stores the raw player position, converted to Float, independently of the watched ranges.
        MediaPreference.saveVideoProgress(key, control.player.currentPosition.toFloat())
        if (hasInit) {
            MediaPreference.saveActualWatchProgress(key, getActualProgress())
        }
    }

    override fun onUnbind() {
        saveProgress()
    }
}
