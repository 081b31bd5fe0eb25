/*
 * Opens the area code picker, waits for its local list to load, searches for a country and picks
 * the single result, which must finish the picker with result code 100 and the code extra.
 */
package com.melreto.social.start;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.melreto.social.R;
import com.melreto.social.main.login.RegisterSelectAreaCodeActivity;
import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a country code from the local list, found by a search, comes back as result 100 with "code". */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeTest {

    @Test
    public void searchedCodeComesBack() {
        RegisterSelectAreaCodeActivity pick = Robolectric.buildActivity(RegisterSelectAreaCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterSelectAreaCodeActivity.class)).setup().get();
        // The list is filled after setup returns, so the test waits for a non-empty adapter.
        TestServer.await(() -> ((RecyclerView) pick.findViewById(R.id.recycler_area_code)).getAdapter().getItemCount() > 0);
        // the 20 areas of the local data, each first letter with a header row above it
        assertTrue(((RecyclerView) pick.findViewById(R.id.recycler_area_code)).getAdapter().getItemCount() > 20);

        ((EditText) pick.findViewById(R.id.et_search)).setText("japan");
        // The search fills a separate result list rather than filtering the main one.
        pick.findViewById(R.id.tv_search).performClick();
        RecyclerView results = (RecyclerView) pick.findViewById(R.id.recycler_search_result);
        assertEquals(1, results.getAdapter().getItemCount());
        // Measuring and laying out at phone size makes the view holder for position 0 exist so it
        // can be clicked.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(100, shadowOf(pick).getResultCode());
        assertEquals("81", shadowOf(pick).getResultIntent().getStringExtra("code"));
    }
}
