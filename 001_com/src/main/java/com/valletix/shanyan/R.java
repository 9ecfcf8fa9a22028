package com.valletix.shanyan;

public final class R {
  private R() {
  }
}
