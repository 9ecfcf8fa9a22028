/*
 * Fetches a page's digital study record from the local database and from the network, then picks
 * or merges them into the digitalBookInfo cache keyed by page_id and keeps requestLike in step.
 * updateAnswerMask gets the network record, plus the local one when both exist, and
 * initDigitalPageInfo then runs for the page. Any Throwable is logged and swallowed, so callers
 * see no failure.
 */
package com.valletix.booknb.digital

import com.renvatec.sdk.bookreader.data.BookPage
import com.valletix.logkit.LOG
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

/**
 * Only updateTime.element is read, as the last-update time passed to the request.
 */
internal suspend fun DigitalUserDataDelegate.getPageDigitalInfoJob(
    delayTime: Long,
    bookId: String,
    bookPage: BookPage,
    updateTime: Ref.ObjectRef<String?>,
) {
    // 延迟执行
    if (delayTime > 0) {
        // A zero or negative delayTime skips the wait.
        delay(timeMillis = delayTime)
    }
    try {
        val roomDigitalInfoFromDB = queryDigitalInfo(bookId = bookId, pageId = bookPage.page_id)
        // A null from either fetch means that source has nothing for this page.
        val roomDigitalInfoFromNet = requestDigitalInfo(
            srcLastUpdateTime = updateTime.element,
            currentPage = bookPage
        )
        // 本地没有数据 && 网络也没有数据的时候，给其默认创建一个新的 RoomDigitalBookStatusInfo。
        when {
            roomDigitalInfoFromDB == null -> {
                when {
                    roomDigitalInfoFromNet == null -> {
                        // With no data anywhere, a default record is created only if the page is
                        // not cached yet.
                        if (this.digitalBookInfo[bookPage.page_id] == null) {
                            // 没有缓存的时候，需要重新创建并且缓存到 digitalBookInfo 中
                            this.createDigitalPageInfo(bookPage = bookPage, result = digitalBookInfo)
                        }
                    }

                    else -> {
                        roomDigitalInfoFromNet.apply {
                            this.bookid = bookId
                            this.page_id = bookPage.page_id
                            val newLike = roomDigitalInfoFromNet.like
                            // 同步点赞的数据，最新的是以服务器的数据为准
                            if (newLike.isNotEmpty()) {
                                this@getPageDigitalInfoJob.requestLike.clear()
                                // Server likes replace requestLike, then the record's like map is
                                // emptied, so like state lives in requestLike.
                                this@getPageDigitalInfoJob.requestLike.putAll(newLike)
                                // 将 like 设置为空
                                this.like = mutableMapOf()
                            }
                        }
                        // 以最新的数据作为处理源
                        this.updateAnswerMask(bookPage, roomDigitalInfoFromNet, null)
                        // 本地没有数据！才使用的网络数据
                        digitalBookInfo[bookPage.page_id] = roomDigitalInfoFromNet
                    }
                }
            }

            else -> {
                when {
                    // 使用本地的缓存数据!
                    roomDigitalInfoFromNet == null -> {
                        val newLike = roomDigitalInfoFromDB.like
                        if (newLike.isNotEmpty()) {
                            // 需要将点赞的状态进行同步！
                            this@getPageDigitalInfoJob.requestLike.clear()
                            // Local likes are rebuilt into requestLike, with is_like set to the
                            // stored value and count fixed at 1.
                            newLike.keys.forEach { key ->
                                val value = roomDigitalInfoFromDB.like[key]
                                this@getPageDigitalInfoJob.requestLike[key] = mapOf(
                                    "is_like" to value,
                                    "count" to 1
                                )
                            }

                        }
                    }

                    else -> {
                        val newLike = roomDigitalInfoFromNet.like
                        // 同步点赞的数据，最新的是以服务器的数据为准
                        if (newLike.isNotEmpty()) {
                            // Server likes win, but the network record itself is not cached here,
                            // so its like map is left as is.
                            this.requestLike.clear()
                            this.requestLike.putAll(newLike)
                        }
                        // 其他的数据都是增量对比
                        roomDigitalInfoFromNet.click.forEach {
                            // click and video are merged as lists without duplicates, so local [a,
                            // b] plus network [b, c] gives [a, b, c].
                            if (!roomDigitalInfoFromDB.click.contains(it)) {
                                roomDigitalInfoFromDB.click.add(it)
                            }
                        }
                        roomDigitalInfoFromNet.video.forEach {
                            if (!roomDigitalInfoFromDB.video.contains(it)) {
                                roomDigitalInfoFromDB.video.add(it)
                            }
                        }
                        // Network read, recite and exercise entries fill only keys that are
                        // missing or null locally, so local {k1: x} plus network {k1: y, k2: z}
                        // gives {k1: x, k2: z}.
                        roomDigitalInfoFromNet.read.forEach { mutableMap ->
                            if (roomDigitalInfoFromDB.read[mutableMap.key] == null) {
                                roomDigitalInfoFromDB.read[mutableMap.key] = mutableMap.value
                            }
                        }
                        roomDigitalInfoFromNet.recite.forEach { mutableMap ->
                            if (roomDigitalInfoFromDB.recite[mutableMap.key] == null) {
                                roomDigitalInfoFromDB.recite[mutableMap.key] = mutableMap.value
                            }
                        }
                        roomDigitalInfoFromNet.exercise.forEach { mutableMap ->
                            if (roomDigitalInfoFromDB.exercise[mutableMap.key] == null) {
                                roomDigitalInfoFromDB.exercise[mutableMap.key] = mutableMap.value
                            }
                        }
                        // 以最新的综合数据作为本地处理源
                        this.updateAnswerMask(bookPage, roomDigitalInfoFromNet, roomDigitalInfoFromDB)
                    }
                }
                // The local record, with any merged additions, is the one that gets cached.
                this.digitalBookInfo[bookPage.page_id] = roomDigitalInfoFromDB
            }
        }
        // Runs after the cache update in every branch.
        this.initDigitalPageInfo(currentPage = bookPage)
    } catch (e: Throwable) {
        LOG.e("DigitalUserDataDelegate", "getPageDigitalInfo", e)
    }
}
