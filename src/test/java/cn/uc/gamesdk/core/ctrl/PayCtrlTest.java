package cn.uc.gamesdk.core.ctrl;

import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.TestEnv;
import cn.uc.gamesdk.core.CoreDispatcher;
import cn.uc.gamesdk.lib.global.GlobalVars;

@RunWith(RobolectricTestRunner.class)
public class PayCtrlTest {

    @Test
    public void createWapOrderTellsHostOrderOrMappedFailure() throws Exception {
        List<Bundle> host = new ArrayList<>();
        CoreDispatcher.getInstance().init(TestEnv.init(), (code, data) -> code == CoreDispatcher.CODE_PAY_RESULT && host.add(data));
        TestEnv.server();
        TestEnv.settle();
        GlobalVars.paymentInfo = null;
        assertTrue(PayCtrl.createWapOrder(6.5f).isSuccess());
        Bundle got = host.get(0);
        assertEquals(0, got.getInt("code"));
        assertTrue(got.getString("orderId").startsWith("ORD"));
        assertEquals(6.5f, got.getFloat("amount"), 0);
        assertEquals(PayCtrl.FIXED_AMOUNT_PAY_TITLE, got.getString("payTypeName"));
        assertFalse(PayCtrl.createWapOrder(0f).isSuccess());
        got = host.get(1);
        assertEquals(-2, got.getInt("code"));
        assertFalse(got.containsKey("orderId"));
    }
}
