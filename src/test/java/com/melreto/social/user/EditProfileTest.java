/*
 * Exercises the signed-in user's own personal page: the nickname edit through UserEditActivity,
 * the age row, and the avatar change through the dialog, gallery and crop results. It also covers
 * the improve-data screen's camera permission gate and PersonalSheetHelper.verifyNick. Screens
 * open through FollowsAndFansTest.caller and open, which check the started intent's target before
 * building it. Each change is checked both in BaseMainApp's userInfo and in the stub server's
 * stored users or recorded modify_info requests.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.user.UserEditActivity;
import com.melreto.social.main.user.UserImproveDataActivity;
import com.melreto.social.main.user.UserPersonalMainActivity;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The own profile screen loads info_other; a new nickname and a new avatar are saved through modify_info.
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
        // Opens the personal page of user 10001, whose stored nickname is Mel.
        ActivityUtils.startPersonalMain(FollowsAndFansTest.caller(), "10001");
        UserPersonalMainActivity main = FollowsAndFansTest.open(UserPersonalMainActivity.class);
        assertEquals("Mel", ((TextView) main.findViewById(R.id.tv_nick)).getText().toString());

        main.findViewById(R.id.rl_nick).performClick();
        // The nick row starts UserEditActivity; building it from that started intent gives it the
        // extras the main screen passed, so it shows the current nickname.
        UserEditActivity edit = Robolectric.buildActivity(UserEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Mel", ((EditText) edit.findViewById(R.id.et_content)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_content)).setText("MelFlow");
        // The title's right text sends the new nickname; the checks after await see the finished
        // screen and the saved value.
        edit.findViewById(R.id.title_right_text).performClick();
        TestServer.await();

        assertTrue(edit.isFinishing());
        // The local user info and the server's users store are both checked, so a change saved on
        // only one side fails the test.
        assertEquals("MelFlow", BaseMainApp.getInstance().userInfo.getNickname());
        assertTrue(StubServer.list("users").contains("\"nickname\":\"MelFlow\""));
    }

    /** The age row shows the bracket of the saved decade (2), named as get_age_config names it. */
    @Test
    public void savedAgeBracketIsShown() {
        ActivityUtils.startPersonalMain(FollowsAndFansTest.caller(), "10001");
        UserPersonalMainActivity main = FollowsAndFansTest.open(UserPersonalMainActivity.class);
        // The age row is filled from the user's stored value and the get_age_config names, and
        // must read 90s.
        assertEquals("90s", ((TextView) main.findViewById(R.id.tv_age)).getText().toString());
    }

    /** Gallery, crop, qiniu upload, then modify_info with the avatar url (its answer carries no data). */
    @Test
    public void avatarIsUploadedAndSaved() throws Exception {
        // Storage permission is granted before the screen opens, because this flow reads the crop
        // file from external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ActivityUtils.startPersonalMain(FollowsAndFansTest.caller(), "10001");
        UserPersonalMainActivity main = FollowsAndFansTest.open(UserPersonalMainActivity.class);
        main.findViewById(R.id.rl_head).performClick();
        // On this screen, dialog item 1 starts the gallery pick, which is answered with a content
        // uri; the improve-data screen's gallery is item 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/1")));
        // The crop result below carries no data, so the screen reads the image from
        // temp_photo.jpg; an 80x80 JPEG is written there before the result is delivered.
        File crop = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The upload runs before modify_info, so the first wait polls until that request is
        // recorded; the second lets its answer be handled before userInfo is read.
        TestServer.await(() -> !TestServer.requests("app3/home_page/modify_info").isEmpty());
        TestServer.await();

        String url = TestServer.requests("app3/home_page/modify_info").get(0).get("avatar");
        // The avatar sent to modify_info is the url the stub upload returned, ending in
        // /files/upload100001, and the same url must land in userInfo.
        assertTrue(url, url.endsWith("/files/upload100001"));
        assertEquals(url, BaseMainApp.getInstance().userInfo.getAvatar());
    }

    /** The avatar dialog of the improve-data screen: the gallery opens at once, the camera only with its permission. */
    @Test
    public void improveDataAvatarAsksCameraPermissionOnlyForTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        UserImproveDataActivity improve = Robolectric.buildActivity(UserImproveDataActivity.class).setup().get();
        improve.findViewById(R.id.rl_user_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Choosing the gallery starts an ACTION_PICK intent at once, with no permission step.
        assertEquals(Intent.ACTION_PICK, shadowOf(improve).getNextStartedActivity().getAction());

        improve.findViewById(R.id.rl_user_head).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Only storage is granted, so choosing the camera starts no capture intent and asks for
        // CAMERA instead.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(improve).getNextStartedActivity().getAction());
        assertEquals("android.permission.CAMERA", shadowOf(improve).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void nicknamesWithSpacesOrAtSignsAreRefused() {
        // An underscore is accepted; a space, an at sign or an empty nickname is refused.
        PersonalSheetHelper helper = PersonalSheetHelper.newInstance();
        assertTrue(helper.verifyNick("ab_c"));
        assertFalse(helper.verifyNick("a b"));
        assertFalse(helper.verifyNick("a@b"));
        assertFalse(helper.verifyNick(""));
    }
}
