package kr.co.fensaza.MobileLearningCenterForKshp;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "kr.co.fensaza.MobileLearningCenterForKshp";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 21000024;
    public static final String VERSION_NAME = "1.0.20";
}
