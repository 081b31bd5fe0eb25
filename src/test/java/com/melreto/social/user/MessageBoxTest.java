/*
 * Drives the message box, MessageBoxNewActivity: the unread count labels, the received comments
 * list, a reply through CommentReplyActivity, the Sent tab afterwards, and the mentions and likes
 * lists it opens. Two tests start CommentReplyActivity directly with a RecieveMessageInfo parsed
 * from JSON. They check that a reply to deleted media is withheld and that Enter sends a reply
 * just once. Every reply is observed through TestServer's record of reply_comment requests.
 */
package com.melreto.social.user;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import com.melreto.social.R;
import com.melreto.social.main.user.messagebox.AtMeMessageListActivty;
import com.melreto.social.main.user.messagebox.CommentReplyActivity;
import com.melreto.social.main.user.messagebox.LikeMessageListActivity;
import com.melreto.social.main.user.messagebox.MessageBoxNewActivity;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message box shows the unread counts and the received comments; a reply goes to the comment;
 * the @-mentions and likes lists open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void boxShowsCountsAndReceivedComments() {
        ActivityUtils.startMsgBox(FollowsAndFansTest.caller());
        MessageBoxNewActivity box = FollowsAndFansTest.open(MessageBoxNewActivity.class);
        // The mentions label carries the unread count in brackets: one stored mention shows as
        // (1).
        assertEquals("Mentions (1)", ((TextView) box.findViewById(R.id.tv_message_at_me)).getText().toString());
        RecyclerView rv = (RecyclerView) box.findViewById(R.id.recycler_message);
        // The list is measured and laid out so its rows are bound before they are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        assertEquals("Great flow", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("Tide", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_nick)).getText().toString());

        rv.getChildAt(0).performClick();
        // Clicking a received comment starts the reply screen, which is built from the box's
        // started intent so it receives that comment.
        CommentReplyActivity reply = Robolectric.buildActivity(CommentReplyActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        ((EditText) reply.findViewById(R.id.et_content)).setText("Thanks");
        reply.findViewById(R.id.tv_send_comment).performClick();
        TestServer.await();
        Map<String, String> sent = TestServer.requests("app2/comment/reply_comment").get(0);
        // The reply names the received comment, 9001, and its work, 503, as objectId.
        assertEquals("9001", sent.get("commentId"));
        assertEquals("503", sent.get("objectId"));
        // After sending, the input is cleared.
        assertEquals("", ((EditText) reply.findViewById(R.id.et_content)).getText().toString());

        ActivityUtils.startMsgBox(FollowsAndFansTest.caller()); // the "Sent" tab holds the reply
        MessageBoxNewActivity again = FollowsAndFansTest.open(MessageBoxNewActivity.class);
        // The pager's second child has its own recycler_message, measured like the first list so
        // that Screens.texts can read every shown text.
        View sentTab = ((ViewPager) again.findViewById(R.id.view_pager)).getChildAt(1).findViewById(R.id.recycler_message);
        sentTab.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sentTab.layout(0, 0, 1080, 1920);
        List<String> shown = Screens.texts(sentTab);
        // The reply is shown as the nickname replied to, a colon, then the text, so a shown text
        // ending in Tide:Thanks is expected.
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith("Tide:Thanks")));
    }

    @Test
    public void mentionsAndLikesOpenFromTheBox() {
        ActivityUtils.startMsgBox(FollowsAndFansTest.caller());
        MessageBoxNewActivity box = FollowsAndFansTest.open(MessageBoxNewActivity.class);
        box.findViewById(R.id.tv_message_at_me).performClick();
        // The mentions list is built from the box's started intent, and its load is awaited before
        // the first row is read.
        Activity at = Robolectric.buildActivity(AtMeMessageListActivty.class, shadowOf(box).getNextStartedActivity()).setup().get();
        TestServer.await();
        assertEquals("@Tide mentioned you", WorksAndCollectionsTest.firstRowText(at, R.id.recycler_message, R.id.tv_content));

        box.findViewById(R.id.tv_message_like).performClick();
        Activity likes = Robolectric.buildActivity(LikeMessageListActivity.class, shadowOf(box).getNextStartedActivity()).setup().get();
        TestServer.await();
        assertEquals("Reto liked your work", WorksAndCollectionsTest.firstRowText(likes, R.id.recycler_message, R.id.tv_content));
    }

    @Test
    public void noReplyGoesToADeletedMedia() {
        // With the media's status 2, sending must make no request: after await, no reply_comment
        // is recorded.
        RecieveMessageInfo info = new Gson().fromJson("{\"id\":1,\"type\":\"media\",\"nickname\":\"Tide\",\"mediaInfo\":{\"status\":2}}", RecieveMessageInfo.class);
        CommentReplyActivity.startActivity(FollowsAndFansTest.caller(), info, true);
        CommentReplyActivity reply = FollowsAndFansTest.open(CommentReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("Thanks");
        reply.findViewById(R.id.tv_send_comment).performClick();
        TestServer.await();
        assertTrue(TestServer.requests("app2/comment/reply_comment").isEmpty());
    }

    @Test
    public void enterSendsTheReplyOnce() {
        // Same ids as the stored comment in the box (9001 on work 503), with media status 1, so
        // this reply is allowed.
        RecieveMessageInfo info = new Gson().fromJson("{\"id\":9001,\"objectId\":503,\"type\":\"media\",\"nickname\":\"Tide\",\"mediaInfo\":{\"status\":1}}", RecieveMessageInfo.class);
        CommentReplyActivity.startActivity(FollowsAndFansTest.caller(), info, true);
        EditText content = (EditText) FollowsAndFansTest.open(CommentReplyActivity.class).findViewById(R.id.et_content);
        content.setText("Thanks");
        // Both key halves of Enter are delivered, so a handler on either fires; exactly one
        // recorded request shows that Enter doesn't send twice.
        content.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        content.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        TestServer.await();
        assertEquals(1, TestServer.requests("app2/comment/reply_comment").size());
    }
}
