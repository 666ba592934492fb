package com.example.sjsdk_demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
