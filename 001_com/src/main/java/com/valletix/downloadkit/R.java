package com.valletix.downloadkit;

public final class R {
  private R() {
  }
}
