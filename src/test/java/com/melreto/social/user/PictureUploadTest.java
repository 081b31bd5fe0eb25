/*
 * Exercises the picture upload form and the tag editor against the test server. The first test
 * fills the form in the order the screen needs: photo, title, type, partition, tags, protocol,
 * then submit. answer supplies each screen opened for a result, and the test checks that the url
 * sent with add_pics is one the stub server recorded among its uploads. The second test makes the
 * tag list request fail and checks that the preset tags passed in come back unchanged.
 * VideoUploadTest also calls answer.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.melreto.social.R;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.utils.UploadUtil;
import com.melreto.social.main.user.userupload.view.PictureUploadActivity;
import com.melreto.social.main.user.userupload.view.TagEditActivity;
import com.melreto.social.testing.TestServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picked picture goes up to the qiniu host, then add_pics carries its url with the form.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureUploadTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void pictureIsUploadedThenPosted() throws Exception {
        Activity caller = FollowsAndFansTest.caller();
        UploadUtil.startUpload(caller, UploadUtil.UPLOAD_PICTURE, UploadUtil.KEY_FROM_HOME);
        // The dialog opened by startUpload is answered with its second item, index 1, before the
        // upload screen is looked up.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        PictureUploadActivity upload = FollowsAndFansTest.open(PictureUploadActivity.class);

        ArrayList<String> photos = new ArrayList<>();
        photos.add(picture().getPath());
        // The photo picker's answer is a list holding the one temporary JPEG path under
        // SELECTED_PHOTOS.
        answer(upload, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        upload.findViewById(R.id.ll_upload_them_title).performClick();
        answer(upload, new Intent().putExtra("upload_them", "Night cypher"));
        upload.findViewById(R.id.ll_upload_type_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        upload.findViewById(R.id.ll_upload_partition_btn).performClick();
        // The partition tap sends a request, so the test waits for it before pressing the confirm
        // button in the dialog that follows.
        TestServer.await();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        upload.findViewById(R.id.ll_upload_tag_btn).performClick();
        TagInfo tag = new TagInfo();
        tag.setTagName("cypher");
        ArrayList<TagInfo> custom = new ArrayList<>();
        custom.add(tag);
        answer(upload, new Intent().putExtra("list_preinstall", new ArrayList<TagInfo>()).putExtra("list_custom", custom));
        ((CheckBox) upload.findViewById(R.id.cb_upload_protocol)).setChecked(true);
        upload.findViewById(R.id.tv_submit).performClick();
        // The first wait lasts until add_pics has been recorded; the second lets the remaining
        // work finish before the screen's state is checked.
        TestServer.await(() -> !TestServer.requests("app2/video/add_pics").isEmpty());
        TestServer.await();

        Map<String, String> sent = TestServer.requests("app2/video/add_pics").get(0);
        // url arrives as a JSON array string; its first entry is the uploaded picture's address.
        String url = new JSONArray(sent.get("url")).getString(0);
        assertTrue(url.startsWith("http") && StubServer.list("uploads").contains(url));
        assertEquals("Night cypher", sent.get("name"));
        assertEquals("11", sent.get("category"));
        assertEquals("[\"cypher\"]", sent.get("customTags"));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void presetTagsStayWhenTagListFails() {
        // The stub answers the tag list request with ret 500, so only the list_preinstall extra
        // can fill the editor.
        StubServer.rule("app/media/get_tags_list", "{\"ret\":500,\"msg\":\"down\"}");
        TagInfo tag = new TagInfo();
        tag.setTagName("hiphop");
        ArrayList<TagInfo> pre = new ArrayList<>();
        pre.add(tag);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagEditActivity.class)
                .putExtra("list_preinstall", pre).putExtra("list_custom", new ArrayList<TagInfo>());
        TagEditActivity tags = Robolectric.buildActivity(TagEditActivity.class, intent).setup().get();
        TestServer.await();
        tags.findViewById(R.id.title_right_text).performClick();
        // The tap on title_right_text sets the result intent read here; its preset list must still
        // hold the single tag passed in.
        List<?> kept = (List<?>) shadowOf(tags).getResultIntent().getSerializableExtra("list_preinstall");
        assertEquals("[hiphop]", kept.toString());
    }

    /** Answers the screen's last started-for-result activity, as the picker or editor would. */
    static void answer(Activity activity, Intent result) {
        // Each call consumes the next intent the screen started for a result, so calls must match
        // the screen's starts one for one; with none pending the shadow returns null and .intent
        // throws.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /**
     * Writes a 60 by 40 bitmap as a JPEG at quality 90 into a new temp file, so the picker's
     * answer points at a real image.
     */
    static File picture() throws Exception {
        File photo = File.createTempFile("picture", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return photo;
    }
}
