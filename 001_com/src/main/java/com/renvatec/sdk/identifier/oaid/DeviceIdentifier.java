package com.renvatec.sdk.identifier.oaid;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * Keeps the OAID read once at registration, and gives a client id built from it.
 */
public final class DeviceIdentifier {
  private static volatile Application application;
  private static volatile String oaid;
  private static volatile String guid;

  private DeviceIdentifier() {
  }

  public static void register(Application app) {
    application = app;
    DeviceID.getOAID(app, new IGetter() {
      @Override
      public void onOAIDGetComplete(String result) {
        oaid = result;
      }

      @Override
      public void onOAIDGetError(Exception error) {
        oaid = "";
      }
    });
  }

  /**
   * The OAID read at registration, or "" when none was read.
   */
  public static String getOAID(Context context) {
    if (oaid == null && context != null) {
      register((Application) context.getApplicationContext());
    }
    return oaid == null ? "" : oaid;
  }

  /**
   * The OAID, else the Android ID, else a random id kept for this process.
   */
  @SuppressLint("HardwareIds")
  public static String getClientId() {
    String id = oaid;
    if ((id == null || id.isEmpty()) && application != null) {
      id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
    if (id == null || id.isEmpty()) {
      if (guid == null) {
        guid = UUID.randomUUID().toString();
      }
      id = guid;
    }
    return id;
  }
}
