package com.melreto.social.ticket;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.ticket.activity.NewOrderActivity;
import com.melreto.social.main.ticket.activity.NewOrderDetailActivity;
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
import static org.junit.Assert.assertTrue;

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

    private void sure() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
    }

    @Test
    public void ordersAreListedCancelledAndDeleted() {
        BannerJumpManager.bannerJump(host, "melreto://ticket/order_list");
        NewOrderActivity orders = Screens.open(NewOrderActivity.class);
        assertTrue(TestServer.requests("app/order/get_order_list").stream().anyMatch(r -> "0".equals(r.get("orderNode")))); // the "all" tab (the next tab loads too)
        View all = orders.getWindow().getDecorView();
        assertTrue(Screens.texts(all).containsAll(java.util.Arrays.asList("SN9001", "SN9002")));

        Screens.row(all, "SN9001").findViewById(R.id.btn_cancel_order).performClick();
        sure();
        assertEquals("9001", TestServer.requests("app/order/cancel").get(0).get("orderIds"));
        Screens.row(all, "SN9002").findViewById(R.id.btn_delete_order).performClick();
        sure();
        assertEquals("9002", TestServer.requests("app/order/delete").get(0).get("orderIds"));
    }

    @Test
    public void aDoneETicketOrderShowsItsQrCodes() {
        ActivityUtils.startOrDerDetail(host, 9002, false);
        NewOrderDetailActivity detail = Screens.open(NewOrderDetailActivity.class);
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
        List<java.util.Map<String, String>> mine = TestServer.requests("app/perform/get_my_perform_questions");
        assertEquals("10001", mine.get(mine.size() - 1).get("uid"));
    }
}
