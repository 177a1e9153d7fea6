/*
 * Lazily created singleton that holds an Activity and a waiting callback, then hands that activity
 * to the callback when notifyCallback is called.
 */
package cn.uc.gamesdk.core.view;

import android.app.Activity;

import cn.uc.gamesdk.lib.global.UniversalCallback;

/**
 * 保存等待Activity的回调，Activity启动后交给它
 */
public class ViewManager {

    private static ViewManager instance = null;

    private Activity activity = null;
    private UniversalCallback<Activity> callback = null;

    private ViewManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }

    /**
     * Returns this, which allows getInstance().setActivity(a).notifyCallback().
     */
    public ViewManager setActivity(Activity aActivity) {
        activity = aActivity;
        return this;
    }

    public void setCallback(UniversalCallback<Activity> aCallback) {
        callback = aCallback;
    }

    public UniversalCallback<Activity> getCallback() {
        return callback;
    }

    /**
     * 把Activity交给等待的回调
     */
    public void notifyCallback() {
        if (callback != null) {
            // Passes code -2 with whatever activity is set, possibly null. The callback stays
            // registered, so repeated calls invoke it again.
            callback.callback(-2, activity);
        }
    }
}
