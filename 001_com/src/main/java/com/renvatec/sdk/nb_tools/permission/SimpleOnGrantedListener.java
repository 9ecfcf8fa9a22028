/*
 * Gives each of the four OnGrantedListener callbacks an empty body, so a subclass can override
 * only the permission outcomes it cares about.
 */
package com.renvatec.sdk.nb_tools.permission;

import java.util.Map;

public class SimpleOnGrantedListener implements OnGrantedListener {
    @Override
    public void onGranted(int requestCode, String[] grantedPermission) {

    }

    @Override
    public void onDenied(int requestCode, Map<String, Integer> permissions) {

    }

    @Override
    public void onNeverAsk(int requestCode, Map<String, Integer> permissions) {

    }

    @Override
    public void onGotoSetting() {

    }
}
