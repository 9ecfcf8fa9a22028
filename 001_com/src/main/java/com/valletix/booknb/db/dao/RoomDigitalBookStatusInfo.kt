package com.valletix.booknb.db.dao

import androidx.room.Entity
import com.squareup.moshi.JsonClass

/**
 * {
"userid": "...",
"bookid": "1335542011511432",
"page_id": 1000101,
"update_time": "2023-01-07",
"finished": 0,
"exercise": {  # 题目
"10001011000": 1,  # 在做题目
"10001011001": 0,  # 不在做题目
"10001011002": 3,
},
"read": {  # 阅读
"audio_id": {  # 音频资源id
"首次播放时间": "2022-01-02 18:30:05",
"最近播放时间": "2022-01-02 18:30:05",
"播放次数": "1",
"play_position": 时间
"is_played":false
}
},
"recite": {  # 朗读
"audio_id": {  # 资源id
"首次录音时间": "2022-01-02 18:30:05",
"最近录音时间": "2022-02-01 13:30:01",
"录音次数": "3",
"play_position": 时间
"is_played":false
}
},
"like": {
"audio_id": {  # 资源id
"首次点击时间": "2022-01-02 18:30:05",
"最近点击时间": "2022-01-02 18:30:05",
"点击次数": "3",
}
},
"click": [
"audio_id1",  #资源id
"audio_id2",  #资源id
],
"video": [
"video_id1",  #资源id
"video_id2",  #资源id
],

"answer_mask" : {  # 选择遮罩掩码
"wlpm10105" : 1, // 掩码位置 选择的答案
"wlpm10106" : 4,
"wlpm10107" : 1
}
}
 */
@Entity(tableName = "book_status_info", primaryKeys = ["userid", "bookid", "page_id"])
@JsonClass(generateAdapter = true)
class RoomDigitalBookStatusInfo {
    /**
     * userid, bookid and page_id together form the primary key. When the JSON leaves them out, the
     * adapter keeps these defaults ("" and 0).
     */
    var userid: String = ""           // 用户ID
    var bookid: String = ""           // 书籍ID
    var page_id: Long = 0        // 页码ID
    var update_time: String? = null   // 更新时间
    var finished: Int = 0             // 是否完成(0/1)
    /**
     * The sample above also stores 3, so values are kept as given and are not limited to 0 and 1.
     */
    var exercise: MutableMap<String, Int> = mutableMapOf()  // 题目 key:题目ID value: 0 不在做 1 在做
    /**
     * Values are nested objects. When read back through Moshi as Any, JSON numbers arrive as
     * Double, not Int.
     */
    var read: MutableMap<String, Any> = mutableMapOf()  // 阅读  key:资源ID  value:播放信息
    var recite: MutableMap<String, Any> = mutableMapOf()  // 朗读  key:资源ID  value:录音相关信息
    var like: MutableMap<String, Any> = mutableMapOf()  // 收藏点击  key:资源ID  value:点击次数信息
    var click: MutableList<String> = mutableListOf()       // 其他点击  value:资源ID列表
    var video: MutableList<String> = mutableListOf()       // 视频  value:资源ID列表
    /**
     * key: mask position, value: selected answer.
     */
    var answer_mask: MutableMap<String, Int> = mutableMapOf()
}
