package com.minobex.ns.manager;

/** Part of the WY point-reading engine that the tree lacks: written from its callers. */
public class NewStandantPointAudioManager {
    public static final int STATUS_REPEAT = 2;
    private static final NewStandantPointAudioManager INSTANCE = new NewStandantPointAudioManager();
    private int status;
    private Object endParams;

    public static NewStandantPointAudioManager getInstance() { return INSTANCE; }

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public Object getEndParams() { return endParams; }
    public void setEndParams(Object endParams) { this.endParams = endParams; }
}
