package EvroTix.paka;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
