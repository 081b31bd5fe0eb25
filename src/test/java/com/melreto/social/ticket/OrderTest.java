/*
 * Drives the ticket purchase flow under Robolectric: choosing tickets on PerformTicketActivity,
 * confirming on OrderConfigActivity, then paying on OrderToPayActivity and ending on
 * PayResultActivity or the order detail. Each test starts screens from a plain host activity.
 * Screens then reopens whatever the app's code started by taking intents off the host's
 * started-activity queue, so a screen can be opened only after the click that starts it.
 * TestServer.await lets pending answers arrive before requests(path) is read, and StubServer.rule
 * replaces one endpoint's answer before the screen that calls it opens.
 */
package com.melreto.social.ticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.ThirdPayActivity;
import com.melreto.social.main.ticket.activity.CouponsListActivity;
import com.melreto.social.main.ticket.activity.NewOrderActivity;
import com.melreto.social.main.ticket.activity.NewOrderDetailActivity;
import com.melreto.social.main.ticket.activity.OrderConfigActivity;
import com.melreto.social.main.ticket.activity.OrderToPayActivity;
import com.melreto.social.main.ticket.activity.PayResultActivity;
import com.melreto.social.main.ticket.activity.PerformTicketActivity;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BannerJumpManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing tickets, confirming the order and paying for it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The activity every test launches from; it is the same object Screens.host returned, so
     * Screens.started reads the intents fired from it.
     */
    private Activity host;

    /**
     * Runs before each test: a started server, a signed-in user, then a new host whose
     * started-activity queue begins empty.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    /**
     * Reads a view's text by id; the id must name a TextView in that activity, or the cast or the
     * call fails.
     */
    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ticketsWithinTheLimitsAndTheSoldOutRegistration() throws Exception {
        // Opens the ticket screen for performance 3001; its first answers select one ticket at 180
        // by default.
        PerformTicketActivity.startTicketDetailActivity(host, 3001);
        PerformTicketActivity tickets = Screens.open(PerformTicketActivity.class);
        assertEquals("180", text(tickets, R.id.tv_total_price));
        View selected = tickets.findViewById(R.id.lin_selected_ticket);
        // One tap on plus doubles the count, 2 x 180 = 360; a third ticket would pass the limit of
        // two, so the next tap gives a toast and the total stays 360.
        selected.findViewById(R.id.img_plus).performClick();
        assertEquals("360", text(tickets, R.id.tv_total_price));
        tickets.findViewById(R.id.lin_selected_ticket).findViewById(R.id.img_plus).performClick();
        assertEquals("At most 2 per order", ShadowToast.getTextOfLatestToast());
        assertEquals("360", text(tickets, R.id.tv_total_price));
        // On a session whose sale has ended, choosing the Early ticket leaves nothing to buy, so
        // the total reads 0.
        Screens.find(tickets.findViewById(R.id.layout_season), "2027-02-28 20:00").performClick(); // a session past its sale
        assertTrue(tickets.findViewById(R.id.tv_time_out_hint).isShown());
        Screens.find(tickets.findViewById(R.id.layout_ticket), "150¥Early").performClick();
        assertEquals("0", text(tickets, R.id.tv_total_price));
        // Going back to the first session restores its choice of two tickets, total 360 again.
        Screens.find(tickets.findViewById(R.id.layout_season), "2027-03-01 20:00").performClick(); // its choice was kept
        assertEquals("360", text(tickets, R.id.tv_total_price));

        // Next passes the choice as a JSON array extra named tickets; its first entry holds num 2
        // and ticketId 4001.
        tickets.findViewById(R.id.tv_next).performClick();
        JSONArray chosen = new JSONArray(Screens.started(OrderConfigActivity.class).getStringExtra("tickets"));
        assertEquals(2, chosen.getJSONObject(0).getInt("num"));
        assertEquals(4001, chosen.getJSONObject(0).getInt("ticketId"));

        // The sold-out VIP ticket swaps the buy area for a stock-out registration; registering
        // sends ticketId 4002 and shows the registered state.
        Screens.find(tickets.findViewById(R.id.layout_ticket), "580¥VIP").performClick();
        assertTrue(tickets.findViewById(R.id.layout_to_appointment).isShown());
        tickets.findViewById(R.id.layout_ticket_appointment_now).performClick();
        TestServer.await();
        assertEquals("4002", TestServer.requests("app/buy_ticket/ticket_stockout_register").get(0).get("ticketId"));
        assertTrue(tickets.findViewById(R.id.layout_appointmented).isShown());
    }

    @Test
    public void aRefetchAfterSignInKeepsTheChosenTickets() throws Exception {
        PerformTicketActivity.startTicketDetailActivity(host, 3001);
        PerformTicketActivity tickets = Screens.open(PerformTicketActivity.class);
        // The sign-in event makes the screen fetch the ticket info a second time; the total stays
        // 180 and Next still sends one entry, so the refetch does not add to the existing choice.
        EventBus.getDefault().post(LoginSuccessEvent.create()); // as the sign-in screen does
        TestServer.await();
        assertEquals(2, TestServer.requests("app/perform/get_perform_ticket_info").size());
        assertEquals("180", text(tickets, R.id.tv_total_price));
        tickets.findViewById(R.id.tv_next).performClick();
        assertEquals(1, new JSONArray(Screens.started(OrderConfigActivity.class).getStringExtra("tickets")).length());
    }

    /**
     * Starts order confirmation with the given ticket JSON and a fixed session time, then opens it
     * once its first answers are in.
     */
    private OrderConfigActivity confirm(int performId, String tickets) {
        OrderConfigActivity.startOrderConfig(host, performId, tickets, "2027-03-01 20:00");
        return Screens.open(OrderConfigActivity.class);
    }

    @Test
    public void anETicketOrderTakesTheCouponAndGoesToPay() {
        OrderConfigActivity order = confirm(3001, "[{\"num\":2,\"ticketId\":4001,\"type\":2,\"price\":180}]");
        assertEquals("340", text(order, R.id.tv_need_pay)); // 2 x 180 less the first usable coupon (20)
        order.findViewById(R.id.tv_submit).performClick(); // an e-ticket needs a name and a mobile
        assertEquals(order.getString(R.string.perform_order_config_hint_name_null), ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.et_receiver)).setText("Mel");
        ((EditText) order.findViewById(R.id.et_receiver_mobile)).setText("12345");
        // A five-digit mobile fails the format check, so, as with the empty name before, no submit
        // request is made.
        order.findViewById(R.id.tv_submit).performClick();
        assertEquals(order.getString(R.string.perform_order_config_hint_format_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.requests("app/buy_ticket/submit_perform_order").isEmpty());
        ((EditText) order.findViewById(R.id.et_receiver_mobile)).setText("13800000001");
        // With a valid mobile the order is submitted with coupon id 5001, the confirm screen
        // finishes and the pay screen opens for the new order.
        order.findViewById(R.id.tv_submit).performClick();
        TestServer.await();
        assertEquals("5001", TestServer.requests("app/buy_ticket/submit_perform_order").get(0).get("couponsCodeId"));
        assertTrue(order.isFinishing());
        OrderToPayActivity pay = Screens.open(OrderToPayActivity.class); // the new order, at the amount confirmed
        // The order id is reused below to open the order's detail and to match the first serial in
        // the order list.
        int id = pay.getIntent().getIntExtra("orderId", 0);
        pay.findViewById(R.id.rbtn_alipay).performClick(); // the pay button names the amount
        assertTrue(text(pay, R.id.tv_pay_now).contains("340"));
        ActivityUtils.startOrDerDetail(host, id, false);
        // The detail list is measured and laid out at a fixed 1080 x 1920 so that its rows exist
        // before their texts are read; it shows the confirmed ¥340.
        View detail = Screens.open(NewOrderDetailActivity.class).findViewById(R.id.recycler_veiw);
        detail.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        detail.layout(0, 0, 1080, 1920);
        assertTrue(Screens.texts(detail).toString(), Screens.texts(detail).contains("¥340"));
        // The order list is reached through a banner link. Its first text starting with SN must be
        // SN plus this order's id, which checks that the newest order comes first.
        BannerJumpManager.bannerJump(host, "melreto://ticket/order_list");
        List<String> listed = Screens.texts(Screens.open(NewOrderActivity.class));
        assertEquals("newest first", "SN" + id, listed.stream().filter(t -> t.startsWith("SN")).findFirst().orElse(null));
    }

    @Test
    public void paperTicketsAddPostageAndAFreeOrderIsPaidAtOnce() {
        // The submit answer is stubbed with an order money of 0. The confirm screen then calls the
        // free-order pay endpoint with the order id and opens the detail in its succeeded state
        // instead of the pay screen.
        StubServer.rule("app/buy_ticket/submit_perform_order", "{\"data\": {\"ordersId\": 9001, \"orderMoney\": 0}}");
        OrderConfigActivity order = confirm(3002, "[{\"num\":1,\"ticketId\":4201,\"type\":1,\"price\":100}]");
        assertEquals("90", text(order, R.id.tv_need_pay)); // 100 less 20 plus postage 10
        order.findViewById(R.id.tv_submit).performClick(); // the default address is taken
        TestServer.await();
        // The address id 8001 is the default address the confirm screen loaded when it opened.
        assertEquals("8001", TestServer.requests("app/buy_ticket/submit_perform_order").get(0).get("addressId"));
        assertEquals("9001", TestServer.requests("app/order/free_order_pay").get(0).get("ordersIds"));
        NewOrderDetailActivity paid = Screens.open(NewOrderDetailActivity.class);
        assertEquals(9001, paid.getIntent().getIntExtra("orderId", 0));
        assertTrue(Screens.texts(paid).contains(paid.getString(R.string.order_status_succeed)));
    }

    @Test
    public void anotherAddressACouponFromTheListAndPickUp() {
        OrderConfigActivity order = confirm(3002, "[{\"num\":1,\"ticketId\":4201,\"type\":1,\"price\":100}]");
        order.findViewById(R.id.layout_selected_address).performClick();
        AddressListActivity addresses = Screens.open(AddressListActivity.class);
        // Only the non-default address row shows the Set as default action, so that text finds it.
        // Picking it refetches postage, and the newest postage request carries its province.
        View other = Screens.row(addresses.getWindow().getDecorView(), "Set as default"); // the one that isn't
        other.findViewById(R.id.ll_address).performClick();
        TestServer.await();
        List<Map<String, String>> postage = TestServer.requests("app/buy_ticket/get_ticket_order_postage");
        assertEquals("Beijing", postage.get(postage.size() - 1).get("province"));

        order.findViewById(R.id.layout_coupons).performClick();
        CouponsListActivity coupons = Screens.open(CouponsListActivity.class);
        // The coupon list is fetched for this performance's id.
        assertEquals("3002", TestServer.requests("app/coupons/get_my_coupons_list").get(0).get("performId"));
        Screens.row(coupons.getWindow().getDecorView(), "Old coupon").performClick(); // expired: not for picking
        assertFalse(coupons.isFinishing());
        coupons.findViewById(R.id.title_right_text).performClick(); // use none
        // Without a coupon the total is 100 plus postage 10 = 110. Pick-up then drops the postage
        // to 100, and the 20 off coupon brings it to 80.
        assertEquals("110", text(order, R.id.tv_need_pay));
        order.findViewById(R.id.rbtn_pick_up).performClick(); // no postage then
        assertEquals("100", text(order, R.id.tv_need_pay));
        order.findViewById(R.id.layout_coupons).performClick();
        Screens.row(Screens.open(CouponsListActivity.class).getWindow().getDecorView(), "20 off").performClick();
        assertEquals("80", text(order, R.id.tv_need_pay));

        ((EditText) order.findViewById(R.id.et_receiver)).setText("Mel");
        ((EditText) order.findViewById(R.id.et_receiver_mobile)).setText("13800000001");
        order.findViewById(R.id.tv_submit).performClick();
        TestServer.await();
        Map<String, String> submitted = TestServer.requests("app/buy_ticket/submit_perform_order").get(0);
        // The order goes out with takeMethod 2 for pick-up and the chosen coupon's id, 5001.
        assertEquals("2", submitted.get("takeMethod"));
        assertEquals("5001", submitted.get("couponsCodeId"));
    }

    @Test
    public void paperTicketsOnlyForPickUpAreSubmittedAsPickUp() {
        // The performance info is stubbed with shippingMethod 2, which makes pick-up the only way.
        // Submit then sends takeMethod 2 although the pick-up button was never touched.
        StubServer.rule("app/buy_ticket/get_perform_orders_info", "{\"data\": {\"perform\": {\"name\": \"Cypher Night\", \"place\": \"Hall 2\","
                + " \"address\": \"Guangzhou\", \"type\": 1, \"shippingMethod\": \"2\", \"takeTime\": \"\", \"takeAddress\": \"\", \"takeDesc\": \"\"}}}");
        OrderConfigActivity order = confirm(3002, "[{\"num\":1,\"ticketId\":4201,\"type\":1,\"price\":100}]");
        ((EditText) order.findViewById(R.id.et_receiver)).setText("Mel");
        ((EditText) order.findViewById(R.id.et_receiver_mobile)).setText("13800000001");
        order.findViewById(R.id.tv_submit).performClick();
        TestServer.await();
        assertEquals("2", TestServer.requests("app/buy_ticket/submit_perform_order").get(0).get("takeMethod"));
    }

    @Test
    public void wechatAnswersByBroadcastAndTheCountdownTicks() {
        OrderToPayActivity.startOrderToPay(host, 9001);
        OrderToPayActivity pay = Screens.open(OrderToPayActivity.class);
        // The countdown opens at 15:00; await with a condition waits until it has ticked once, to
        // 14:59.
        assertEquals("15:00", text(pay, R.id.tv_time_count));
        TestServer.await(() -> "14:59".equals(text(pay, R.id.tv_time_count)));
        // A package is installed under the WeChat package name so that the pay path finds the app
        // present. With WeChat as the default method, paying requests order 9001's WeChat payment
        // and shows no error toast.
        shadowOf(pay.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.tencent.mm"; signatures = new Signature[] {new Signature("00")}; }});
        pay.findViewById(R.id.tv_pay_now).performClick(); // WeChat, the default
        TestServer.await();
        assertEquals("9001", TestServer.requests("app2/pay/wechat_pay_for_order").get(0).get("orderId"));
        assertEquals(0, ShadowToast.shownToastCount()); // handed to the served WeChat SDK, no error
        // The result comes back as a broadcast carrying errorCode 0. On it the pay screen finishes
        // and opens the result page with the success text, whose action starts the detail of order
        // 9001.
        pay.sendBroadcast(new Intent(ThirdPayActivity.WECHAT_PAY_RECEIVER_ACTION).putExtra("errorCode", 0)); // as WXPayEntryActivity
        TestServer.await();
        assertTrue(pay.isFinishing());
        PayResultActivity paid = Screens.open(PayResultActivity.class);
        assertEquals(paid.getString(R.string.order_pay_success), text(paid, R.id.tv_result));
        paid.findViewById(R.id.tv_action).performClick(); // "check order"
        assertEquals(9001, Screens.started(NewOrderDetailActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void alipayAnswersUnpaidSoTheFailureShows() {
        OrderToPayActivity.startOrderToPay(host, 9001);
        OrderToPayActivity pay = Screens.open(OrderToPayActivity.class);
        // The pay screen shows the performance name from its order answer.
        assertTrue(Screens.texts(pay).contains("Melreto Live Tour"));
        pay.findViewById(R.id.rbtn_alipay).performClick();
        pay.findViewById(R.id.tv_pay_now).performClick();
        // The Alipay request is awaited first, then the result page. peekNextStartedActivity looks
        // at the host's next started intent without taking it off the queue, so Screens.open can
        // still take it.
        TestServer.await(() -> !TestServer.requests("app2/pay/alipay_pay_for_order").isEmpty());
        final android.content.Intent[] result = new android.content.Intent[1];
        TestServer.await(() -> (result[0] = org.robolectric.Shadows.shadowOf(host).peekNextStartedActivity()) != null
                && result[0].getComponent().getClassName().equals(PayResultActivity.class.getName()));
        PayResultActivity failed = Screens.open(PayResultActivity.class);
        // The payment comes back unpaid, so the failure text shows; its pay-again action only
        // finishes the result page.
        assertEquals(failed.getString(R.string.order_pay_failed), text(failed, R.id.tv_result));
        failed.findViewById(R.id.tv_action).performClick(); // "pay again": back to the pay page
        assertTrue(failed.isFinishing());
        pay.onBackPressed(); // leaving the pay page goes to the order's detail
        // Leaving the pay screen first asks for confirmation in a dialog; accepting it starts the
        // order detail with returnToList set to true.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
        assertTrue(Screens.started(NewOrderDetailActivity.class).getBooleanExtra("returnToList", false));
    }
}
