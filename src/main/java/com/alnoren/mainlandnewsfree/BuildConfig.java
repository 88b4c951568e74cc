package com.alnoren.mainlandnewsfree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
