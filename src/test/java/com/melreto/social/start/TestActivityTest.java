/*
 * Opens TestActivity and advances the looper two seconds so its refresh fills the list. It then
 * calls httpPost twice and checks what StubServer recorded for each list endpoint.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.melreto.social.R;
import com.melreto.social.test.TestActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The demo screen: its pull-to-refresh fills five rows under the header; its two list calls reach the server. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void refreshFillsRowsAndListCallsArePosted() throws Exception {
        TestServer.start();
        TestActivity test = Robolectric.buildActivity(TestActivity.class, new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)).setup().get();
        // The refresh completes within these two seconds of looper time, and the item count below
        // depends on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // the header, five rows and the load-more footer
        assertEquals(1 + 5 + 1, ((RecyclerView) test.findViewById(R.id.test_activity_recycler)).getAdapter().getItemCount());

        // Between them, arguments 1 and 2 send one get_video_cate request and one get_user_video
        // request with limit 10.
        test.httpPost(1);
        test.httpPost(2);
        TestServer.await();
        assertEquals(1, TestServer.requests("app2/tools/get_video_cate").size());
        assertEquals("10", TestServer.requests("app2/video/get_user_video").get(0).get("limit"));
    }
}
