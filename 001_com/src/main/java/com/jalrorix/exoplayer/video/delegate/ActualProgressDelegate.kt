/*
 * Records which stretches of a video were actually watched as one flag per sample slot, and turns
 * runs of marked slots back into intervals. initPlayTags resizes the array to the video length and
 * seeds it from intervals stored locally under fixKey or set through setActualProgress.
 * updatePlayPercent marks slots during playback. The readers and saveProgress all use the same
 * array. setFixKey must be called before initPlayTags, which otherwise returns early and keeps the
 * default 1000 slots.
 */
package com.jalrorix.exoplayer.video.delegate

import com.valletix.logkit.LOG
import com.jalrorix.exoplayer.preference.VideoPreference
import org.json.JSONArray
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

class ActualProgressDelegate : ActualProgressInterface {
    /**
     * Replaced, not resized, by initPlayTags, so marks made before that call are dropped.
     */
    private var playTags = BooleanArray(1000)
    private var fixKey: String? = null
    private var actualProgress: List<MutableList<Double>>? = null
    private val TAG = "ActualProgressDelegate"

    private var NUM_SAMPLE: Int = 1000

    override fun updatePlayPercent(duration: Long, currentPosition: Long) {
        if (currentPosition > 0) {
            // Maps the position to a slot in proportion: duration 10000, position 2500 and 25
            // slots give slot 6. Positions outside the array fail the check below and are ignored.
            val index = (currentPosition * NUM_SAMPLE / duration).toInt()
            if (index in playTags.indices && !playTags[index]) {
                playTags[index] = true
            }
        }
    }

    override fun initPlayTags(duration: Int, t1: Long) {
        if (duration <= 0 || fixKey == null || fixKey!!.isEmpty()) return
        val step = 2.5 // 每秒采样次数
        // Uses 2.5 slots per second of a duration given in milliseconds: 10000 ms gives 25 slots,
        // and 1001 ms rounds up to 3.
        NUM_SAMPLE = ceil(duration.toFloat() / 1000 * step).toInt()
        playTags = BooleanArray(NUM_SAMPLE)
        LOG.d(TAG, "initPlayTags,NUM_SAMPLE=$NUM_SAMPLE,duration=$duration")
        val nativeProgress = VideoPreference.getActualWatchProgress(fixKey!!)
        LOG.d(TAG, "initPlayTags,nativeProgress=$nativeProgress,netProgress=$actualProgress")
        if ((nativeProgress.isNullOrEmpty() && actualProgress.isNullOrEmpty())) return
        //本地进度列表
        val list = if (actualProgress == null && nativeProgress != null) nativeProgress.split(Regex("[(),]")
        ).filterTo(ArrayList()) { it.isNotBlank() } else ArrayList<String>()
        // The locally stored string is split only when no web list was set. A saved value such as
        // (0,4000)(6000,8000) yields four millisecond numbers.
        try {
            actualProgress?.forEach {
                if (it.size == 2) {
                    // Two-element entries are seconds, moved back by t1 milliseconds and floored
                    // at zero. The shift is written into the caller's lists. Longer even-sized
                    // entries are added unshifted, and odd-sized ones are skipped.
                    it[0] = max(it[0] - t1 / 1000.0, 0.0)
                    it[1] = max(it[1] - t1 / 1000.0, 0.0)
                }
                if (it.size % 2 == 0) {
                    it.forEach {
                        list.add((it * 1000).toString())
                    }
                }
            }
        } catch (e: Exception) {
            LOG.e(TAG, "initPlayTags 解析web真实进度报错：$actualProgress", e)
        }
        //进度不成对
        if (list.size % 2 != 0) return
        list.forEachIndexed { index, _ ->
            if (index + 1 >= list.size) return
            if (index % 2 == 0) {
                // Converts a millisecond pair to slots: with 25 slots and duration 10000, the pair
                // 4000 to 8000 gives slots 10 to 20, which are marked inclusively.
                var startIndex = (playTags.size * list[index].toFloat() / duration).roundToInt()
                var endIndex = (playTags.size * list[index + 1].toFloat() / duration).roundToInt()

                // An end at or past the array is clamped to the last slot. A start after the end
                // marks nothing.
                if (1 <= playTags.size && playTags.size <= endIndex) endIndex = playTags.size - 1

                if (playTags.size > endIndex && startIndex <= endIndex) {
                    while (true) {
                        playTags[startIndex] = true
                        if (startIndex == endIndex) {
                            break
                        }
                        startIndex++
                    }
                }
            }
        }
    }

    override fun getFormatPlayTags(duration: Long): String {
        var startTime = -1
        var endTime: Int
        val sb = StringBuilder()
        // Each run of marked slots becomes a (start,end) pair in the duration's units: with 25
        // slots and duration 10000, the run 10 to 20 prints (4000,8000). If nothing is marked, the
        // result is an empty string.
        for (i in playTags.indices) {
            if (playTags[i] && (i == 0 || !playTags[i - 1])) {
                startTime = i
            }
            if (playTags[i] && (i == playTags.size - 1 || !playTags[i + 1]) && startTime != -1) {
                endTime = i
                sb.append('(')
                        .append(startTime * duration / playTags.size)
                        .append(',')
                        .append(endTime * duration / playTags.size)
                        .append(')')
                startTime = -1
            }
        }
        val str = sb.toString()

        LOG.d(TAG, "获取视频真实进度区间：$sb")
        return str
    }

    override fun getPlayTagsArray(duration: Long, t1: Long): JSONArray {
        var startTime = -1
        var endTime: Int
        val jsonArray = JSONArray()
        for (i in playTags.indices) {
            if (playTags[i] && (i == 0 || !playTags[i - 1])) {
                startTime = i
            }
            if (playTags[i] && (i == playTags.size - 1 || !playTags[i + 1]) && startTime != -1) {
                endTime = i
                val range = JSONArray()
                // Gives the same runs in seconds: duration is first truncated to whole seconds,
                // then t1 is added back. So duration 10000 and t1 2000 turn the run 10 to 20 into
                // [6,10].
                range.put((startTime * (duration / 1000L) / playTags.size).toInt() + t1 / 1000)
                range.put((endTime * (duration / 1000L) / playTags.size).toInt() + t1 / 1000)
                jsonArray.put(range)
                startTime = -1
            }
        }
        return jsonArray
    }

    override fun getActualPlayPercent(): Float {
        var playSample = 0
        playTags.forEach {
            if (it) ++playSample
        }
        val result = 100 * playSample / NUM_SAMPLE.toFloat()
        LOG.debugD(TAG, "getActualPlayPercent:$result,playSample=$playSample")
        return result
    }

    override fun saveProgress(duration: Long, currentPosition: Long) {
        LOG.d(TAG, "saveProgress fixKey：" + fixKey + ",duration:$duration," + "currentPosition:$currentPosition")
        if (fixKey != null) {
            // A position past the duration resets the stored position to 0 and the stored
            // intervals to empty.
            if (currentPosition > duration) {//播放完成了，清除历史记录
                VideoPreference.setVideoProgress(fixKey!!, 0F)
                VideoPreference.setActualWatchProgress(fixKey!!, "")
            } else {
                //误差1.5s内无需保存进度
                var cp = 0F
                // Within 1500 ms of the end, 0 is stored instead of the position: duration 60000
                // at position 59000 stores 0.
                if (abs(duration - currentPosition) > 1500) {
                    cp = currentPosition.toFloat()
                }
                VideoPreference.setVideoProgress(fixKey!!, cp) //保存进度
                VideoPreference.setActualWatchProgress(fixKey!!, getFormatPlayTags(duration))//保存真实进度范围
            }
        }
    }

    override fun getPlayTags(): BooleanArray {
        return playTags
    }

    override fun setFixKey(fixKey: String) {
        this.fixKey = fixKey
    }

    override fun getFixKey(): String? {
        return fixKey
    }

    override fun setActualProgress(actualProgress: List<MutableList<Double>>?) {
        this.actualProgress = actualProgress
    }


}
