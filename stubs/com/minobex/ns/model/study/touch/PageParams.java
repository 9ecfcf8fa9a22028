// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study.touch;

import java.io.Serializable;

public class PageParams implements Serializable {
    private int pos;
    private String realNo;
    private String pageName;

    public int getPos() { return pos; }
    public void setPos(int pos) { this.pos = pos; }
    public String getRealNo() { return realNo; }
    public void setRealNo(String realNo) { this.realNo = realNo; }
    public String getPageName() { return pageName; }
    public void setPageName(String pageName) { this.pageName = pageName; }
}
