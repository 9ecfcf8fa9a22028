// Stand-in for the WY publisher's point-reading SDK (com.minobex), which no registry serves.
package com.minobex.ns.model.study.scene;

import java.io.Serializable;

public class RespScenePage implements Serializable {
    private int bgRes;
    private String roleImage;
    private String roleName;

    public int getBgRes() { return bgRes; }
    public void setBgRes(int bgRes) { this.bgRes = bgRes; }
    public String getRoleImage() { return roleImage; }
    public void setRoleImage(String roleImage) { this.roleImage = roleImage; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }

    public RespScenePage(int bgRes, String roleImage, String roleName) {
        this.bgRes = bgRes;
        this.roleImage = roleImage;
        this.roleName = roleName;
    }
}
