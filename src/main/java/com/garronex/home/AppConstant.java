package com.garronex.home;

import com.melvalia.voicechange.R;

public class AppConstant {
    // LeanCloud app credentials (placeholders; the app id must be longer than 8 characters)
    public static String LC_APP_ID = "voicechange-app-id";
    public static String LC_APP_KEY = "voicechange-app-key";

    // WeChat open platform and merchant ids (placeholders)
    public static String WX_APP_ID = "wx-app-id";
    public static String WX_MCH_ID = "wx-mch-id";

    private static final int[] USER_LEVEL_BG = {R.drawable.bg_user_level_1, R.drawable.bg_user_level_2,
            R.drawable.bg_user_level_3, R.drawable.bg_user_level_4, R.drawable.bg_user_level_5};
    private static final int[] AUTHOR_EXP = {100, 1000, 5000, 20000};
    /**
     * AUTHOR_TITLES must stay one longer than AUTHOR_EXP, or the top title index falls outside the
     * array.
     */
    private static final String[] AUTHOR_TITLES = {"见习声优", "新晋声优", "人气声优", "金牌声优", "殿堂声优"};

    public static int getGenderIcon(String gender) {
        // Any value other than "女", null included, gets icon_nan.
        return "女".equals(gender) ? R.drawable.icon_nv : R.drawable.icon_nan;
    }

    /**
     * Background of the level badge; the index is userExp / 1000, the last one covers everything above.
     */
    public static int getUserLevelBg(int index) {
        // Clamped: a negative index gives the first background, 5 or more gives the last.
        return USER_LEVEL_BG[Math.max(0, Math.min(index, USER_LEVEL_BG.length - 1))];
    }

    public static String getAuthorTitle(int authorExp) {
        int i = 0;
        // Counts thresholds passed: 99 gets the first title, 1000 the third, 20000 or more the
        // last, and negative values the first.
        while (i < AUTHOR_EXP.length && authorExp >= AUTHOR_EXP[i]) {
            i++;
        }
        return AUTHOR_TITLES[i];
    }

    /**
     * Text after "评论成功": the reward State.onUserComment granted (5 coin, 5 exp), or nothing.
     */
    public static String getCommentRewardStr(boolean rewarded) {
        return rewarded ? "，金币+5，经验+5" : "";
    }
}
