/*
 * Runs one payment end to end. CoreDispatcher gets a host listener that builds SdkActivity on
 * start-activity requests and records pay results. Role params are applied, pay opens the pay
 * page, and the page's bridge returns the payment info wrapped as code 1 with data. createWapOrder
 * then sends role id and name and reports -2 to the host while unpaid. After setWapPaid(true) it
 * reports code 0 with the amount and an order id that starts with ORD.
 */
package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.core.controller.SdkViewController;
import cn.uc.gamesdk.example.SdkActivity;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.stubs.SdkServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class PayCtrlTest {

    @Test
    public void payOpensPageWithRoleAndWapOrderIsUnpaidUntilTestPays() throws Exception {
        List<Bundle> host = new ArrayList<>();
        // The listener returns true for start-activity once the activity is built, and for pay
        // results after adding the bundle to host; any other code gets false.
        CoreDispatcher.getInstance().init(TestEnv.init(), (code, data) -> code == CoreDispatcher.CODE_START_ACTIVITY
                ? Robolectric.buildActivity(SdkActivity.class, (Intent) data.getParcelable("intent")).setup() != null
                : code == CoreDispatcher.CODE_PAY_RESULT && host.add(data));
        String base = TestEnv.server();
        TestEnv.settle();
        GameParamHelper.applyRoleParams("s1", "r1", "n1", new StringBuilder());
        PaymentInfo info = new PaymentInfo();
        info.setAmount(6.5f);
        info.setGrade("g");
        info.setNotifyUrl("u");
        info.setTransactionNumCP("t");
        info.setAllowContinuousPay(true);
        CoreDispatcher.getInstance().pay(info);
        TestEnv.settle();
        ViewGroup content = SdkViewController.getInstance().getActivity().findViewById(android.R.id.content);
        WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The page URL is exactly the pay host that TestEnv.server registered.
        assertEquals(base + "/pay", view.getUrl());
        WebBridge bridge = (WebBridge) shadowOf(view).getJavascriptInterface(WebBridge.JS_INTERFACE_NAME);
        // callbackUrl comes back as an empty string though it was never set, and amount stays 6.5.
        assertEquals("{\"code\":1,\"data\":{\"roleId\":\"r1\",\"roleName\":\"n1\",\"grade\":\"g\",\"callbackUrl\":\"\",\"allowContinuousPay\":true,"
                + "\"notifyUrl\":\"u\",\"transactionNumCP\":\"t\",\"amount\":6.5}}", bridge.exec("PayService", "getPaymentInfo", "{}", "cb"));

        assertFalse(PayCtrl.createWapOrder(6.5f).isSuccess());
        // The last entry in RECEIVED is the wap order request just sent.
        String sent = SdkServerStandIn.RECEIVED.get(SdkServerStandIn.RECEIVED.size() - 1);
        assertTrue(sent, sent.contains("\"r1\"") && sent.contains("\"n1\""));
        assertEquals(-2, host.get(0).getInt("code"));
        SdkServerStandIn.setWapPaid(true);
        PayCtrl.createWapOrder(6.5f);
        // Set back to false at once, because the SdkServerStandIn instance is shared and would
        // otherwise report paid orders in later tests.
        SdkServerStandIn.setWapPaid(false);
        assertEquals(0, host.get(1).getInt("code"));
        assertEquals(6.5f, host.get(1).getFloat("amount"), 0f);
        assertTrue(host.get(1).getString("orderId").startsWith("ORD"));
    }
}
