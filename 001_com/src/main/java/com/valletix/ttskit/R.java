package com.valletix.ttskit;

public final class R {
  private R() {}
}
