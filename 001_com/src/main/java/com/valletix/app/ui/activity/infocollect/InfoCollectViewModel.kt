/*
 * Flattens parsed classify data into the mixed row list that the activity's MultiTypeAdapter
 * shows, with each section written as a name-only InfoCollectClassifyData followed by that
 * section's entries.
 */
package com.valletix.app.ui.activity.infocollect

import com.valletix.app.data.InfoCollectClassifyData
import com.valletix.app.data.InfoCollectData
import com.valletix.app.data.InfoCollectHeadData
import com.valletix.common.base.BaseViewModel
import java.util.ArrayList

class InfoCollectViewModel:BaseViewModel() {
    /**
     * Output starts with one InfoCollectHeadData. For example, two classifies holding 2 and 3
     * entries give 1+1+2+1+3 = 8 rows. A classify whose list is null adds only its name row.
     */
    fun getFirstData(list:List<InfoCollectClassifyData>) : List<Any>{
        val arrList = ArrayList<Any>()
        arrList.add(InfoCollectHeadData())
        list.forEach {
            arrList.add(InfoCollectClassifyData(it.classifyName))
            it.list?.let { list ->
                arrList.addAll(list)
            }
        }
        return arrList
    }

    fun getClassifyData(list:List<InfoCollectClassifyData>,classify:String) : List<Any>{
        val arrList = ArrayList<Any>()
        var data: InfoCollectData? = null
        // Checks every entry in every classify for a match on leftContent. With duplicates the
        // last match wins, and with no match the result is empty.
        list.forEach {
            it.list?.forEach {item ->
                if(item.leftContent == classify){
                    data = item
                }
            }
        }
        // The matched entry's own nested list supplies the sections, flattened the same way as
        // getFirstData but without a head row.
        data?.list?.forEach {
            arrList.add(InfoCollectClassifyData(it.classifyName))
            it.list?.let { list ->
                arrList.addAll(list)
            }
        }
        return arrList
    }
}
