/*
 * Tests the before-login notice flow of NoticeController. The cached system config holds one
 * notice with title T0 and one text item linked to a URL. Closing the notice with its close
 * control brings up LoginWidget, but dismissCurrent(false) does not. checkNoticeAllowed is also
 * checked against registered keys and NoticeSwitches. tearDown resets LoginWidget and the
 * switches, since both are static.
 */
package cn.uc.gamesdk.core.view.notice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.view.item.RemoteNoticeView;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidget;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.net.Response;
import cn.uc.gamesdk.lib.net.ResponseCache;

@RunWith(RobolectricTestRunner.class)
public class LoginNoticeTest {
    private Activity activity;
    private NoticeController ctrl;

    @Before
    public void setUp() throws Exception {
        TestEnv.init();
        String notice = "{'data':[{'type':'beforeLogin','title':'T0','items':[{'contentType':'text','text':'hi','url':'http://localhost/u'}]}]}";
        ResponseCache.getInstance().put("system.config", new Response(1, "ok",
                new JSONObject("{'notice':1,'clientConfig':{'notice':" + notice + "}}")));
        // The notice needs a running SdkActivity, launched here with an empty data bundle.
        activity = Robolectric.buildActivity(SdkActivity.class, new Intent().putExtra("data", new Bundle())).setup().get();
        ctrl = NoticeController.getInstance(activity);
    }

    @After
    public void tearDown() {
        LoginWidget.reset();
        NoticeSwitches.setSwitches(new HashMap<String, Boolean>());
    }

    private NoticeDialog shownDialog() throws Exception {
        ctrl.showNotice(LoginNoticeType.BEFORE_LOGIN, null);
        // The dialog appears asynchronously, so this waits before casting.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        return (NoticeDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void showNoticeThenWidget() throws Exception {
        NoticeDialog dialog = shownDialog();
        assertTrue(dialog.isShowing());
        // The content root's first child is the header row, with the title at index 0 and the
        // close control at index 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
        assertEquals("T0", title.getText());
        assertEquals(48f, title.getTextSize(), 0.01f); // 24sp at density 2
        ((ViewGroup) dialog.getContentView()).getChildAt(0).performClick();
        assertTrue(dialog.getContentView() instanceof RemoteNoticeView);
        assertFalse(LoginWidget.isShowing());
        ((ViewGroup) layout.getChildAt(0)).getChildAt(1).performClick();
        // Closing posts work to the main looper, so idle() must run before the widget is visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(LoginWidget.isShowing());
    }

    @Test
    public void dismissCurrentAndNoticeAllowed() throws Exception {
        NoticeDialog dialog = shownDialog();
        // A false argument closes the notice without showing the login widget, and BEFORE_LOGIN
        // notices stay allowed afterwards.
        NoticeController.dismissCurrent(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(LoginWidget.isShowing());
        assertTrue(ctrl.checkNoticeAllowed(LoginNoticeType.BEFORE_LOGIN));

        NoticeController.registerKey(activity, LoginNoticeType.AFTER_LOGIN);
        // After registerKey, the first check for that type is refused and the next one is allowed,
        // so a registered key suppresses exactly one check.
        assertFalse(ctrl.checkNoticeAllowed(LoginNoticeType.AFTER_LOGIN));
        assertTrue(ctrl.checkNoticeAllowed(LoginNoticeType.AFTER_LOGIN));
        HashMap<String, Boolean> off = new HashMap<>();
        off.put(LoginNoticeType.AFTER_LOGIN, false);
        NoticeSwitches.setSwitches(off);
        // A switch set to false refuses the type regardless of registered keys.
        assertFalse(ctrl.checkNoticeAllowed(LoginNoticeType.AFTER_LOGIN));
    }
}
