package com.melreto.social.user;

import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.user.UserEditActivity;
import com.melreto.social.main.user.UserPersonalMainActivity;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 3 of issue 10: the own profile screen loads info_other, and a new nickname is saved through modify_info.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void nicknameIsShownAndChanged() {
        ActivityUtils.startPersonalMain(FollowsAndFansTest.caller(), "10001");
        UserPersonalMainActivity main = FollowsAndFansTest.open(UserPersonalMainActivity.class);
        assertEquals("Mel", ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());

        main.findViewById(R.id.rl_nick).performClick();
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Mel", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("MelFlow");
        edit.findViewById(R.id.title_right_text).performClick();
        TestServer.await();

        assertTrue(edit.isFinishing());
        assertEquals("MelFlow", BaseMainApp.getInstance().userInfo.getNickname());
        assertTrue(StubServer.list("users").contains("\"nickname\":\"MelFlow\""));
    }

    @Test
    public void nicknamesWithSpacesOrAtSignsAreRefused() {
        PersonalSheetHelper helper = PersonalSheetHelper.newInstance();
        assertTrue(helper.verifyNick("ab_c"));
        assertFalse(helper.verifyNick("a b"));
        assertFalse(helper.verifyNick("a@b"));
        assertFalse(helper.verifyNick(""));
    }
}
