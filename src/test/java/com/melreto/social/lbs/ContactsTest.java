package com.melreto.social.lbs;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import com.melreto.social.main.contact.ContactInfo;
import com.melreto.social.main.contact.ContactPresenter;
import com.melreto.social.main.contact.IContactView;
import com.melreto.social.testing.TestServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The address book as LocalContactsActivity's presenter runs it: the phone's contacts (duplicates dropped) go to
 * check_linkman, the answer becomes one list with follow states, and a registered contact is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void contactsAreCheckedAndFollowed() throws Exception {
        TestServer.start();
        TestServer.signIn();
        Rows.serve("com.android.contacts", new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID},
                new Object[]{"Reto", "13800000002", 0, 2}, new Object[]{"Ann", "13900000009", 0, 3}, new Object[]{"Ann", "13900000009", 0, 3});
        final Context app = RuntimeEnvironment.getApplication();
        final List<Object[]> calls = new ArrayList<>();
        IContactView view = (IContactView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IContactView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getContext")) return app;
                    calls.add(new Object[]{method.getName(), args == null ? null : args[0]});
                    return null;
                });
        ContactPresenter presenter = new ContactPresenter();
        presenter.attachView(view);

        presenter.getContactData(app);
        TestServer.await();
        assertEquals(2, new JSONArray(TestServer.requests("app3/home/check_linkman").get(0).get("mobiles")).length());
        assertEquals("onGetContactSuccess", calls.get(0)[0]);
        List<?> list = (List<?>) calls.get(0)[1];
        assertEquals(1, ((ContactInfo) list.get(0)).getStatus());
        assertEquals(0, ((ContactInfo) list.get(1)).getStatus());

        presenter.concernUser(0, ((ContactInfo) list.get(0)).getUid());
        TestServer.await();
        assertEquals("10002", TestServer.requests("app2/follow/follow_user_new").get(0).get("userId"));
        assertEquals("onConcernSuccess", calls.get(1)[0]);
    }
}
