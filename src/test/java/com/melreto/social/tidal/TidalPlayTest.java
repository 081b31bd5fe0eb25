package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: the player opened by media id shows that video; its comment popup loads the hot and the
 * other comments and sends a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalPlayTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void playerShowsVideoAndSendsComment() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalpatDetailActivity(host, 701);
        Intent started = shadowOf(host).getNextStartedActivity();
        TidalPatPlayDetailActivity player = Robolectric.buildActivity(TidalPatPlayDetailActivity.class, started).setup().get();
        final RecyclerView pager = (RecyclerView) player.findViewById(R.id.tidal_play_detail_recycler_view);
        TestServer.await(() -> pager.getAdapter().getItemCount() == 1);
        assertEquals("701", TestServer.requests("app3/share/get_show_detail").get(0).get("showId"));

        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_text_content).performClick();
        TestServer.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await();
        assertEquals(1, TestServer.requests("app3/comment/get_hot_comment_show").size());
        assertEquals(1, TestServer.requests("app3/comment/get_normal_comment_show").size());

        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content);
        input.setText("Fire");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await();
        Map<String, String> sent = TestServer.requests("app3/comment/comment_social").get(0);
        assertEquals("701", sent.get("objectId"));
        assertEquals("Fire", sent.get("content"));
    }
}
