// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.manager;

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
