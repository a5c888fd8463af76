/*
 * Compile-time constants that identify the release build of the in-app purchase core package,
 * readable without any runtime lookup.
 */
package com.nhncloud.android.iap.core;

public final class IapCoreBuildConfig {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.nhncloud.android.iap.core";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.9.4";

}
