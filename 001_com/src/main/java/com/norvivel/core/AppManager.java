/*
 * A singleton that reads the activity stack ActivityManager keeps as SoftReferences. It lists the
 * activities still reachable and finishes the top one.
 */
package com.norvivel.core;

import android.app.Activity;

import com.valletix.manager.ActivityManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity stack, as ActivityManager records it.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public List<Activity> getAllActivity() {
        List<Activity> activities = new ArrayList<>();
        // Entries whose activity has been cleared are skipped, so the list can be shorter than the
        // stack. Each call builds a new list.
        for (SoftReference<Activity> ref : ActivityManager.INSTANCE.getActivityStackList()) {
            if (ref.get() != null) {
                activities.add(ref.get());
            }
        }
        return activities;
    }

    /**
     * Finishes the activity on top of the stack.
     */
    public void finishActivity() {
        SoftReference<Activity> top = ActivityManager.getTopActivity();
        // Does nothing when there is no top entry or its activity has been cleared.
        if (top != null && top.get() != null) {
            top.get().finish();
        }
    }
}
