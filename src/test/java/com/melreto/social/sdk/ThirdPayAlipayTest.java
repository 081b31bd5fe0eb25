/*
 * Checks ThirdPayActivity's Alipay order payment by the outcome it posts as a WebEvent on
 * EventBus. OrderPage puts the activity in order mode and pays order 31 for 12.5, and payByAlipay
 * waits for the first event and returns it. With PayTask as supplied to the tests the answer is
 * unpaid, so the event reports failure. The second test installs PaidPayTask through @Config and
 * expects success. setUp and tearDown register and unregister the test on the bus around each
 * test.
 */
package com.melreto.social.sdk;

import com.alipay.sdk.app.PayTask;
import com.melreto.social.R;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.user.event.WebEvent;
import com.melreto.social.testing.TestServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ThirdPayActivity's Alipay order payment, against the PayTask stand-in (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPayAlipayTest {

    /** An order page as BaseH5Activity and OrderToPayActivity use ThirdPayActivity. */
    public static class OrderPage extends ThirdPayActivity {
        /**
         * Sets the order page type before paying, then starts an Alipay payment of 12.5 for order
         * "31".
         */
        void payByAlipay() {
            pageType = TYPE_CONFIG_ORDER;
            aliPayOrder("31", 12.5);
        }
    }

    /** Test-only: makes the billing stand-in answer paid. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * While this shadow is active, every PayTask.pay call returns this fixed string, which the
         * test below expects the activity to read as paid.
         */
        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * Filled on the posting thread by onWebEvent; only the first event is used.
     */
    private final List<WebEvent> events = new ArrayList<>();

    @Subscribe
    public void onWebEvent(WebEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private WebEvent payByAlipay() {
        ActivityController<OrderPage> controller = Robolectric.buildActivity(OrderPage.class);
        // The theme is set on the not-yet-created activity so its layout is inflated with
        // AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        controller.setup().get().payByAlipay();
        // Blocks until at least one WebEvent has arrived, then takes the first.
        TestServer.await(() -> !events.isEmpty());
        return events.get(0);
    }

    @Test
    public void alipayAnswersUnpaidSoThePageIsToldThePaymentFailed() {
        WebEvent event = payByAlipay();
        assertTrue(event.isFail());
        // The order id reaches alipay_pay_for_order as the string "31".
        assertEquals("31", TestServer.requests("app2/pay/alipay_pay_for_order").get(0).get("orderId"));
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAnswerTellsThePageItSucceeded() {
        assertTrue(payByAlipay().isSuccess());
    }
}
