package com.minobex.ns.ui.study.ui.touch;

import android.content.Context;

import androidx.fragment.app.Fragment;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class AppTouchLearnFragment extends Fragment {
    private Context mContext;

    public void setmContext(Context context) { this.mContext = context; }
}
