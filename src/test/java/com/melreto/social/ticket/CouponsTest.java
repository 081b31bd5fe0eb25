/*
 * Tests the coupon screen: the listing, redeeming a code with surrounding spaces, and refusing a
 * blank or unknown code; each test opens the screen anew on reset data with user 10001 signed in.
 */
package com.melreto.social.ticket;

import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.ticket.activity.CouponsListActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons: the list and redeeming a code. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private CouponsListActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        CouponsListActivity.startCouponsListActivity(Screens.host());
        activity = Screens.open(CouponsListActivity.class);
    }

    /**
     * Types a code, taps exchange and waits for any request it causes.
     */
    private void redeem(String code) {
        ((EditText) activity.findViewById(R.id.et_exchange_code)).setText(code);
        activity.findViewById(R.id.tv_exchange).performClick();
        TestServer.await();
    }

    @Test
    public void listsCouponsAndRedeemsACode() {
        assertTrue(Screens.texts(activity).containsAll(java.util.Arrays.asList("20 off", "Old coupon", "Orders over 100")));
        int loads = loads();
        redeem(" RAP2027 ");
        // The code reaches the server trimmed.
        assertEquals("RAP2027", TestServer.requests("app/coupons/coupons_code_binding").get(0).get("code"));
        // A successful redeem reloads the coupon list, so the load count grows.
        assertTrue(loads() > loads);
    }

    private int loads() {
        return TestServer.requests("app/coupons/get_my_coupons_list").size();
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        int loads = loads();
        // A blank code shows the hint toast without sending any request.
        redeem("  ");
        assertEquals(activity.getString(R.string.perform_order_config_coupon_hint), ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestServer.requests("app/coupons/coupons_code_binding").size());
        redeem("NOPE");
        // An unknown code shows the server's message, and the list is not reloaded.
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        assertEquals(loads, loads());
    }
}
