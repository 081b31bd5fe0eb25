/*
 * Tests mobile-and-password sign-in, session restore on a restart, the captcha after failed
 * attempts, and third-party sign-in. Each test starts from a LoginActivity opened the way
 * MainActivity's user tab opens it while signed out. The submit helper fills both fields, clicks
 * and waits on TestServer. The asserts then read the server's recorded requests, the toasts, the
 * view visibility and BaseMainApp's session fields.
 */
package com.melreto.social.start;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.login.AuthCodeView;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.main.IndexPageActivity;
import com.melreto.social.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with mobile and password, its errors and captcha, and the third-party sign-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Rebuilt in setUp for each test; the captcha test sends every attempt through this one
     * instance, so the failures it counts add up across submits.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // signed out, MainActivity's user tab opens the login screen
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_main_user).performClick();
        // LoginActivity is built from the exact intent MainActivity started, so any extras
        // MainActivity put there reach the login screen.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void submit(String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
        login.findViewById(R.id.tv_login_submit).performClick();
        TestServer.await();
    }

    @Test
    public void signInKeepsTheSession() {
        submit("13800000001", "123456");
        BaseMainApp app = BaseMainApp.getInstance();
        assertTrue(app.isLogin);
        assertEquals("10001", app.uid);
        assertEquals("Mel", app.userInfo.getNickname());
        // Besides the in-memory fields, the signed-in flag must be persisted as userIsLogin in the
        // userSp preferences.
        assertTrue(app.getSharedPreferences("userSp", Context.MODE_PRIVATE).getBoolean("userIsLogin", false));
        // The request carries a 32-character hex digest, not the typed password.
        assertEquals("e14fcd72fc01736928c70c08a0328de5", TestServer.requests("app3/login/login").get(0).get("password"));
        assertTrue(login.isFinishing());
        // MainActivity, opened signed out, uploads its location fix once the sign-in is broadcast
        assertEquals("10001", TestServer.requests("app2/share/add_gps_info").get(0).get("uid"));
    }

    @Test
    public void nextStartRestoresTheSessionWithTheUsersTags() {
        submit("13800000001", "123456");
        // the sign-in saves the user on a thread of its own
        TestServer.await(() -> !PersistentUtils.getModelList(UserInfo.class, " modelId>0").isEmpty());

        // start again: the application object, then the launch screen
        BaseMainApp app = BaseMainApp.getInstance();
        // Clearing the in-memory session and calling onCreate again imitates a process restart, so
        // only what was saved to storage can bring the session back.
        app.isLogin = false;
        app.uid = "";
        app.token = "";
        app.userInfo = null;
        app.onCreate();
        Robolectric.buildActivity(IndexPageActivity.class).setup();
        TestServer.await();
        assertTrue(app.isLogin);
        assertEquals("10001", app.uid);
        assertEquals("tk10001", app.token);
        assertEquals("Mel", app.userInfo.getNickname());
        // The tags must come back as well, so the saved user record has to include them and not
        // just the profile fields.
        assertEquals(Arrays.asList("hiphop"), app.userInfo.getTags());
    }

    @Test
    public void unknownMobileAndWrongPasswordsBringTheCaptcha() {
        submit("13899999999", "123456");
        assertEquals(login.getString(R.string.login_mobile_notexist), ShadowToast.getTextOfLatestToast());
        // The captcha row stays GONE before each of the three wrong-password submits and is
        // VISIBLE after the last: four failed attempts in all, counting the unknown mobile.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, login.findViewById(R.id.ll_authcode).getVisibility());
            submit("13800000001", "654321");
        }
        assertEquals(login.getString(R.string.login_pwd_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_authcode).getVisibility());

        ((EditText) login.findViewById(R.id.et_check_code)).setText("nope");
        submit("13800000001", "123456");
        assertEquals(login.getString(R.string.lbs_sport_code_error), ShadowToast.getTextOfLatestToast());
        // Five submits so far but only four login requests, so the wrong captcha was refused on
        // the device and never sent.
        assertEquals(4, TestServer.requests("app3/login/login").size());

        ((EditText) login.findViewById(R.id.et_check_code)).setText(((AuthCodeView) login.findViewById(R.id.login_authcode)).getAuthCode());
        // The right captcha is read straight from the AuthCodeView, so the test does not depend on
        // how the code is generated or drawn.
        submit("13800000001", "123456");
        assertTrue(BaseMainApp.getInstance().isLogin);
    }

    @Test
    public void weChatSignInReachesTheSameAccountEachTime() {
        login.findViewById(R.id.img_weixin_login).performClick();
        TestServer.await();
        BaseMainApp app = BaseMainApp.getInstance();
        assertTrue(app.isLogin);
        Map<String, String> third = TestServer.requests("app3/login/login_third").get(0);
        // pf carries the tag of the third-party platform used for this sign-in.
        assertEquals("wx", third.get("pf"));
        // the user info is asked with the uid and token that login_third answered
        Map<String, String> info = TestServer.requests("app2/user/info").get(0);
        assertEquals(app.uid, info.get("uid"));
        assertEquals(app.token, info.get("token"));
        assertEquals(app.uid, app.userInfo.getUid());
        assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());

        // The test signs out in memory only and builds a fresh LoginActivity. The second
        // login_third must then send the same thirdId and land on the same uid, which shows the
        // third-party identity stays stable between sign-ins.
        String uid = app.uid;
        app.isLogin = false;
        app.uid = "";
        app.token = "";
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.img_weixin_login).performClick();
        TestServer.await();
        assertEquals(third.get("thirdId"), TestServer.requests("app3/login/login_third").get(1).get("thirdId"));
        assertEquals(uid, app.uid);
    }
}
