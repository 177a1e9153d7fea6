package cn.uc.gamesdk.core.login;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.core.ctrl.HeartBeatCtrl;
import cn.uc.gamesdk.core.ctrl.MessageCtrl;
import cn.uc.gamesdk.core.view.notice.NoticeController;
import cn.uc.gamesdk.core.view.notice.NoticeController.LoginNoticeType;
import cn.uc.gamesdk.core.view.widget.config.WidgetCallback;
import cn.uc.gamesdk.core.view.widget.loginwidget.LoginWidget;
import cn.uc.gamesdk.core.view.widget.thirdparty.aliyun.AliyunLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.pj.PjLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.pj.PjRegisterView;
import cn.uc.gamesdk.core.view.widget.thirdparty.sg.SgLoginView;
import cn.uc.gamesdk.core.view.widget.thirdparty.sg.SgRegisterView;
import cn.uc.gamesdk.core.view.widget.thirdparty.ssjj.SsjjLoginView;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.iface.Listener.SdkCallbackListener;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.LoginVo;
import cn.uc.gamesdk.lib.model.ResultData;
import cn.uc.gamesdk.lib.request.RequestCallback;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final List<Bundle> results = new ArrayList<>();
    private int starts;

    @Before
    public void setUp() throws Exception {
        TestEnv.init();
        TestEnv.server();
        GlobalVars.currentSid = null;
        SdkCallbackListener<Boolean, Bundle> host = (code, data) -> {
            if (code == CoreDispatcher.CODE_START_ACTIVITY) {
                starts++;
                Robolectric.buildActivity(SdkActivity.class, (Intent) data.getParcelable("intent")).setup();
            } else if (code == CoreDispatcher.CODE_LOGIN_RESULT) {
                results.add(data);
            }
            return true;
        };
        TestEnv.host(host);
    }

    @After
    public void tearDown() throws Exception {
        HeartBeatCtrl.stop();
        MessageCtrl.stop();
        SdkViewController.getInstance().finish();
        TestEnv.host(null);
    }

    private static Dialog submit(String account, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(account);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
        return dialog;
    }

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
    public void beforeLoginNoticeOpensWidgetAndLoginSucceeds() throws Exception {
        NoticeController.getInstance(GlobalVars.context).showNotice(LoginNoticeType.BEFORE_LOGIN, null);
        TestEnv.waitFor(LoginWidget::isShowing);
        LoginCtrl.startLogin();
        TestEnv.settle();
        assertEquals(1, starts);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        SdkServerStandIn.RECEIVED.clear();
        Dialog dialog = submit("alice", "pw");
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getInt("code"));
        String sent = SdkServerStandIn.RECEIVED.stream().filter(r -> r.startsWith("account.login")).findFirst().get();
        assertTrue(sent.contains("alice") && !sent.contains("\"pw\""));
        assertEquals("sid-alice", GlobalVars.currentSid);
        assertEquals(("alice".hashCode() & 0x7fffffff) % 90000000 + 10000000, GlobalVars.ucid);
        assertFalse(LoginWidget.isShowing());
        assertFalse(dialog.isShowing());
        assertNotNull(TestEnv.getStatic(HeartBeatCtrl.class, "timer"));
        assertNotNull(TestEnv.getStatic(MessageCtrl.class, "timer"));
    }

    @Test
    public void finishResetsWidgetAndRefusedLoginFails() throws Exception {
        LoginCtrl.startLogin();
        TestEnv.settle();
        Dialog first = ShadowDialog.getLatestDialog();
        SdkViewController.getInstance().finish();
        TestEnv.settle();
        assertFalse(LoginWidget.isShowing());
        assertFalse(first.isShowing());
        LoginCtrl.startLogin();
        TestEnv.settle();
        assertEquals(2, starts);
        assertTrue(LoginWidget.isShowing());
        assertNotSame(first, submit("refused", "pw"));
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals(-2, results.get(0).getInt("code"));
        assertEquals("验证失败，请重新输入密码！", results.get(0).getString("msg"));
        assertNull(GlobalVars.currentSid);
        assertNull(TestEnv.getStatic(HeartBeatCtrl.class, "timer"));
    }

    @Test
    public void thirdPartyViewResultSendsModeLogin() throws Exception {
        viewResult("SSJJ", null, "st", "9", ThirdPartyLoginFacade.login("SSJJ", new LoginVo()));
        TestEnv.waitFor(() -> !results.isEmpty());
        assertEquals(1, results.get(0).getInt("code"));
        assertEquals("sid-state=st&&gameid=9", GlobalVars.currentSid);
    }

    @Test
    public void thirdPartyModesActionsAndParams() {
        String[] modes = { "PJ", "SG", "SSJJ", "ALIYUN" };
        Class<?>[] views = { PjLoginView.class, SgLoginView.class, SsjjLoginView.class, AliyunLoginView.class };
        String[] actions = { "account.paojiaoLogin", "account.sogouLogin", "uc4399.uc4399Login", "ali.yunosLogin" };
        for (int i = 0; i < modes.length; i++) {
            assertTrue(ThirdPartyLoginFacade.isSupported(modes[i]));
            assertEquals(views[i], ThirdPartyLoginFacade.createLoginView(null, modes[i], null).getClass());
            assertEquals(actions[i], ThirdPartyLoginFacade.getLoginAction(modes[i]));
        }
        assertEquals(PjRegisterView.class, ThirdPartyLoginFacade.createRegisterView(null, "PJ", null).getClass());
        assertEquals(SgRegisterView.class, ThirdPartyLoginFacade.createRegisterView(null, "SG", null).getClass());
        assertEquals("account.sogouRegister", ThirdPartyLoginFacade.getRegisterAction("SG"));
        assertNull(ThirdPartyLoginFacade.getRegisterAction("SSJJ"));
        assertFalse(ThirdPartyLoginFacade.isSupported(null));
        assertNull(ThirdPartyLoginFacade.createLoginView(null, "QQ", null));
        assertEquals("", ThirdPartyLoginFacade.getLoginAction("QQ"));
        assertEquals("", ThirdPartyLoginFacade.getRegisterAction("QQ"));
        viewResult("PJ", "p1", null, null, null);
        viewResult("SG", "s1", null, null, null);
        viewResult("SSJJ", null, "st", "9", null);
        assertEquals("token=p1", ThirdPartyLoginFacade.buildLoginParams("PJ"));
        assertEquals("token=s1", ThirdPartyLoginFacade.buildLoginParams("SG"));
        assertEquals("state=st&&gameid=9", ThirdPartyLoginFacade.buildLoginParams("SSJJ"));
        viewResult("PJ", null, null, null, null);
        viewResult("SSJJ", null, "st", "", null);
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("PJ"));
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("SSJJ"));
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("ALIYUN"));
        assertEquals("", ThirdPartyLoginFacade.buildLoginParams("QQ"));
    }
}
