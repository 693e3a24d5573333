package com.renrizo.wl.babydinosaurspuzzle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renrizo.wl.babydinosaurspuzzle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bd_gdt_other";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
}
