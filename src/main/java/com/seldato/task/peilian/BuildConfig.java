package com.seldato.task.peilian;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.seldato.task.peilian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "peilian_huawei";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "1.7.2";
  public static final String Channel = "huawei";
}
