package com.minobex.ns.model;

import androidx.fragment.app.Fragment;

import com.minobex.ns.ui.study.ui.scene.SPlayerFragment;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public enum SimpleBackPage {
    TOUCH_SCENE_PLAYER(SPlayerFragment.class), VOICE_RECORD(null);

    private final Class<? extends Fragment> fragment;

    SimpleBackPage(Class<? extends Fragment> fragment) { this.fragment = fragment; }

    public Class<? extends Fragment> getFragment() { return fragment; }
}
