/*
 * Checks two ways back into the studio. The first stores two drafts through PersistentUtils, one
 * per user, opens the draft list and expects only the signed-in user's row, which can be edited
 * (opening RecordingStudioActivity) or deleted through its swipe menu. The second writes a work
 * with one take to the home cache, clears the record manager's bean, and expects MainActivity to
 * offer the cached work and reopen the studio with the take's positions and samples. The user id
 * filled in setUp is the one the list must match.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.MainActivity;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.recordingstudio.model.bean.VoiceFrequencyInfo;
import com.melreto.social.main.recordingstudio.weight.DragFrequencyView;
import com.melreto.social.main.tidalpat.activity.TidalPatDraftListNewActivity;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the draft box lists the signed-in user's saved studio work, "edit" continues it in the
 * studio and the swipe menu deletes it; the work in progress that the studio caches is offered again by MainActivity and reopens
 * with its tracks.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioDraftsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // as MainActivity does on start
        PersonalSheetHelper.newInstance().fillUserId(true, "10001");
    }

    @Test
    public void draftIsListedAndContinued() {
        RecordingStudioInformationBean mine = new RecordingStudioInformationBean();
        mine.setUserId("10001");
        mine.setAudioName("Late take");
        PersistentUtils.addModel(mine);
        RecordingStudioInformationBean other = new RecordingStudioInformationBean();
        other.setUserId("10002");
        // A second user's draft, which must not show in the list.
        PersistentUtils.addModel(other);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startDraftList(host);
        Activity drafts = Robolectric.buildActivity(TidalPatDraftListNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) drafts.findViewById(R.id.swipe_menu_drafts);
        // A count of exactly one shows the 10002 draft was left out.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        // ListView creates no child rows until it is measured and laid out, so getChildAt(0) needs
        // these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Late take", ((TextView) list.getChildAt(0).findViewById(R.id.tv_draft_nm)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_draft_edit).performClick();
        Intent studio = shadowOf(drafts).getNextStartedActivity();
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());

        // the row's swipe menu deletes it once confirmed
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.tv_draft_edit).getParent().getParent()).getChildAt(1).performClick();
        // The delete only happens once this confirmation is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
        assertEquals(0, list.getAdapter().getCount());
        // The store still holds one draft with modelId above 0, the other user's, so only the
        // listed draft was removed.
        assertEquals(1, PersistentUtils.getModelList(RecordingStudioInformationBean.class, " modelId>0").size());
    }

    @Test
    public void cachedWorkIsContinuedFromMainWithItsTracks() throws Exception {
        final RecordingStudioInformationBean work = new RecordingStudioInformationBean();
        work.setBGMPath(StudioPublishTest.wav("draft_beat.wav", 2, (short) 100));
        work.setAudioTrack1Path(StudioPublishTest.wav("draft_vocal.wav", 1, (short) 2000));
        VoiceFrequencyInfo take = new VoiceFrequencyInfo();
        // A take from 500 to 1500 with two samples; its end and second sample are checked after
        // the restore.
        take.setStartPosition(500);
        take.setEndPosition(1500);
        take.setAudioData(new short[]{7, 9});
        ArrayList<VoiceFrequencyInfo> takes = new ArrayList<>();
        takes.add(take);
        // as the studio does after a take: tracks to file, then the bean to the cache
        work.setAudioTrackVoiceInfosFromArray(takes, new ArrayList<VoiceFrequencyInfo>(), new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // The cache is written in the callback, after the tracks are on file, so the
                // cached bean already points at them.
                HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, work);
            }

            @Override
            public void error(String errorStr) {
            }
        });
        // The test cannot go on until finish() has saved the work to the cache.
        TestServer.await(() -> HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE) != null);
        // a fresh start: only the cache holds the work
        TidalPatRecordManager.getInstance().setRecordingStudioInformationBean(null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains every intent MainActivity started during setup, so the next one read is the
        // studio's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened (permission requests)
        }
        // The latest dialog is MainActivity's offer to continue the cached work; confirming it
        // starts the studio.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
        Intent studio = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(RecordingStudioActivity.class, studio).setup().get();
        final DragFrequencyView track1 = (DragFrequencyView) opened.findViewById(R.id.layout_recording_studio_frequency_view1);
        // The track view fills only after the studio has read the restored work, so the test waits
        // for a take to appear.
        TestServer.await(() -> !track1.getVoiceFrequencyInfos().isEmpty());

        RecordingStudioInformationBean restored = TidalPatRecordManager.getInstance().getRecordingStudioInformationBean();
        assertEquals(work.getAudioTrack1Path(), restored.getAudioTrack1Path());
        // 2000 ms is the length wav() registered for the two-second draft beat.
        assertEquals(2000, restored.getDuration());
        List<VoiceFrequencyInfo> shown = track1.getVoiceFrequencyInfos();
        assertEquals(1500, shown.get(0).getEndPosition());
        assertEquals(9, shown.get(0).getAudioData()[1]);
    }
}
