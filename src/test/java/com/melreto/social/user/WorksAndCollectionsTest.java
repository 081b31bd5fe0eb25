/*
 * Checks the works screen and the collection screens against the test server. The first test seeds
 * 25300 likes on media 511 and reads the first rap row's like count. The second opens a user's
 * collections, where two tabs load together, and checks the rows and what tapping them opens. The
 * third cancels a collected video and closes its page before the reply arrives. firstRowText lays
 * out a list and reads one field from its first row.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.main.user.UserIndividualCollectActivity;
import com.melreto.social.main.user.UserProductActivity;
import com.melreto.social.main.user.fragment.UserCollectMediaFragment;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My works (rap tab first) and a user's collections, as the centre's tiles open them.
 */
@RunWith(RobolectricTestRunner.class)
public class WorksAndCollectionsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void worksShowTheirLikesInTensOfThousands() {
        // 25300 like records on media 511, one for each uid from 0 to 25299.
        for (int uid = 0; uid < 25300; uid++) {
            StubServer.add("user.likes", "{\"uid\": " + uid + ", \"mediaId\": 511}");
        }
        Activity works = Robolectric.buildActivity(UserProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProductActivity.class)).setup().get();
        TestServer.await();
        assertEquals("10001", TestServer.requests("app/home_page/home_page_rap_list").get(0).get("targetId"));
        // 25300 likes are 2.53 ten-thousands, shown with one decimal as 2.5w.
        assertEquals("2.5w", firstRowText(works, R.id.recycle_view, R.id.tv_like_num));
    }

    @Test
    public void collectionsShowTheCollectedMusicAndOtherKinds() {
        UserIndividualCollectActivity.startActivity(FollowsAndFansTest.caller(), "10001");
        Activity collect = FollowsAndFansTest.open(UserIndividualCollectActivity.class);
        // Both tabs load at once, so their requests may reach the server in either order.
        assertTrue(TestServer.requests("app3/home_page/home_page_favorite").stream().anyMatch(r -> "3".equals(r.get("type"))));
        assertEquals("2", firstRowText(collect, R.id.recycle_view, R.id.tv_like_num));

        // The other tab (type 2) holds videos, picture sets and news, each row by its own type.
        assertEquals("02'05\", collected 2026-12-02", firstRowText(collect, R.id.rv_data, R.id.tv_time));
        ((RecyclerView) collect.findViewById(R.id.rv_data)).getChildAt(2).performClick();
        assertEquals(InformationDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the collected video opens its detail
        ((RecyclerView) collect.findViewById(R.id.rv_data)).getChildAt(0).performClick();
        VideoDetailsActivity video = FollowsAndFansTest.open(VideoDetailsActivity.class);
        assertEquals("512", TestServer.requests("app3/media/get_video_detail").get(0).get("mediaId"));
        assertEquals("Cypher video", ((TextView) video.findViewById(R.id.video_title_txt)).getText().toString());
    }

    @Test
    public void aVideoTakenOutOfTheCollectionsIsReportedDoneAfterTheScreenIsLeft() {
        StubServer.rule("app2/favourite/get_user_favorite", "{\"data\": [{\"videoId\": 512, \"description\": \"Cypher video\", \"collection\": true}]}");
        // Screens.page hosts the fragment in an activity, whose list loads the one favourite set
        // by the rule above.
        AppCompatActivity page = Screens.page(new UserCollectMediaFragment());
        ListView list = (ListView) page.findViewById(R.id.lv_user_focus);
        // getView builds row 0 outside the ListView with no recycled view; the cancel button on
        // that row sends cancle_favorite.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_collect_cancle).performClick();
        Screens.closePage(); // before the server answers
        TestServer.await();
        assertEquals("512", TestServer.requests("app2/favourite/cancle_favorite").get(0).get("pid"));
        // The success toast must still appear, although the page closed before the answer came.
        assertEquals(page.getString(R.string.user_my_collection_cancle_success), ShadowToast.getTextOfLatestToast());
    }

    static String firstRowText(Activity activity, int list, int id) {
        RecyclerView rv = (RecyclerView) activity.findViewById(list);
        // Laying out at 1080 by 1920 makes the RecyclerView create its child rows; without it
        // getChildAt(0) returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return ((TextView) rv.getChildAt(0).findViewById(id)).getText().toString();
    }
}
