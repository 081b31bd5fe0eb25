package com.melreto.social.street;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.street.activity.InformationDetailActivity;
import com.melreto.social.main.street.activity.MediaCommentDetailActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.ticket.Screens;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading an information post, commenting on it and a reply thread. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
        host = Screens.host();
    }

    private void write(int field, int send, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(send).performClick();
        TestServer.await();
    }

    @Test
    public void aPostLoadsInItsWebViewAndCanBeFavourited() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        assertEquals("606", TestServer.requests("app3/media/get_consult").get(0).get("mediaId"));
        String url = shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("606"));
        post.findViewById(R.id.iv_comment_collect).performClick();
        TestServer.await();
        assertEquals("606", TestServer.requests("app3/tools/add_favorite").get(0).get("objectId"));
    }

    @Test
    public void commentsLoadAndAreLikedAndWritten() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        assertTrue(Screens.texts(post).contains("Nice report"));
        post.findViewById(R.id.tv_comment_praise).performClick();
        TestServer.await();
        assertEquals("830", TestServer.requests("app3/comment/like_comment").get(0).get("commentId"));
        post.findViewById(R.id.tv_msg).performClick();
        write(R.id.et_msg, R.id.tv_send_comment, "Great read");
        assertEquals("Great read", TestServer.requests("app3/comment/comment_social").get(0).get("content"));
        assertEquals("606", TestServer.requests("app3/comment/comment_social").get(0).get("objectId"));
    }

    @Test
    public void aReplyThreadLoadsAndTakesAReply() {
        ActivityUtils.startInformationDetail(host, 606);
        InformationDetailActivity post = Screens.open(InformationDetailActivity.class);
        post.findViewById(R.id.tv_reply).performClick(); // the comment's thread opens over the post
        TestServer.await();
        assertTrue(Screens.texts(post).toString().contains("Lyric: Agreed"));
        ActivityUtils.startCommentDetailNew(host, 830, 606, "Reto");
        MediaCommentDetailActivity thread = Screens.open(MediaCommentDetailActivity.class);
        assertEquals("830", TestServer.requests("app3/comment/get_lower_comments").get(0).get("commentId"));
        assertTrue(Screens.texts(thread).toString().contains("Lyric: Agreed"));
        thread.findViewById(R.id.img_praise).performClick(); // a like, then the same tap takes it back
        TestServer.await();
        assertEquals("921", TestServer.requests("app3/comment/like_comment").get(0).get("commentId"));
        assertTrue(Screens.texts(thread).contains("(3)"));
        thread.findViewById(R.id.img_praise).performClick();
        TestServer.await();
        assertEquals("921", TestServer.requests("app3/comment/cancle_like_comment").get(0).get("commentId"));
        assertTrue(Screens.texts(thread).contains("(2)"));
        thread.findViewById(R.id.tv_msg).performClick();
        write(R.id.et_msg, R.id.tv_send_comment, "Same here");
        assertEquals("830", TestServer.requests("app3/comment/reply_comment").get(0).get("commentId"));
    }
}
