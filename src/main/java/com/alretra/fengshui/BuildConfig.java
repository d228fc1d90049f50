package com.alretra.fengshui;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
