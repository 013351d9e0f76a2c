package com.example.obl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
