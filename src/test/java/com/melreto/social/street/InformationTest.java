/*
 * Tests reading an information post and working with its comments: each test starts a screen from
 * a host activity, taps its views, waits for the server's answers and checks both the logged
 * requests and the texts shown. Each test runs on freshly reset server data with user 10001 signed
 * in, so the first logged request of a path is the one the test caused. The reply thread is
 * checked in two places: in a layer opened over the post, and in its own thread screen. The write
 * and sure helpers drive the comment box dialog and the confirm dialog, and collected reads back
 * the user's favourites.
 */
package com.melreto.social.street;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.main.street.activity.MediaCommentDetailActivity;
import com.melreto.social.main.user.UserIndividualCollectActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an information post, commenting on it and a reply thread. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    /**
     * Activity from which every test starts its screens through ActivityUtils or startActivity; it
     * is set again before each test.
     */
    private Activity host;

    /**
     * TestServer.start resets the server's data, so request logs are empty and counts such as the
     * comment count start from the same values in every test; signIn must come before any screen
     * loads.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    /**
     * Fills the text field of the newest dialog and taps its send view, then waits for the
     * request. The caller must first tap the message box, so that the newest dialog is the one
     * holding both ids.
     */
    private void write(int field, int send, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(send).performClick();
        TestServer.await();
    }

    /**
     * Confirms the newest alert dialog with its positive button and waits for the request that the
     * confirmation sends.
     */
    private static void sure() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.await();
    }

    @Test
    public void aPostLoadsInItsWebViewAndIsFavouritedSharedAndReported() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        // The post's id is sent as mediaId when its content is fetched.
        assertEquals("606", TestServer.requests("app3/media/get_consult").get(0).get("mediaId"));
        // Robolectric records the last URL the WebView loaded; it is passed as the assertion
        // message so that a failure shows it.
        String url = shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("606"));
        post.findViewById(R.id.iv_comment_collect).performClick();
        TestServer.await();
        assertEquals("606", TestServer.requests("app3/tools/add_favorite").get(0).get("objectId"));
        // The favourite must be visible on the collection screen as well as being logged, so
        // collected() opens that screen again.
        assertTrue(collected().contains("Jam report"));
        post.findViewById(R.id.iv_comment_collect).performClick(); // and back
        TestServer.await();
        assertEquals("606", TestServer.requests("app3/tools/cancel_favorite").get(0).get("objectId"));
        assertFalse(collected().contains("Jam report"));

        post.findViewById(R.id.iv_comment_share).performClick();
        TestServer.await();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_actions)).getChildAt(0).performClick();
        TestServer.await();
        // The shared content must carry the post's web page with its id 606, and the share is also
        // logged as a social action.
        assertTrue(ShareAction.getShared().toString().contains("news-detail.html?id=606"));
        assertEquals("606", TestServer.requests("app2/tools/add_user_social_action").get(0).get("objectId"));

        post.findViewById(R.id.title_right_home).performClick(); // the more-menu: another's post is reported
        // Item 0 of the more-menu is the report entry for a post written by someone else.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        TestServer.await();
        assertEquals("606", TestServer.requests("app3/tools/complain").get(0).get("pid"));
    }

    @Test
    public void hotAndOtherCommentsLoadAndAreLikedWrittenAndDeleted() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        // Hot comments and the other comments are shown together on the post.
        assertTrue(Screens.texts(post).containsAll(Arrays.asList("Best jam yet", "Nice report")));
        TextView count = (TextView) post.findViewById(R.id.tv_comment_count);
        // The count starts at 1 with the reset data and must become 2 after one comment is
        // written.
        assertEquals("1", count.getText().toString());
        post.findViewById(R.id.tv_comment_praise).performClick(); // the hot comment's
        TestServer.await();
        assertEquals("831", TestServer.requests("app3/comment/like_comment").get(0).get("commentId"));
        // The like raises the hot comment's praise count shown in the same view to 4.
        assertEquals("4", ((TextView) post.findViewById(R.id.tv_comment_praise)).getText().toString());
        post.findViewById(R.id.tv_msg).performClick();
        write(R.id.et_msg, R.id.tv_send_comment, "Great read");
        assertEquals("Great read", TestServer.requests("app3/comment/comment_social").get(0).get("content"));
        assertEquals("606", TestServer.requests("app3/comment/comment_social").get(0).get("objectId"));
        assertEquals("2", count.getText().toString());
        // Only the user's own comment has a Delete view, so the first one found belongs to the
        // comment just written.
        Screens.find(post.getWindow().getDecorView(), "Delete").performClick(); // one's own comment
        sure();
        // Exactly one delete request, and the deleted text leaves the list.
        assertEquals(1, TestServer.requests("app3/comment/delete_comment").size());
        assertFalse(Screens.texts(post).contains("Great read"));
    }

    @Test
    public void otherCommentsLoadWhenTheHotOnesFail() {
        // The hot-comment endpoint answers with ret 4000 and a message; the other comments must
        // still load and show.
        StubServer.rule("app3/comment/get_hot_comment", "{\"ret\": 4000, \"msg\": \"busy\"}");
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        assertTrue(Screens.texts(post).contains("Nice report"));
    }

    @Test
    public void aReplyThreadLoadsAndTakesAReplyALikeAndADelete() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        View root = post.getWindow().getDecorView();
        Screens.find(root, "2 replies").performClick(); // the comment's thread opens over the post
        TestServer.await();
        // toString is used because the reply appears inside a longer text, not as a text of its
        // own.
        assertTrue(Screens.texts(post).toString().contains("Tide: Agreed"));
        Screens.find(root, "Delete").performClick(); // one's own reply
        sure();
        // 922 is the id of the user's own reply in thread 830.
        assertEquals("922", TestServer.requests("app3/comment/delete_comment").get(0).get("commentId"));
        List<String> shown = Screens.texts(post);
        // After the delete the count drops from 2 to 1 and the deleted reply is gone.
        assertTrue(shown.toString(), shown.contains("1 replies") && !shown.toString().contains("Me too"));
        post.findViewById(R.id.img_colse).performClick();
        // Closing the layer is not immediate, so the looper is advanced one second before the
        // layer must be GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, post.findViewById(R.id.frame_layout).getVisibility());

        // Opens the thread of comment 830 on post 606 in its own screen, with author Reto.
        ActivityUtils.startCommentDetailNew(host, 830, 606, "Reto");
        MediaCommentDetailActivity thread = Screens.open(MediaCommentDetailActivity.class);
        // The thread screen asks for the lower comments of 830.
        assertEquals("830", TestServer.requests("app3/comment/get_lower_comments").get(0).get("commentId"));
        assertTrue(Screens.texts(thread).toString().contains("Tide: Agreed"));
        thread.findViewById(R.id.img_praise).performClick(); // a like, then the same tap takes it back
        TestServer.await();
        assertEquals("921", TestServer.requests("app3/comment/like_comment").get(0).get("commentId"));
        // The like count, shown in parentheses, rises from 2 to 3, and the second tap brings it
        // back to 2.
        assertTrue(Screens.texts(thread).contains("(3)"));
        thread.findViewById(R.id.img_praise).performClick();
        TestServer.await();
        assertEquals("921", TestServer.requests("app3/comment/cancle_like_comment").get(0).get("commentId"));
        assertTrue(Screens.texts(thread).contains("(2)"));
        thread.findViewById(R.id.tv_msg).performClick();
        write(R.id.et_msg, R.id.tv_send_comment, "Same here");
        // A reply written in the thread screen is sent against comment 830.
        assertEquals("830", TestServer.requests("app3/comment/reply_comment").get(0).get("commentId"));
        ActivityUtils.startCommentDetailNew(host, 830, 606, "Reto"); // the thread again holds the reply
        assertTrue(Screens.texts(Screens.open(MediaCommentDetailActivity.class)).toString().contains("Same here"));
    }

    /** A thread longer than its first page tells the post the count of all its replies, not of the loaded ones. */
    @Test
    public void aLongThreadOverThePostCountsAllItsRepliesOnADeleteAndAReply() {
        // The loop adds 42 replies, ids 940 to 981, and comment 830 already has 2, which makes 44.
        // Two pages of 20 load 40 of them, so a delete must show 43 (44 - 1) and not 39 (40 - 1).
        for (int id = 940; id < 982; id++) // 44 replies: the first page holds 20 and the next (asked for at once) 20 more
            StubServer.add("tidal.comments", "{\"parentId\": \"830\", \"id\": " + id + ", \"commentId\": " + id
                    + ", \"objectId\": 606, \"userId\": 10002, \"nickname\": \"Reto\", \"content\": \"Yes\", \"toNickname\": \"Reto\"}");
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        View root = post.getWindow().getDecorView();
        Screens.find(root, "44 replies").performClick();
        TestServer.await();
        Screens.find(root, "Delete").performClick(); // one's own reply
        sure();
        // 44 - 1 = 43.
        assertTrue(Screens.texts(post).toString(), Screens.texts(post).contains("43 replies"));
        // The message box inside frame_layout belongs to the thread layer, not to the post under
        // it.
        post.findViewById(R.id.frame_layout).findViewById(R.id.tv_msg).performClick();
        write(R.id.et_msg, R.id.tv_send_comment, "Same here");
        // The reply brings the total from 43 back to 44.
        assertTrue(Screens.texts(post).toString(), Screens.texts(post).contains("44 replies"));
    }

    @Test
    public void theThreadOverThePostComesBackWhenThePostIsRecreated() {
        ActivityUtils.startInformationDetail(host, 606);
        // Built from the intent the post was started with, through a controller, so that the test
        // can recreate it.
        ActivityController<InformationDetailActivity> post = Robolectric.buildActivity(InformationDetailActivity.class,
                Screens.started(InformationDetailActivity.class)).setup();
        TestServer.await();
        Screens.find(post.get().getWindow().getDecorView(), "2 replies").performClick();
        TestServer.await();
        // Number of thread loads before recreation; the recreated post must ask again.
        int before = TestServer.requests("app3/comment/get_lower_comments").size();
        post.recreate(); // a rotation
        TestServer.await();
        List<Map<String, String>> asked = TestServer.requests("app3/comment/get_lower_comments");
        assertTrue(asked.size() > before);
        // The newest load is for comment 830, the thread that was open.
        assertEquals("830", asked.get(asked.size() - 1).get("commentId"));
        TextView box = (TextView) post.get().findViewById(R.id.frame_layout).findViewById(R.id.tv_msg);
        // The reply box of the restored layer again names the comment's author.
        assertEquals("Reply to Reto", box.getText().toString());
    }

    @Test
    public void aDirectReplyInTheThreadScreenHasNoReplyPrefix() {
        ActivityUtils.startCommentDetailNew(host, 830, 606, "Reto"); // Reto's comment; Mel's "Me too" answers it
        List<String> shown = Screens.texts(Screens.open(MediaCommentDetailActivity.class));
        // "Me too" must match a whole text, so any prefix in front of it fails the test, while
        // "Tide: Agreed" only has to appear inside some text.
        assertTrue(shown.toString(), shown.contains("Me too") && shown.toString().contains("Tide: Agreed"));
    }

    @Test
    public void aDirectReplyInTheThreadOverThePostHasNoReplyPrefix() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        Screens.find(post.getWindow().getDecorView(), "2 replies").performClick();
        TestServer.await();
        List<String> shown = Screens.texts(post);
        assertTrue(shown.toString(), shown.contains("Me too") && shown.toString().contains("Tide: Agreed"));
    }

    /** The texts of my collections, as the centre's tile opens them. */
    private List<String> collected() {
        // Opens the collection screen for 10001, the signed-in user.
        UserIndividualCollectActivity.startActivity(host, "10001");
        View others = Screens.open(UserIndividualCollectActivity.class).findViewById(R.id.rv_data); // the second tab
        // The list is measured and laid out at 1080 by 1920 so that it creates its rows before
        // their texts are read; without this it would show none.
        others.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        others.layout(0, 0, 1080, 1920);
        return Screens.texts(others);
    }
}
