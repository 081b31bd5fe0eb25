/*
 * Covers video uploads on three paths. Media is registered as the provider for
 * MediaStore.AUTHORITY and returns one row pointing at the video file built in setUp, and a 32 by
 * 18 frame is registered for that file. The first test picks that video, waits for the two
 * uploads, then fills and submits the form. It checks add_video against the recorded uploads and
 * finds the new video on the works screen. The second test feeds a queued LocalVideoInfo to
 * UploadService and checks that it leaves the queue; the third recreates the upload screen and
 * checks that its forms are restored, not rebuilt.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonParser;
import com.melreto.social.R;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.user.UserProductActivity;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.utils.UploadUtil;
import com.melreto.social.main.user.userupload.view.UploadFileFrag;
import com.melreto.social.main.user.userupload.view.VideoAudioUploadActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.upload.UploadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import server.StubServer;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A picked video goes up to the qiniu host with a frame as its cover, then add_video carries its url.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    /**
     * Set in setUp before each test and read by Media.query, so the provider's row always names
     * the current test's file.
     */
    static File video;

    /** The device's media store, holding the one picked video. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the query's projection, and addRow needs exactly as many values
            // as there are columns, so the five values fit only a five-column query. Only uris
            // under /external/video/media/ get the row; any other query gets an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().startsWith("/external/video/media/")) {
                // Id 7 matches the picked uri that the first test builds from EXTERNAL_CONTENT_URI
                // plus "7".
                cursor.addRow(new Object[]{7, video.getPath(), "cypher", "video/mp4", "cypher.mp4"});
            }
            return cursor;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        video = File.createTempFile("cypher", ".mp4");
        FileOutputStream out = new FileOutputStream(video);
        // The content is 2048 zero bytes; frames for this path come from the shadow registration
        // below, not from decoding the file.
        out.write(new byte[2048]);
        out.close();
        // ShadowMediaMetadataRetriever returns this bitmap for the video's path at time 1, which
        // gives the upload a frame to use as the cover.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void videoIsUploadedThenPosted() {
        UploadUtil.startUpload(FollowsAndFansTest.caller(), UploadUtil.UPLOAD_VIDEO, UploadUtil.KEY_FROM_HOME);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        VideoAudioUploadActivity upload = FollowsAndFansTest.open(VideoAudioUploadActivity.class);
        Uri picked = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "7");
        ArrayList<MediaItem> items = new ArrayList<>();
        items.add(new MediaItem(picked));
        PictureUploadTest.answer(upload, new Intent().putExtra(MediaPickerActivity.EXTRA_MEDIA_SELECTED, items));
        // Two entries in uploads mean the video and its cover frame have both gone up; the form is
        // filled only after that.
        TestServer.await(() -> JsonParser.parseString(StubServer.list("uploads")).getAsJsonArray().size() == 2);

        upload.findViewById(R.id.ll_upload_type_btn).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        upload.findViewById(R.id.ll_upload_partition_btn).performClick();
        // As in the picture test, the partition tap sends a request, and the confirm in its dialog
        // is pressed after the wait.
        TestServer.await();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        upload.findViewById(R.id.ll_upload_tag_btn).performClick();
        TagInfo tag = new TagInfo();
        tag.setTagName("cypher");
        ArrayList<TagInfo> custom = new ArrayList<>();
        custom.add(tag);
        PictureUploadTest.answer(upload, new Intent().putExtra("list_preinstall", new ArrayList<TagInfo>()).putExtra("list_custom", custom));
        ((CheckBox) upload.findViewById(R.id.cb_upload_protocol)).setChecked(true);
        upload.findViewById(R.id.tv_submit).performClick();
        TestServer.await(() -> !TestServer.requests("app3/media/add_video").isEmpty());
        TestServer.await();

        Map<String, String> sent = TestServer.requests("app3/media/add_video").get(0);
        assertEquals("cypher.mp4", sent.get("videoName"));
        // Matches the exact "url" field of a recorded upload, here for the video and on the next
        // line for the cover.
        assertTrue(StubServer.list("uploads").contains("\"url\":\"" + sent.get("url") + "\""));
        assertTrue(StubServer.list("uploads").contains("\"url\":\"" + sent.get("cover") + "\""));
        assertTrue(upload.isFinishing());
        Activity works = Robolectric.buildActivity(UserProductActivity.class, new Intent(upload, UserProductActivity.class)).setup().get();
        TestServer.await();
        // Pager child 1 is the video tab; its header and footer rows are subtracted so that only
        // video rows are counted.
        RecyclerView videos = (RecyclerView) ((ViewPager) works.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.recycle_view);
        RecyclerAdapterWithHF rows = (RecyclerAdapterWithHF) videos.getAdapter();
        assertEquals("my works' video tab: the two seed videos and the new one", 3, rows.getItemCount() - rows.getHeadSize() - rows.getFootSize());
    }

    @Test
    public void aVideoUploadedByTheServiceLeavesItsQueue() {
        StubServer.rule("app2/video/add_upload_video", "{}");
        LocalVideoInfo item = new LocalVideoInfo();
        item.setUid("10001");
        item.setPath(video.getPath());
        item.setMimeType("video/mp4");
        item.setUploadFileName("cypher.mp4");
        // Saved for uid 10001 so the service finds it in its queue; the final check queries the
        // same uid.
        PersistentUtils.addModel(item);
        Robolectric.buildService(UploadService.class).create().startCommand(0, 1);
        TestServer.await(() -> !TestServer.requests("app2/video/add_upload_video").isEmpty());
        TestServer.await();
        assertEquals("cypher.mp4", TestServer.requests("app2/video/add_upload_video").get(0).get("videoName"));
        assertEquals(0, PersistentUtils.getModelList(LocalVideoInfo.class, " uid like '10001'").size());
    }

    @Test
    public void uploadScreenSurvivesRecreation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoAudioUploadActivity.class);
        ActivityController<VideoAudioUploadActivity> screen = Robolectric.buildActivity(VideoAudioUploadActivity.class, intent).setup();
        screen.get().findViewById(R.id.rbt_link).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after recreation sees
        // only activities started since then.
        assertNotNull("the first entry opens the picker", shadowOf(screen.get()).getNextStartedActivity());
        screen.recreate();
        // A count above 2 would mean new forms were added on top of the ones restored from saved
        // state.
        assertEquals("the two restored forms, none added on top", 2, screen.get().getSupportFragmentManager().getFragments().size());
        assertNull("no picker opens again", shadowOf(screen.get()).getNextStartedActivity());
        for (Fragment frag : screen.get().getSupportFragmentManager().getFragments()) {
            if (frag instanceof UploadFileFrag) {
                // Only the UploadFileFrag form is checked; its partition row must still be shown
                // after restoration.
                assertEquals("video keeps its partition row", View.VISIBLE, frag.getView().findViewById(R.id.ll_upload_partition_btn).getVisibility());
            }
        }
    }
}
