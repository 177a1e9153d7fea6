/*
 * Tests UniDialogCtrl and UniDialog as an exit dialog at xhdpi (density 2). It covers the default
 * title and width, back navigation from a replaced view, a URL or a business page, hiding while
 * the SDK view controller runs, and callback-driven dismissal. It also checks a layout config
 * saved in the app files dir that overrides the default, and the show/dismiss statistics logged.
 * setUp deletes that saved config so each test starts from the default layout.
 */
package cn.uc.gamesdk.core.view.widget.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.business.BusinessCtrl;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.global.UniversalCallback;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ExitDialogTest {
    private Activity activity;
    private File saved;

    @Before
    public void setUp() {
        // The saved-config file in the files dir takes precedence over the default layout, so it
        // must not survive from an earlier test.
        saved = new File(TestEnv.init().getFilesDir(), "exitDialogLayoutConfig.json");
        saved.delete();
        activity = Robolectric.buildActivity(SdkActivity.class, new Intent().putExtra("data", new Bundle())).setup().get();
    }

    /**
     * Collects the text of every TextView depth-first, each followed by ";", so assertions compare
     * all visible texts in order.
     */
    private static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + ";" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private UniDialogCtrl ctrl;

    private UniDialog show(DialogConfig config, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        // A fresh controller is built each call. ctrl keeps the latest one, and the dialog it
        // shows is returned.
        ctrl = new UniDialogCtrl(activity, config);
        ctrl.showView(view);
        return (UniDialog) ShadowDialog.getLatestDialog();
    }

    private static int width(UniDialog d) {
        // Reads the requested width from the content root's layout params, not the measured width.
        return ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).getLayoutParams().width;
    }

    @Test
    public void exitDialog() throws Exception {
        UniDialog d = show(null, "v1");
        View v1 = d.getContentView();
        assertEquals("退出游戏;v1;", texts(d.getWindow().getDecorView()));
        // 600 px is 300 dp at density 2, the width in the default exit dialog layout config.
        assertEquals(600, width(d));
        assertTrue(shadowOf(d).isCancelable());
        ctrl.showView(new View(activity));
        // A view shown over v1 is popped by back, bringing v1 back.
        d.onBackPressed();
        assertSame(v1, d.getContentView());
        // An empty URL is ignored, so the content stays v1.
        d.showUrl("");
        assertSame(v1, d.getContentView());
        BusinessCtrl.setUrl("exitBiz", "http://localhost/b");
        d.showBusiness("exitBiz");
        View web = ((ViewGroup) ((ViewGroup) d.getContentView()).getChildAt(0)).getChildAt(0);
        // The business page's URL gets "?from=sdk_action" appended.
        assertEquals("http://localhost/b?from=sdk_action", ((WebView) web).getUrl());
        d.onBackPressed();
        assertSame(v1, d.getContentView());

        // autoHideAndShow hides the dialog while the SDK view is open; finishing the view
        // controller shows it again without finishing the activity.
        d.autoHideAndShow();
        assertFalse(d.isShowing());
        SdkViewController.getInstance().finish();
        assertTrue(d.isShowing());
        assertFalse(activity.isFinishing());

        // The dialog's private callback field is read through reflection so dismiss codes can be
        // sent to it directly.
        Field f = UniDialog.class.getDeclaredField("callback");
        f.setAccessible(true);
        UniversalCallback<Integer> cb = (UniversalCallback<Integer>) f.get(d);
        // Any code other than DISMISS leaves the dialog open.
        cb.callback(0, 1);
        assertTrue(d.isShowing());
        cb.callback(0, UniDialogCtrl.DismissCode.DISMISS);
        assertFalse(d.isShowing());
    }

    @Test
    public void layoutConfigAndStatistics() throws Exception {
        Files.writeString(saved.toPath(), "{'width':100,'items':[{'itemType':'text','text':'saved'}]}");
        UniDialog d = show(null, "x");
        assertEquals("saved;x;", texts(d.getWindow().getDecorView()));
        // The saved width 100 becomes 200 px at density 2. Its items replace the default title,
        // and this layout makes the dialog non-cancelable.
        assertEquals(200, width(d));
        assertFalse(shadowOf(d).isCancelable());
        // Malformed JSON falls back to the default layout, as does an object with no items.
        Files.writeString(saved.toPath(), "{");
        assertEquals("退出游戏;y;", texts(show(null, "y").getWindow().getDecorView()));
        Files.writeString(saved.toPath(), "{'width':100}");
        assertEquals("退出游戏;z;", texts(show(null, "z").getWindow().getDecorView()));

        DialogConfig config = new DialogConfig();
        // A bare DialogConfig gives a WRAP_CONTENT layout width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, new UniDialogLayout(activity, config).getLayoutParams().width);
        config.showStatistic = "st_exit_show";
        config.dismissStatistic = "st_exit_dismiss";
        ctrl = new UniDialogCtrl(activity, config);
        // Null listeners are accepted and must not stop the statistics from being logged.
        ctrl.setShowListener(null);
        ctrl.setDismissListener(null);
        ctrl.showView(new View(activity));
        // Running the looper lays the dialog out, so its content has a real width.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).getWidth() > 0);
        ctrl.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The configured statistic names are logged under the StatLogger tag, one on show and one
        // on dismiss.
        String log = ShadowLog.getLogsForTag("StatLogger").toString();
        assertTrue(log, log.contains("st_exit_show") && log.contains("st_exit_dismiss"));
    }
}
