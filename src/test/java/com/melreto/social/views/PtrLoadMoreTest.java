/*
 * Runs AtMeMessageListActivty against TestServer and reads the start parameter of each
 * inform_receive request to follow its paging.
 */
package com.melreto.social.views;

import android.app.Activity;
import android.os.Looper;

import com.melreto.social.R;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.main.user.messagebox.AtMeMessageListActivty;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A list that ran out of pages loads more again once a refresh re-enables load-more. */
@RunWith(RobolectricTestRunner.class)
public class PtrLoadMoreTest {

    @Test
    public void refreshReenablesLoadMoreAfterTheLastPage() throws Exception {
        TestServer.start();
        TestServer.signIn();
        Activity at = Robolectric.buildActivity(AtMeMessageListActivty.class).setup().get();
        TestServer.await();
        assertEquals("[0, 1]", starts());

        ((PtrFrameLayout) at.findViewById(R.id.layout_container)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        TestServer.await();
        // After the refresh the list asks again from 0, and with load-more back on it also
        // requests the next page at 1.
        assertEquals("[0, 1, 0, 1]", starts());
    }

    private static String starts() {
        List<String> starts = new ArrayList<>();
        // Collects start values in request order, giving text such as "[0, 1]", with null for a
        // request that sent no start.
        for (Map<String, String> r : TestServer.requests("app3/message_box/inform_receive"))
            starts.add(r.get("start"));
        return starts.toString();
    }
}
