/*
 * Tests message fetching and display. MessageCtrl.start fetches from the msg host and sends a
 * bubble update broadcast, and MessageDisplayCtrl loads, counts, marks and deletes messages stored
 * for the current ucid. TipsCtrl shows toasts, and MenuTipsCtrl counts a badge for each business
 * from MsgTipsConfig. setUp parses a config where msgInbox covers types 1 and 2 and news covers 5.
 * It holds a disabled gift entry for types 1 and 4 followed by an enabled gift entry for 4.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Process;

import java.net.*;
import java.util.*;
import java.util.stream.Collectors;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.msg.tips.MsgTipsConfig;
import cn.uc.gamesdk.lib.db.message.MessageDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.net.HostManager;
import cn.uc.gamesdk.lib.model.MessageInfo;

@RunWith(RobolectricTestRunner.class)
public class MessagesCtrlTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = (Application) TestEnv.init();
        GlobalVars.ucid = 7;
        // A zero delay lets tips show without waiting.
        GlobalVars.getTipsInfoDelay = 0;
        GlobalVars.getMsgInterval = 300;
        TipsCtrl.resetTips();
        MsgTipsConfig.parse(new JSONObject("{\"msgTypes\":[1,2],\"business\":[{\"business\":\"msgInbox\",\"msgTypes\":[1,2]},"
                + "{\"business\":\"gift\",\"msgTypes\":[1,4],\"enabled\":false},{\"business\":\"gift\",\"msgTypes\":[4]},"
                + "{\"business\":\"news\",\"msgTypes\":[5]}]}"));
    }

    @After
    public void tearDown() {
        MessageCtrl.stop();
        GlobalVars.getTipsInfoDelay = 10;
    }

    public static MessageInfo msg(int id, int type, long created) {
        MessageInfo m = new MessageInfo();
        m.setMsgId(id);
        m.setMsgType(type);
        m.setCreateTime(created);
        m.setContent("m" + id);
        m.setUcid(GlobalVars.ucid);
        return m;
    }

    public static void save(MessageInfo... m) {
        new MessageDao().saveAll(Arrays.asList(m));
    }

    private long broadcasts() {
        // The shadow keeps every broadcast sent by this application, so only bubble update actions
        // are counted.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "uc.bubble.update.action".equals(i.getAction())).count();
    }

    private static List<Integer> ids(Queue<MessageInfo> q) {
        return q.stream().map(MessageInfo::getMsgId).collect(Collectors.toList());
    }

    /**
     * The socket's timeout makes accept throw SocketTimeoutException when no client connects,
     * which is the passing case.
     */
    private static void assertNoRequest(ServerSocket ss) throws Exception {
        try {
            ss.accept().close();
            fail("request sent");
        } catch (SocketTimeoutException expected) {
        }
    }

    @Test
    public void startFetchesStoresAndShowsTips() throws Exception {
        TestEnv.server();
        assertTrue(SystemConfigCtrl.requestSystemConfig());
        // Set again after the config request so tips still show without delay.
        GlobalVars.getTipsInfoDelay = 0;
        save(msg(3, 1, 0));
        MessageCtrl.start();
        TestEnv.waitFor(() -> broadcasts() == 1);
        // The count is three, message 3 saved before start together with what the fetch stored.
        assertEquals(3, MessageDisplayCtrl.countMessages(new JSONArray("[1,2]"), 4));
        assertEquals("新活动已开启", ShadowToast.getTextOfLatestToast());
        // each refresh shows the next unread tip
        for (String tip : new String[] { "欢迎来到游戏", "m3" }) {
            MessageCtrl.postRefresh();
            TestEnv.settle();
            assertEquals(tip, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noRequestWithoutTypesOrTimerInBackgroundOrLocked() throws Exception {
        // A bare ServerSocket takes the msg host and never answers; a single accept shows whether
        // any request reached it.
        try (ServerSocket ss = new ServerSocket(0, 5, InetAddress.getByName("localhost"))) {
            ss.setSoTimeout(300);
            HostManager.putHost("msg", "http://localhost:" + ss.getLocalPort());
            // A negative interval means this start sends no request; the interval goes back to 300
            // for the next start.
            GlobalVars.getMsgInterval = -1;
            MessageCtrl.start();
            GlobalVars.getMsgInterval = 300;
            RunningAppProcessInfo p = new RunningAppProcessInfo("p", Process.myPid(), null);
            // IMPORTANCE_CACHED marks the only listed process as background.
            p.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
            shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(p));
            MessageCtrl.start();
            assertNoRequest(ss);
            // The same object is still in the list given to the shadow, so changing its importance
            // needs no new setProcesses call.
            p.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
            MessageCtrl.start();
            assertNoRequest(ss);
            shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
            // With no message types, start sends no request but still sends the bubble update
            // broadcast once.
            MsgTipsConfig.parse(new JSONObject("{\"business\":[],\"msgTypes\":[]}"));
            MessageCtrl.start();
            TestEnv.waitFor(() -> broadcasts() == 1);
            assertNoRequest(ss);
        }
    }

    @Test
    public void storeLoadsDeletesMarksAndCounts() throws Exception {
        long now = System.currentTimeMillis();
        MessageInfo later = msg(3, 1, now), other = msg(4, 1, now);
        later.setStartTime(now + 3600000);
        other.setUcid(8);
        // Messages 1 and 2 match the types and ucid 7. Message 3 starts an hour later, 4 belongs
        // to ucid 8 and 5 has type 3.
        save(msg(1, 1, now), msg(2, 2, now - 1), later, other, msg(5, 3, now));
        JSONArray types = new JSONArray("[1,2]");
        // The load returns only 1 and 2, yet the count is three, so the count also takes in
        // message 3 before its start time.
        assertEquals(Arrays.asList(1, 2), ids(MessageDisplayCtrl.loadMessagesFromDb(types, 1)));
        assertEquals(3, MessageDisplayCtrl.countMessages(types, 4));
        MessageDisplayCtrl.saveMessages("has_read", new JSONArray("[2]"));
        assertEquals(Arrays.asList(1), ids(MessageDisplayCtrl.loadMessagesFromDb(types, 4)));
        // Marking message 2 as read drops it from this load and lowers the count from three to
        // two.
        assertEquals(2, MessageDisplayCtrl.countMessages(types, 4));
        MessageDisplayCtrl.deleteMessage(1);
        MessageDisplayCtrl.saveMessageAsync("has_open", 2);
        // saveMessageAsync writes on the async handler, so waitFor polls until the open state
        // shows 1.
        TestEnv.waitFor(() -> MessageDisplayCtrl.loadMessagesFromDb(types, 1).peek().getOpenState() == 1);
        assertEquals(Arrays.asList(2), ids(MessageDisplayCtrl.loadMessagesFromDb(types, 1)));
    }

    @Test
    public void menuBadgeNumbersAndUpdate() throws Exception {
        save(msg(1, 1, 0), msg(2, 2, 0), msg(3, 4, 0), msg(4, 5, 0));
        assertEquals(2, MenuTipsCtrl.getNotificationNumber("msgInbox"));
        assertEquals(1, MenuTipsCtrl.getNotificationNumber("gift"));
        synchronized (MsgTipsConfig.class) {
            MenuTipsCtrl.updateMenuTipsNumber("gift");
            MenuTipsCtrl.updateMenuTipsNumber("news");
        }
        // After the updates, gift reads 0, while news still shows its one message of type 5.
        assertEquals(0, MenuTipsCtrl.getNotificationNumber("gift"));
        assertEquals(1, MenuTipsCtrl.getNotificationNumber("news"));
        TestEnv.waitFor(() -> broadcasts() == 1);
        // With ucid 0, neither the new message nor the old ones count for msgInbox.
        GlobalVars.ucid = 0;
        save(msg(6, 1, 0));
        assertEquals(0, MenuTipsCtrl.getNotificationNumber("msgInbox"));
    }
}
