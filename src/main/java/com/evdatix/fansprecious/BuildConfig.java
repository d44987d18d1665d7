package com.evdatix.fansprecious;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
