package cn.uc.gamesdk.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.iface.IActivityControl;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.global.GlobalVars;

/**
 * The host's SDK activity: shows what the core asks for and passes its events to the core's listener.
 */
public class SdkActivity extends Activity implements IActivityControl {

    private SdkCallbackListener<Boolean, Bundle> listener;

    @Override
    public void setListener(SdkCallbackListener<Boolean, Bundle> aListener) {
        listener = aListener;
    }

    private boolean send(int code, Bundle bundle) {
        return listener != null && Boolean.TRUE.equals(listener.callback(code, bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getIntent().getBundleExtra("data");
        if (savedInstanceState != null) { // recreated
            data = new Bundle();
            data.putBundle("state", savedInstanceState.getBundle("state"));
        }
        SdkViewController.getInstance().attach(this).show(data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle state = new Bundle();
        GlobalVars.save(state);
        outState.putBundle("state", state);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        SdkViewController.getInstance().attach(this).show(intent.getBundleExtra("data"));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        send(7, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        send(8, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        send(9, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        send(10, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyCode", keyCode);
        bundle.putParcelable("keyEvent", event);
        return send(11, bundle) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Bundle bundle = new Bundle();
        bundle.putParcelable("newConfig", newConfig);
        send(12, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = new Bundle();
        bundle.putInt("requestCode", requestCode);
        bundle.putInt("resultCode", resultCode);
        bundle.putParcelable("data", data);
        send(13, bundle);
    }
}
