package com.lorletec.ietna;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
