package cn.uc.gamesdk.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.controller.BridgeViewCtrlTest;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.lib.global.GlobalVars;

@RunWith(RobolectricTestRunner.class)
public class BridgeServicesTest {

    private Activity activity;
    private WebBridge page;

    @Before
    public void setUp() {
        Context context = TestEnv.init();
        if (!TrustDomain.trustDomainList.contains("localhost")) {
            TrustDomain.trustDomainList.add("localhost");
        }
        activity = BridgeViewCtrlTest.open(BridgeViewCtrlTest.data(1, "http://localhost/page")).get();
        page = BridgeViewCtrlTest.bridge(activity, 0);
        shadowOf((Application) context).grantPermissions(Manifest.permission.SEND_SMS);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
    }

    /** A page's call: on a thread of its own, as the WebView makes it. */
    private String call(final String service, final String action, final String args) throws Exception {
        final String[] out = new String[1];
        Thread t = new Thread(() -> out[0] = page.exec(service, action, args, "cb1"), "JavaBridge");
        t.start();
        t.join();
        TestEnv.settle();
        return out[0];
    }

    private String pay(String action, String args) throws Exception {
        return call("PayService", action, args);
    }

    @Test
    public void smsSendMessage() throws Exception {
        String sms = "{\"dstAddr\":\"10086\",\"text\":\"hi\"}";
        assertEquals("{\"code\":1,\"data\":null}", call("PhoneService", "smsSendMessage", sms));
        assertEquals("10086", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        shadowOf((Application) GlobalVars.context).denyPermissions(Manifest.permission.SEND_SMS);
        assertEquals("应用程序没有发送短信的权限", call("PhoneService", "smsSendMessage", sms));
        shadowOf((TelephonyManager) GlobalVars.context.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("SIM卡不可用", call("PhoneService", "smsSendMessage", sms));
    }

    @Test
    public void refusedCalls() throws Exception {
        assertEquals("没有动作:refund", pay("refund", "{}"));
        assertEquals("没有动作:call", call("PhoneService", "call", "{}"));
        assertNull(call("SdkServerService", "callOther", "{}"));
        String js = shadowOf(BridgeViewCtrlTest.web(activity, 0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"cb1\"") && js.contains("没有动作:callOther") && js.contains("\"status\":2"));
        TrustDomain.trustDomainList.remove("localhost");
        try {
            assertEquals("不受信任的域名", pay("getSupports", "{}"));
        } finally {
            TrustDomain.trustDomainList.add("localhost");
        }
    }

    @Test
    public void callSdkServer() throws Exception {
        final List<String> bodies = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] out = "{\"code\":1,\"msg\":\"ok\",\"data\":{\"sid\":\"new-sid\",\"timeout\":60}}".getBytes("UTF-8");
            ex.sendResponseHeaders(bodies.size() == 1 ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            GlobalVars.currentSid = "old-sid";
            String url = "http://localhost:" + server.getAddress().getPort() + "/sdk";
            assertNull(call("SdkServerService", "callSdkServer", "{\"url\":\"" + url
                    + "\",\"service\":\"account.login\",\"data\":{\"account\":\"a\",\"password\":\"secret\"}}"));
        } finally {
            server.stop(0);
        }
        assertEquals(2, bodies.size());
        for (String sent : bodies) {
            JSONObject body = new JSONObject(sent).getJSONObject("data");
            assertEquals("old-sid", body.getString("sid"));
            assertEquals(128, Base64.decode(body.getString("password"), Base64.DEFAULT).length);
        }
        assertEquals("new-sid", GlobalVars.currentSid);
        String js = shadowOf(BridgeViewCtrlTest.web(activity, 0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"cb1\"") && js.contains("new-sid") && js.contains("\"status\":1"));

        TestEnv.server();
        call("SdkServerService", "callSdkServer",
                "{\"service\":\"account.login\",\"data\":{\"account\":\"refused\",\"password\":\"x\"}}");
        js = shadowOf(BridgeViewCtrlTest.web(activity, 0)).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("验证失败，请重新输入密码！") && js.contains("\"status\":2"));
    }

    @Test
    public void aesEncryptAndSupports() throws Exception {
        String key = "0123456789abcdef";
        JSONObject res = new JSONObject(pay("aesEncrypt", "{\"key\":\"" + key + "\",\"plaintext\":\"明文\"}"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(key.getBytes()));
        byte[] plain = cipher.doFinal(Base64.decode(res.getJSONObject("data").getString("ciphertext"), Base64.DEFAULT));
        assertEquals("明文", new String(plain, "UTF-8"));
        assertEquals("key格式不对", pay("aesEncrypt", "{\"key\":\"0123456789abcde\",\"plaintext\":\"x\"}"));
        assertEquals("{\"code\":1,\"data\":[\"simpleAlipay\",\"alixPay\",\"cmccPay\",\"aesEncrypt\"]}",
                pay("getSupports", "{}"));
    }

    @Test
    public void exitSdk() throws Exception {
        assertEquals("{\"code\":1,\"data\":null}", pay("exitSdk", "{}"));
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(activity.isFinishing());
        assertNull(SdkViewController.getInstance().getActivity());
    }
}
