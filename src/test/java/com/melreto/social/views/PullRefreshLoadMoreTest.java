package com.melreto.social.views;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.test.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The demo list screen: its PtrClassicFrameLayout refreshes on start, and the short list's end
 * makes it load more through the footer of RecyclerAdapterWithHF.
 */
@RunWith(RobolectricTestRunner.class)
public class PullRefreshLoadMoreTest {

    @Test
    public void refreshesThenLoadsMoreAtTheEnd() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.test_activity_recycler);
        RecyclerAdapterWithHF adapter = (RecyclerAdapterWithHF) list.getAdapter();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // auto-refresh after 150 ms, its answer 1.5 s later: the header and the first five rows
        looper.idleFor(Duration.ofMillis(150 + 1500 + 50));
        assertEquals(1, adapter.getHeadSize());
        assertEquals(5, adapter.getItemCount() - adapter.getHeadSize() - adapter.getFootSize());

        // the five rows don't fill the screen: the list's end shows the loading footer
        assertEquals(1, adapter.getFootSize());
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        assertEquals(activity.getString(R.string.ptr_load_more_loading), ((TextView) footer.itemView).getText().toString());

        // the next page comes a second later and is added after the first
        looper.idleFor(Duration.ofMillis(1000));
        assertEquals(10, adapter.getItemCount() - adapter.getHeadSize() - adapter.getFootSize());
    }
}
