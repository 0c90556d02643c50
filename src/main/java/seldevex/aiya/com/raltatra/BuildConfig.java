package seldevex.aiya.com.raltatra;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "seldevex.aiya.com.raltatra";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "WanDouJia";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "2.2.10";
}
