// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.alice.xsoe;

import java.util.Map;

public class SdkXEvaluationParam {
    public final String text;
    public final int scale;
    public final int mode;
    public final int type;
    public final String audioUrl;
    public final Map<String, Object> extra;

    private SdkXEvaluationParam(String text, int scale, int mode, int type, String audioUrl, Map<String, Object> extra) {
        this.text = text;
        this.scale = scale;
        this.mode = mode;
        this.type = type;
        this.audioUrl = audioUrl;
        this.extra = extra;
    }

    public static SdkXEvaluationParam with(String text, int scale, int mode, int type, String audioUrl, Map<String, Object> extra) {
        return new SdkXEvaluationParam(text, scale, mode, type, audioUrl, extra);
    }
}
