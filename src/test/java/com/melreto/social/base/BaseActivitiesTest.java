/*
 * Robolectric tests that build one screen from each base activity family inside the JVM, then
 * check that its layout views are found and that its clicks reach the screen's handlers. The setUp
 * hook starts TestServer and signs in before each test, so screens that load data when created get
 * answers. Screens opened by a static start helper are read back from the shadow of the
 * application or of a host activity with getNextStartedActivity, then built with buildActivity,
 * because Robolectric records a start instead of launching it. Back and confirm clicks are checked
 * through isFinishing.
 */
package com.melreto.social.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melreto.social.R;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.main.login.RegisterSelectAreaCodeActivity;
import com.melreto.social.main.user.GlobalMsgSettingActivity;
import com.melreto.social.main.user.SystemMessageDetailActivity;
import com.melreto.social.main.user.UserIndividualCollectActivity;
import com.melreto.social.main.user.UserMyOrderActivity;
import com.melreto.social.main.user.fragment.UserIndividualOtherCollectFragment;

import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen of each base family opens as the app starts it; its views are found and its clicks reach the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    /**
     * Runs before each test, so every screen built below starts with a running TestServer and a
     * signed-in session.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void templeteScreenHidesTitleAndClickReachesProcessClick() {
        // This startActivity takes no context, so its Intent is read from the shadow of the
        // application rather than of an activity; setup() then drives create, start and resume
        // with that Intent.
        GlobalMsgSettingActivity.startActivity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GlobalMsgSettingActivity activity = Robolectric.buildActivity(GlobalMsgSettingActivity.class, started).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_common_title).getVisibility());
        // Content is looked up through getContentView() rather than the window, so the check box
        // must sit inside that view while the common title bar is gone.
        assertNotNull(activity.getContentView().findViewById(R.id.check_box));
        // Clicking the confirm button must end in finish(); isFinishing turns true once finish has
        // been called, with no need to run later lifecycle steps.
        activity.findViewById(R.id.dialog_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainScreenShowsTitleAndBackFinishes() {
        // The detail text goes in as the "detail" extra, but the title is expected to come from
        // the string resource, not from that extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageDetailActivity.class).putExtra("detail", "hello");
        SystemMessageDetailActivity activity = Robolectric.buildActivity(SystemMessageDetailActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.user_system_message), ((TextView) activity.findViewById(R.id.title_content_text)).getText().toString());
        activity.findViewById(R.id.title_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exScreenAttachesPresenterBeforeItsCodeAndInjectsViews() {
        // Built without an Intent; the area code list fills from a server answer after create, so
        // the test waits until the adapter holds at least one row before searching.
        RegisterSelectAreaCodeActivity activity = Robolectric.buildActivity(RegisterSelectAreaCodeActivity.class).setup().get();
        final RecyclerView codes = (RecyclerView) activity.findViewById(R.id.recycler_area_code);
        TestServer.await(() -> codes.getAdapter().getItemCount() > 0);

        ((EditText) activity.findViewById(R.id.et_search)).setText("美国");
        // The term typed above must match exactly one entry, which is shown in the separate search
        // result list, and that list must turn visible.
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.recycler_search_result);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void fragmentScreenTabClickMovesThePagerAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserMyOrderActivity.class);
        UserMyOrderActivity activity = Robolectric.buildActivity(UserMyOrderActivity.class, intent).setup().get();

        // The unpaid tab is expected to sit at pager index 1, so its click must move the ViewPager
        // there.
        activity.findViewById(R.id.user_myorder_unpaid).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.vp_user_order)).getCurrentItem());
        activity.findViewById(R.id.title_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeBackScreenAndItsExTabInjectViewsAndBackFinishes() {
        // A plain Activity serves as the caller because this startActivity needs a context; its
        // shadow then holds the Intent carrying the user id 10001.
        Activity center = Robolectric.buildActivity(Activity.class).setup().get();
        UserIndividualCollectActivity.startActivity(center, "10001");
        Intent started = shadowOf(center).getNextStartedActivity();
        UserIndividualCollectActivity activity = Robolectric.buildActivity(UserIndividualCollectActivity.class, started).setup().get();
        // Waits on TestServer before any check, since the tabs and their lists are filled from
        // server answers.
        TestServer.await();

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter().getCount());
        View others = null;
        // Scans the fragments for the other-collection tab; if none matches, others stays null and
        // the lookup below fails with a NullPointerException rather than an assertion.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserIndividualOtherCollectFragment) {
                others = f.getView();
            }
        }
        // Three collected items must fill the list, and with rows present the no-collections
        // placeholder must stay gone.
        assertEquals(3, ((RecyclerView) others.findViewById(R.id.rv_data)).getAdapter().getItemCount());
        assertEquals(View.GONE, others.findViewById(R.id.rl_no_collections).getVisibility());
        activity.findViewById(R.id.iv_individual_collect_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
