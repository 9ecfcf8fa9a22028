// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.ui.touch;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class BatchDownloadFragment extends Fragment {
    private Context mContext;

    private boolean allDownload;

    public boolean getAllDownload() { return allDownload; }

    public void setmContext(Context context) { this.mContext = context; }
}
