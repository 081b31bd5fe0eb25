/*
 * Publishes a draft built in setUp through the upload screen, then opens the result in the player.
 * setUp writes two 2048-byte files into the app cache for the video and the cover, and fills a
 * draft for user 10001, music 801 and battle 61. open hands that draft to the upload screen and
 * types the title. The test listens on the record manager's singleton for the new video id and
 * waits until the manager stops uploading. It then checks the add_video request and that no saved
 * drafts remain, and plays the published id.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.tidalpat.record.TidalPatRecordUploadActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: a recorded video's publish screen sends cover and video to the qiniu stand-in and publishes it
 * (into the battle it was recorded for); the published show then opens in the player.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalRecordPublishTest {

    /**
     * Both fields are rebuilt in every setUp, so each test gets fresh files and a fresh draft.
     */
    private Application app;
    private TidalPatRecordDraftBean draft;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        app = RuntimeEnvironment.getApplication();
        draft = new TidalPatRecordDraftBean();
        draft.setUserId("10001");
        draft.setMusicId(801);
        // The add_video request must carry this battle id as battleId.
        draft.setBattleId(61);
        draft.setVideoLocalUrl(file("take.mp4"));
        draft.setVideoCover(file("cover.png"));
    }

    /**
     * Writes 2048 bytes under the app's cache directory and returns the absolute path that the
     * draft stores.
     */
    private String file(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        // Closed before returning, so the file is complete when the upload reads it.
        out.close();
        return file.getAbsolutePath();
    }

    private TidalPatRecordUploadActivity open() {
        // The draft travels under the extra key mTidalPatRecordDraftBean.
        Intent intent = new Intent(app, TidalPatRecordUploadActivity.class).putExtra("mTidalPatRecordDraftBean", draft);
        TidalPatRecordUploadActivity upload = Robolectric.buildActivity(TidalPatRecordUploadActivity.class, intent).setup().get();
        ((EditText) upload.findViewById(R.id.record_upload_name_edit)).setText("Skate day");
        return upload;
    }

    @Test
    public void publishUploadsThenPublishes() {
        // A one-element array lets the anonymous listener write the id, since a captured local has
        // to be effectively final.
        final int[] published = new int[1];
        // Of the listener's callbacks, only finish is used: it keeps the published video id.
        TidalPatRecordManager.getInstance().setTidalPatUploadListener(new TidalPatRecordManager.TidalPatUploadListener() {
            public void progress(float progress) {
            }

            public void fail(String msg) {
            }

            public void finish(int videoId, int integral, TidalPatRecordDraftBean bean) {
                published[0] = videoId;
            }

            public void audioFinish(int audioId, int integral, String msg, RecordingStudioInformationBean bean) {
            }

            public void audioDemoFinish(int audioId, int integral, String msg, RecordingDemoBean bean) {
            }

            public void cancel() {
            }
        });
        open().findViewById(R.id.record_upload_publish_btn).performClick();
        // Waits until the manager reports that it is no longer uploading, which covers the file
        // uploads and the add_video call.
        TestServer.await(() -> !TidalPatRecordManager.getInstance().isUploading());

        Map<String, String> sent = TestServer.requests("app3/media/add_video").get(0);
        assertEquals("Skate day", sent.get("videoName"));
        // The url holds the upload key instead of the local file path.
        assertTrue(sent.get("url").contains("key"));
        assertEquals("61", sent.get("battleId"));
        // The cover is a remote URL, which shows the cover file was uploaded too.
        assertTrue(sent.get("cover").startsWith("http"));
        assertTrue(published[0] > 0);
        // After publishing, the query for drafts with modelId>0 finds none.
        assertTrue(PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0").isEmpty());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); // the published show opens
        // Opens the player by the new id alone, so it has to fetch the show that was just
        // published.
        ActivityUtils.startTidalpatDetailActivity(host, published[0]);
        Activity player = Robolectric.buildActivity(TidalPatPlayDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView pager = (RecyclerView) player.findViewById(R.id.tidal_play_detail_recycler_view);
        TestServer.await(() -> pager.getAdapter().getItemCount() == 1);
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        View page = pager.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Skate day", ((TextView) page.findViewById(R.id.tv_content_description)).getText().toString());
        // The nickname line shows the author's nickname with an @ in front.
        assertEquals("@Mel", ((TextView) page.findViewById(R.id.tv_nick_name_sign)).getText().toString());
    }
}
