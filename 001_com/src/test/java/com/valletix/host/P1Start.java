package com.valletix.host;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

/** What the P1 kits need before they run (the providers, MMKV, the context holders) is done by the app's start: HostApp. */
public final class P1Start {
  public static Application boot() {
    return RuntimeEnvironment.getApplication();
  }
}
