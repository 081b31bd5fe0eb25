package com.melreto.social.utils;

import android.content.Intent;

import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void payResultIsBroadcastToThePayPage() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        // what the WeChat SDK calls back with
        entry.onResp(resp);

        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        // the action and extra ThirdPayActivity's receiver waits for
        assertEquals(ThirdPayActivity.WECHAT_PAY_RECEIVER_ACTION, intent.getAction());
        assertEquals(-2, intent.getIntExtra("errorCode", 0));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void otherAnswersAreNotTakenForPayment() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        entry.onResp(new SendAuth.Resp());
        assertTrue(broadcasts().isEmpty());
        assertTrue(entry.isFinishing());
    }
}
