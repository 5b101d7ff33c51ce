/*
 * Compile-time constants recording the kit's build: version name and code, build type, flavor,
 * debug flag and package name.
 */
package com.netease.NetSecKit;

/**
 * SDK配置常量
 */
public final class SdkConfig {

    public static final String VERSION_NAME = "4.2.6";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR  = "";
    public static final int VERSION_CODE  = 40;
    public static final boolean DEBUG =  false;
    public static final String PACKAGE_NAME = "com.netease.NetSecKit";

}
