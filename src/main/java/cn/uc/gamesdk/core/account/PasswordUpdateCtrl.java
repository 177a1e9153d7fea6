package cn.uc.gamesdk.core.account;

/**
 * 随机密码修改提醒的配置。
 */
public class PasswordUpdateCtrl {
    private static boolean disabled;
    private static int forcePeriod;
    private static int remindPeriod;

    public static void setDisabled(boolean value) {
        disabled = value;
    }

    public static void setForcePeriod(int period) {
        forcePeriod = period;
    }

    public static void setRemindPeriod(int period) {
        remindPeriod = period;
    }
}
