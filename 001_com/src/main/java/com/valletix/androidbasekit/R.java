package com.valletix.androidbasekit;

public final class R {
  private R() {
  }
}
