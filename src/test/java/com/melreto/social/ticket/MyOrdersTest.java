/*
 * Tests the order list, the order detail screen and a performance's questions on reset data with
 * user 10001 signed in. The order test opens the list through a deep link, acts on rows found by
 * their order numbers, confirms each action in its dialog through sure, and then reopens the list
 * to see the orders in their new tabs. The detail tests open single orders by id and check the
 * countdown, the pay page, the tracking page and the e-ticket codes.
 */
package com.melreto.social.ticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.main.ticket.activity.NewOrderActivity;
import com.melreto.social.main.ticket.activity.NewOrderDetailActivity;
import com.melreto.social.main.ticket.activity.OrderToPayActivity;
import com.melreto.social.main.ticket.activity.TicketQuestionsActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BannerJumpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (list, cancel, delete, e-tickets) and a performance's questions. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    /**
     * Presses the positive button of the newest alert dialog, then waits for the request that the
     * confirmation sends.
     */
    private void sure() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
    }

    @Test
    public void ordersAreListedCancelledAndDeleted() {
        // The order list is reached through the same deep-link handling that banners use.
        BannerJumpManager.bannerJump(host, "melreto://ticket/order_list");
        NewOrderActivity orders = Screens.open(NewOrderActivity.class);
        assertTrue(TestServer.requests("app/order/get_order_list").stream().anyMatch(r -> "0".equals(r.get("orderNode")))); // the "all" tab (the next tab loads too)
        View all = orders.getWindow().getDecorView();
        assertTrue(Screens.texts(all).containsAll(java.util.Arrays.asList("SN9001", "SN9002")));

        // Screens.row gives the row showing SN9001; its buttons act on order 9001.
        Screens.row(all, "SN9001").findViewById(R.id.btn_cancel_order).performClick();
        sure();
        assertEquals("9001", TestServer.requests("app/order/cancel").get(0).get("orderIds"));
        // A cancelled order stays in the all tab, now with the closed status.
        assertTrue(Screens.texts(Screens.row(all, "SN9001")).contains(orders.getString(R.string.order_status_close))); // kept in "all"
        Screens.row(all, "SN9002").findViewById(R.id.btn_delete_order).performClick();
        sure();
        assertEquals("9002", TestServer.requests("app/order/delete").get(0).get("orderIds"));
        // A deleted order's row disappears, so row returns null.
        assertNull(Screens.row(all, "SN9002"));

        // Switching to the unreceived tab loads its orders before SN9003 is looked for.
        orders.findViewById(R.id.tv_order_status_unreceived).performClick();
        TestServer.await();
        Screens.row(all, "SN9003").findViewById(R.id.btn_logistics).performClick();
        // The logistics button opens the web page with the order id.
        assertEquals("9003", Screens.started(BaseH5Activity.class).getStringExtra("id"));
        Screens.row(all, "SN9003").findViewById(R.id.btn_confirm_recv).performClick();
        sure();
        assertEquals("9003", TestServer.requests("app/order/confirm").get(0).get("orderIds"));
        assertTrue(Screens.texts(Screens.row(all, "SN9003")).contains(orders.getString(R.string.order_status_done)));

        // Order 9001 was cancelled and order 9003 was confirmed.
        BannerJumpManager.bannerJump(host, "melreto://ticket/order_list"); // opened again, the two orders moved tabs
        NewOrderActivity again = Screens.open(NewOrderActivity.class);
        again.findViewById(R.id.tv_order_status_cancel).performClick(); // its pages: done and cancelled
        TestServer.await();
        List<String> moved = Screens.texts(again);
        assertTrue(moved.toString(), moved.containsAll(java.util.Arrays.asList("SN9001", "SN9003")));
    }

    @Test
    public void aPaperOrderOnItsWayShowsItsTracking() {
        ActivityUtils.startOrDerDetail(host, 9003, false);
        NewOrderDetailActivity detail = Screens.open(NewOrderDetailActivity.class);
        // The tracking text holds the carrier and the tracking number separated by two spaces.
        Screens.click(detail.getWindow().getDecorView(), "SF Express  SF1001");
        assertEquals("9003", Screens.started(BaseH5Activity.class).getStringExtra("id"));
    }

    @Test
    public void anUnpaidOrderCountsDownAndOpensThePayPage() {
        ActivityUtils.startOrDerDetail(host, 9001, false);
        NewOrderDetailActivity detail = Screens.open(NewOrderDetailActivity.class);
        // Advancing the looper 2.5 seconds must move the shown countdown to 14:58.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2500));
        assertEquals("14:58", ((TextView) detail.findViewById(R.id.tv_count_down_minites)).getText() + ":"
                + ((TextView) detail.findViewById(R.id.tv_count_down_second)).getText());
        detail.findViewById(R.id.btn_pay_order).performClick();
        assertEquals(9001, Screens.started(OrderToPayActivity.class).getIntExtra("orderId", 0));
    }

    @Test
    public void aDoneETicketOrderShowsItsQrCodes() {
        ActivityUtils.startOrDerDetail(host, 9002, false);
        NewOrderDetailActivity detail = Screens.open(NewOrderDetailActivity.class);
        // The QR codes are asked for by ticket id 4101.
        assertEquals("4101", TestServer.requests("app/order/get_qR_code_ticket").get(0).get("ticketIds"));
        assertTrue(Screens.texts(detail).contains("T7001"));
    }

    @Test
    public void questionsAllMineAndAsking() {
        ActivityUtils.startTicketQuestion(host, 3001);
        TicketQuestionsActivity questions = Screens.open(TicketQuestionsActivity.class);
        assertTrue(Screens.texts(questions).contains("Is there a seat map?"));
        ((EditText) questions.findViewById(R.id.et_question)).setText("Is there parking?");
        questions.findViewById(R.id.tv_send).performClick();
        TestServer.await();
        assertEquals("3001", TestServer.requests("app/perform/add_perform_question").get(0).get("id"));
        // After asking, the mine page reloads and shows the new question.
        assertTrue(Screens.texts(questions).contains("Is there parking?")); // the "mine" page reloaded
        List<java.util.Map<String, String>> mine = TestServer.requests("app/perform/get_my_perform_questions");
        // The newest mine request is for uid 10001, the signed-in user.
        assertEquals("10001", mine.get(mine.size() - 1).get("uid"));
    }
}
