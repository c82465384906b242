package com.fendevel.finance;

public final class BuildConfig {
    /**
     * Whether the build type is debug.
     */
    public static final boolean DEBUG = false;
}
