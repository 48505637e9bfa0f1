package com.syterel.com.migym.memberme;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.syterel.com.migym.puravida";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Pura_Vida_Fitness_and_Spa";
  public static final int VERSION_CODE = 267;
  public static final String VERSION_NAME = "110.4.31";
}
