package cn.alnora.permission;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
