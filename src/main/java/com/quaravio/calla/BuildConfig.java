package com.quaravio.calla;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.quaravio.calla";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 79;
    public static final String VERSION_NAME = "2.2";
}
