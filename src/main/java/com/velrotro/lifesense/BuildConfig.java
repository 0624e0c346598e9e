package com.velrotro.lifesense;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
