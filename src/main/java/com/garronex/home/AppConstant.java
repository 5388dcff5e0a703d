package com.garronex.home;

public class AppConstant {
    // LeanCloud app credentials (placeholders; the app id must be longer than 8 characters)
    public static String LC_APP_ID = "voicechange-app-id";
    public static String LC_APP_KEY = "voicechange-app-key";

    // WeChat open platform and merchant ids (placeholders)
    public static String WX_APP_ID = "wx-app-id";
    public static String WX_APP_SECRET = "wx-app-secret";
    public static String WX_MCH_ID = "wx-mch-id";
}
