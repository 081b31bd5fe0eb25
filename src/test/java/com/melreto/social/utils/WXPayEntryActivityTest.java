/*
 * Checks how WXPayEntryActivity turns a WeChat SDK callback into an app broadcast. A PayResp goes
 * out as one broadcast carrying its errCode, and a live ThirdPayActivity order page forwards that
 * broadcast as a failed WebEvent on the default EventBus. Any other kind of response sends
 * nothing. In both cases the entry activity finishes itself.
 */
package com.melreto.social.utils;

import android.content.Intent;
import android.os.Looper;

import com.melreto.social.R;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** An order page, as BaseH5Activity pays an order through ThirdPayActivity. */
    public static class OrderPage extends ThirdPayActivity {
        {
            // Set in an instance initializer, so it is in place before setup() runs onCreate.
            pageType = TYPE_CONFIG_ORDER;
        }
    }

    /**
     * Collects the WebEvents posted while this test object is registered on the default EventBus.
     */
    private final List<WebEvent> events = new ArrayList<>();

    @Subscribe
    public void onWebEvent(WebEvent event) {
        events.add(event);
    }

    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void payResultIsBroadcastToThePayPage() {
        ActivityController<OrderPage> page = Robolectric.buildActivity(OrderPage.class);
        // The theme goes on the built activity before setup(), so onCreate inflates the page with
        // it.
        page.get().setTheme(R.style.AppTheme);
        page.setup();
        EventBus.getDefault().register(this);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancel code, which the page is expected to report as a
        // failure.
        resp.errCode = -2;
        // what the WeChat SDK calls back with
        entry.onResp(resp);

        assertEquals(1, broadcasts().size());
        Intent intent = broadcasts().get(0);
        // the action and extra ThirdPayActivity's receiver waits for
        assertEquals(ThirdPayActivity.WECHAT_PAY_RECEIVER_ACTION, intent.getAction());
        assertEquals(-2, intent.getIntExtra("errorCode", 0));
        assertTrue(entry.isFinishing());

        // the waiting order page hears it and tells the web page the payment failed
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the asserts keeps this object off the shared bus for later tests,
        // even when an assert fails.
        EventBus.getDefault().unregister(this);
        assertEquals(1, events.size());
        assertTrue(events.get(0).isFail());
    }

    @Test
    public void otherAnswersAreNotTakenForPayment() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A SendAuth.Resp is a login answer, not a PayResp, so no broadcast is expected.
        entry.onResp(new SendAuth.Resp());
        assertTrue(broadcasts().isEmpty());
        assertTrue(entry.isFinishing());
    }
}
