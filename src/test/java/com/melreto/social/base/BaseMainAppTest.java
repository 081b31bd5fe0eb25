/*
 * Tests of the application object, which under Robolectric is the BaseMainApp instance that
 * RuntimeEnvironment returns. A helper writes a signed-in user into the local model store and into
 * the "userSp" preferences; each test then calls onCreate by hand so the app reads that session
 * back. The second test then sends the out-of-date broadcast and checks that the session is wiped
 * and that the sign-in screen is started.
 */
package com.melreto.social.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.melreto.social.bean.UserInfo;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The application object is BaseMainApp; at start it takes back the session that a sign-in saved, and an expired
 * session clears it and opens the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseMainAppTest {

    /**
     * Writes both halves of the saved session that onCreate reads: the UserInfo row with uid and
     * token, and the preference flags; commit() writes synchronously, so the values are in place
     * before onCreate.
     */
    private BaseMainApp saveSession() {
        BaseMainApp app = (BaseMainApp) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.setUid("10001");
        user.setToken("tk10001");
        PersistentUtils.addModel(user);
        app.getSharedPreferences("userSp", Context.MODE_PRIVATE).edit()
                .putString("userName", "10001").putBoolean("userIsLogin", true).commit();
        return app;
    }

    @Test
    public void startRestoresSavedSession() {
        BaseMainApp app = saveSession();
        assertSame(app, BaseMainApp.getInstance());
        // Robolectric ran onCreate before this test, when nothing was saved yet, so isLogin is
        // still false; calling onCreate again picks up the session.
        assertFalse(app.isLogin);

        app.onCreate();
        assertTrue(app.isLogin);
        assertEquals("10001", app.uid);
        assertEquals("tk10001", app.token);
        assertEquals("10001", app.userInfo.getUid());
    }

    @Test
    public void loginOutOfDateBroadcastClearsSession() {
        BaseMainApp app = saveSession();
        app.onCreate();

        app.sendBroadcast(new Intent("com.melreto.social.ACTION_LOGIN_INFO_OUT_OF_DATE"));
        // The receiver runs on the main looper, so the looper is idled before the session is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isLogin);
        assertEquals("", app.token);
        SharedPreferences sp = app.getSharedPreferences("userSp", Context.MODE_PRIVATE);
        assertFalse(sp.getBoolean("userIsLogin", false));
        assertTrue(PersistentUtils.getModelList(UserInfo.class, " modelId>0").isEmpty());
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The sign-in screen is started from the application context, not an activity, so
        // FLAG_ACTIVITY_NEW_TASK must be set.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
