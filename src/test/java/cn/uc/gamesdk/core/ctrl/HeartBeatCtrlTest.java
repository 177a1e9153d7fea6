/*
 * Tests HeartBeatCtrl against SdkServerStandIn. A keepalive carrying the sid goes out at start and
 * then once per interval. Nothing is sent for a zero interval, a locked screen or an app with no
 * foreground process. setUp clears RECEIVED after updateSid so only keepalives count, and tearDown
 * stops the timer so its ticks do not reach the next test.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowKeyguardManager;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.lib.session.SessionData;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatCtrlTest {
    private static final String SENT = "ucid.user.keepalive {\"sid\":\"sid-hb\"}";
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = TestEnv.init();
        TestEnv.server();
        SessionCtrl.updateSid("sid-hb", 3600);
        SdkServerStandIn.RECEIVED.clear();
    }

    @After
    public void tearDown() {
        HeartBeatCtrl.stop();
    }

    private static int sent() {
        int n = 0;
        for (String r : SdkServerStandIn.RECEIVED) {
            n += r.equals(SENT) ? 1 : 0;
        }
        return n;
    }

    private static void waitSent(int n) throws InterruptedException {
        // Polls up to 60 times at 50 ms, about three seconds, then asserts the exact count, so
        // extra sends fail the test too.
        for (int i = 0; i < 60 && sent() < n; i++) {
            Thread.sleep(50);
        }
        assertEquals(n, sent());
    }

    @Test
    public void sendsSidAtOnceThenEachInterval() throws Exception {
        HeartBeatCtrl.setInterval(60);
        HeartBeatCtrl.start();
        waitSent(1);
        // A restart at a one second interval sends again at once and once more a second later,
        // which brings the total to three.
        HeartBeatCtrl.setInterval(1);
        assertEquals(1, SessionData.getUserAliveInterval());
        HeartBeatCtrl.start();
        waitSent(3);
    }

    @Test
    public void skipsTicksInBackgroundOrLockedAndStartsNothingForZero() throws Exception {
        HeartBeatCtrl.setInterval(0);
        assertEquals(0, SessionData.getUserAliveInterval());
        HeartBeatCtrl.start();
        Thread.sleep(300);
        assertEquals(0, sent());
        HeartBeatCtrl.setInterval(1);
        // Each 300 ms wait is shorter than the one second interval, so it covers only the send at
        // start, which must be skipped while locked.
        ShadowKeyguardManager keyguard = shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
        keyguard.setKeyguardLocked(true);
        HeartBeatCtrl.start();
        Thread.sleep(300);
        keyguard.setKeyguardLocked(false);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> fg = new ArrayList<>(am.getRunningAppProcesses());
        // An empty process list leaves the app with no foreground process, so that start must send
        // nothing as well.
        shadowOf(am).setProcesses(new ArrayList<>());
        HeartBeatCtrl.start();
        Thread.sleep(300);
        assertEquals(0, sent());
        // The process list is put back so later code in this JVM sees the app in the foreground
        // again.
        shadowOf(am).setProcesses(fg);
    }
}
