/*
 * Drives the short-video player, its comment popup, its action sheet and the comment screen inside
 * Robolectric, then checks the requests TestServer recorded. Those requests are read back by
 * endpoint path as maps from parameter names to string values. Three of the four tests start a
 * bare host Activity, let app code fire its start intent, and build the target screen from that
 * intent, so the screen gets exactly the extras the app packed. Rows are reached through page,
 * which lays a RecyclerView out first. TestServer.await drains network answers between each step
 * and its assertions.
 */
package com.melreto.social.tidal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.tidalpat.activity.TidalCommentDetailActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.net.TidalPatNetManager;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J2: the player opened by media id shows that video; its comment popup loads the hot and the
 * other comments and sends a new one. The player's buttons and action sheet reach the server and
 * apply its answer; the comment screen lists a video's comments and replies to one.
 */
@RunWith(RobolectricTestRunner.class)
public class TidalPlayTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, with the server started first and the sign-in second, so each
        // test begins signed in.
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void playerShowsVideoAndSendsComment() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare Activity is enough as launcher, because only the intent it is asked to start
        // matters.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opening by media id alone makes the player fetch the show, and the assertion below
        // checks that 701 went out as showId.
        ActivityUtils.startTidalpatDetailActivity(host, 701);
        // Robolectric records a start instead of performing it, so the intent is taken from the
        // host's shadow and built by hand on the next line.
        Intent started = shadowOf(host).getNextStartedActivity();
        TidalPatPlayDetailActivity player = Robolectric.buildActivity(TidalPatPlayDetailActivity.class, started).setup().get();
        final RecyclerView pager = (RecyclerView) player.findViewById(R.id.tidal_play_detail_recycler_view);
        // Polls until the fetched show fills the pager with exactly one page.
        TestServer.await(() -> pager.getAdapter().getItemCount() == 1);
        assertEquals("701", TestServer.requests("app3/share/get_show_detail").get(0).get("showId"));
        // For an author the user already follows, the add icon is INVISIBLE rather than GONE.
        assertEquals("the seed user follows Tide", View.INVISIBLE, page(pager, 0).findViewById(R.id.iv_add_icon).getVisibility());

        // Without a measure and layout the pager has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        // Tapping the text area opens the comment popup, which asks for hot comments and for
        // normal comments.
        pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_text_content).performClick();
        TestServer.await();
        // Advancing the main looper's clock by two seconds runs any delayed posts the popup
        // queued, and the second await then drains the answers they produced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await();
        // Exactly one request per list shows that the popup loaded each list once.
        assertEquals(1, TestServer.requests("app3/comment/get_hot_comment_show").size());
        assertEquals(1, TestServer.requests("app3/comment/get_normal_comment_show").size());

        // The popup is the latest dialog, and its input field sends on the keyboard's send action
        // instead of a button.
        EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content);
        input.setText("Fire");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestServer.await();
        // The comment goes out with the show id as objectId and the typed text as content.
        Map<String, String> sent = TestServer.requests("app3/comment/comment_social").get(0);
        assertEquals("701", sent.get("objectId"));
        assertEquals("Fire", sent.get("content"));
    }

    /**
     * Lays the view out in a 1080x1920 frame on every call, so a holder exists even after data or
     * scroll changed, and returns that row's view. A position that does not fit in the frame has
     * no holder, and the call then fails.
     */
    private static View page(RecyclerView pager, int position) {
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 1920);
        return pager.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps entry n (by action id order) of the action sheet that the share button opened. */
    private static void action(View page, int n) {
        // Each call opens a fresh sheet, so the latest dialog is always the sheet for this page.
        page.findViewById(R.id.iv_share).performClick();
        RecyclerView actions = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_actions);
        // The sheet's entries sit in a RecyclerView, so page lays it out to reach entry n.
        page(actions, n).performClick();
        TestServer.await();
    }

    @Test
    public void playerActionsReachTheServer() throws Exception {
        // Parses the first works from the same JSON StubServer serves, so the first two pages are
        // the shows 701 and 702 that the asserts expect.
        List<TidalPatHomeBean> shows = new Gson().fromJson(StubServer.list("user.works"), new TypeToken<List<TidalPatHomeBean>>() {}.getType());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Wraps the subList view in a new ArrayList so the intent gets a standalone list of three
        // shows.
        ActivityUtils.startTidalpatDetailActivity(host, 6, 0, new ArrayList<>(shows.subList(0, 3)), 0, null);
        Activity player = Robolectric.buildActivity(TidalPatPlayDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView pager = (RecyclerView) player.findViewById(R.id.tidal_play_detail_recycler_view);
        TestServer.await();

        // Taps like and follow before a single wait, so both requests are in flight together.
        page(pager, 0).findViewById(R.id.iv_collect).performClick();
        page(pager, 0).findViewById(R.id.iv_add_icon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestServer.await();
        assertEquals("701", TestServer.requests("app3/tools/add_like").get(0).get("mediaId"));
        // After the server's answer is applied to the page, the like count reads 3.
        assertEquals("3", ((TextView) page(pager, 0).findViewById(R.id.tv_collect_sum)).getText().toString());
        // The follow carries the author's id, 10003, not the show id.
        assertEquals("10003", TestServer.requests("app3/tools/add_follow").get(0).get("objectId"));
        // hidden: GONE when the follow answers, INVISIBLE once the page is bound again as followed
        assertNotEquals(View.VISIBLE, page(pager, 0).findViewById(R.id.iv_add_icon).getVisibility());

        page(pager, 0).findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertFalse("cancel closes the action sheet", ShadowDialog.getLatestDialog().isShowing());
        // Entry 0 sends a social action. The last recorded one is read because earlier steps can
        // already have used the same path.
        action(page(pager, 0), 0);
        List<Map<String, String>> social = TestServer.requests("app2/tools/add_user_social_action");
        assertEquals("6", social.get(social.size() - 1).get("actionType"));
        // Entry 7 favourites the show with objectType 1.
        action(page(pager, 0), 7);
        assertEquals("1", TestServer.requests("app3/tools/add_favorite").get(0).get("objectType"));
        // Entry 8 on this page files a complaint that carries the media id as pid.
        action(page(pager, 0), 8);
        assertEquals("701", TestServer.requests("app3/tools/complain").get(0).get("pid"));

        // Entry 6 saves the video under Constant.DOWNLOAD_PATH. Each poll calls the download
        // helper and stops once the latest toast text ends in .mp4.
        action(page(pager, 0), 6);
        final File saved = new File(Constant.DOWNLOAD_PATH);
        TestServer.await(() -> {
            TidalMusicDownloadTest.downloadStep();
            return String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(".mp4");
        });
        // Compares only the first file listed, so the folder is expected to hold just this
        // download, matching the stub file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/beat.wav")), Files.readAllBytes(saved.listFiles()[0].toPath()));

        // After the scroll, the next layout in page binds the second show at position 1.
        pager.scrollToPosition(1);
        action(page(pager, 1), 8);
        // On this page, entry 8 leads to a confirm dialog, whose right button deletes media 702.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        TestServer.await();
        assertEquals("702", TestServer.requests("app3/media/delete_media").get(0).get("mediaId"));
        // The deleted show leaves the pager, so its three pages become two.
        assertEquals(2, pager.getAdapter().getItemCount());
    }

    @Test
    public void commentScreenListsAndReplies() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TidalCommentDetailActivity.startTidalComment(host, 701);
        Activity comments = Robolectric.buildActivity(TidalCommentDetailActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestServer.await();
        // Position 1 is the row that carries the seeded comment text.
        View row = page((RecyclerView) comments.findViewById(R.id.video_details_comment_recycler), 1);
        assertEquals("Nice beat", ((TextView) row.findViewById(R.id.video_details_comment_content_txt)).getText().toString());

        // Tapping the row makes that comment the reply target, so the send below goes to
        // reply_comment for comment 902 instead of posting a new comment.
        row.performClick();
        ((EditText) comments.findViewById(R.id.video_details_comment_et)).append("Thanks");
        comments.findViewById(R.id.tv_send_comment).performClick();
        TestServer.await();
        Map<String, String> reply = TestServer.requests("app2/comment/reply_comment").get(0);
        assertEquals("902", reply.get("commentId"));
        assertEquals("Thanks", reply.get("content"));
        // The row is fetched again after the reply is applied, and the reply text now shows under
        // the comment.
        row = page((RecyclerView) comments.findViewById(R.id.video_details_comment_recycler), 1);
        assertEquals("Thanks", ((TextView) row.findViewById(R.id.video_details_comment_reply_content_txt)).getText().toString());
    }

    @Test
    public void complaintIsSentAndAnswered() {
        final List<Object> answers = new ArrayList<>();
        // Calls the net manager directly with media 701 and content 3. The callback records either
        // the result or the error text with an "error " prefix.
        TidalPatNetManager.getInstance().doComplain(701, 3, new HomeCallBack() {
            @Override
            public void finish(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String error) {
                answers.add("error " + error);
            }
        });
        // Polls until either callback has fired.
        TestServer.await(() -> !answers.isEmpty());
        assertFalse(String.valueOf(answers.get(0)).startsWith("error"));
        Map<String, String> sent = TestServer.requests("app2/tools/complain").get(0);
        // TestServer records the HTTP method under _method, so the complaint has to go out as
        // POST.
        assertEquals("POST", sent.get("_method"));
        assertEquals("701", sent.get("pid"));
        assertEquals("3", sent.get("content"));
    }
}
