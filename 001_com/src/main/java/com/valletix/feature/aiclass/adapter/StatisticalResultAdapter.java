/*
 * Shows a map of labels to counts as a RecyclerView list, one row per key, with the label as title
 * and the count as an "x"-prefixed subtitle. Row order is the map's key iteration order, copied
 * into keyList whenever a map is set. Positions, getChildIndex and binding all refer to that
 * snapshot.
 */
package com.valletix.feature.aiclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valletix.feature.aiclass.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StatisticalResultAdapter extends RecyclerView.Adapter<StatisticalResultAdapter.SRViewHolder> {
    private Context context;
    private List<String> keyList;
    private Map<String, Integer> resultMap;

    /**
     * resultMap must be non-null, since its key set is read immediately; the map itself is kept by
     * reference for count lookups.
     */
    public StatisticalResultAdapter (Context context, Map<String, Integer> resultMap) {
        this.context = context;
        this.resultMap = resultMap;
        keyList = new ArrayList<>();
        keyList.addAll(resultMap.keySet());
    }

    /**
     * Replaces both the map and the key snapshot before notifying, so every row rebinds against
     * the new data; like the constructor it needs a non-null map.
     */
    public void refreshData(Map<String, Integer> resultMap) {
        this.resultMap = resultMap;
        keyList = new ArrayList<>();
        keyList.addAll(resultMap.keySet());
        super.notifyDataSetChanged();
    }

    /**
     * Linear search over keyList that returns the row position of the label, or -1 when it is
     * absent; TextUtils.equals lets a null text match a null key.
     */
    public int getChildIndex(String text) {
        for (int i = 0; i < keyList.size(); i++) {
            if (TextUtils.equals(text, keyList.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public SRViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_statistical_layout, parent, false);
        return new SRViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SRViewHolder holder, int position) {
        if (resultMap != null && keyList != null) {
            // A null or empty key leaves the title text unchanged.
            if (!TextUtils.isEmpty(keyList.get(position))) {
                holder.title.setText(keyList.get(position));
            }
            // The count is looked up by the row's key; for example, key "A" mapped to 3 shows
            // "x3".
            holder.subTitle.setText("x" + String.valueOf(resultMap.get(keyList.get(position))));
        }
    }

    @Override
    public int getItemCount() {
        return keyList == null ? 0 : keyList.size();
    }

    class SRViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subTitle;

        public SRViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.result_title);
            subTitle = itemView.findViewById(R.id.result_subtitle);
        }
    }

    public Map<String, Integer> getResultMap() {
        return resultMap;
    }
}
