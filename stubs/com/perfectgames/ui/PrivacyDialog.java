// Stand-in for the app maker's SDK privacy dialog (com.perfectgames.ui.PrivacyDialog): only the agreement URLs.
package com.perfectgames.ui;

public class PrivacyDialog {
    public static String getUserUrl() {
        return "https://privacy.example/user-agreement";
    }

    public static String getPrivacyUrl() {
        return "https://privacy.example/privacy-policy";
    }
}
