package com.norvivel.core;

import android.app.Application;
import android.content.Context;

import com.valletix.manager.ActivityManager;

/**
 * Holds the application of the core widgets; it is the one ActivityManager keeps.
 */
public class BaseAppContext {
    private static final BaseAppContext INSTANCE = new BaseAppContext();

    public Application application;
    public Context _context;

    public static BaseAppContext getInstance() {
        if (INSTANCE.application == null) {
            INSTANCE.application = ActivityManager.application;
            INSTANCE._context = INSTANCE.application;
        }
        return INSTANCE;
    }
}
