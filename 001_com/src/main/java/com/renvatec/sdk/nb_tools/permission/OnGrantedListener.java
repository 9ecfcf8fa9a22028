package com.renvatec.sdk.nb_tools.permission;

import java.util.Map;

/**
 * Results of a permission request: granted, denied, denied with "never ask again", and the user
 * sent to the settings page.
 */
public interface OnGrantedListener {
    void onGranted(int requestCode, String[] grantedPermission);

    void onDenied(int requestCode, Map<String, Integer> permissions);

    void onNeverAsk(int requestCode, Map<String, Integer> permissions);

    void onGotoSetting();
}
