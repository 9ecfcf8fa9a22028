/*
 * Shows update log entries, each with a title and an optional subtitle. Both strings are JSON
 * objects whose "contents" array holds pieces with a "text" field. getUpdateText joins those texts
 * in order into one SpannableStringBuilder for the row's text views.
 */
package com.valletix.app.ui.adapter

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valletix.app.R
import com.valletix.common.data.UpdateItem
import org.json.JSONObject

class UpdateItemAdapter(private val dataList: List<UpdateItem>): RecyclerView.Adapter<UpdateItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpdateItemViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_update_log, parent, false)
        return UpdateItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: UpdateItemViewHolder, position: Int) {
        val item = dataList[position]
        // A null title sets the text to null.
        holder.tvTitle.text = item.title?.let { getUpdateText(it) }
        // Visibility is set in both branches because holders are recycled; a null or empty
        // subtitle hides the view.
        if (item.subtitle.isNullOrEmpty()) {
            holder.tvSubTitle.visibility = View.GONE
        } else {
            holder.tvSubTitle.visibility = View.VISIBLE
            holder.tvSubTitle.text = getUpdateText(item.subtitle ?: "")
        }
    }

    override fun getItemCount(): Int {
        return if (dataList.isNullOrEmpty()) 0 else dataList.size
    }

    private fun getUpdateText(text: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        // JSONObject throws JSONException when the text is not valid JSON; a missing "contents"
        // array yields an empty result.
        val jsonArray = JSONObject(text).optJSONArray("contents")
        jsonArray?.let {
            for (index in 0 until it.length()) {
                // Each element must be an object, or the cast throws; optString gives an empty
                // string for a missing "text".
                val jsonObject = it.get(index) as JSONObject
                spannableStringBuilder.append(jsonObject.optString("text"))
            }
        }
        return spannableStringBuilder
    }

}
