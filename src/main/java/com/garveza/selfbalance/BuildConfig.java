package com.garveza.selfbalance;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
