/*
 * Tests NoticeController. It covers a dialog built from a type 7 activity bundle, notices fetched
 * from SdkServerStandIn through the msg host, and the rules for reusing and fetching again. It
 * also covers the failure path when nothing listens and a dialog shown after a delay. shown
 * gathers the TextView text of the latest visible dialog, each followed by a semicolon, so the
 * asserts compare plain strings.
 */
package cn.uc.gamesdk.core.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.net.HostManager;

@RunWith(RobolectricTestRunner.class)
public class GameNoticeTest {
    private Activity activity;

    @Before
    public void setUp() {
        TestEnv.init();
        NoticeController.reset();
    }

    private void open(Bundle data) {
        activity = Robolectric.buildActivity(SdkActivity.class, new Intent().putExtra("data", data)).setup().get();
        // Idling the main looper shows anything posted during setup, such as the notice dialog,
        // before the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View v) {
        // Depth first: a TextView adds its text and ";", then a ViewGroup's children follow in
        // order, so a title then a content give "T7;C7;".
        String s = v instanceof TextView ? ((TextView) v).getText() + ";" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static String shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives an empty string when no dialog was made or the latest one is no longer showing.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
    }

    @Test
    public void noticeDialogFromHostBundle() {
        Bundle b = new Bundle();
        b.putInt("activity_work_type", 7);
        b.putString("title", "T7");
        b.putString("content", "C7");
        open(b);
        assertEquals("T7;C7;", shown());
    }

    private JSONObject next(LinkedBlockingQueue<Object> q) throws Exception {
        // The callback queues its data, or the text "null" for null. poll waits up to ten seconds,
        // and anything that is not a JSONObject, a timeout included, returns null.
        NoticeController.getNotice(activity, (c, d) -> q.add(d == null ? "null" : d));
        Object o = q.poll(10, TimeUnit.SECONDS);
        return o instanceof JSONObject ? (JSONObject) o : null;
    }

    @Test
    public void gameNotice() throws Exception {
        TestEnv.server();
        open(new Bundle());
        LinkedBlockingQueue<Object> q = new LinkedBlockingQueue<>();
        JSONObject n = next(q);
        assertEquals("开服公告", n.getString("title"));
        assertEquals("新服今日开启", n.getString("content"));
        assertTrue(n.getBoolean("showDialog"));
        // The second call gets the notice again, but with showDialog false.
        assertFalse(next(q).getBoolean("showDialog"));
        // An empty notices list set in place is served as no notice at all.
        TestEnv.setStatic(NoticeController.class, "notices", new ArrayList<JSONObject>());
        assertNull(next(q));
        // Moving lastFetchTime 301000 ms into the past makes the next call fetch the notice from
        // the server again.
        TestEnv.setStatic(NoticeController.class, "lastFetchTime", System.currentTimeMillis() - 301000);
        assertEquals("开服公告", next(q).getString("title"));
        NoticeController.reset();
        int port;
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // the fetch fails and the callback gets no notice.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        HostManager.putHost("msg", "http://localhost:" + port + "/msg");
        assertNull(next(q));

        NoticeController.showNoticeDialog(activity, "T", "C", 1000);
        // With a 1000 ms delay, 999 ms of idle time still shows nothing, and the last millisecond
        // brings the dialog up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals("", shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("T;C;", shown());
    }
}
