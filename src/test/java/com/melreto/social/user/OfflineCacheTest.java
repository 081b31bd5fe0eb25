package com.melreto.social.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.bean.LocalVideoPlayInfo;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.databases.PersistentUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Job 6 of issue 11: the offline screen's play record lists the videos played, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCacheTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void playRecordListsPlayedVideosNewestFirst() {
        save(1, "Old cypher", System.currentTimeMillis() - 60000);
        save(2, "New cypher", System.currentTimeMillis() - 1000);
        UserUnlineCacheActivity offline = Robolectric.buildActivity(UserUnlineCacheActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserUnlineCacheActivity.class)).setup().get();
        RecyclerView rv = (RecyclerView) offline.findViewById(R.id.fragment_user_unline_play_record_recycler);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("New cypher", ((TextView) rv.getChildAt(0).findViewById(R.id.item_user_unline_cache_finish_txt)).getText().toString());
        assertEquals("Old cypher", ((TextView) rv.getChildAt(1).findViewById(R.id.item_user_unline_cache_finish_txt)).getText().toString());
    }

    private static void save(int id, String name, long playTime) {
        LocalVideoPlayInfo info = new LocalVideoPlayInfo();
        info.setVideoId(id);
        info.setVideoName(name);
        info.setPlayTime(playTime);
        PersistentUtils.addModel(info);
    }
}
