/*
 * Drives registration from LoginActivity's quick-register link through RegisterNewActivity, using
 * a code read back from StubServer. It checks the new session, the screen opened next, and how the
 * login screen reacts to the register result. A second test checks that an already registered
 * mobile gets a toast instead of a code.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.login.RegisterNewActivity;
import com.melreto.social.main.user.UserImproveDataActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register from the login screen with a verification code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Rebuilt in setUp for each test from a plain explicit intent.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /**
     * Returns the code StubServer holds for the mobile, or an empty string when there is none, so
     * a missing code leads to a failed submit rather than an exception here.
     */
    private static String code(String mobile) {
        for (JsonElement e : JsonParser.parseString(StubServer.list("codes")).getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (mobile.equals(c.get("mobile").getAsString())) return c.get("code").getAsString();
        }
        return "";
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registerSignsInAndOpensImproveData() {
        login.findViewById(R.id.tv_fast_regist).performClick();
        // The intent is kept so the register result can later be handed back to login against it.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class, toRegister).setup().get();
        type(reg, R.id.et_register_mobile, "13900000001");
        reg.findViewById(R.id.tv_register_get_code).performClick();
        TestServer.await();
        type(reg, R.id.et_register_code, code("13900000001"));
        type(reg, R.id.et_register_pwd, "abcdef");
        reg.findViewById(R.id.tv_register_submit).performClick();
        TestServer.await();

        // The code request must carry type register, unlike the resetPwd type the forgot-password
        // screen sends.
        assertEquals("register", TestServer.requests("app2/tools/get_verify_code").get(0).get("type"));
        assertTrue(BaseMainApp.getInstance().isLogin);
        assertEquals("13900000001", BaseMainApp.getInstance().userInfo.getMobile());
        assertEquals(UserImproveDataActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // the login screen under it closes on the register result
        shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), null);
        // receiveResult gives login the register screen's result code; login answers by setting
        // its own result code 4 and finishing.
        assertEquals(4, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRegisteredMobileGetsNoRegisterCode() {
        login.findViewById(R.id.tv_fast_regist).performClick();
        RegisterNewActivity reg = Robolectric.buildActivity(RegisterNewActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(reg, R.id.et_register_mobile, "13800000001");
        reg.findViewById(R.id.tv_register_get_code).performClick();
        TestServer.await();
        // The string resource is compared, not literal text, so the check holds in any locale.
        assertEquals(reg.getString(R.string.get_code_has_register), ShadowToast.getTextOfLatestToast());
    }
}
