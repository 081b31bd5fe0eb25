/*
 * Robolectric tests of the image post screens against TestServer, which the setUp hook starts with
 * a signed-in user before each test. Screens are opened through the app's start helpers from a
 * plain host activity and built from the Intent that activity's shadow recorded; after each await
 * the test checks the views and the request parameters TestServer logged per endpoint. The comment
 * thread test finds a reply by text with PlazaDiscoverTest.row.
 */
package com.melreto.social.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.images.ImageBrowsePreViewActivity;
import com.melreto.social.main.images.ImageCommentDetailActivity;
import com.melreto.social.main.images.ImageDetailActivity;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An image post with its pictures and preview, and the replies under one of its comments: liked and replied to. */
@RunWith(RobolectricTestRunner.class)
public class ImageTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    /**
     * getNextStartedActivity returns and removes the oldest recorded start, so each call moves on
     * to the next Intent.
     */
    private static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void imagePostShowsItsPicturesAndOpensThePreview() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.startImageBrowse(host, 601);
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class, started(host)).setup().get();
        TestServer.await();

        // Title and picture count come from the server's answer for the requested post; two
        // pictures must give two rows.
        assertEquals("Wall art", ((TextView) detail.findViewById(R.id.tv_image_title)).getText().toString());
        RecyclerView images = (RecyclerView) detail.findViewById(R.id.rv_images);
        assertEquals(2, images.getAdapter().getItemCount());

        // Tapping the second picture must start the preview with that picture's index, 1, in the
        // serialized imageParam extra.
        images.getChildAt(1).findViewById(R.id.iv_image_content).performClick();
        Intent preview = started(detail);
        assertEquals(ImageBrowsePreViewActivity.class.getName(), preview.getComponent().getClassName());
        ImageInfo.MediaInfoBean param = (ImageInfo.MediaInfoBean) preview.getSerializableExtra("imageParam");
        assertEquals(1, param.getCurrentIndex());
    }

    @Test
    public void commentThreadLoadsRepliesTakesALikeAndAReply() {
        // Only id and nickname are set; 801 is the id the thread must send as commentId to each
        // endpoint below.
        ImageCommentInfo.CommentListBean comment = new ImageCommentInfo.CommentListBean();
        comment.setId(801);
        comment.setNickname("Mel");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCommentDetailActivity.startActivity(host, comment);
        ImageCommentDetailActivity thread = Robolectric.buildActivity(ImageCommentDetailActivity.class, started(host)).setup().get();
        TestServer.await();

        assertEquals("801", TestServer.requests("app2/comment/get_lower_comments").get(0).get("commentId"));
        RecyclerView list = (RecyclerView) thread.findViewById(R.id.recycler_img_comment);
        PlazaDiscoverTest.row(list, R.id.tv_content, "Thanks!");

        // A like on the head comment must send its id and then show the count (1).
        thread.findViewById(R.id.img_praise).performClick();
        TestServer.await();
        assertEquals("801", TestServer.requests("app2/comment/like_comment").get(0).get("commentId"));
        assertEquals("(1)", ((TextView) thread.findViewById(R.id.tv_praise_num)).getText().toString());

        // Tapping the comment box opens a dialog; ShadowDialog.getLatestDialog returns the most
        // recently shown one, where the reply is typed and sent.
        thread.findViewById(R.id.et_comment).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.et_msg)).setText("Welcome");
        reply.findViewById(R.id.tv_send_comment).performClick();
        TestServer.await();
        assertEquals("801", TestServer.requests("app2/comment/reply_comment").get(0).get("commentId"));
        // After one reply the total line must read the image_comment_num format filled with 1.
        assertEquals(thread.getString(R.string.image_comment_num, 1), ((TextView) thread.findViewById(R.id.tv_total_num)).getText().toString());
    }
}
