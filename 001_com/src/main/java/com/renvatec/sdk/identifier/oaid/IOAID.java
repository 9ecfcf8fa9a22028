package com.renvatec.sdk.identifier.oaid;

/**
 * One vendor's way of reading the OAID.
 */
public interface IOAID {
  boolean supported();

  void doGet(IGetter getter);
}
