package belsabex.android.singleStation.R538ESO.radioplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
