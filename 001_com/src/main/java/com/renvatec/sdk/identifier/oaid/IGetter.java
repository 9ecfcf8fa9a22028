package com.renvatec.sdk.identifier.oaid;

/**
 * Receives the OAID, or the reason it could not be read.
 */
public interface IGetter {
  void onOAIDGetComplete(String result);

  void onOAIDGetError(Exception error);
}
