package com.valletix.host;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;
import com.therouter.InnerTheRouterContentProviderKt;
import com.valletix.jalrorix.App;
import standin.server.StandinServer;

/**
 * The app as Android starts it: the manifest's content providers first (Robolectric installs none), then onCreate;
 * its activities get activity contexts (with a display), as on a device.
 */
public class HostApp extends App {
  @Override
  public void onCreate() {
    System.setProperty("robolectric.createActivityContexts", "true");
    StandinServer.start(); // the app's hosts (*.example) reach the stand-in server on 127.0.0.1
    Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef"); // as a device has
    InnerTheRouterContentProviderKt.setContext(this); // a new process for each test: TheRouter's provider keeps only the first context
    try {
      for (ProviderInfo info : getPackageManager()
          .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
        ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
      }
    } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
    super.onCreate();
  }
}
