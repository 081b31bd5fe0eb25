/*
 * Drives the forgot-password screen end to end against StubServer. It asks for a code, reads that
 * code back from the server's codes list, and submits a new password. It then checks that the
 * users list holds the expected digest for that mobile and that the screen closes.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melreto.social.R;
import com.melreto.social.main.login.FindPwdNewActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Resetting the password (LoginActivity's "forgot password"): a resetPwd code, then reset_password with the new md5. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

    /**
     * Returns the first record in the named StubServer list whose mobile matches, or null when
     * none does; a null here shows up as a NullPointerException in the caller's get().
     */
    private static JsonObject find(String list, String mobile) {
        for (JsonElement e : JsonParser.parseString(StubServer.list(list)).getAsJsonArray()) {
            if (mobile.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void theCodeResetsThePassword() throws Exception {
        TestServer.start();
        FindPwdNewActivity find = Robolectric.buildActivity(FindPwdNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPwdNewActivity.class)).setup().get();
        ((EditText) find.findViewById(R.id.et_register_mobile)).setText("13800000002");
        find.findViewById(R.id.tv_register_get_code).performClick();
        TestServer.await();
        // Only the first recorded get_verify_code request is read, so the click must be the first
        // code request the test sends.
        assertEquals("resetPwd", TestServer.requests("app2/tools/get_verify_code").get(0).get("type"));

        ((EditText) find.findViewById(R.id.et_register_code)).setText(find("codes", "13800000002").get("code").getAsString());
        ((EditText) find.findViewById(R.id.et_register_pwd)).setText("abcdef");
        // The typed code was read from the server's own codes list above, so the test needs no
        // knowledge of how codes are generated.
        find.findViewById(R.id.tv_register_submit).performClick();
        TestServer.await();
        // The stored password is a hex digest, not the typed text; this holds only if
        // reset_password reached the server and updated the record for this mobile.
        assertEquals("e8d034891255c3290cfb2a369f7cf5a2", find("users", "13800000002").get("password").getAsString());
        assertTrue(find.isFinishing());
    }
}
