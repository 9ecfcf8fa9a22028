package com.valletix.log;

public final class R {
  private R() {
  }
}
