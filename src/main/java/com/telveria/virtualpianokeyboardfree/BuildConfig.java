package com.telveria.virtualpianokeyboardfree;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
