package cn.uc.gamesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.SystemConfigCtrl;
import cn.uc.gamesdk.core.view.WebViewContainer;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

/**
 * The host's part: starts the core against the server stand-in, starts the SDK activity when the
 * core asks for it, opens a page of the stand-in and prints what the core did.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // the port that the bundled config (assets/ucgamesdk/config/uc_systemConfig.json) names
        SdkServerStandIn server = SdkServerStandIn.start(18080);
        final String base = server.baseUrl();
        CoreDispatcher.getInstance().init(RuntimeEnvironment.getApplication(), new SdkCallbackListener<Boolean, Bundle>() {
            @Override
            public Boolean callback(int code, Bundle data) {
                System.out.println("core -> host: code " + code + " " + data);
                if (code == CoreDispatcher.CODE_START_ACTIVITY) {
                    Robolectric.buildActivity(SdkActivity.class, (Intent) data.getParcelable("intent")).setup();
                }
                return true;
            }
        });
        System.out.println("core has the server's config: " + SystemConfigCtrl.waitSystemConfigResult());
        SdkViewController.getInstance().withActivity(new UniversalCallback<Activity>() {
            @Override
            public void callback(Integer code, Activity activity) {
                System.out.println("core handed over " + activity.getClass().getSimpleName() + " (" + code + ")");
                Bundle page = new Bundle();
                page.putInt("activity_work_type", 1);
                page.putString("url", base + "/sdk");
                SdkViewController.getInstance().show(page);
                ViewGroup content = activity.findViewById(android.R.id.content);
                WebViewContainer view = (WebViewContainer) content.getChildAt(0);
                System.out.println("core shows " + ((android.webkit.WebView) view.getChildAt(0)).getUrl());
            }
        });
        Activity activity = SdkViewController.getInstance().getActivity();
        SdkViewController.getInstance().finish();
        System.out.println("core closed the activity: " + activity.isFinishing());
        server.stop();
    }
}
