/*
 * Binds and then changes the signed-in user's phone through the code screens. No SMS is sent: code
 * reads the codes StubServer recorded and returns the last one for a mobile, which the tests type
 * in as a user would. Binding asks for a code of type bindMobileNew, submits number, code and
 * password, and checks both the app's user info and StubServer's users. Changing goes through the
 * old-number screen and then the new-number screen it starts.
 */
package com.melreto.social.user;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.user.UserAuthNewPhoneActivity;
import com.melreto.social.main.user.UserAuthPhoneActivity;
import com.melreto.social.main.user.UserBindPhoneActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Binding a phone with a code that UserBaseAuthActivity asked for, and changing it.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void phoneIsBoundWithTheSentCode() {
        UserBindPhoneActivity bind = Robolectric.buildActivity(UserBindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserBindPhoneActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.et_auth_mobile)).setText("13900000009");
        // Asks for a code for the typed number.
        bind.findViewById(R.id.tv_auth_get_code).performClick();
        TestServer.await();
        assertEquals("bindMobileNew", TestServer.requests("app2/tools/get_verify_code").get(0).get("type"));

        ((EditText) bind.findViewById(R.id.et_auth_code)).setText(code("13900000009"));
        ((EditText) bind.findViewById(R.id.et_pwd)).setText("abcdef");
        // Submits number, code and password, and the screen finishes once the server accepts them.
        bind.findViewById(R.id.tv_submit).performClick();
        TestServer.await();
        assertTrue(bind.isFinishing());
        // The app's in-memory user info and the server's stored user both hold the new number.
        assertEquals("13900000009", BaseMainApp.getInstance().userInfo.getMobile());
        assertTrue(StubServer.list("users").contains("\"mobile\":\"13900000009\""));
    }

    /** The own profile's phone row: the old number's code (sent without the number), then the new number's. */
    @Test
    public void phoneIsChangedAfterTheOldOneIsValidated() {
        // Launched through FollowsAndFansTest's caller and built by its open, with the current
        // number and country code 86.
        UserAuthPhoneActivity.startActivity(FollowsAndFansTest.caller(), "13800000001", "86");
        UserAuthPhoneActivity old = FollowsAndFansTest.open(UserAuthPhoneActivity.class);
        // The old number's code is requested here without typing the number, since the screen
        // already holds it.
        old.findViewById(R.id.tv_auth_get_code).performClick();
        TestServer.await();
        ((EditText) old.findViewById(R.id.et_auth_code)).setText(code("13800000001"));
        // Next validates the old code and starts the new-number screen read below.
        old.findViewById(R.id.btn_next).performClick();
        TestServer.await();

        UserAuthNewPhoneActivity fresh = Robolectric.buildActivity(UserAuthNewPhoneActivity.class, shadowOf(old).getNextStartedActivity()).setup().get();
        ((EditText) fresh.findViewById(R.id.et_auth_mobile)).setText("13900000008");
        fresh.findViewById(R.id.tv_auth_get_code).performClick();
        TestServer.await();
        ((EditText) fresh.findViewById(R.id.et_auth_code)).setText(code("13900000008"));
        fresh.findViewById(R.id.btn_submit).performClick();
        TestServer.await();
        // Submitting on the new-number screen finishes both screens.
        assertTrue(old.isFinishing() && fresh.isFinishing());
        assertEquals("13900000008", BaseMainApp.getInstance().userInfo.getMobile());
    }

    /** The last code the stand-in sent to a mobile (there is no SMS). */
    static String code(String mobile) {
        // Walks every stored code and overwrites code on each match, so the last match wins. For
        // example, with two entries for the same mobile holding A and then B, B is returned. A
        // mobile with no entry gives null.
        String code = null;
        for (JsonElement item : JsonParser.parseString(StubServer.list("codes")).getAsJsonArray()) {
            if (item.getAsJsonObject().get("mobile").getAsString().equals(mobile)) {
                code = item.getAsJsonObject().get("code").getAsString();
            }
        }
        return code;
    }
}
