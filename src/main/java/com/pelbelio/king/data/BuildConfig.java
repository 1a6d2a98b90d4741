package com.pelbelio.king.data;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelbelio.king.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.1.4.3";
  public static final String API_BASE_URL = "https://app.example/api/v1/";
  public static final boolean IS_TEST_VERSION = false;
}
