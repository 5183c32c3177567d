package cn.evvevo.mobile;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
