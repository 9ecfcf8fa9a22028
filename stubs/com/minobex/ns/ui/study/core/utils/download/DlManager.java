// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.ui.study.core.utils.download;

import android.content.Context;

import com.minobex.sdk.manager.NewStandantSdkForThirdManager;

import java.io.File;

public class DlManager {
    private static DlManager instance;
    private final String downLoadPath;

    private DlManager(String path) { this.downLoadPath = path; }

    public static synchronized DlManager getInstance() {
        if (instance == null) {
            Context c = NewStandantSdkForThirdManager.getInstance().getApplicationContext();
            instance = new DlManager(c == null ? System.getProperty("java.io.tmpdir") : new File(c.getFilesDir(), "minobex_dl").getAbsolutePath());
        }
        return instance;
    }

    public String getDownLoadPath() { return downLoadPath; }
}
