package com.renvatec.sdk.identifier.oaid;

import android.content.Context;

/**
 * Reads the device OAID. No vendor identifier service is bundled, so every device is unsupported.
 */
public final class DeviceID {
  private DeviceID() {
  }

  public static void getOAID(Context context, IGetter getter) {
    if (getter == null) {
      return;
    }
    getter.onOAIDGetError(new OAIDException("Unsupported"));
  }
}
