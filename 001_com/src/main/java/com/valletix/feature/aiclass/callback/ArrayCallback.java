package com.valletix.feature.aiclass.callback;

import android.view.View;

import com.valletix.feature.aiclass.data.ArrayInfo;

import java.util.List;

/**
 * Receives the column items, the row items, and the column layout view to show them in.
 */
public interface ArrayCallback {

    /**
     * 显示数据
     * @param cots     列
     * @param pcots    排
     * @param mcontent 列布局
     */
    void show(List<ArrayInfo> cots, List<ArrayInfo> pcots, View mcontent);

}
