package com.teltero.android.leve12l041602_demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
