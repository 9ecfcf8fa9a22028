// Stand-in for me.jessyan.autosize.InitProvider (AndroidAutoSize, not served): as the library's provider does, adapts each activity as it is created and again as it starts (after a CancelAdapt page put the shared density back).
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;
import me.jessyan.autosize.internal.CustomAdapt;

public class InitProvider extends ContentProvider {
    private float initDensity;
    private int initDensityDpi;
    private float initScaledDensity;

    @Override
    public boolean onCreate() {
        Application application = (Application) getContext().getApplicationContext();
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        initDensity = dm.density;
        initDensityDpi = dm.densityDpi;
        initScaledDensity = dm.scaledDensity;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { adapt(activity); }
            @Override public void onActivityStarted(Activity activity) { adapt(activity); }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        return true;
    }

    /** To the design size (a CustomAdapt to its own), between the listener's before and after; a CancelAdapt keeps the system density. */
    private void adapt(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (activity instanceof CancelAdapt || config.getExternalAdaptManager().isCancelAdapt(activity.getClass())) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dm.density = initDensity;
            dm.densityDpi = initDensityDpi;
            dm.scaledDensity = initScaledDensity;
            return;
        }
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) listener.onAdaptBefore(activity, activity);
        if (activity instanceof CustomAdapt) {
            CustomAdapt custom = (CustomAdapt) activity;
            float size = custom.getSizeInDp() > 0 ? custom.getSizeInDp()
                    : custom.isBaseOnWidth() ? config.getDesignWidthInDp() : config.getDesignHeightInDp();
            AutoSizeCompat.autoConvertDensity(activity.getResources(), size, custom.isBaseOnWidth());
        } else {
            AutoSizeCompat.autoConvertDensityOfGlobal(activity.getResources());
        }
        if (listener != null) listener.onAdaptAfter(activity, activity);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) { return null; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
}
