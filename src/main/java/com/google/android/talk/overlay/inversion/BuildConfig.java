package com.google.android.talk.overlay.inversion;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
