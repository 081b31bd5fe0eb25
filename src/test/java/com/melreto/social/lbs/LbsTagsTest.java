/*
 * Tests the profile tag screen and the make-friends filter. Each activity is opened through open,
 * which waits for its first server replies. The tag test goes from the tag screen to the custom
 * tag screen and back. It then saves and reopens the screen to read the tags back. The filter test
 * passes gender and tags as extras and reads them from the result intent after a gender switch.
 */
package com.melreto.social.lbs;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.FlowTagLayout;
import com.melreto.social.main.lbs.activity.LbsCustomTagActivity;
import com.melreto.social.main.lbs.activity.LbsSelectConditionActivity;
import com.melreto.social.main.lbs.activity.LbsSelfdomDefineActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile tags (user_tags_list / save_user_tags), the custom tag and the make-friends filter. */
@RunWith(RobolectricTestRunner.class)
public class LbsTagsTest {

    /**
     * Every test starts the server and signs in, since both screens load their data from signed-in
     * requests.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * Builds and fully sets up the activity, then waits so its first requests are answered before
     * any view is checked.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        TestServer.await();
        return a;
    }

    @Test
    public void tagsLoadAndAreSavedWithACustomTag() {
        LbsSelfdomDefineActivity tags = open(LbsSelfdomDefineActivity.class, new Intent(RuntimeEnvironment.getApplication(), LbsSelfdomDefineActivity.class));
        // The attribute list has two rows, as returned by user_tags_list.
        assertEquals(2, ((ListView) tags.findViewById(R.id.lv_lbs_selfdom_define)).getAdapter().getCount());
        FlowTagLayout constellations = (FlowTagLayout) tags.findViewById(R.id.ftl_constellation_lbs_selfdom_define);
        assertEquals(12, constellations.getChildCount());
        // The third constellation (index 2) is preselected; it is saved below as "3", one above
        // its index.
        assertTrue(constellations.getChildAt(2).isSelected());

        tags.findViewById(R.id.tv_selfdom_tag).performClick();
        // The tap on the custom tag view starts the custom tag screen; that intent is used both to
        // open it and to deliver its result.
        Intent toCustom = shadowOf(tags).getNextStartedActivity();
        LbsCustomTagActivity custom = open(LbsCustomTagActivity.class, toCustom);
        ((EditText) custom.findViewById(R.id.edt_lbs_custom_tag)).setText(" Night owl ");
        custom.findViewById(R.id.title_right_text).performClick();
        // The result is handed back to the tag screen by hand, because separately built
        // Robolectric activities do not pass results to each other.
        shadowOf(tags).receiveResult(toCustom, shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
        assertEquals("Night owl", ((TextView) tags.findViewById(R.id.tv_selfdom_tag)).getText().toString());

        tags.findViewById(R.id.title_right_text).performClick();
        TestServer.await();
        Map<String, String> saved = TestServer.requests("app3/home_page/save_user_tags").get(0);
        // Tags are sent as a JSON array string of the picked ids.
        assertEquals("[1]", saved.get("tags"));
        assertEquals("3", saved.get("constellation"));
        assertEquals("Night owl", saved.get("custom"));
        // Saving finishes the tag screen.
        assertTrue(tags.isFinishing());
        // A fresh screen loads the tags again from the server, so the custom tag must come from
        // what was saved.
        LbsSelfdomDefineActivity again = open(LbsSelfdomDefineActivity.class, new Intent(RuntimeEnvironment.getApplication(), LbsSelfdomDefineActivity.class));
        assertEquals("the saved tags read back", "Night owl", ((TextView) again.findViewById(R.id.tv_selfdom_tag)).getText().toString());
    }

    @Test
    public void filterKeepsGenderAndTagsPicked() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), LbsSelectConditionActivity.class)
                .putExtra("gender", 1).putExtra("tags", "[2,12]");
        LbsSelectConditionActivity filter = open(LbsSelectConditionActivity.class, in);
        assertEquals(2, ((ListView) filter.findViewById(R.id.lv_select_condition)).getAdapter().getCount());
        FlowTagLayout sex = (FlowTagLayout) filter.findViewById(R.id.ftl_mk_friend_select_sex_tag);
        // Gender 1 selects the first child of the sex tag layout.
        assertTrue(sex.getChildAt(0).isSelected());

        // Switching to woman drops the picks of the sex-dependent attribute (key 1: tag 2), not the others.
        sex.getChildAt(1).performClick();
        filter.findViewById(R.id.title_right_text).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        // Clicking the second child gives gender 2 in the result intent.
        assertEquals(2, result.getIntExtra("gender", 0));
        assertEquals("[12]", result.getStringExtra("tags"));
    }
}
