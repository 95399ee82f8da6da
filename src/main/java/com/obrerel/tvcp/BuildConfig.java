package com.obrerel.tvcp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
