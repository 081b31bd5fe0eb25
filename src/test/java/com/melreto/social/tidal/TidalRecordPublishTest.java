package com.melreto.social.tidal;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.tidalpat.record.TidalPatRecordUploadActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * J5: a recorded video's publish screen keeps it as a saved draft, which is deleted with its file.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalRecordPublishTest {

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
        draft.setVideoLocalUrl(file("take.mp4"));
        draft.setVideoCover(file("cover.png"));
    }

    private String file(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[2048]);
        out.close();
        return file.getAbsolutePath();
    }

    private TidalPatRecordUploadActivity open() {
        Intent intent = new Intent(app, TidalPatRecordUploadActivity.class).putExtra("mTidalPatRecordDraftBean", draft);
        TidalPatRecordUploadActivity upload = Robolectric.buildActivity(TidalPatRecordUploadActivity.class, intent).setup().get();
        ((EditText) upload.findViewById(R.id.record_upload_name_edit)).setText("Skate day");
        return upload;
    }

    @Test
    public void savedDraftIsDeletedWithItsVideo() {
        open().findViewById(R.id.record_upload_save_btn).performClick();
        TidalPatRecordDraftBean saved = PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0").get(0);
        assertEquals("Skate day", saved.getVideoName());

        TidalPatRecordManager.getInstance().deleteRecordDraft(saved, null);
        assertTrue(PersistentUtils.getModelList(TidalPatRecordDraftBean.class, " modelId>0").isEmpty());
        assertFalse(new File(draft.getVideoLocalUrl()).exists());
    }
}
