/*
 * Exercises the performance pages under Robolectric: the list fragment with its banner, the
 * all-performances and search screens, and the detail page with its want-to-see, buy,
 * customer-service, share and booking actions. A last test checks the detail's description view on
 * its own. Screens started by the app's code are reopened through Screens from the host's
 * started-activity queue. Server calls are checked through TestServer.requests after
 * TestServer.await. The fragment has no screen of its own in the tests, so Screens.page places it
 * in a themed AppCompatActivity.
 */
package com.melreto.social.ticket;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.ticket.activity.AllPerformanceActivity;
import com.melreto.social.main.ticket.activity.PerformDetailActivity;
import com.melreto.social.main.ticket.activity.PerformTicketActivity;
import com.melreto.social.main.ticket.activity.PerformanceSearchActivity;
import com.melreto.social.main.ticket.activity.PerformanceFragment;
import com.melreto.social.main.ticket.beans.PerformDescInfo;
import com.melreto.social.main.ticket.weight.PerFormDetailView;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing, searching and a performance's detail page. */
@RunWith(RobolectricTestRunner.class)
public class PerformanceTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    @Test
    public void theListWithItsBannerThenAllPerformancesAndASearch() {
        // The fragment is added to a themed AppCompatActivity and its first answers are awaited;
        // the list then shows the hot recommended performance after exactly one recommend request.
        android.support.v7.app.AppCompatActivity page = Screens.page(new PerformanceFragment()); // nothing holds it
        assertTrue(Screens.texts(page).contains("Melreto Live Tour"));
        assertEquals(1, TestServer.requests("app/perform/get_hot_recommend_perform").size());
        // The carousel holds a ViewPager as its first child; the two counts below check that the
        // single banner has both its data and a laid-out page.
        android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) ((android.view.ViewGroup) page.findViewById(R.id.carouse_view)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount()); // the one banner of get_perform_banner
        assertEquals(1, banner.getChildCount()); // its page, though the header was rebound off the window
        banner.getChildAt(0).performClick(); // its jump link
        // This reads the page activity's own started queue, not the host's, because the fragment
        // starts screens from the page activity.
        assertEquals(3001, shadowOf(page).getNextStartedActivity().getIntExtra("id", 0));
        page.findViewById(R.id.header_title).findViewById(R.id.search_view).performClick();
        assertEquals(PerformanceSearchActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.all).performClick();
        List<String> all = Screens.texts(Screens.open(AllPerformanceActivity.class));
        assertTrue(all.toString(), all.containsAll(java.util.Arrays.asList("Melreto Live Tour", "Cypher Night")));

        ActivityUtils.startPerformanceSearch(host, "live");
        PerformanceSearchActivity search = Screens.open(PerformanceSearchActivity.class);
        List<java.util.Map<String, String>> searches = TestServer.requests("app/perform/search");
        assertEquals("live", searches.get(searches.size() - 1).get("keyword")); // the first is the "all" list's
        List<String> found = Screens.texts(search);
        // The live search returns Cypher Night but not Battle Finals; tapping its row starts the
        // detail for 3002.
        assertTrue(found.contains("Cypher Night"));
        assertFalse(found.contains("Battle Finals"));
        Screens.click(search.getWindow().getDecorView(), "Cypher Night");
        assertEquals(3002, Screens.started(PerformDetailActivity.class).getIntExtra("id", 0));
    }

    /** The history rows of the search page (hot words come first, then history, then "clear all"). */
    private List<View> history(Activity search) {
        List<View> rows = new java.util.ArrayList<>();
        android.view.ViewGroup list = search.findViewById(R.id.recycler_view);
        // Only children attached to the RecyclerView are seen, so callers run Screens.texts first
        // for its layout passes; rows without the history text view are hot-word or clear-all
        // rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.search_history_text) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Keyword of the most recent search request; it fails with an index error if no search was
     * made.
     */
    private String lastKeyword() {
        List<java.util.Map<String, String>> searches = TestServer.requests("app/perform/search");
        return searches.get(searches.size() - 1).get("keyword");
    }

    @Test
    public void hotWordsAndHistoryRows() {
        ActivityUtils.startPerformanceSearch(host, "live");
        PerformanceSearchActivity search = Screens.open(PerformanceSearchActivity.class);
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText(""); // back to the hot words and the history
        // The texts call is kept for its layout passes, not for its result, so that the rows exist
        // before they are looked up.
        Screens.texts(search);
        ((View) Screens.find(search.getWindow().getDecorView(), "battle").getParent()).performClick(); // a hot word
        TestServer.await();
        assertEquals("battle", lastKeyword());
        assertTrue(Screens.texts(search).contains("Battle Finals"));
        input.setText("");
        Screens.texts(search);
        assertEquals(2, history(search).size()); // battle, live
        // History is newest first, battle above live, so index 1 is live. Searching live again
        // moves it to the top and leaves battle at index 1 for the delete below.
        history(search).get(1).performClick();
        TestServer.await();
        assertEquals("live", lastKeyword());
        input.setText("");
        Screens.texts(search);
        history(search).get(1).findViewById(R.id.iv_delete_icon).performClick(); // drops "battle"
        Screens.texts(search);
        assertEquals(1, history(search).size());
        // Clear all empties the history, so no history rows remain.
        Screens.click(search.getWindow().getDecorView(), search.getString(R.string.clear_search_history));
        Screens.texts(search);
        assertEquals(0, history(search).size());
    }

    @Test
    public void detailWantToSeeAndBuy() {
        ActivityUtils.startPerformDetail(host, 3001);
        PerformDetailActivity detail = Screens.open(PerformDetailActivity.class);
        // The detail asks the server for id 3001 and shows its name.
        assertEquals("3001", TestServer.requests("app/perform/detail").get(0).get("id"));
        assertTrue(Screens.texts(detail).contains("Melreto Live Tour"));
        ((android.support.v7.widget.RecyclerView) detail.findViewById(R.id.recycle_view)).scrollToPosition(1);
        assertTrue(Screens.texts(detail).containsAll(java.util.Arrays.asList("Questions (2)", "Is there a seat map?"))); // the first only
        detail.findViewById(R.id.layout_wanted).performClick();
        TestServer.await();
        assertEquals("3001", TestServer.requests("app/perform/add_want_see").get(0).get("performId"));
        detail.findViewById(R.id.tv_buy_now).performClick();
        assertEquals(3001, Screens.started(PerformTicketActivity.class).getIntExtra("id", 0));
        // With CALL_PHONE granted, tapping the number in the service dialog starts the call intent
        // directly.
        shadowOf(detail.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.layout_service).performClick(); // customer service, then call
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_phone_num).performClick();
        assertEquals("tel:4000000000", shadowOf(detail).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.title_right_home).performClick(); // share, then copy the link
        TestServer.await();
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Copy link");
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy link puts text on the clipboard that begins with the performance name and ends with
        // the detail page path for id 3001.
        assertTrue(clip.getText().toString().startsWith("Melreto Live Tour"));
        assertTrue(clip.getText().toString().endsWith("ticket-detail.html?id=3001&hide_nav_bar=yes"));
        detail.findViewById(R.id.title_right_home).performClick();
        TestServer.await();
        // Sharing to WeChat from a fresh share dialog ends with the share success toast.
        Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "WeChat");
        TestServer.await();
        assertEquals(detail.getString(R.string.share_success_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aViewLinkOpensTheDetailAndBookingBeforeSale() throws Exception {
        // The deep link is first resolved through the package manager to check that the manifest
        // maps it to PerformDetailActivity. That activity is then built with the same intent, so
        // it reads id 3002 from the link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("melreto://ticket/ticketdetail?id=3002"));
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(PerformDetailActivity.class.getName(), info.activityInfo.name);
        link.setClassName(host, info.activityInfo.name);
        PerformDetailActivity detail = Robolectric.buildActivity(PerformDetailActivity.class, link).setup().get();
        TestServer.await();
        assertEquals("3002", TestServer.requests("app/perform/detail").get(0).get("id"));

        detail.findViewById(R.id.tv_buy_now).performClick(); // on sale later: booking, with the signed-in mobile
        TestServer.await();
        assertEquals("3002", TestServer.requests("app/buy_ticket/ticket_reservation_registration").get(0).get("performId"));
        // After booking, the buy button shows the booked label.
        assertEquals(detail.getString(R.string.perform_detail_ordered), ((TextView) detail.findViewById(R.id.tv_buy_now)).getText().toString());

        TestServer.start(); // the booking dropped again
        BaseMainApp.getInstance().userInfo.setMobile(""); // no mobile on the account: it is asked for
        ActivityUtils.startPerformDetail(host, 3002);
        detail = Screens.open(PerformDetailActivity.class);
        detail.findViewById(R.id.tv_buy_now).performClick();
        // The phone dialog checks the number before sending: a five-digit number gives the
        // wrong-phone toast, and a full number is sent as the booking's mobile.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("12345");
        dialog.findViewById(R.id.tv_appointment).performClick();
        assertEquals(detail.getString(R.string.perform_question_phone_wrong_hint), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_phone)).setText("13900000009");
        dialog.findViewById(R.id.tv_appointment).performClick();
        TestServer.await();
        assertEquals("13900000009", TestServer.requests("app/buy_ticket/ticket_reservation_registration").get(0).get("mobile"));
    }

    @Test
    public void refreshedDescriptionsReplaceTheOldRows() {
        PerformDescInfo intro = new PerformDescInfo();
        intro.setText("The line-up");
        PerformDescInfo venue = new PerformDescInfo();
        venue.setText("The venue");
        PerFormDetailView view = new PerFormDetailView(host);
        // setData runs twice with the same two rows; a child count of two shows that the second
        // call replaces the rows rather than appending to them.
        view.setData(Arrays.asList(intro, venue));
        view.setData(Arrays.asList(intro, venue)); // the detail is loaded again
        assertEquals(2, view.getChildCount());
    }
}
