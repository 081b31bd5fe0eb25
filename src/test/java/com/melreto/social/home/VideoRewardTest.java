/*
 * Feeds VideoDetailsRewardActivity a two-entry ranking through its intent and checks the rows it
 * lays out. The open helper parses the ranking with Gson and puts it under
 * mVideoDetailsRewardBeen. The second test then reorders the activity's own list by reflection and
 * notifies the wrapped adapter, as the screen would on a moved rank.
 */
package com.melreto.social.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.main.home.newplay.VideoDetailsRewardActivity;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsRewardBean;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** VideoDetailsRewardActivity ranks the reward givers of its intent list. */
@RunWith(RobolectricTestRunner.class)
public class VideoRewardTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * Gson needs the TypeToken to build an ArrayList of VideoDetailsRewardBean rather than a list
     * of maps. An ArrayList goes to putExtra's Serializable overload.
     */
    private static VideoDetailsRewardActivity open() {
        ArrayList<VideoDetailsRewardBean> ranking = new Gson().fromJson(
                "[{\"id\": 10002, \"nickname\": \"Reto\", \"rewardNum\": 300}, {\"id\": 10003, \"nickname\": \"Tide\", \"rewardNum\": 100}]",
                new TypeToken<ArrayList<VideoDetailsRewardBean>>() { }.getType());
        Intent intent = new Intent(RuntimeEnvironment.application, VideoDetailsRewardActivity.class)
                .putExtra("mVideoDetailsRewardBeen", ranking);
        return Robolectric.buildActivity(VideoDetailsRewardActivity.class, intent).setup().get();
    }

    @Test
    public void rewardRankingListsTheIntentsUsersInOrder() {
        VideoDetailsRewardActivity reward = open();
        RecyclerView list = (RecyclerView) reward.findViewById(R.id.video_details_reward_recycler_view);
        View second = PlazaDiscoverTest.row(list, R.id.video_details_reward_previous_name_txt, "Tide");
        // Tide is second in the intent's order, so its rank text reads 2.
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_rand_num)).getText().toString());
    }

    @Test
    public void aRankTheListMovesIsShownInItsNewPlace() {
        VideoDetailsRewardActivity reward = open();
        RecyclerView list = (RecyclerView) reward.findViewById(R.id.video_details_reward_recycler_view);
        // Reads the activity's list by reflection; the test relies on this being the list the
        // adapter shows.
        List<VideoDetailsRewardBean> ranks = ReflectionHelpers.getField(reward, "mVideoDetailsRewardBeen");
        // remove(1) takes Tide out and add(0, ...) puts it first, so [Reto, Tide] becomes [Tide,
        // Reto], matching notifyItemMoved(1, 0) on the inner mAdapter.
        ranks.add(0, ranks.remove(1));
        ((RecyclerView.Adapter) ReflectionHelpers.getField(list.getAdapter(), "mAdapter")).notifyItemMoved(1, 0);
        TestServer.await();
        // This list has no banner row, so the moved row is expected as child 0.
        assertEquals(list.getChildAt(0), PlazaDiscoverTest.row(list, R.id.video_details_reward_previous_name_txt, "Tide"));
    }
}
