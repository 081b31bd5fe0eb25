/*
 * Drives share flows through UMengUtils and checks the text the umeng ShareAction records for each
 * share, of the form "PLATFORM link title|description|image", read back by lastShared. One test
 * opens the publish success panel from the intent that ActivityUtils.startTidalShareActivity
 * starts and taps its Weixin icon. The other calls UMengUtils.share directly and picks a platform
 * from the list dialog it shows. Both idle the main looper before checking, since the share result
 * is handled only after the click returns.
 */
package com.melreto.social.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.main.tidalpat.activity.PublishTidalSuccessResultActivity;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.umengsdk.UMengUtils.SHARE_PLATFORM;
import com.melreto.social.utils.ActivityUtils;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a link through UMengUtils and the umeng share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Returns the most recent share; with nothing shared the index is -1 and get throws.
     */
    private static String lastShared() {
        List<String> shared = ShareAction.getShared();
        return shared.get(shared.size() - 1);
    }

    @Test
    public void thePublishPanelSharesTheWorkLinkAndClosesWhenDone() {
        Application app = RuntimeEnvironment.getApplication();
        Activity publisher = Robolectric.buildActivity(Activity.class).setup().get();
        // The work id 42, title and image given here reappear in the shared link, title and image
        // fields.
        ActivityUtils.startTidalShareActivity(publisher, 1, 42, "My rap", "http://img/1.png", 5, null);
        Intent intent = shadowOf(publisher).getNextStartedActivity();
        PublishTidalSuccessResultActivity panel =
                Robolectric.buildActivity(PublishTidalSuccessResultActivity.class, intent).setup().get();

        panel.findViewById(R.id.img_weixin).performClick();
        // The panel stays open until the main looper runs the share result.
        assertFalse(panel.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();

        // The link is built from BASE_H5_HOST plus show-detail.html?id=42, and the description is
        // the app's share_video_desc text.
        assertEquals("WEIXIN " + Constant.BASE_H5_HOST + "show-detail.html?id=42 My rap|"
                + app.getString(R.string.share_video_desc) + "|http://img/1.png", lastShared());
        assertEquals(app.getString(R.string.share_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void thePickedItemOfThePlatformListIsThePlatformSharedTo() {
        final SHARE_PLATFORM[] done = new SHARE_PLATFORM[1];
        UMengUtils.share(Robolectric.buildActivity(Activity.class).setup().get(), "t", "d", "http://h5/x", "", new UMengShareListener() {
            public void onStart(SHARE_PLATFORM platform) {
            }

            public void onResult(SHARE_PLATFORM platform) {
                done[0] = platform;
            }

            public void onError(SHARE_PLATFORM platform, Throwable t) {
            }

            public void onCancel(SHARE_PLATFORM platform) {
            }
        });
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the fourth entry (index 3) of the platform list, which must be reported to
        // onResult as QZONE.
        shadowOf(picker).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(SHARE_PLATFORM.SHARE_PLATFORM_QZONE, done[0]);
        // The given link, title and description appear in the recorded share.
        assertEquals("QZONE http://h5/x t|d|null", lastShared());
    }
}
