/*
 * Logs the simple class name of dialogs when they are shown and dismissed.
 */
package cn.uc.gamesdk.core.view.item;

import android.app.Dialog;

import cn.uc.gamesdk.lib.log.Logger;

/**
 * 记录对话框的显示和消失
 */
public class DialogTracker {
    private static final String TAG = "DialogTracker";

    public static void onShown(Dialog dialog) {
        // A null dialog throws NullPointerException.
        Logger.debug(TAG, "onShown", dialog.getClass().getSimpleName());
    }

    public static void onDismissed(Dialog dialog) {
        Logger.debug(TAG, "onDismissed", dialog.getClass().getSimpleName());
    }
}
