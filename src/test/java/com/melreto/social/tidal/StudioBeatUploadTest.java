/*
 * Drives the beat-upload path end to end against TestServer. The music search screen is opened
 * first, so it is subscribed when an UploadMusicEvent is posted on the default EventBus. The test
 * then waits for the add_custom_bgm request, checks its form fields, and opens My BGM to see the
 * beat listed.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.graphics.Bitmap;

import com.melreto.social.main.rapspecialist.RapSpecialistMyBGMActivity;
import com.melreto.social.main.rapspecialist.bean.LocalSongBean;
import com.melreto.social.main.rapspecialist.bean.UploadMusicEvent;
import com.melreto.social.main.tidalpat.activity.TidalSearchMusicActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;

import org.greenrobot.eventbus.EventBus;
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
 * J10: an own beat, posted by the upload form as UploadMusicEvent, goes to the qiniu stand-in and
 * is registered as a custom BGM by the open music search screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StudioBeatUploadTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void beatIsUploadedAndRegistered() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityUtils only records the start intent on the host; the next line builds the search
        // screen from that intent, so its setup runs as on a real start.
        ActivityUtils.startTidalPatSearchMusicActivity(host, false);
        Robolectric.buildActivity(TidalSearchMusicActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        TestServer.await();

        // A 4096-byte file of zeros is enough for the upload; its content is never decoded here.
        File beat = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beat.mp3");
        FileOutputStream out = new FileOutputStream(beat);
        out.write(new byte[4096]);
        out.close();
        LocalSongBean song = new LocalSongBean();
        song.setSong("Own beat");
        song.setPath(beat.getAbsolutePath());
        song.setDuration(30000);
        UploadMusicEvent event = new UploadMusicEvent();
        event.setLocalSongBean(song);
        event.setAuthorStr("Reto");
        event.setCategoryId(61);
        event.setCover(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // post is not sticky, so the event reaches only subscribers registered at this moment;
        // building the search screen earlier is what lets this line take effect.
        EventBus.getDefault().post(event);
        TestServer.await(() -> !TestServer.requests("app/rap/add_custom_bgm").isEmpty());

        Map<String, String> sent = TestServer.requests("app/rap/add_custom_bgm").get(0);
        assertEquals("Own beat", sent.get("name"));
        assertEquals("61", sent.get("categoryId"));
        // Both URLs must carry the "/files/" path, which shows the audio and the cover each went
        // through the upload step before registration.
        assertTrue(sent.get("url").contains("/files/"));
        assertTrue(sent.get("cover").contains("/files/"));
        Activity mine = Robolectric.buildActivity(RapSpecialistMyBGMActivity.class).setup().get(); // My BGM lists it
        TestServer.await(() -> Screens.texts(mine).contains("Own beat"));
    }
}
