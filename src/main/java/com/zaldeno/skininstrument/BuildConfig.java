package com.zaldeno.skininstrument;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
