/*
 * Exercises HomeSearchActivity, opened from RapSpecialistHomeFragment's search layout. Each test
 * builds the activity from the intent the rap screen started, drives a tab or the search field,
 * and waits with TestServer.await. It then checks the requests TestServer recorded, the rows in
 * the tab's list, or the history that PersistentUtils keeps. StubServer.rule is set before the
 * screen opens, so the failing answer is already in place when the street tab searches.
 */
package com.melreto.social.home;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.home.search.HomeSearchActivity;
import com.melreto.social.main.home.search.model.HomeSearchHistoryBean;
import com.melreto.social.main.rapspecialist.RapSpecialistHomeFragment;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search from the rap home's search icon: the users tab recommends, follows and finds users; the street tab finds a video, and stops searching when the search fails; a searched term is kept in the history once. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Starts the server and signs in before each test; the users tab leaves out the signed-in
     * user, so it needs this session.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void usersAreRecommendedFollowedAndFound() {
        FragmentActivity rap = PlazaDiscoverTest.host(new RapSpecialistHomeFragment());
        // Tapping the search layout starts HomeSearchActivity. That intent is taken from the rap
        // activity's shadow and built with setup.
        rap.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
                shadowOf(rap).getNextStartedActivity()).setup().get();
        TestServer.await();

        RecyclerView list = (RecyclerView) search.findViewById(R.id.home_search_result_list);
        PlazaDiscoverTest.row(list, R.id.tv_user_name, "Reef"); // every user, as users holds them
        RecyclerAdapterWithHF users = (RecyclerAdapterWithHF) list.getAdapter();
        // Item count minus header and footer rows gives the body rows. The contacts entry plus
        // three users makes 4.
        assertEquals("the contacts entry and all users but the signed-in one", 1 + 3, users.getItemCount() - users.getHeadSize() - users.getFootSize());
        View tide = PlazaDiscoverTest.row(list, R.id.tv_user_name, "Tide"); // the seed user follows Tide already
        assertEquals(View.GONE, tide.findViewById(R.id.tv_user_follow).getVisibility());
        View reto = PlazaDiscoverTest.row(list, R.id.tv_user_name, "Reto");
        // Following Reto sends add_follow with objectId 10002, and that row's follow button is
        // then hidden.
        reto.findViewById(R.id.tv_user_follow).performClick();
        TestServer.await();
        assertEquals("10002", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        assertEquals(View.GONE, reto.findViewById(R.id.tv_user_follow).getVisibility());

        ((EditText) search.findViewById(R.id.home_search_title_edit)).setText("ret"); // a part of the name
        // The search button sends star_search. The last recorded request is read, not the first,
        // so any star_search requests made earlier do not affect the check.
        search.findViewById(R.id.home_search_title_btn).performClick();
        TestServer.await();
        List<Map<String, String>> searches = TestServer.requests("app3/search/star_search");
        assertEquals("ret", searches.get(searches.size() - 1).get("keyword"));
        // The adapter is fetched again after the search. Exactly one body row means that 'ret'
        // matched Reto but not Reef or Tide.
        RecyclerAdapterWithHF found = (RecyclerAdapterWithHF) list.getAdapter();
        assertEquals(1, found.getItemCount() - found.getHeadSize() - found.getFootSize());
        // Result rows name the user in item_search_result_user_name_txt, a different view id from
        // the recommendation rows checked above.
        PlazaDiscoverTest.row(list, R.id.item_search_result_user_name_txt, "Reto");
    }

    @Test
    public void streetVideosAreFoundOnceAndOpen() {
        FragmentActivity rap = PlazaDiscoverTest.host(new RapSpecialistHomeFragment());
        rap.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
                shadowOf(rap).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.home_search_title_edit)).setText("cypher");
        ((ViewPager) search.findViewById(R.id.home_search_result_viewpager)).setCurrentItem(2);
        TestServer.await(); // times out if an empty page doesn't end paging

        // Takes the pager's child at index 2 as the street tab's view, matching the
        // setCurrentItem(2) above.
        RecyclerView list = (RecyclerView) ((ViewPager) search.findViewById(R.id.home_search_result_viewpager))
                .getChildAt(2).findViewById(R.id.home_search_result_list);
        PlazaDiscoverTest.row(list, R.id.item_home_search_video_name_txt, "Street cypher").performClick();
        // The opened video's extras must carry mMediaId 501. Joining the value to an empty string
        // lets a number or a string compare as the same text.
        assertEquals("501", "" + shadowOf(search).getNextStartedActivity().getExtras().get("mMediaId"));
    }

    @Test
    public void aFailedStreetSearchStopsSearching() {
        // Makes media_search answer with ret 5000 and a message, so the street tab's search fails.
        StubServer.rule("app3/search/media_search", "{\"ret\": 5000, \"msg\": \"Search is busy\"}");
        FragmentActivity rap = PlazaDiscoverTest.host(new RapSpecialistHomeFragment());
        rap.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
                shadowOf(rap).getNextStartedActivity()).setup().get();
        ((ViewPager) search.findViewById(R.id.home_search_result_viewpager)).setCurrentItem(2);
        TestServer.await();

        TextView status = (TextView) ((ViewPager) search.findViewById(R.id.home_search_result_viewpager))
                .getChildAt(2).findViewById(R.id.tv_search_status);
        // Any status text other than the searching tip passes; the test only rules out that the
        // tab still shows it is searching.
        assertNotEquals(search.getString(R.string.home_search_searching_tip), status.getText().toString());
    }

    @Test
    public void aSearchedTermIsKeptInTheHistoryOnce() {
        FragmentActivity rap = PlazaDiscoverTest.host(new RapSpecialistHomeFragment());
        rap.findViewById(R.id.rap_specialist_home_search_layout).performClick();
        HomeSearchActivity search = Robolectric.buildActivity(HomeSearchActivity.class,
                shadowOf(rap).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.home_search_title_edit)).setText("Reto's");
        search.findViewById(R.id.home_search_title_btn).performClick();
        // Sends the same term a second time; storing it twice would give a history size of 2.
        search.findViewById(R.id.home_search_title_btn).performClick(); // the same term again
        TestServer.await();

        // Reads the history back from storage, not from the screen, so the check covers what is
        // saved. The apostrophe in the term has to survive storage unchanged.
        CustomGroup<HomeSearchHistoryBean> history = PersistentUtils.getModelList(HomeSearchHistoryBean.class, null);
        assertEquals(1, history.size());
        assertEquals("Reto's", history.get(0).getSearchStr());
    }
}
