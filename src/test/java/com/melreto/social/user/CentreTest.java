/*
 * Opens MainActivity, switches to the user tab and checks the signed-in user's page: the name, the
 * ID line, one item row and four counts. The four counts are works, collections, follows and fans,
 * and each is compared with what the seeded lists hold.
 */
package com.melreto.social.user;

import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.MainActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The "me" tab of MainActivity shows the signed-in user's my_page.
 */
@RunWith(RobolectricTestRunner.class)
public class CentreTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void meTabShowsTheUsersPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_main_user).performClick();
        TestServer.await();
        assertEquals("Mel", ((TextView) main.findViewById(R.id.tv_individual_name)).getText().toString());
        assertEquals("ID: 10001", ((TextView) main.findViewById(R.id.tv_individual_hey_hou_id)).getText().toString());
        // The items list holds a single row.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_items)).getAdapter().getItemCount());
        int[] counts = {R.id.tv_personal_sheet_product_count, R.id.tv_personal_sheet_collect_count, R.id.tv_personal_sheet_follow_count, R.id.tv_personal_sheet_fan_count};
        String shown = "";
        // Appends each count followed by a space, so the expected string ends in a space.
        for (int count : counts) {
            shown += ((TextView) main.findViewById(count)).getText() + " ";
        }
        assertEquals("works, collections, follows and fans, counted from the lists", "5 6 1 1 ", shown);
    }
}
