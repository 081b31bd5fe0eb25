package com.melreto.social.tidal;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.recordingstudio.RecordingStudioActivity;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.activity.TidalPatDraftListNewActivity;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: the draft box lists the signed-in user's saved studio work, and "edit" continues it in the studio.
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
        PersistentUtils.addModel(other);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startDraftList(host);
        Activity drafts = Robolectric.buildActivity(TidalPatDraftListNewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) drafts.findViewById(R.id.swipe_menu_drafts);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Late take", ((TextView) list.getChildAt(0).findViewById(R.id.tv_draft_nm)).getText().toString());
        list.getChildAt(0).findViewById(R.id.tv_draft_edit).performClick();
        Intent studio = shadowOf(drafts).getNextStartedActivity();
        assertEquals(RecordingStudioActivity.class.getName(), studio.getComponent().getClassName());
    }
}
