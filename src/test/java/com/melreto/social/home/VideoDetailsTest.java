/*
 * Opens VideoDetailsActivity the way the app does. ActivityUtils.startVideoDetailsActivity is
 * called on a bare host Activity, and the started intent is built with setup. Each test waits with
 * TestServer.await after every action, then checks the requests TestServer recorded, the recycler
 * rows, the dialogs or the toasts. The send helper fills and submits whichever dialog was shown
 * last, so a comment or reply dialog must be opened just before it is called.
 */
package com.melreto.social.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.home.newplay.VideoDetailsActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video page: its detail and comments, a like, a favourite, a comment, a reply and a reward; a video without recommendations; an unknown video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    @Config(qualifiers = "h1600dp") // lays the hot comment out
    public void videoDetailLoadsAndTakesALikeAndAFavourite() {
        // The host exists only to receive the intent that startVideoDetailsActivity builds, so the
        // page gets the same extras the app passes for media 501.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startVideoDetailsActivity(host, 501);
        VideoDetailsActivity video = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();

        assertEquals("Street cypher", ((TextView) video.findViewById(R.id.video_title_txt)).getText().toString());
        // The comments are requested for the same media id the page was opened with.
        assertEquals("501", TestServer.requests("app3/comment/get_normal_comment").get(0).get("mediaId"));
        RecyclerView list = (RecyclerView) video.findViewById(R.id.video_details_recycler_view);
        PlazaDiscoverTest.row(list, R.id.item_video_details_user_name_txt, "Reto");

        // The like count view is looked up before the tap so that the same TextView can be read
        // afterwards; after the like it must show 4.
        TextView likes = (TextView) list.findViewById(R.id.item_video_details_intro_like_txt);
        list.findViewById(R.id.item_video_details_intro_like_img).performClick();
        TestServer.await();
        assertEquals("501", TestServer.requests("app2/video/add_like").get(0).get("mediaId"));
        assertEquals("4", likes.getText().toString());

        // Finds the row of the comment that reads First! and uses its praise view both to tap and
        // to read back the count.
        TextView hot = (TextView) PlazaDiscoverTest.row(list, R.id.tv_comment_content, "First!").findViewById(R.id.tv_comment_praise);
        hot.performClick();
        TestServer.await(); // a hot comment's like: the stand-in answers without data
        // The like must name commentId 811. Because the answer carries no data, the praise count
        // of 4 shown afterwards cannot come from the response.
        assertEquals("811", TestServer.requests("app3/comment/like_comment").get(0).get("commentId"));
        assertEquals("4", hot.getText().toString());

        video.findViewById(R.id.video_details_collect_img).performClick();
        TestServer.await();
        // Favouriting sends add_favorite with the media id as objectId.
        assertEquals("501", TestServer.requests("app3/tools/add_favorite").get(0).get("objectId"));
        // Follows Reto from the user row. There is no check here; the follow is checked on the
        // page opened next.
        PlazaDiscoverTest.row(list, R.id.item_video_details_user_name_txt, "Reto").findViewById(R.id.item_video_details_user_concern_layout).performClick();
        TestServer.await();

        ActivityUtils.startVideoDetailsActivity(host, 501); // opened again: followed and favourited, as the lists hold
        VideoDetailsActivity again = Robolectric.buildActivity(VideoDetailsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        View reto = PlazaDiscoverTest.row((RecyclerView) again.findViewById(R.id.video_details_recycler_view), R.id.item_video_details_user_name_txt, "Reto");
        // On the reopened page Reto's follow text must read video_details_concern_already, so the
        // follow made on the first page has to reach the data the new page loads.
        assertEquals(again.getString(R.string.video_details_concern_already), ((TextView) reto.findViewById(R.id.item_video_details_user_concern_txt)).getText().toString());
        again.findViewById(R.id.video_details_collect_img).performClick(); // the tap takes the favourite back
        TestServer.await();
        // On a video that is already favourited, the same button sends cancel_favorite instead of
        // add_favorite.
        assertEquals("501", TestServer.requests("app3/tools/cancel_favorite").get(0).get("objectId"));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void commentReplyAndARewardFromTheLandscapeBar() {
        // Registers a 60000 ms clip with no preparation delay for beat.wav at StubServer's
        // address; ShadowMediaPlayer needs info registered for a source before that source can be
        // played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StubServer.address() + "/files/beat.wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startVideoDetailsActivity(host, 501);
        // The controller is kept, not just the activity, because configurationChange is called on
        // it later.
        ActivityController<VideoDetailsActivity> page = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        TestServer.await();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // not on Wi-Fi: play
        // The activity is taken only after the network dialog has been answered.
        VideoDetailsActivity video = page.get();
        // Tapping the comment field opens the dialog that send fills; the comment must reach
        // comment_social with the typed content.
        video.findViewById(R.id.video_details_comment_txt).performClick();
        send("Nice beat");
        assertEquals("Nice beat", TestServer.requests("app3/comment/comment_social").get(0).get("content"));
        RecyclerView list = (RecyclerView) video.findViewById(R.id.video_details_recycler_view);
        // Tapping the comment that reads Sharp flow opens a reply dialog, and the reply must name
        // commentId 812.
        PlazaDiscoverTest.row(list, R.id.tv_comment_content, "Sharp flow").performClick();
        send("Agreed");
        assertEquals("812", TestServer.requests("app3/comment/reply_comment").get(0).get("commentId"));

        // Copies the current configuration and switches only its orientation, so the other
        // settings stay as they were when it is applied.
        Configuration land = new Configuration(video.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        page.configurationChange(land);
        // The pay button is tapped after the switch to landscape, and the latest dialog is taken
        // to be the reward dialog it opens.
        video.findViewById(R.id.home_video_pay_btn).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        reward.findViewById(R.id.ll_jinbi_reward).performClick();
        // Choosing the coin reward and then the rl_100 option must send media_reward with price
        // 10, followed by the home_video_pay_success toast.
        reward.findViewById(R.id.rl_100).performClick();
        TestServer.await();
        assertEquals("10", TestServer.requests("app3/tools/media_reward").get(0).get("price"));
        assertEquals(video.getString(R.string.home_video_pay_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Acts on ShadowDialog's latest dialog. It types into et_msg, taps send and waits, so the
     * request is recorded before the caller reads it.
     */
    private static void send(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_msg)).setText(text);
        dialog.findViewById(R.id.tv_send_comment).performClick();
        TestServer.await();
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void aVideoWithoutRecommendationsShowsItsComments() {
        // Video 503 is added with no recommendVideo list; the page must still build its list and
        // show the comments.
        StubServer.add("home.videos", "{\"mediaId\": 503, \"mediaInfo\": {\"mediaId\": 503, \"uid\": 10002, \"name\": \"Solo\"},"
                + " \"userInfo\": {\"uid\": 10002, \"nickname\": \"Reto\"}}"); // no recommendVideo list
        // Adds one comment on media 503, which must appear as a row that reads Clean.
        StubServer.add("tidal.comments", "{\"mediaId\": 503, \"id\": 813, \"commentId\": 813, \"userId\": 10003, \"nickname\": \"Tide\", \"content\": \"Clean\"}");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startVideoDetailsActivity(host, 503);
        VideoDetailsActivity video = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();

        PlazaDiscoverTest.row((RecyclerView) video.findViewById(R.id.video_details_recycler_view), R.id.tv_comment_content, "Clean");
    }

    @Test
    public void anUnknownVideoShowsADialogThatClosesThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Id 9999 is not among the seeded videos.
        ActivityUtils.startVideoDetailsActivity(host, 9999);
        VideoDetailsActivity video = Robolectric.buildActivity(VideoDetailsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The unknown video has to raise an alert with net_null_msg as its message.
        assertEquals(video.getString(R.string.net_null_msg), shadowOf(dialog).getMessage().toString());
        // Pressing the positive button must finish the details page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
        assertTrue(video.isFinishing());
    }
}
