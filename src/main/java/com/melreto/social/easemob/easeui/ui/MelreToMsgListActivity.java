package com.melreto.social.easemob.easeui.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseTempleteActivity;

/**
 * 消息列表: the conversation list, opened from the floating message button. It shows the list
 * fragment of UserConversationActivity, named rather than imported: the chat screens that list
 * opens use the floating button's service, which opens this screen.
 */
public class MelreToMsgListActivity extends BaseTempleteActivity {
    private static final String CONVERSATION_LIST = "com.melreto.social.main.user.fragment.UserConversationFragment";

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
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, Fragment.instantiate(this, CONVERSATION_LIST)).commitAllowingStateLoss();
    }

    @Override
    public void processClick(View v) {
    }
}
