package com.velrivo.servicecenter.consumer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
