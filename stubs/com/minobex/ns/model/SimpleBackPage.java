// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model;

import androidx.fragment.app.Fragment;

import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;
import com.minobex.ns.ui.study.ui.scene.SceneFragment;
import com.minobex.ns.ui.study.ui.touch.NewBatchDownloadFragment;

public enum SimpleBackPage {
    TOUCH_SCENE_PLAYER(SPlayerFragment.class), VOICE_RECORD(null), SCENE(SceneFragment.class),
    BATCH_DOWNLOAD(NewBatchDownloadFragment.class);

    private final Class<? extends Fragment> fragment;

    SimpleBackPage(Class<? extends Fragment> fragment) { this.fragment = fragment; }

    public Class<? extends Fragment> getFragment() { return fragment; }
}
