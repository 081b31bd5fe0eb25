/*
 * Opens the code screen that follows a third-party sign-in, with a mobile number and union id, and
 * has a code issued in setUp. Each test then types a code and taps next. The code read back from
 * the server's issued codes binds through bind_mobile, sets result 2 and signs the user in. A
 * wrong code shows bind_code_error, keeps the screen open and leaves the user signed out.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.login.BindPhoneGetCodeActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a mobile after a third-party sign-in: the code is asked for, then bind_mobile gives the session. */
@RunWith(RobolectricTestRunner.class)
public class BindMobileTest {

    private BindPhoneGetCodeActivity bind;

    @Before
    public void setUp() throws Exception {
        // No signIn here: the user starts signed out, so a non-empty uid afterwards can come only
        // from the bind.
        TestServer.start();
        // as BindMobileActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneGetCodeActivity.class)
                .putExtra("mobile", "13900000005").putExtra("unionid", "wx-union-1");
        bind = Robolectric.buildActivity(BindPhoneGetCodeActivity.class, intent).setup().get();
        // A code is requested for the given mobile before every test, so the server has one issued
        // for theRightCodeBindsAndSignsIn to read back.
        bind.findViewById(R.id.tv_get_code).performClick();
        TestServer.await();
    }

    private void next(String code) {
        ((EditText) bind.findViewById(R.id.et_code)).setText(code);
        bind.findViewById(R.id.tv_register_next).performClick();
        TestServer.await();
    }

    @Test
    public void theRightCodeBindsAndSignsIn() {
        // Takes the code field of the first entry in the server's list of issued codes, the one
        // requested in setUp.
        String code = JsonParser.parseString(StubServer.list("codes")).getAsJsonArray().get(0).getAsJsonObject().get("code").getAsString();
        next(code);
        assertEquals("wx-union-1", TestServer.requests("app2/user/bind_mobile").get(0).get("unionid"));
        // A successful bind finishes with result code 2, sends the union id to bind_mobile and
        // leaves a uid set.
        assertEquals(2, shadowOf(bind).getResultCode());
        assertFalse(BaseMainApp.getInstance().uid.isEmpty());
    }

    @Test
    public void aWrongCodeIsToldAndTheScreenStays() {
        // A code not issued by the server.
        next("000000x");
        assertEquals(bind.getString(R.string.bind_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
        assertTrue(BaseMainApp.getInstance().uid.isEmpty());
    }
}
