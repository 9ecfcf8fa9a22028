// Stand-in for com.ss.ugc.android.alpha_player.model.ScaleType (AlphaPlayer, JitPack only).
package com.ss.ugc.android.alpha_player.model;

public enum ScaleType {
    ScaleAspectFitCenter
}
