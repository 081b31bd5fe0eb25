/*
 * Follows a gender edit from the personal page through SelectSexActivity to the modify_info
 * request, then to the stub server's stored user and the label back on the page. startPersonalMain
 * runs from a blank activity, and its started intent is replayed to build the page. The picker's
 * result is handed back by hand, since Robolectric does not pass results between built activities
 * on its own.
 */
package com.melreto.social.views;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.SelectSexActivity;
import com.melreto.social.main.user.UserPersonalMainActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A profile edit builds a fresh UserInfo with one field set: only that field reaches modify_info. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditTest {

    @Test
    public void genderEditSendsOnlyTheGender() throws Exception {
        TestServer.start();
        TestServer.signIn();
        ActivityUtils.startPersonalMain(Robolectric.buildActivity(android.app.Activity.class).setup().get(), "10001");
        Intent started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        UserPersonalMainActivity main = Robolectric.buildActivity(UserPersonalMainActivity.class, started).setup().get();
        // Waits for the page's first requests so their answers are in before the click.
        TestServer.await();
        main.findViewById(R.id.rl_sex).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        SelectSexActivity sex = Robolectric.buildActivity(SelectSexActivity.class, pick).setup().get();
        ListView list = (ListView) sex.findViewById(R.id.lv_selector);
        // Item 1 of the list is sent as gender "2" and shown below as Female.
        shadowOf(list).performItemClick(1);
        TestServer.await();

        Map<String, String> sent = TestServer.requests("app3/home_page/modify_info").get(0);
        assertEquals("2", sent.get("gender"));
        // The fresh UserInfo has no decade or level set, so those keys must be absent from the
        // request rather than sent empty.
        assertFalse(sent.toString(), sent.containsKey("decade") || sent.containsKey("level"));
        JSONObject me = new JSONArray(StubServer.list("users")).getJSONObject(0);
        // The stored user still has decade 2 and level 3 next to gender 2, so the partial update
        // did not blank its other fields.
        assertEquals(me.toString(), "2 2 3", me.get("gender") + " " + me.get("decade") + " " + me.get("level"));
        // Hands the picker's result code and intent back to the personal page, as the system would
        // on return.
        shadowOf(main).receiveResult(pick, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
        assertEquals("Female", ((TextView) main.findViewById(R.id.tv_sex)).getText().toString());
    }
}
