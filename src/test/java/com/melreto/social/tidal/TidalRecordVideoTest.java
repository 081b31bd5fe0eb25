/*
 * Records a clip in the video recorder on Robolectric's camera, continues to the publish screen,
 * saves the clip as a draft and then deletes that draft. The in-progress draft lives in
 * HomeCacheUtil under TIDAL_PAT_RECORD_CACHE, which setUp clears. Saved drafts are read through
 * PersistentUtils. The test checks three things: saving moves the clip from the cache into one
 * stored draft, saving empties the cache, and deleteRecordDraft removes the stored draft.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.TidalPatRecordUploadActivity;
import com.melreto.social.main.tidalpat.record.TidalPatRecordVideoActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: a short video recorded over a track (Robolectric's camera and MediaRecorder) becomes the
 * draft in progress, is kept as a saved draft from the publish screen, and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalRecordVideoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        app = RuntimeEnvironment.getApplication();
        // Clearing the cache keeps the recorder from resuming a draft left over from an earlier
        // test.
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, null);
    }

    @Test
    public void recordedClipIsSavedAsDraftAndDeleted() {
        SearchMusicResultBean music = new SearchMusicResultBean();
        // The cached draft must carry this music id once recording starts.
        music.setMusicId(801);
        music.setName("Night drive");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startTidalPatRecordActivity(host, music);
        Intent started = shadowOf(host).getNextStartedActivity();
        TidalPatRecordVideoActivity record = Robolectric.buildActivity(TidalPatRecordVideoActivity.class, started).setup().get();

        // The first tap starts recording and the second stops it, which yields exactly one clip.
        record.findViewById(R.id.record_video_record_img).performClick();
        record.findViewById(R.id.record_video_record_img).performClick();
        // The cache is read only after stopping, when the clip's local path has been added.
        TidalPatRecordDraftBean cached = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
        assertEquals(1, cached.getVideoLocalArrayFromList().size());
        assertEquals(801, cached.getMusicId());

        // Next starts the publish screen, and the intent is read from the recorder's shadow.
        record.findViewById(R.id.record_video_next_btn).performClick();
        Intent upload = shadowOf(record).getNextStartedActivity();
        TidalPatRecordUploadActivity publish = Robolectric.buildActivity(TidalPatRecordUploadActivity.class, upload).setup().get();
        ((EditText) publish.findViewById(R.id.record_upload_name_edit)).setText("My take");
        // Save keeps the take as a stored draft instead of publishing it.
        publish.findViewById(R.id.record_upload_save_btn).performClick();

        List<TidalPatRecordDraftBean> drafts = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0");
        assertEquals(1, drafts.size());
        assertEquals("My take", drafts.get(0).getVideoName());
        // The stored draft points at the same local file as the recorded clip.
        assertEquals(cached.getVideoLocalArrayFromList().get(0), drafts.get(0).getVideoLocalUrl());
        // Saving clears the in-progress cache.
        assertNull(HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE));

        // Passes null as the second argument, and the result is checked by querying the drafts
        // again.
        TidalPatRecordManager.getInstance().deleteRecordDraft(drafts.get(0), null);
        assertTrue(PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0").isEmpty());
    }
}
