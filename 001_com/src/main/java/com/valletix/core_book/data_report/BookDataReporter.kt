/*
 * Sends a book's reading data to the server when the book is closed. reportBookCloseData takes the
 * ReportRepository registered under the publisher id in bookViewModelMap and resolves the stored
 * book id. It packs reading seconds and viewed page ids into JSON, Base64-encodes it and posts it
 * under the key study_info. Callers must put a repository into the map first, or nothing is sent.
 */
package com.valletix.core_book.data_report

import android.util.Base64
import com.valletix.core_book.manager.BookDBManager
import com.valletix.core_book.service.CoreBookService
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.di.NetworkModule
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object BookDataReporter {

    private val TAG = "BookDataReporter"

    /**
     * The Retrofit service is created on the first report, not when the object loads.
     */
    private val service: CoreBookService by lazy {
        NetworkModule.retrofit.create(CoreBookService::class.java)
    }

    // 按 publisherId 保存每本书的阅读上报数据
    val bookViewModelMap = mutableMapOf<String, ReportRepository>()


    fun reportBookCloseData(publisherId: String) {
        if (!UserUtils.isLogin()) return
        // With no registered repository, no report is made.
        val viewModel = bookViewModelMap[publisherId] ?: return

        // 关键点：启动一个不被 UI 生命周期阻断的独立协程
        CoroutineScope(Dispatchers.IO).launch {
            // Any failure below, from the database, JSON building or the request, is logged in the
            // catch and the report is dropped; nothing is retried.
            try {
                // 1. 从数据库查询，如果查不到，降级使用传参的 publisherId
                val book = BookDBManager.getBook(publisherId)
                var bookId = book?.bookid
                // An empty or missing stored id falls back to publisherId.
                if(bookId.isNullOrEmpty()) bookId = publisherId

                // 2. 从 Repository 获取时间和页码
                val readDuration = viewModel.calculateStudyTime()
                val pageIds = viewModel.getViewedPageIds()
                // 3. 打包成 JSON

                val jsonObject = JSONObject().apply {
                    put("book_id", bookId)
                    put("study_data", JSONObject().apply {
                        put("read_duration", readDuration)
                        // page_id_list holds an array built by parsing Moshi's JSON text, e.g.
                        // ["p1","p2"]. If serialization fails, the empty string reaches JSONArray,
                        // which throws, so the outer catch ends the report.
                        put("page_id_list", JSONArray(pageIds?.let {
                            try {
                                MoshiUtil.moshi.adapter<List<String>>(object : TypeReference<List<String>>() {}.type).toJson(it)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                debugToast("moshi-toJson:" + e.message)
                                ""
                            }
                        } ?: ""))
                    })
                }

                // 4. 转换为字符串并进行 Base64 编码
                val jsonString = jsonObject.toString()
                // Base64.DEFAULT adds line breaks every 76 characters and at the end, and those go
                // into the parameter.
                val encodedString = Base64.encodeToString(jsonString.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

                // 5. 放入 Map 进行请求
                val params = hashMapOf(
                    "study_info" to encodedString
                )
                // 执行网络请求
                val response = service.reportBookStudyData(params)

                // 读取纯文本响应体进行日志打印
                val responseBody = response.string()
                // The response body is only logged, not checked.
                LOG.d(TAG,"reportBookCloseData 成功：" + responseBody)
            } catch (e: Exception) {
                LOG.e(TAG,"reportBookCloseData 报错", e)

            }
        }
    }
}
