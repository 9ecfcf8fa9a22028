/*
 * Holds the launch state of the book reader. initData parses the JSON in the "init_info" intent
 * extra into a BookInitialize with Moshi and copies the book id, page id, page number and extra
 * info extras. The accessors below read engine info, config, subject, purchase flag, engine type,
 * JSON url and start and end page ids from that parsed object, and return null or -1 when it is
 * missing. initData must run before any of these reads. refreshBookAuth can later swap in a new
 * BookInitialize, but it leaves category and the intent fields unchanged.
 */
package com.renvatec.sdk.bookreader.repository

import android.content.Intent
import com.renvatec.sdk.bookreader.data.BookSubject
import com.renvatec.sdk.bookreader.data.SubjectHelper
import com.renvatec.sdk.data.BookInitialize
import com.renvatec.sdk.data.EngineInfo
import com.renvatec.sdk.data.PdpInitConfig
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.squareup.moshi.Moshi

class BookInitRepository {
    //初始化数据
    var bookInitializeBean: BookInitialize? = null

    //书本Id
    var bookId: String? = null

    var page_id: String? = null

    var page_no: String? = null

    var extraInfo: String? = null

    // 当前学科
    var category: String? = null

    fun initData(intent: Intent?) {
        // The parse block only runs when both the intent and the extra exist; otherwise
        // bookInitializeBean and category keep whatever values they already had.
        intent?.getStringExtra("init_info")?.apply {
            val moshi: Moshi = NBMoshi.moshi
            bookInitializeBean = if (this.isNotEmpty()) {
                try {
                    // An anonymous TypeReference subclass captures the full BookInitialize type
                    // for the adapter.
                    moshi.adapter<BookInitialize>(object : TypeReference<BookInitialize>() {}.type)
                        .fromJson(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$this \n errMes : ${e.message}")
                    NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$this \n errMes : ${e.message}")
                    // A parse failure is logged to the default and PDP_RJ printers and leaves the
                    // bean null, so every accessor then yields null or -1.
                    null
                }
            } else {
                null
            }
            // Category is taken only from engine_info.category_lesson, and the subject getter
            // reads it on each access.
            category = bookInitializeBean?.engine_info?.category_lesson
        }
        // These extras are read even when init_info is absent; each one is null if its extra is
        // missing.
        bookId = intent?.getStringExtra("book_id")
        page_id = intent?.getStringExtra("page_id")
        page_no = intent?.getStringExtra("page_no")
        extraInfo = intent?.getStringExtra("extra_info")
    }

    fun getEngineInfo(): EngineInfo? {
        return bookInitializeBean?.engine_info
    }

    val pdpConfig: PdpInitConfig? get() {
        return bookInitializeBean?.config
    }

    /**
     * @return 课本学科信息
     */
    val subject: BookSubject get() {
        return SubjectHelper.getBookSubject(category)
    }

    fun isBuy(): Boolean {
        // A missing engine info or a null isBuy both count as not bought.
        return getEngineInfo()?.isBuy == true
    }

    fun getEngineType(): String? {
        return getEngineInfo()?.engineType
    }

    /**
     * The JvmName keeps this getter from colliding with getEngineType() on the JVM; getBookId
     * below is renamed for the same reason against the bookId property getter.
     */
    val engineType: String? @JvmName("engineTypeValue") get() = getEngineType()

    @JvmName("bookIdValue")
    fun getBookId(): String? = bookId

    fun getJsonUrl(): String? {
        return getEngineInfo()?.jsonurl
    }

    /**
     * 刷新书本授权信息，直接替换
     */
    fun refreshBookAuth(bookInitialize: BookInitialize?) {
        // A null argument is ignored and the current data is kept.
        if (bookInitialize != null) {
            this.bookInitializeBean = bookInitialize
        }
    }

    // 未配置时返回-1
    fun getStartPageId(): Long {
        // Returns -1 when the bean, engine_info or start_page_id is null.
        return bookInitializeBean?.engine_info?.start_page_id?.toLong() ?: -1
    }

    // 未配置时返回-1
    fun getEndPageId(): Long {
        return bookInitializeBean?.engine_info?.end_page_id?.toLong() ?: -1
    }
}
