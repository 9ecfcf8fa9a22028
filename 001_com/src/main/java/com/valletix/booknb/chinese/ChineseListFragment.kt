/*
 * Shows the component's character list as a grid, and a tap on an item reports a click and opens a
 * card whose URL is built from the tapped entry. When the view is created, a page-enter event is
 * reported with the book id, track id, order state and book version. All data comes from the
 * component that newInstance assigns.
 */
package com.valletix.booknb.chinese

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.booknb.R
import com.valletix.core_book.util.NewClickTrackUtil
import org.json.JSONObject

/**
 * Built through newInstance, which assigns component before onCreateView reads it. The system
 * re-creates it after a rotation or a process restore without its component, and it then removes
 * itself.
 */
class ChineseListFragment : Fragment() {

    /**
     * Provides the bean with the list and its metadata, plus bookId, buildUrl and showCard. It is
     * lateinit, so any read before assignment throws, and onCreateView checks it first.
     */
    private lateinit var component: ChineseDetailBookComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::component.isInitialized) {
            // commitAllowingStateLoss lets the removal go through even if the fragment manager has
            // already saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            return null
        }
        val view = inflater.inflate(R.layout.chinese_list_fragment_layout, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

        // Seven columns on tablets and five otherwise. For example, 12 entries on a phone fill
        // rows of 5, 5 and 2.
        val spanCount = if (AppUtil.isTablet()) 7 else 5
        val layoutManager = GridLayoutManager(view.context, spanCount)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(ChineseItemDecor(view.context))
        val chineseList = component.bean.chineseList
        // The callback value is used as an index into the component's chineseList, so the entry
        // name is read at tap time.
        val chineseAdapter = ChineseCompAdapter(chineseList, Consumer {
            val bookName = component.bean.chineseList[it]

            // The click is tracked before the card is opened.
            dataUpload(bookName)
            component.showCard(component.buildUrl(bookName))
        })
        recyclerView.adapter = chineseAdapter

        enterPageUpload()
        return view
    }

    private fun dataUpload(bookName: String) {
        val bookId = component.bookId
        NewClickTrackUtil.getInstance().trackButton(bookId, "语文生字列表", bookName)
    }

    private fun enterPageUpload() {
        val selfJo = HashMap<String, Any?>()
        selfJo["page"] = "汉字列表页"
        selfJo["book_id"] = component.bookId
        selfJo["track_id"] = component.bean.trackId.toString()

        // Only the exact value "0" maps to the not-ordered label. Any other value, including an
        // empty string, maps to the ordered label.
        if (component.bean.orderState == "0") {
            selfJo["order_state"] = "未订购"
        } else {
            selfJo["order_state"] = "已订购"
        }

        selfJo["book_version"] = component.bean.bookVersion

        val kv = JSONObject(selfJo)

        AbsTgaEvent.eventPageEnter(kv)
    }

    companion object {

        /**
         * Creates a new instance of this fragment bound to the given component.
         *
         * @return A new instance of fragment ChineseListFragment.
         */
        fun newInstance(component: ChineseDetailBookComponent): ChineseListFragment {
            return ChineseListFragment().apply {
                this.component = component
            }
        }
    }
}
