/*
 * Checks the address list against TestServer and the addresses StubServer stores. The list first
 * shows two addresses, shows three after an address is added and the list returns to the
 * foreground, and moves the default when another row's box is ticked. The ActivityController is
 * kept so that the pause, stop, restart, start and resume cycle can bring the list back, and the
 * assertions show that the list reloads then.
 */
package com.melreto.social.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.user.AddressEditActivity;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address list and adding an address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        TestServer.signIn();
    }

    @Test
    public void listShowsTheServersAddressesAndAddReloadsIt() {
        ActivityController<AddressListActivity> list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class)).setup();
        TestServer.await();
        RecyclerView rv = (RecyclerView) list.get().findViewById(R.id.address_list_recycler);
        // Lays the list out so getChildAt returns bound rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView address = (TextView) rv.getChildAt(0).findViewById(R.id.address_list_item_address);
        // The row joins the address parts with commas.
        assertEquals("Guangdong,Shenzhen,Nanshan,1 Beat Road", address.getText().toString());

        list.get().findViewById(R.id.tv_add_address).performClick();
        Intent edit = shadowOf(list.get()).getNextStartedActivity();
        AddressEditActivity editor = Robolectric.buildActivity(AddressEditActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.et_receiver)).setText("Reto");
        ((EditText) editor.findViewById(R.id.et_address)).setText("3 Rhyme Lane");
        // The title bar's right text saves the address and finishes the editor once the server
        // answers.
        editor.findViewById(R.id.title_right_text).performClick();
        TestServer.await();
        assertTrue(editor.isFinishing());
        assertTrue(StubServer.list("user.addresses").contains("3 Rhyme Lane"));

        // Brings the list back to the foreground the way returning from the editor would.
        list.pause().stop().restart().start().resume();
        TestServer.await();
        // The same rv is read again, because the Activity instance survives the cycle.
        assertEquals(3, rv.getAdapter().getItemCount());

        rv.getChildAt(1).findViewById(R.id.address_list_item_default_cb).performClick(); // the default is one address
        TestServer.await();
        list.pause().stop().restart().start().resume();
        TestServer.await();
        // Laid out again because the reload rebound the rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertFalse(((CheckBox) rv.getChildAt(0).findViewById(R.id.address_list_item_default_cb)).isChecked());
        assertTrue(((CheckBox) rv.getChildAt(1).findViewById(R.id.address_list_item_default_cb)).isChecked());
    }
}
