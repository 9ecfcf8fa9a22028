/*
 * Records which whole seconds of a video were actually played, one BitSet bit per second, and
 * merges the set bits into inclusive second ranges. Once bound, each position from the player's
 * progress flow marks its second and sends the ranges, with the total second count, to the control
 * delegate. The first position also sizes the set and restores earlier ranges, taken from the list
 * passed in or from JSON cached under the key. On unbind the current position is stored under the
 * same key, and so are the ranges as JSON if the set was initialised.
 */
package com.valletix.mediakit.delagate

import com.valletix.logkit.LOG
import com.valletix.mediakit.base.BaseViewDelegate
import com.valletix.mediakit.config.data.MediaPreference
import com.valletix.mediakit.delagate.control.ControlViewDelegate
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import java.util.BitSet
import kotlinx.coroutines.launch
import kotlin.math.ceil

internal class ActualProgressDelegate(private val control: ControlViewDelegate,
                             private val key: String,
                             private val actualProgress: List<List<Int>> = mutableListOf()
) : BaseViewDelegate() {

    /**
     * Bit i set means second i was watched; indices can reach size, one past the last second
     * index.
     */
    private val playTags = BitSet()
    /**
     * Total seconds, ceil(duration ms / 1000); stays 1 until initPlayTags runs.
     */
    private var size = 1L

    override fun onBind() {
        launch {
            control.player.progressFlow.collect { currentPosition ->
                updateTag(currentPosition)
            }
        }
    }

    /**
     * Init waits for the first progress tick, so the duration is read from the player then, not at
     * bind time.
     */
    private fun updateTag(currentPosition: Long) {
        //1. init
        if (!hasInit)
            initPlayTags()

        //2. 取秒级区间
        val currentSec = currentPosition / 1000

        //3. 秒数滑动时，确定周边播放区域
        if ( currentSec == 1L ){
            // A position in second 1 also marks second 0, so the start is not left as a gap.
            playTags.set(0)         // 第1秒时，补零
        }
        // Example: a duration of 9500 ms gives size 10, so a position of 9000 to 9999 ms also sets
        // bit 10.
        if ( currentSec == size - 1) {
            playTags.set(size.toInt())  //倒数第1s,补末尾秒
        }
        playTags.set(currentSec.toInt())

        //4. 实际已播放区间(秒级)，传递给进度条进行展示
        control.updateActualProgress(calcContinuousRanges(), size)
    }

    /**
     * Set once by initPlayTags; while it is false, saveProgress does not write ranges.
     */
    private var hasInit = false
    private fun initPlayTags() {
        hasInit = true
        //1. 计算视频总秒-size
        size = ceil(control.player.duration / 1E3f).toLong()

        //2. 读取缓存数据
        val actualProgressString = MediaPreference.getActualWatchProgress(key)
        // With nothing passed in and nothing cached, the set starts empty.
        if (actualProgress.isEmpty() && actualProgressString.isNullOrEmpty())
            return

        //3-1. 传入了区间数据时，直接使用传入的数据进行设置
        if (actualProgress.isNotEmpty()){
            actualProgress.forEach {
                updateTag(size, it)
            }
            return
        }

        //3-2. 否则解析缓存的区间数据进行设置
        if (!actualProgressString.isNullOrEmpty()){
            var progressList: List<List<Int>>? = null
            // If parsing fails, the error is logged and progressList stays null, so nothing is
            // restored.
            try {
                progressList = MoshiUtil.moshi
                    .adapter<List<List<Int>>>(object : TypeReference<List<List<Int>>>() {}.type)
                    .fromJson(actualProgressString)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$actualProgressString")
                debugToast("moshi-fromJson:${e.message}")
            }
            progressList?.forEach {
                updateTag(size, it)
            }
        }
    }

    /**
     * Each pair is an inclusive [begin, end] in seconds, and lists of any other length are
     * ignored. A begin past size drops the pair, and an end past size is clamped to size.
     * BitSet.set(from, to) excludes to, hence end + 1: [3, 5] sets bits 3, 4 and 5.
     */
    private fun updateTag(size: Long, scopePair: List<Int>) {
        if (scopePair.size == 2){
            val begin = scopePair.first()
            if (begin > size)
                return

            var end = scopePair.last()
            if (end > size)
                end = size.toInt()
            if (begin == end)
                playTags.set(begin)
            else
                playTags.set(begin, end + 1)   //[)区间
        }
    }

    /**
     * Walks the set bits in ascending order and closes a range at each gap: bits 0,1,2,5,6 give
     * [[0,2],[5,6]]. An empty set gives an empty list.
     */
    private fun calcContinuousRanges(): List<IntArray> {
        val indices = bitsetToList()
        if (indices.isEmpty())
            return emptyList()

        val ranges: MutableList<IntArray> = mutableListOf()
        var start = indices[0]
        var end = start
        for (i in 1 until indices.size) {
            if (indices[i] == end + 1) {
                // 如果当前值与end连续，更新end为当前值
                end = indices[i]
            } else {
                // 如果不连续，保存当前范围并更新start和end为[当前值,当前值]
                ranges.add(intArrayOf(start, end))
                start = indices[i]
                end = start
            }
        }

        // 添加最后一个范围
        ranges.add(intArrayOf(start, end))
        return ranges
    }

    private fun bitsetToList(): List<Int> {
        val indices: MutableList<Int> = mutableListOf()
        var i = playTags.nextSetBit(0)
        while (i != -1) {
            indices.add(i)
            i = playTags.nextSetBit(i + 1)
        }
        return indices
    }

    /**
     * Serialises the merged ranges with Moshi, e.g. "[[0,2],[5,6]]"; returns an empty string if
     * that throws.
     */
    fun getActualProgress(): String {
        val ranges = calcContinuousRanges()
        var json = ""
        try {
            json = MoshiUtil.moshi
                .adapter<List<IntArray>>(object : TypeReference<List<IntArray>>() {}.type)
                .toJson(ranges)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
        }
        return json
    }

    /**
     * Set-bit count over total seconds: 7 bits of a 10 s video give 70. A non-positive duration
     * counts as 1 s, and any result above 99 is reported as 100.
     */
    fun getActualPlayPercent(): Float {
        var float = ceil(control.player.duration / 1E3f)   //使用ceil，不足1s的，表示1s加载
        if (float <= 0) {
            float = 1f
        }

        val percent = (bitsetToList().size * 100) / float
        return if (percent > 99f) 100f else percent
    }

    override fun onUnbind() {
        saveProgress()
    }

    private fun saveProgress() {
        // The position is saved in milliseconds as a float.
        MediaPreference.saveVideoProgress(key, control.player.currentPosition.toFloat())
        if (hasInit)
            MediaPreference.saveActualWatchProgress(key, getActualProgress())
    }

}
