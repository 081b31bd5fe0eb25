/*
 * Checks LocalContactsActivity against three contact rows served by Rows.serve, one of which is a
 * duplicate. It grants the contacts and SMS permissions, opens the screen through ActivityUtils
 * from a bare Activity, and reads what was sent to check_linkman. It then follows the first row
 * and invites the second, using the row helper, which lays the list out again before each lookup.
 */
package com.melreto.social.lbs;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.contact.LocalContactsActivity;
import com.melreto.social.testing.TestServer;
import com.melreto.social.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book: the phone's contacts go to check_linkman; a registered one is followed, another invited by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ContactsScreenTest {

    @Test
    public void contactsAreCheckedFollowedAndInvited() throws Exception {
        TestServer.start();
        TestServer.signIn();
        // Reto and Ann, with Ann's row repeated under the same number and contact id, so the
        // screen has to collapse the duplicate.
        Rows.serve("com.android.contacts", new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                new Object[]{"Reto", "13800000002", 0, 2}, new Object[]{"Ann", "13900000009", 0, 3}, new Object[]{"Ann", "13900000009", 0, 3});
        // Both permissions are granted before the screen starts, so reading contacts and inviting
        // by SMS can run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS);
        android.app.Activity search = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ActivityUtils.startContactsActivty(search);
        LocalContactsActivity contacts = Robolectric.buildActivity(LocalContactsActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TestServer.await();

        // The mobiles parameter holds a JSON array of the numbers sent.
        String sent = TestServer.requests("app3/home/check_linkman").get(0).get("mobiles");
        assertEquals(2, new org.json.JSONArray(sent).length());          // the duplicate Ann is sent once
        RecyclerView list = (RecyclerView) contacts.findViewById(R.id.recycler_contact);
        // Two rows, one for Reto and one for Ann, with no row for the repeat.
        assertEquals(2, list.getAdapter().getItemCount());

        row(list, 0).findViewById(R.id.tv_concern).performClick();
        TestServer.await();
        // Following the first row sends exactly one follow_user_new request and shows that row's
        // img_right.
        assertEquals(1, TestServer.requests("app2/follow/follow_user_new").size());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_right).getVisibility());

        row(list, 1).findViewById(R.id.tv_concern).performClick();
        // Inviting the second row starts an SMS intent addressed to Ann's number, with a non-empty
        // sms_body.
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").length() > 0);
    }

    /**
     * Measures and lays out the list at exactly 1080x1920 before asking for a holder, because
     * findViewHolderForAdapterPosition finds only laid-out holders. Calling it after each action
     * makes the returned row reflect the latest data.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
