package com.melbevo.drumsultraapp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
