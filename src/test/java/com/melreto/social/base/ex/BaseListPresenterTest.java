/*
 * Robolectric tests of a paged list screen served by TestServer and StubServer: entries are queued
 * or rules set on the stub, the screen is built, and the test then reads both the adapter counts
 * and the request log TestServer keeps per endpoint. openWorks builds the discover tabs activity
 * and picks out its works fragment; scrollToEnd jumps to the last row and gives the load-more step
 * time to run. The tests cover refresh followed by load more, a reply thread whose first page is
 * still pending when its list is laid out, and a first page that is empty or fails.
 */
package com.melreto.social.base.ex;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.discorvery.activity.ConcernContentActivity;
import com.melreto.social.main.discorvery.frag.WorksFrag;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A list screen (the works tab of the discover page): its PtrClassicFrameLayout refreshes the first page by itself,
 * the list's end makes RecyclerAdapterWithHF's footer load more with start = items held, until a page comes back empty.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListPresenterTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /** The works tab, as the discover page opens ConcernContentActivity. */
    private static WorksFrag openWorks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConcernContentActivity.class);
        ConcernContentActivity screen = Robolectric.buildActivity(ConcernContentActivity.class, intent).setup().get();
        TestServer.await();
        // Scans every fragment the activity added; throwing an AssertionError here names the
        // problem, where returning null would only fail later with a NullPointerException.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorksFrag) {
                return (WorksFrag) f;
            }
        }
        throw new AssertionError("no works tab");
    }

    /**
     * Jumps to the last position of the list's adapter so its end is reached and load more can
     * fire; await lets the request finish, and 50 ms of main looper time lets posted UI updates
     * run.
     */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        TestServer.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    @Test
    public void refreshesFirstPageThenLoadsMoreAtTheEndUntilAnEmptyPage() {
        // Twenty works are queued for home.works; the first page must hold all 20, with the
        // refresh over and no footer yet.
        for (int i = 0; i < 20; i++) {
            StubServer.add("home.works", "{\"mediaId\":" + (600 + i) + ",\"cover\":\"\",\"nickname\":\"w" + i + "\"}");
        }
        WorksFrag works = openWorks();
        RecyclerView list = (RecyclerView) works.getView().findViewById(R.id.recycle_view);
        RecyclerAdapterWithHF hf = (RecyclerAdapterWithHF) list.getAdapter();
        assertFalse(works.getRefreshableView().isRefreshing());
        assertEquals(20, works.getRecycleViewAdapter().getItemCount());
        assertEquals(0, hf.getFootSize());

        // Trace of the request log: request 0 is the refresh with 20 rows; the first scroll loads
        // more and the count becomes 21; the second scroll sends start = 21, the number of items
        // held, gets nothing back and leaves 21; a third scroll sends no new request, so exactly
        // three are logged and the footer shows the no-more text.
        scrollToEnd(list);
        assertEquals(21, works.getRecycleViewAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(21, works.getRecycleViewAdapter().getItemCount());
        assertEquals("21", TestServer.requests("app3/home/get_follow_media").get(2).get("start"));
        scrollToEnd(list);
        assertEquals(3, TestServer.requests("app3/home/get_follow_media").size());
        ArrayList<View> footer = new ArrayList<View>();
        list.findViewsWithText(footer, works.getString(R.string.ptr_load_more_no_more), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, footer.size());
        // Rows are already held, so the empty page at the end must leave the empty-data view gone.
        assertEquals(View.GONE, works.getEmptyDataView().getVisibility());
    }

    /**
     * A post's reply thread loads its first page itself; its list, laid out empty and so at its end, waits for that
     * page (the stand-in, held, answers once the list has been drawn).
     */
    @Test
    public void noNextPageWhileTheFirstPageLoads() throws Exception {
        TestServer.signIn();
        ActivityUtils.startInformationDetail(Screens.host(), 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        // Class.forName with the system class loader returns the StubServer class object of that
        // loader, which may differ from the one this test class sees; holding its monitor during
        // the click and 100 ms of looper time keeps anything synchronized on it waiting until the
        // block ends.
        synchronized (Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader())) {
            Screens.find(post.getWindow().getDecorView(), "2 replies").performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        TestServer.await();
        int shown = 0;
        // Each shown text that contains "Agreed" adds one; a count of 1 means that reply was
        // listed once, not repeated by an early next-page load.
        for (String text : Screens.texts(post.getWindow().getDecorView())) {
            shown += text.contains("Agreed") ? 1 : 0;
        }
        assertEquals(1, shown);
        List<Map<String, String>> pages = TestServer.requests("app3/comment/get_lower_comments");
        // The second request to the reply endpoint must start at 2, after the first page; on
        // failure the message prints the whole request log.
        assertEquals(pages.toString(), "2", pages.get(1).get("start"));
    }

    @Test
    public void emptyFirstPageShowsTheEmptyViewAndAFailedRefreshEnds() throws Exception {
        // With this rule the first page is an empty data array, so the empty-data view must show.
        StubServer.rule("app3/home/get_follow_media", "{\"data\":[]}");
        WorksFrag works = openWorks();
        assertEquals(View.VISIBLE, works.getEmptyDataView().getVisibility());

        // The next refresh gets an error body; exactly two requests must be logged, the refresh
        // indicator must stop, and the empty view must stay visible.
        StubServer.rule("app3/home/get_follow_media", "{\"ret\":5000,\"msg\":\"busy\"}");
        works.getRefreshableView().autoRefresh();
        TestServer.await();
        assertEquals(2, TestServer.requests("app3/home/get_follow_media").size());
        assertFalse(works.getRefreshableView().isRefreshing());
        assertEquals(View.VISIBLE, works.getEmptyDataView().getVisibility());
    }
}
