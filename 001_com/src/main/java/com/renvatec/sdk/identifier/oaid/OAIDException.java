/*
 * Unchecked failure carrying only a message; DeviceID passes one to onOAIDGetError.
 */
package com.renvatec.sdk.identifier.oaid;

public class OAIDException extends RuntimeException {
  public OAIDException(String message) {
    super(message);
  }
}
