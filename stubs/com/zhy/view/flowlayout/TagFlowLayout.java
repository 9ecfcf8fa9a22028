// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (flowlayout-lib): a FlowLayout filled from a TagAdapter.
package com.zhy.view.flowlayout;

import android.content.Context;

public class TagFlowLayout extends FlowLayout {
    public TagFlowLayout(Context context) {
        super(context);
    }

    /**
     * Adds the adapter's views as they are; the library wraps each in a selectable TagView.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewOf(adapter, i);
        }
    }

    private <T> void addViewOf(TagAdapter<T> adapter, int i) {
        addView(adapter.getView(this, i, adapter.getItem(i)));
    }
}
