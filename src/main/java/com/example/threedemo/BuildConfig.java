package com.example.threedemo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.threedemo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zczyOwenrland";
  public static final int VERSION_CODE = 70;
  public static final String VERSION_NAME = "1.0.0.1";
}
