package cn.uc.gamesdk.core.view.tips;

/**
 * 自动登录 tips 的显示时间（秒）。
 */
public class LoginTips {
    private static int showTime;

    public static void setShowTime(int seconds) {
        showTime = seconds;
    }
}
