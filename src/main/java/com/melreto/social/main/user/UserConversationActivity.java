/*
 * Shows the user's conversation list by placing a UserConversationFragment into the container of
 * its layout, under a back button and a title. It has no presenter and handles no clicks of its
 * own.
 */
package com.melreto.social.main.user;

import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.fragment.UserConversationFragment;

public class UserConversationActivity extends BaseMvpTempleteActivity {
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_conversation;
    }

    @Override
    public void initViews() {
        setBack();
        setHeadTitle(R.string.chat_conversation_title);
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initDatas() {
        // commitAllowingStateLoss lets the fragment transaction commit even after the activity
        // state has been saved, at the cost of that change not being kept in the saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new UserConversationFragment()).commitAllowingStateLoss();
    }

    @Override
    public void processClick(View v) {

    }
}
