package com.melreto.social.base;

import android.content.Intent;
import android.view.View;

import com.melreto.social.R;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.melreto.social.main.login.RegisterSelectAreaCodeActivity;
import com.melreto.social.main.user.GlobalMsgSettingActivity;
import com.melreto.social.main.user.SystemMessageDetailActivity;

import com.melreto.social.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen of each base family opens as the app starts it; its views are found and its clicks reach the handler.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivitiesTest {

    @Test
    public void templeteScreenHidesTitleAndClickReachesProcessClick() {
        GlobalMsgSettingActivity.startActivity();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GlobalMsgSettingActivity activity = Robolectric.buildActivity(GlobalMsgSettingActivity.class, started).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.ll_common_title).getVisibility());
        assertNotNull(activity.getContentView().findViewById(R.id.check_box));
        activity.findViewById(R.id.dialog_sure).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void plainScreenShowsTitleAndBackFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemMessageDetailActivity.class).putExtra("detail", "hello");
        SystemMessageDetailActivity activity = Robolectric.buildActivity(SystemMessageDetailActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.user_system_message), ((TextView) activity.findViewById(R.id.title_content_text)).getText().toString());
        activity.findViewById(R.id.title_left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exScreenAttachesPresenterBeforeItsCodeAndInjectsViews() {
        RegisterSelectAreaCodeActivity activity = Robolectric.buildActivity(RegisterSelectAreaCodeActivity.class).setup().get();
        final RecyclerView codes = (RecyclerView) activity.findViewById(R.id.recycler_area_code);
        TestServer.await(() -> codes.getAdapter().getItemCount() > 0);

        ((EditText) activity.findViewById(R.id.et_search)).setText("美国");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView found = (RecyclerView) activity.findViewById(R.id.recycler_search_result);
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getItemCount());
    }
}
