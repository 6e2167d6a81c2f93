package com.cybeno.parent;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
