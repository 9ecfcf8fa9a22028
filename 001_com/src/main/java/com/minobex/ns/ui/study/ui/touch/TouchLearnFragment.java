package com.minobex.ns.ui.study.ui.touch;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class TouchLearnFragment extends Fragment {
    private Context mContext;

    private int curentPos;

    public void setCurentPos(int pos) { this.curentPos = pos; }

    public void setmContext(Context context) { this.mContext = context; }
}
