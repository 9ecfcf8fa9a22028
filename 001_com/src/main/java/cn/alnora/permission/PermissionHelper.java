/*
 * Requests runtime permissions through a chain of with, permission and request. It answers at once
 * when all are granted or the activity has no result registry; otherwise it launches the system
 * dialog through a one-off registration and splits the answer into granted and denied lists.
 */
package cn.alnora.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checks runtime permissions and requests missing ones through the activity's result registry.
 */
public class PermissionHelper {
    private final Activity activity;
    /**
     * Empty by default, so calling request without permission reports all granted with an empty
     * list.
     */
    private String[] permissions = new String[0];

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static PermissionHelper with(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(final OnPermission callback) {
        if (isHasPermission(activity, permissions)) {
            callback.hasPermission(Arrays.asList(permissions), true);
            return;
        }
        // Without a ComponentActivity there is no registry, so every permission is reported denied
        // with quick true.
        if (!(activity instanceof ComponentActivity)) {
            callback.noPermission(Arrays.asList(permissions), true);
            return;
        }
        // The one-element array lets the callback reach the launcher, which is assigned only after
        // register returns.
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        // A registration without a lifecycle owner must be unregistered by hand, which the
        // callback does first.
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("permission_helper",
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        (Boolean.TRUE.equals(entry.getValue()) ? granted : denied).add(entry.getKey());
                    }
                    // A single denial reports only the denied list with quick false.
                    if (denied.isEmpty()) {
                        callback.hasPermission(granted, true);
                    } else {
                        callback.noPermission(denied, false);
                    }
                });
        launcher[0].launch(permissions);
    }
}
