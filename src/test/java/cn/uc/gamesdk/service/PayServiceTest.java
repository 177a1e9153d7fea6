package cn.uc.gamesdk.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.bridge.TrustDomain;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.db.DbHelper;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.model.CmccPayInfo;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private static final String IMEI = "861234567890123";
    private final List<Bundle> host = new ArrayList<>();
    private Context c;
    private String base;
    private Activity activity;
    private WebView view;
    private ShadowWebView web;
    private WebBridge bridge;

    @Before
    public void setUp() throws Exception {
        c = TestEnv.init();
        CoreDispatcher.getInstance().init(c, (code, data) -> code == CoreDispatcher.CODE_PAY_RESULT && host.add(data));
        base = TestEnv.server();
        TestEnv.settle();
        TrustDomain.trustDomainList.add("localhost");
        GlobalVars.paymentInfo = null;
        Bundle page = new Bundle();
        page.putInt("activity_work_type", 1);
        page.putString("url", base + "/sdk");
        activity = Robolectric.buildActivity(SdkActivity.class, new Intent(c, SdkActivity.class).putExtra("data", page))
                .setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        web = shadowOf(view);
        bridge = (WebBridge) web.getJavascriptInterface(WebBridge.JS_INTERFACE_NAME);
    }

    /** What the page gets: {status, message}; a sync answer has only the message. */
    private JSONObject call(String action, String args) throws Exception {
        view.evaluateJavascript("", null);
        String r = bridge.exec("PayService", action, args, "cb");
        if (r != null) {
            return new JSONObject().put("message", r);
        }
        for (int i = 0; i < 200 && web.getLastEvaluatedJavascript().isEmpty(); i++) {
            TestEnv.settle();
            Thread.sleep(5);
        }
        String js = web.getLastEvaluatedJavascript();
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf(')')));
    }

    private JSONObject data(String action, String args) throws Exception {
        return new JSONObject(call(action, args).getString("message"));
    }

    /** The data of the last request that the stand-in got. */
    private static JSONObject sent() throws Exception {
        String s = SdkServerStandIn.RECEIVED.get(SdkServerStandIn.RECEIVED.size() - 1);
        return new JSONObject(s.substring(s.indexOf(' ') + 1));
    }

    @Test
    public void getPaymentInfoGivesGlobalInfoWithTwoDecimals() throws Exception {
        assertEquals(0.0, data("getPaymentInfo", "{}").getJSONObject("data").getDouble("amount"), 0);
        PaymentInfo info = new PaymentInfo();
        info.setRoleId("r1");
        info.setCustomInfo("cp");
        info.setAmount(12.345f);
        GlobalVars.paymentInfo = info;
        JSONObject d = data("getPaymentInfo", null).getJSONObject("data");
        assertEquals(12.35, d.getDouble("amount"), 0);
        assertEquals("r1", d.getString("roleId"));
        assertEquals("cp", d.getString("callbackInfo"));
    }

    @Test
    public void payNotifyCpMapsCodesToTheHost() throws Exception {
        int[][] codes = { { 1, 0 }, { -4, -10 }, { 11, -11 }, { 3, -2 } };
        for (int[] pair : codes) {
            assertEquals(1, data("payNotifyCp", "{orderId:'o1',orderAmount:9.5,payWay:3,payWayName:'w',code:" + pair[0]
                    + "}").getInt("code"));
            Bundle got = host.remove(0);
            assertEquals(pair[1], got.getInt("code"));
            assertEquals("o1", got.getString("orderId"));
            assertEquals(9.5f, got.getFloat("amount"), 0);
            assertEquals(3, got.getInt("payType"));
        }
        assertTrue(host.isEmpty());
    }

    @Test
    public void cmccGamePayChoosesBillingByImei() throws Exception {
        String args = "{token:'t',payKey:'k1',tradeId:'T1',orderAmount:5,ver:'1',payUrl:'http://LOCALHOST:"
                + base.substring(base.lastIndexOf(':') + 1) + "/pay',loginUrl:'" + base + "/l?a=1&amp;b=2',downUrl:'"
                + base + "/d'}";
        call("cmccGamePay", args);
        JSONObject order = sent();
        assertEquals(0, order.getInt("type"));
        assertEquals("k1", order.getString("payKey"));
        assertEquals("LOCALHOST", order.getString("domain"));

        shadowOf(c.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
        JSONObject paid = data("cmccGamePay", args);
        assertEquals(0, paid.getInt("code"));
        order = sent();
        assertEquals(1, order.getInt("type"));
        assertEquals(IMEI, order.getString("imei"));

        shadowOf(c.getSystemService(TelephonyManager.class)).setDeviceId(null);
        Bundle meta = new Bundle();
        meta.putString("channel_id", "c7");
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData = meta;
        CmccPayInfo saved = new CmccPayInfo();
        saved.setChannelId("c7");
        saved.setImei(IMEI);
        saved.setPayKey("savedKey");
        DbHelper.getInstance().saveCmccPayInfo(saved);
        call("cmccGamePay", args);
        order = sent();
        assertEquals(1, order.getInt("type"));
        assertEquals("savedKey", order.getString("payKey"));
        assertEquals("c7", order.getString("channelId"));

        assertEquals(2, call("cmccGamePay", "{payUrl:'no url'}").getInt("status"));
    }

    @Test
    public void cmccPayIsAnsweredUnpaid() throws Exception {
        JSONObject r = data("cmccPay", "{payAmount:30}");
        assertEquals(0, r.getInt("code"));
        assertEquals(30, sent().getInt("payAmount"));
    }

    @Test
    public void alixPayNeedsPluginThenStartsIt() throws Exception {
        JSONObject r = data("alixPay", "{payInfo:'p1'}");
        assertEquals(-9, r.getInt("code"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.alipay.android.app";
        shadowOf(c.getPackageManager()).installPackage(plugin);
        bridge.exec("PayService", "alixPay", "{payInfo:'p1'}", "cb");
        TestEnv.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("p1", started.getStringExtra("payInfo"));
        assertEquals("com.alipay.android.app", started.getPackage());
        Bundle answer = new Bundle();
        answer.putString("result", "resultStatus={6001}");
        view.evaluateJavascript("", null);
        ((ResultReceiver) started.getParcelableExtra("receiver")).send(0, answer);
        TestEnv.settle();
        String js = web.getLastEvaluatedJavascript();
        assertTrue(js, js.contains("rawResult"));
    }

    @Test
    public void simpleAlipayGivesUnpaidResult() throws Exception {
        JSONObject d = data("simpleAlipay", "{payInfo:'p1'}").getJSONObject("data");
        assertEquals("6001", d.getString("resultStatus"));
    }
}
