/*
 * Follows the launch route through IndexPageActivity, GuideVideoActivity and MainActivity, reading
 * each started intent from Robolectric's shadows and advancing the main looper's clock to trigger
 * timed moves. The launch-ad tests first let a MainActivity fetch an ad through a StubServer rule
 * and wait until IndexPageCacheUtils holds it. They then check the countdown, the skip and the tap
 * on a new IndexPageActivity. The push-tap tests queue a notification with XGPushManager before
 * the launch screen starts and check that its link opens over MainActivity.
 */
package com.melreto.social.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.customview.viewpager.ScrollbleViewPager;
import com.melreto.social.main.GuideVideoActivity;
import com.melreto.social.main.IndexPageActivity;
import com.melreto.social.main.MainActivity;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistHomeFragment;
import com.melreto.social.testing.TestServer;
import com.melreto.social.tidal.TidalMusicDownloadTest;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.IndexPageCacheUtils;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start route against the server stand-in: IndexPageActivity, on the first run GuideVideoActivity, then
 * MainActivity; a later start goes to MainActivity after 3 s. Each screen reached is drawn to a PNG in
 * target/screens/ (or the folder of -Dscreens.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRouteTest {

    /**
     * Returns the class name of the next started activity, skipping intents that have no
     * component, or null when none is left. Each call consumes what it reads, so two calls return
     * two different starts.
     */
    private static String next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {  // permission requests
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideVideoThenMain() throws Exception {
        TestServer.start();
        IndexPageActivity index = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        shot(index, "1-index");
        // idle() runs only tasks already due, so on a first run the guide video is started without
        // any advance of the clock.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toGuide = shadowOf(index).getNextStartedActivity();
        assertEquals(GuideVideoActivity.class.getName(), toGuide.getComponent().getClassName());

        GuideVideoActivity guide = Robolectric.buildActivity(GuideVideoActivity.class, toGuide).setup().get();
        shot(guide, "2-guide-video");
        guide.findViewById(R.id.tv_cancel_video).performClick();
        // Cancelling the video stores GUIDE_LOAD_KEY as true; the later start below takes the
        // timed route with that flag set.
        assertTrue(CacheUtil.getBoolean(RuntimeEnvironment.getApplication(), GuideVideoActivity.GUIDE_LOAD_KEY, false));
        Intent toMain = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        TestServer.await();
        shot(main, "3-main");
        ScrollbleViewPager pager = (ScrollbleViewPager) main.findViewById(R.id.view_pager);
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof RapSpecialistHomeFragment);
        assertEquals(0, pager.getCurrentItem());
        // Reaching the home screen asks for the launch ad exactly once.
        assertEquals(1, TestServer.requests("app/tools/get_start_guaid").size());

        IndexPageActivity again = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        shot(again, "4-index-again");
        // Right after setup nothing has been started; MainActivity follows only once three seconds
        // of looper time have passed.
        assertNull(next(again));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // the native decoder needs java.io opened to it
    public void aLaunchAdFetchedOnAnEarlierStartShowsWithItsCountdown() throws Exception {
        TestServer.start();
        // the earlier start: MainActivity asks for the ad and IndexPageCacheUtils downloads it (the legacy decoder takes any file)
        StubServer.rule("app/tools/get_start_guaid", "{\"data\":{\"tag\":\"ad1\",\"type\":1,\"url\":\"" + StubServer.address()
                + "/files/beat.wav\",\"jumpUrl\":\"" + StubServer.address() + "/h5/ad\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait condition drives the download itself by calling downloadStep on each poll, and
        // it ends once IndexPageCacheUtils returns cached data.
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return IndexPageCacheUtils.getCacheData() != null;
        });
        IndexPageActivity index = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        shot(index, "0-launch-ad");
        TextView skip = (TextView) index.findViewById(R.id.index_jump_over_txt);
        assertEquals(View.VISIBLE, index.findViewById(R.id.index_img).getVisibility());
        // The countdown starts at 6 and drops by one for each second of looper time.
        assertEquals("6 " + index.getString(R.string.index_page_jump), skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("5 " + index.getString(R.string.index_page_jump), skip.getText().toString());

        index.findViewById(R.id.index_img).performClick();
        // Tapping the ad starts both MainActivity and the web page for jumpUrl; the two starts are
        // compared as a set, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList(MainActivity.class.getName(), BaseH5Activity.class.getName())),
                new HashSet<>(Arrays.asList(next(index), next(index))));
    }

    /** Lets a first start fetch and keep a launch ad that has no link of its own. */
    private static void cacheLaunchAd() throws Exception {
        TestServer.start();
        StubServer.rule("app/tools/get_start_guaid", "{\"data\":{\"tag\":\"ad1\",\"type\":1,\"url\":\"" + StubServer.address() + "/files/beat.wav\",\"jumpUrl\":\"\"}}");
        Robolectric.buildActivity(MainActivity.class).setup();
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return IndexPageCacheUtils.getCacheData() != null;
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aLaunchAdLeftToCountDownOpensMainOnce() throws Exception {
        cacheLaunchAd();
        IndexPageActivity index = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        // Seven seconds covers the whole 6-second countdown; exactly one MainActivity start must
        // follow and nothing after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(MainActivity.class.getName(), next(index));
        assertNull(next(index));
    }

    @Test
    public void aTappedPushOpensItsLinkOverMain() throws Exception {
        TestServer.start();
        // Marking the guide as seen sends this start down the timed route instead of to the guide
        // video.
        CacheUtil.putBoolean(RuntimeEnvironment.getApplication(), GuideVideoActivity.GUIDE_LOAD_KEY, true);
        // The payload's data field is itself a JSON string, and its jumpUrl points at theme 701.
        XGPushManager.tapNotification("{\"data\":\"{\\\"jumpUrl\\\":\\\"melreto://theme/detail?id=701\\\"}\"}");
        IndexPageActivity index = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent theme = shadowOf(index).getNextStartedActivity();  // the last started, over MainActivity
        assertEquals(HomePlazaDetailsActivity.class.getName(), theme.getComponent().getClassName());
        // The id from the link reaches the detail screen as the int extra mThemeId.
        assertEquals(701, theme.getIntExtra("mThemeId", 0));
        // The following read gives the earlier start, so MainActivity was started before the link
        // screen.
        assertEquals(MainActivity.class.getName(), next(index));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void aTappedPushOpensItsLinkWhenTheLaunchAdIsSkipped() throws Exception {
        cacheLaunchAd();
        XGPushManager.tapNotification("{\"data\":\"{\\\"jumpUrl\\\":\\\"melreto://theme/detail?id=701\\\"}\"}");
        IndexPageActivity index = Robolectric.buildActivity(IndexPageActivity.class).setup().get();
        // Skipping the ad acts on the pending push at once: the detail screen is the latest start,
        // with MainActivity just before it.
        index.findViewById(R.id.index_jump_over_txt).performClick();
        assertEquals(HomePlazaDetailsActivity.class.getName(), next(index));
        assertEquals(MainActivity.class.getName(), next(index));
    }

    /** Draws the activity's window to screens.dir/NAME.png. */
    static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap size valid when the decor view reports zero width or
        // height, which createBitmap would refuse.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        // Creates the folder and any parents; if it still cannot be written, the stream below
        // throws and the test fails.
        dir.mkdirs();
        try (FileOutputStream o = new FileOutputStream(new File(dir, name + ".png"))) {
            // Quality 100 is passed, though PNG is lossless and ignores it.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
