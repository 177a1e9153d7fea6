/*
 * Drives login end to end through CoreDispatcher. init seeds the cached system config with a given
 * clientConfig, then registers a host callback that opens SdkActivity from the launch intent and
 * collects login result bundles. The tests use the account form, before- and after-login notices,
 * a refused login and third-party login views, then check what reached the server plus the global
 * sid, ucid and timers. tearDown stops the heart-beat and message timers, finishes the SDK view,
 * clears notice switches and resets the host, since all of these are static and would leak into
 * later tests.
 */
package cn.uc.gamesdk.core.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.HeartBeatCtrl;
import cn.uc.gamesdk.core.ctrl.MessageCtrl;
import cn.uc.gamesdk.core.view.notice.NoticeController;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.core.view.notice.NoticeDialog;
import cn.uc.gamesdk.core.view.notice.NoticeSwitches;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidget;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.net.Response;
import cn.uc.gamesdk.lib.net.ResponseCache;
import cn.uc.gamesdk.lib.request.RequestCallback;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Single-quoted JSON, which org.json accepts. It holds one text item for beforeLogin and one
     * for afterLogin.
     */
    private static final String NOTICES = "'notice':{'data':[{'type':'beforeLogin','items':[{'contentType':'text','text':'a'}]},"
            + "{'type':'afterLogin','items':[{'contentType':'text','text':'b'}]}]}";
    /**
     * Login result bundles in arrival order; starts counts activity-start requests from the SDK.
     */
    private final List<Bundle> results = new ArrayList<>();
    private int starts;

    /** CoreDispatcher.init with this client config as the server's; the host starts the SDK activity and keeps login results. */
    private void init(String clientConfig) throws Exception {
        android.content.Context context = TestEnv.init();
        // The config is placed in ResponseCache before init, so the config the SDK applies carries
        // these clientConfig fields with an empty host list.
        ResponseCache.getInstance().put("system.config", new Response(1, "ok", new JSONObject("{'notice':1,'host':[],'clientConfig':{" + clientConfig + "}}")));
        // Cleared so the sid checks below only see what this test's login sets.
        GlobalVars.currentSid = null;
        CoreDispatcher.getInstance().init(context, (SdkCallbackListener<Boolean, Bundle>) (code, data) -> {
            if (code == CoreDispatcher.CODE_START_ACTIVITY) {
                starts++;
                // Building the activity is posted to the global handler, so it only happens when
                // the main looper runs, as in settle().
                GlobalVars.globalHandler.post(() -> Robolectric.buildActivity(SdkActivity.class, (Intent) data.getParcelable("intent")).setup());
            } else if (code == CoreDispatcher.CODE_LOGIN_RESULT) {
                results.add(data);
            }
            return true;
        });
        TestEnv.server();
        TestEnv.settle();
    }

    @After
    public void tearDown() throws Exception {
        HeartBeatCtrl.stop();
        MessageCtrl.stop();
        SdkViewController.getInstance().finish();
        NoticeSwitches.setSwitches(new java.util.HashMap<String, Boolean>());
        TestEnv.host(null);
    }

    /**
     * Fills the latest dialog's form, where children 0 and 1 are the account and password fields
     * and child 2 submits.
     */
    private static Dialog submit(String account, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
        return dialog;
    }

    private static void closeNotice() throws Exception {
        // The notice is shown asynchronously, so this waits until a NoticeDialog is the latest
        // dialog and visible before dismissing it with true.
        TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog && ShadowDialog.getLatestDialog().isShowing());
        NoticeController.dismissCurrent(true);
        TestEnv.settle();
    }

    private static boolean noticeShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof NoticeDialog);
    }

    /**
     * Builds a login view with no activity or listener and feeds it a result. The tests only call
     * it to check that partial data does not throw.
     */
    private static void viewResult(String mode, String token, String state, String gameId, RequestCallback rc) {
        ResultData r = new ResultData();
        r.token = token;
        r.state = state;
        r.gameId = gameId;
        WidgetCallback view = (WidgetCallback) ThirdPartyLoginFacade.createLoginView(null, mode, null);
        view.setRequestCallback(rc);
        view.onResult(r);
    }

    @Test
    public void noticesFrameATypedLogin() throws Exception {
        init(NOTICES);
        NoticeController.getInstance(GlobalVars.context).showNotice(LoginNoticeType.BEFORE_LOGIN, null);
        closeNotice();
        // Closing the before-login notice brings up the login widget within a second of looper
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(LoginWidget.isShowing());
        Activity activity = SdkViewController.getInstance().getActivity();
        assertFalse(activity.isFinishing());
        // The SDK activity already exists, so startLogin does not ask the host to start another
        // one and starts stays at 1.
        LoginCtrl.startLogin();
        TestEnv.settle();
        assertEquals(1, starts);
        SdkServerStandIn.RECEIVED.clear();
        Dialog dialog = submit("alice", "pw");
        // A successful submit shows the after-login notice, and the result arrives only after it
        // is closed.
        closeNotice();
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getInt("code"));
        String sent = SdkServerStandIn.RECEIVED.stream().filter(r -> r.startsWith("account.login")).findFirst().get();
        // The account name is sent, but the password never appears as a plain quoted value.
        assertTrue(sent.contains("alice") && !sent.contains("\"pw\""));
        assertEquals("sid-alice", GlobalVars.currentSid);
        // Expected ucid: the hash is masked to non-negative, taken mod 90000000, then 10000000 is
        // added, giving an eight-digit number from 10000000 to 99999999.
        assertEquals(("alice".hashCode() & 0x7fffffff) % 90000000 + 10000000, GlobalVars.ucid);
        assertFalse(LoginWidget.isShowing());
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // About a second after success the SDK activity finishes. Heart-beat and message timers
        // are running.
        assertTrue(activity.isFinishing());
        assertNotNull(TestEnv.getStatic(HeartBeatCtrl.class, "timer"));
        assertNotNull(TestEnv.getStatic(MessageCtrl.class, "timer"));
    }

    @Test
    public void refusedLoginKeepsWidgetAndSkipsAfterNotice() throws Exception {
        init(NOTICES);
        LoginCtrl.startLogin();
        TestEnv.settle();
        Dialog first = ShadowDialog.getLatestDialog();
        // Finishing the view controller closes both the widget and its dialog, so the next
        // startLogin launches a new activity (starts becomes 2).
        SdkViewController.getInstance().finish();
        TestEnv.settle();
        assertFalse(LoginWidget.isShowing());
        assertFalse(first.isShowing());
        LoginCtrl.startLogin();
        TestEnv.settle();
        assertEquals(2, starts);
        Dialog dialog = submit("refused", "pw");
        assertNotSame(first, dialog);
        TestEnv.waitFor(() -> !results.isEmpty());
        // A refusal gives code -2, and the same message is in the result bundle and the latest
        // toast.
        assertEquals(-2, results.get(0).getInt("code"));
        assertEquals("验证失败，请重新输入密码！", results.get(0).getString("msg"));
        assertEquals("验证失败，请重新输入密码！", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a refusal the widget and form stay up, no after-login notice shows, no sid is set
        // and no heart-beat timer starts.
        assertTrue(LoginWidget.isShowing() && dialog.isShowing());
        assertFalse(noticeShown());
        assertNull(GlobalVars.currentSid);
        assertNull(TestEnv.getStatic(HeartBeatCtrl.class, "timer"));
    }

    @Test
    public void switchedOffNoticesAreSkipped() throws Exception {
        // Both notice switches are off, so showNotice(BEFORE_LOGIN) goes straight to the login
        // widget and no notice appears after login.
        init("'noticeSwitch':{'beforeLogin':false,'afterLogin':false}," + NOTICES);
        NoticeController.getInstance(GlobalVars.context).showNotice(LoginNoticeType.BEFORE_LOGIN, null);
        TestEnv.waitFor(LoginWidget::isShowing);
        submit("bob", "pw");
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getInt("code"));
        assertFalse(noticeShown());
    }

    @Test
    public void thirdPartyViewsCompleteLoginStartedByLogin() throws Exception {
        init("");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Each case holds mode, token, state and the expected params. gameId is always "9", so
        // SSJJ gives "state=st&&gameid=9", while ALIYUN sends empty params.
        String[][] cases = { { "PJ", "p1", null, "token=p1" }, { "SG", "s1", null, "token=s1" },
                { "SSJJ", null, "st", "state=st&&gameid=9" }, { "ALIYUN", null, null, "" } };
        for (String[] c : cases) {
            SdkServerStandIn.RECEIVED.clear();
            // login() starts the flow; the view's onResult below then sends the request and
            // produces the result.
            ThirdPartyLoginFacade.login(c[0], new LoginVo());
            List<Activity> ready = new ArrayList<>();
            ResultData r = new ResultData();
            r.token = c[1];
            r.state = c[2];
            r.gameId = "9";
            ((WidgetCallback) ThirdPartyLoginFacade.createLoginView(activity, c[0], (code, a) -> ready.add(a))).onResult(r);
            // The listener is handed the activity that was passed to createLoginView.
            assertEquals(activity, ready.get(0));
            TestEnv.waitFor(() -> results.size() == 1);
            // Removing the result keeps results.size() == 1 a valid wait for the next case.
            assertEquals(1, results.remove(0).getInt("code"));
            // Finds the request whose action is this mode's login action and checks its params
            // field.
            String sent = SdkServerStandIn.RECEIVED.stream().filter(s -> s.startsWith(ThirdPartyLoginFacade.getLoginAction(c[0]))).findFirst().get();
            assertTrue(sent, sent.contains("\"params\":\"" + c[3] + "\""));
        }
    }

    @Test
    public void thirdPartyMissingDataGivesEmpty() {
        // A null mode is unsupported. QQ gets no view and empty action strings, and SSJJ has no
        // register action or view at all.
        assertFalse(ThirdPartyLoginFacade.isSupported(null));
        assertNull(ThirdPartyLoginFacade.createLoginView(null, "QQ", null));
        assertEquals("", ThirdPartyLoginFacade.getLoginAction("QQ"));
        assertEquals("", ThirdPartyLoginFacade.getRegisterAction("QQ"));
        assertNull(ThirdPartyLoginFacade.getRegisterAction("SSJJ"));
        assertNull(ThirdPartyLoginFacade.createRegisterView(null, "SSJJ", null));
        viewResult("PJ", null, null, null, null);
        viewResult("SSJJ", null, "st", "", null);
        // Null token, or an empty gameId even with a state, leaves the built params empty.
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("PJ"));
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("SSJJ"));
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("QQ"));
    }
}
