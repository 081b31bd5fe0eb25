/*
 * Builds MainActivity signed out and signed in against StubServer and checks what it starts,
 * uploads and stores. Each test starts TestServer first. Rules set on StubServer before the
 * activity is built decide the answers it gets, such as a check_version answer with a high
 * versionCode.
 */
package com.melreto.social.start;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.MainActivity;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity: the version check, the user tab asks for sign-in, the centre button, the location upload, the draft prompt and log-out. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    @Test
    public void signedOutANewerVersionIsOfferedAndTheUserTabOpensLogin() {
        // A versionCode of 99 is treated as newer, so a dialog appears; its positive button starts
        // an activity whose data is the answer's downloadUrl.
        StubServer.rule("app2/tools/check_version", "{\"data\":{\"versionCode\":99,\"versionName\":\"9.9\",\"downloadUrl\":\"http://x/a.apk\"}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://x/a.apk", shadowOf(main).getNextStartedActivity().getDataString());

        main.findViewById(R.id.tab_main_user).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInItUploadsTheLocationAndTheCentreOpensTheMusicSearch() {
        // The session is set up before the activity is built, so onCreate already sees a signed-in
        // user.
        TestServer.signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.await();
        Map<String, String> gps = TestServer.requests("app2/share/add_gps_info").get(0);
        assertEquals("39.9087", gps.get("latitude"));
        assertEquals("10001", gps.get("uid"));
        assertEquals("Beijing", BaseMainApp.getInstance().mCity);
        // After one second of looper time the bottom bar must still be visible, meaning nothing
        // moved away from the home tab in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the tab bar stays on the home tab
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_bottom).getVisibility());

        main.findViewById(R.id.img_center).performClick();
        assertEquals(TidalSearchMusicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCachedDraftIsOfferedAndAConflictSignsOut() {
        TestServer.signIn();
        // A draft saved under TIDAL_PAT_RECORD_CACHE before setup makes MainActivity show a prompt
        // dialog right away.
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, new TidalPatRecordDraftBean());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        // A new intent with conflict set to true, delivered to the running activity, signs out:
        // the login flag is cleared, the uid becomes empty, and the persisted userIsLogin flag
        // reads false.
        controller.newIntent(new Intent().putExtra("conflict", true));
        assertFalse(BaseMainApp.getInstance().isLogin);
        assertEquals("", BaseMainApp.getInstance().uid);
        assertFalse(controller.get().getSharedPreferences("userSp", Context.MODE_PRIVATE).getBoolean("userIsLogin", false));
    }
}
