// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model;

import androidx.fragment.app.Fragment;

import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;

public enum SimpleBackPage {
    TOUCH_SCENE_PLAYER(SPlayerFragment.class), VOICE_RECORD(null);

    private final Class<? extends Fragment> fragment;

    SimpleBackPage(Class<? extends Fragment> fragment) { this.fragment = fragment; }

    public Class<? extends Fragment> getFragment() { return fragment; }
}
