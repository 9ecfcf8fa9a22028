/*
 * Fallback identifier source that never yields an ID: supported returns false, and doGet reports
 * an "Unsupported" OAIDException to a non-null getter and ignores a null one.
 */
package com.renvatec.sdk.identifier.oaid.impl;

import com.renvatec.sdk.identifier.oaid.IGetter;
import com.renvatec.sdk.identifier.oaid.IOAID;
import com.renvatec.sdk.identifier.oaid.OAIDException;

class DefaultImpl implements IOAID {

  @Override
  public void doGet(IGetter getter) {
    if (getter == null) {
      return;
    }
    getter.onOAIDGetError(new OAIDException("Unsupported"));
  }

  @Override
  public boolean supported() {
    return false;
  }
}
