/*
 * Shows a list of information-collection entries read from a bundled JSON asset: either every
 * classify, or only the one named by the launch title. startActivity puts the optional title into
 * the intent. initData sets the title bar and calls initRecyclerView, which registers one delegate
 * per row type and then starts showListData. showListData reads and parses the asset off the main
 * thread and hands the result to InfoCollectViewModel, which flattens it into adapter rows. A
 * blocking loader covers the load and is hidden whether or not a list was produced.
 */
package com.valletix.app.ui.activity.infocollect

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.valletix.app.data.InfoCollectClassifyData
import com.valletix.app.data.InfoCollectData
import com.valletix.app.data.InfoCollectHeadData
import com.valletix.app.databinding.ActivityInfoColloectListBinding
import com.valletix.app.ui.activity.infocollect.adapter.InfoCollectClassifyItemDelegate
import com.valletix.app.ui.activity.infocollect.adapter.InfoCollectDataDelegate
import com.valletix.app.ui.activity.infocollect.adapter.InfoCollectHeadItemDelegate
import com.valletix.common.base.BaseBindingActivity
import com.valletix.extension.debugToast
import com.valletix.utilkit.extension.throttleFirst
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfoCollectListActivity : BaseBindingActivity<ActivityInfoColloectListBinding>() {
    private val viewModel: InfoCollectViewModel by viewModels()

    private val listAdapter = MultiTypeAdapter()
    /**
     * A missing or empty extra falls back to DEFAULT_TITLE. showListData compares against that
     * same constant to choose between the full list and a single classify. The value is lazy so
     * the intent is read only when first needed.
     */
    private val extraTitle:String by lazy {
        intent.getStringExtra(EXTRA_TITLE).let {
            if (it.isNullOrEmpty()) DEFAULT_TITLE else it
        }
    }

    override fun immersionBarView(): View = binding.clTitleBarLayout

    override fun initData(savedInstanceState: Bundle?) {
        binding.ivBack.throttleFirst {
            finish()
        }
        binding.tvTitle.text = extraTitle
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The view model's flat list mixes all three classes, so each one needs a delegate
        // registered before items are assigned.
        listAdapter.register(InfoCollectHeadData::class.java, InfoCollectHeadItemDelegate())
        listAdapter.register(InfoCollectClassifyData::class.java, InfoCollectClassifyItemDelegate())
        listAdapter.register(InfoCollectData::class.java, InfoCollectDataDelegate(this))

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = listAdapter
        showListData()
    }

    private fun showListData() {
        showBlockLoading()
        lifecycleScope.launch {
            // Reading and parsing both run on the IO dispatcher. Any parse exception is logged and
            // leaves data null.
            val list = withContext(Dispatchers.IO) {
                var data: List<InfoCollectClassifyData>? = null
                val content = getAssetsData()
                if (!content.isNullOrEmpty()) {
                    try {
                        val type = object : TypeReference<List<InfoCollectClassifyData>>() {}.type
                        data = MoshiUtil.moshi.adapter<List<InfoCollectClassifyData>>(type).fromJson(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$content")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                data
            }
            // A null result, from an empty asset or a parse failure, leaves the adapter untouched,
            // but hideBlockLoading below still runs.
            list?.let {
                // The default title shows the full list, any other title shows only that classify
                if (extraTitle == DEFAULT_TITLE) {
                    // The full list also gets the head row that getFirstData prepends.
                    listAdapter.items = viewModel.getFirstData(it.toMutableList())
                } else {
                    listAdapter.items = viewModel.getClassifyData(it.toMutableList(), extraTitle)
                }
                listAdapter.notifyDataSetChanged()
            }
            hideBlockLoading()
        }
    }

    private fun getAssetsData(): String {
        return try {
            // The asset file depends on the package name: only com.valletix.jalrorix reads
            // jalrorix.json, every other package reads aiclass.json.
            val isr = if (packageName == "com.valletix.jalrorix") {
                assets.open("infocollect/jalrorix.json")
            } else {
                assets.open("infocollect/aiclass.json")
            }
            val bytes = ByteArray(isr.available())
            isr.read(bytes)
            isr.close()
            String(bytes, Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    companion object {
        private const val DEFAULT_TITLE = "个人信息收集清单"
        private const val EXTRA_TITLE = "EXTRA_TITLE"

        /**
         * Passing null, the default, makes the screen show the full list under DEFAULT_TITLE. Any
         * other name filters the list to the entry whose leftContent equals it.
         */
        fun startActivity(context: Context, classifyName: String? = null) {
            val intent = Intent(context, InfoCollectListActivity::class.java)
            intent.putExtra(EXTRA_TITLE, classifyName)
            context.startActivity(intent)
        }
    }
}
