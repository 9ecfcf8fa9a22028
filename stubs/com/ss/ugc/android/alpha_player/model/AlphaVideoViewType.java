// Stand-in for com.ss.ugc.android.alpha_player.model.AlphaVideoViewType (AlphaPlayer, JitPack only).
package com.ss.ugc.android.alpha_player.model;

public enum AlphaVideoViewType {
    GL_TEXTURE_VIEW
}
