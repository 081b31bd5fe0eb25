/*
 * Checks UserMyOrderActivity's all-orders list against the stub server's user.orders: each row's
 * state text, cancelling an order, reloading when the screen is recreated, and load-more paging
 * after a failed page. The tests read the lv_user_focus adapter directly and build row views with
 * getView. Requests to all_order_list are counted before and after each step, showing how many
 * pages were asked for and with which page number.
 */
package com.melreto.social.user;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.UserMyOrderActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;

/**
 * The orders screen lists all orders and tells what each waits for; a cancelled one stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void allOrdersShowTheirState() {
        UserMyOrderActivity orders = Robolectric.buildActivity(UserMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMyOrderActivity.class)).setup().get();
        TestServer.await();
        ListView list = (ListView) orders.findViewById(R.id.lv_user_focus);
        // The server holds two orders for the user, and the first one waits for payment.
        assertEquals(2, list.getAdapter().getCount());
        TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_state);
        assertEquals(orders.getString(R.string.user_my_order_wait_pay), state.getText().toString());
        // The first load asks for page 1.
        assertEquals("1", TestServer.requests("app2/order/all_order_list").get(0).get("page"));

        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_cancle_order).performClick();
        TestServer.await();
        // Cancelling the first order removes it from the open list, so the count drops from 2 to
        // 1.
        assertEquals(1, list.getAdapter().getCount());
        UserMyOrderActivity again = Robolectric.buildActivity(UserMyOrderActivity.class, // opened again, the order is closed
                new Intent(RuntimeEnvironment.getApplication(), UserMyOrderActivity.class)).setup().get();
        TestServer.await();
        ListView all = (ListView) again.findViewById(R.id.lv_user_focus);
        state = (TextView) all.getAdapter().getView(0, null, all).findViewById(R.id.tv_order_state);
        // A screen opened again shows the cancelled order as the first row, in its closed state.
        assertEquals(again.getString(R.string.user_my_order_close), state.getText().toString());
    }

    @Test
    public void theOrdersComeBackWhenTheScreenIsRecreated() {
        ActivityController<UserMyOrderActivity> orders = Robolectric.buildActivity(UserMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMyOrderActivity.class)).setup();
        TestServer.await();
        // Requests so far are counted so the recreation's own load can be isolated.
        int before = TestServer.requests("app2/order/all_order_list").size();
        orders.recreate(); // a rotation
        TestServer.await();
        // The recreated screen asks for the list exactly once more, and its new instance again
        // shows the two orders.
        assertEquals(before + 1, TestServer.requests("app2/order/all_order_list").size());
        assertEquals(2, ((ListView) orders.get().findViewById(R.id.lv_user_focus)).getAdapter().getCount());
    }

    /** A failed load-more is not repeated at once; the user's next scroll to the end asks for the same page. */
    @Test
    public void loadMoreAfterAFailureAsksForTheSamePage() throws Exception {
        // The bounds are inclusive, adding two orders, 7003 and 7004, to the two stored ones.
        for (int id = 7003; id <= 7004; id++) // four orders: load-more is on
            StubServer.add("user.orders", "{\"uid\": \"10001\", \"orderId\": " + id + ", \"type\": 1, \"entityName\": \"Melreto shop\", \"pricePer\": \"rmb\","
                    + " \"orderMoney\": \"60.00\", \"postage\": \"0\", \"shippingMethod\": 0, \"payStatus\": 10, \"orderStatus\": 2, \"nextAct\": 10,"
                    + " \"list\": [{\"name\": \"Tour tee\", \"goodsName\": \"Tour tee\", \"num\": 1, \"price\": \"60.00\", \"salePrice\": \"60.00\", \"cover\": \"\", \"goodsCoverPic\": \"\"}]}");
        UserMyOrderActivity orders = Robolectric.buildActivity(UserMyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserMyOrderActivity.class)).setup().get();
        TestServer.await();
        ListView list = (ListView) orders.findViewById(R.id.lv_user_focus);
        // The count is taken after page 1 has loaded, so the differences below count only
        // load-more requests.
        int before = TestServer.requests("app2/order/all_order_list").size();

        // From here on, all_order_list answers with ret 5000 and the message Busy, so every later
        // page fails.
        StubServer.rule("app2/order/all_order_list", "{\"ret\": 5000, \"msg\": \"Busy\"}");
        list.setSelection(list.getCount() - 1); // the end: page 2 fails
        TestServer.await();
        // Exactly one request follows the failure: the failed page is not asked for again at once.
        assertEquals(1, TestServer.requests("app2/order/all_order_list").size() - before);
        list.fling(-4000); // up, and back to the end
        TestServer.await();
        list.setSelection(list.getCount() - 1);
        TestServer.await();
        List<Map<String, String>> asked = TestServer.requests("app2/order/all_order_list");
        assertEquals(2, asked.size() - before);
        assertEquals("2", asked.get(asked.size() - 2).get("page"));
        // The failed request and the one after the next scroll to the end both ask for page 2, so
        // a failure doesn't move the page on.
        assertEquals("2", asked.get(asked.size() - 1).get("page"));
    }
}
