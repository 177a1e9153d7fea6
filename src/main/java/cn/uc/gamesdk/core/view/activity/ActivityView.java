/*
 * Activity page view that adds nothing to WebBridge and passes the activity and bundle through.
 */
package cn.uc.gamesdk.core.view.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.bridge.WebBridge;

/**
 * 活动页面，显示bundle的url
 */
public class ActivityView extends WebBridge {

    public ActivityView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }
}
