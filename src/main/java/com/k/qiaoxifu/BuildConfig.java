package com.k.qiaoxifu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
