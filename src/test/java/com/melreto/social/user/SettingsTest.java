/*
 * Logs out from the settings screen. The logout row opens a confirmation dialog, and its positive
 * button sends logout with the session token. The test then checks that the app has dropped the
 * login flag and the uid, emptied the userSp preferences and finished the screen.
 */
package com.melreto.social.user;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.user.UserSettingActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging out from the settings, opened by the centre's settings row.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void logOutEndsTheSession() {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)).setup().get();
        settings.findViewById(R.id.tv_login_out).performClick();
        // The logout request goes out only after the dialog's positive button, and await lets its
        // answer be handled before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await();

        // tk10001 is the token the session holds after TestServer.signIn in setUp.
        assertEquals("tk10001", TestServer.requests("app3/login/logout").get(0).get("token"));
        assertFalse(BaseMainApp.getInstance().isLogin);
        assertEquals("", BaseMainApp.getInstance().uid);
        assertTrue(settings.getSharedPreferences("userSp", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(settings.isFinishing());
    }
}
