/*
 * Checks that the real-name authentication screen uploads both ID photos before it sends its form.
 * pickFromGallery fills each photo slot and waits for that slot's hint to go away before the next
 * step. The form fields are then set, and the operate button sends add_identification_info, whose
 * photo urls must be among the stub server's recorded uploads. The test also checks that the app's
 * user info records auth 1 and that the screen finishes.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.main.user.UserRealNameAuthenActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Both ID photos go up to the qiniu host, then their urls go with add_identification_info.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAuthTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // Granted on the application before any screen is built, so the photo steps run with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void idPhotosAreUploadedAndSentWithTheAuthentication() throws Exception {
        UserRealNameAuthenActivity auth = Robolectric.buildActivity(UserRealNameAuthenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRealNameAuthenActivity.class)).setup().get();
        // The two slots are filled one after the other; each call returns only once its own slot's
        // hint view is gone.
        pickFromGallery(auth, R.id.fl_left, R.id.rl_left);
        pickFromGallery(auth, R.id.fl_right, R.id.rl_right);
        ((EditText) auth.findViewById(R.id.et_name)).setText("Mel Reto");
        ((EditText) auth.findViewById(R.id.et_id_num)).setText("44030519900101123X");
        ((EditText) auth.findViewById(R.id.et_phone_num)).setText("13800000001");
        auth.findViewById(R.id.tv_authen_operate).performClick();
        TestServer.await();

        Map<String, String> sent = TestServer.requests("app2/user/add_identification_info").get(0);
        String uploads = StubServer.list("uploads");
        assertTrue(sent.get("idFrontImg").startsWith("http"));
        assertTrue(uploads.contains(sent.get("idFrontImg")) && uploads.contains(sent.get("idBackImg")));
        assertEquals("44030519900101123X", sent.get("idNumber"));
        assertEquals(1, BaseMainApp.getInstance().userInfo.getAuth());
        assertTrue(auth.isFinishing());
    }

    /** Taps a photo slot, picks the gallery and returns a picture, then waits for the slot's upload. */
    private static void pickFromGallery(Activity auth, int slot, final int hint) throws Exception {
        File photo = File.createTempFile("idcard", ".jpg");
        // A 600 by 400 bitmap saved as a JPEG gives the gallery answer a real image file.
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        auth.findViewById(slot).performClick();
        // Item 1 of the slot's dialog is the gallery entry. It starts a pick for a result, which
        // the next lines answer with the file's uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        final View hintView = auth.findViewById(hint);
        // The hint view turning GONE marks the end of this slot's upload, so the method waits on
        // that condition.
        TestServer.await(() -> hintView.getVisibility() == View.GONE);
    }
}
