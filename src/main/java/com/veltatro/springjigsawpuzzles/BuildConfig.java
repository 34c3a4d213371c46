package com.veltatro.springjigsawpuzzles;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
