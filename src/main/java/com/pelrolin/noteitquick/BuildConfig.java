package com.pelrolin.noteitquick;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
