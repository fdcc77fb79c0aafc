package androidx.leanback;

public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String LIBRARY_PACKAGE_NAME = "androidx.leanback";
    public static final String BUILD_TYPE = "debug";
}
