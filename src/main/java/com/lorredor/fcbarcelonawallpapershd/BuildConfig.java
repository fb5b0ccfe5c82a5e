package com.lorredor.fcbarcelonawallpapershd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
