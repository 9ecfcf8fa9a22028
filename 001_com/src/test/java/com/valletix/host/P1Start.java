package com.valletix.host;

import android.app.Application;
import com.tencent.mmkv.MMKV;
import com.therouter.InnerTheRouterContentProvider;
import com.therouter.InnerTheRouterContentProviderKt;
import com.valletix.logkit.provider.NBLogInitProvider;
import com.valletix.manager.ActivityManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the app's start does before any P1 kit runs: the providers, MMKV and the context holder. */
public final class P1Start {
  public static Application boot() {
    Application app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(NBLogInitProvider.class);
    Robolectric.setupContentProvider(InnerTheRouterContentProvider.class);
    InnerTheRouterContentProviderKt.setContext(app); // the provider keeps the first test's Application
    MMKV.initialize(app);
    ActivityManager.INSTANCE.initApplication(app, null);
    return app;
  }
}
