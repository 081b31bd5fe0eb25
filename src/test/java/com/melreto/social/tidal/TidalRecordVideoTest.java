package com.melreto.social.tidal;

import android.app.Application;
import android.content.Intent;

import com.melreto.social.R;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.TidalPatRecordUploadActivity;
import com.melreto.social.main.tidalpat.record.TidalPatRecordVideoActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: clips recorded over a track (Robolectric's camera and MediaRecorder) are kept as the draft
 * in progress; MainActivity's prompt continues it, and "next" hands it to the publish screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalRecordVideoTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, null);
    }

    private static TidalPatRecordVideoActivity recordClip(Intent intent) {
        TidalPatRecordVideoActivity record = Robolectric.buildActivity(TidalPatRecordVideoActivity.class, intent).setup().get();
        record.findViewById(R.id.record_video_record_img).performClick();
        record.findViewById(R.id.record_video_record_img).performClick();
        return record;
    }

    @Test
    public void clipBecomesDraftThatIsContinued() {
        Application app = RuntimeEnvironment.getApplication();
        SearchMusicResultBean music = new SearchMusicResultBean();
        music.setMusicId(801);
        music.setName("Night drive");
        TidalPatRecordVideoActivity record = recordClip(new Intent(app, TidalPatRecordVideoActivity.class).putExtra("mSearchMusicResultBean", music));
        record.findViewById(R.id.record_video_next_btn).performClick();
        Intent publish = shadowOf(record).getNextStartedActivity();
        assertEquals(TidalPatRecordUploadActivity.class.getName(), publish.getComponent().getClassName());
        TidalPatRecordDraftBean draft = (TidalPatRecordDraftBean) publish.getSerializableExtra("mTidalPatRecordDraftBean");
        assertEquals("Night drive", draft.getMusicName());
        assertEquals(draft.getVideoLocalArrayFromList().get(0), draft.getVideoLocalUrl());

        TidalPatRecordDraftBean cached = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
        assertEquals(801, cached.getMusicId());
        recordClip(new Intent(app, TidalPatRecordVideoActivity.class)
                .putExtra("mTidalPatRecordDraftBean", cached).putExtra("isContinue", true));
        cached = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
        assertEquals(2, cached.getVideoLocalArrayFromList().size());
    }
}
