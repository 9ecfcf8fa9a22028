// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.touch;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class TouchLearnFragment extends Fragment {
    private Context mContext;

    private int curentPos;

    public void setCurentPos(int pos) { this.curentPos = pos; }

    public void setmContext(Context context) { this.mContext = context; }
}
