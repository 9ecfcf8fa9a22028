package com.valletix.evaluatekit;

public final class R {
  private R() {
  }
}
