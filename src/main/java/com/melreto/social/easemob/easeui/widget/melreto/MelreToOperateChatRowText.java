/*
 * Renders circle notices as one tip row, choosing the wording from the integer attribute type and
 * filling it from the JSON payload in msg. When a kick or exit names the logged-in user, it also
 * posts an EaseCircleEvent. The static kickHandledIds set is shared by every instance for the life
 * of the process.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.easemob.easeui.event.EaseCircleEvent;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.melreto.social.main.friends.bean.CircleOperateInfo;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.GsonUtil;
import com.hyphenate.chat.EMMessage;

import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * 提示消息
 */
public class MelreToOperateChatRowText extends EaseChatRowText {
    /**
     * Assigned in onFindViewById; a type matching no case leaves its text untouched.
     */
    private TextView tvOperateTip;

    /**
     * Ids of kick notices whose event has already been posted, so a rebind does not post it again.
     */
    private static final Set<String> kickHandledIds = new HashSet<>();

    public MelreToOperateChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(R.layout.hey_hou_row_circle_message, this);
    }

    @Override protected void onFindViewById() {
        super.onFindViewById();

        tvOperateTip = (TextView) findViewById(R.id.tv_operate_tip);
    }

    @Override public void onSetUpView() {
        // Any exception, such as a missing msg attribute, bad JSON or a null parse result, is
        // swallowed and leaves the tip as it was.
        try {

            // A missing type falls back to 0, which matches no case.
            int type = message.getIntAttribute("type", 0);
            String msg = message.getStringAttribute("msg");
            DebugTool.info("gag--->>>type:" + type);
            CircleOperateInfo circleOperateInfo = GsonUtil.get().fromJson(msg, CircleOperateInfo.class);
            switch (type) {
                case 225:
                    tvOperateTip.setText(String.format(context.getString(R.string.circle_kick_out_format), circleOperateInfo.getNickname()));
                    // 当前玩家, only for the latest message of the conversation and only once
                    EMMessage lastMessage = EMClient.getInstance().chatManager().getConversation(message.conversationId()).getLastMessage();
                    // The conditions short-circuit in order, so an id enters kickHandledIds only
                    // when the notice targets this user and is the conversation's latest message.
                    // add returns false for an id already present, which blocks a second post on
                    // rebind.
                    if(BaseMainApp.getInstance().uid.equals(String.valueOf(circleOperateInfo.getUid()))
                            && lastMessage != null && message.getMsgId().equals(lastMessage.getMsgId())
                            && kickHandledIds.add(message.getMsgId())) {
                        // 踢出群
                        EventBus.getDefault().post(EaseCircleEvent.buildKicked());
                    }
                    break;
                case 224:
                    tvOperateTip.setText(String.format(context.getString(R.string.circle_exit_group_format), circleOperateInfo.getNickname()));
                    // Unlike the kick case, there is no latest-message or once-only guard here, so
                    // the exit event is posted on every setup of a matching row.
                    if(BaseMainApp.getInstance().uid.equals(String.valueOf(circleOperateInfo.getUid()))) {
                        // 退群
                        EventBus.getDefault().post(EaseCircleEvent.buildExit());
                    }
                    break;
                case 324:
                    tvOperateTip.setText(String.format(context.getString(R.string.circle_enter_group_format), circleOperateInfo.getNickname()));
                    break;
                case 222:
                    long time = circleOperateInfo.getTime();
                    // time is read as seconds and divided with truncation: 5400 gives 1 hour, 3599
                    // gives 59 minutes, and under 60 gives 0 minutes.
                    if(time >= 3600) {
                        // 提示的是 小时操作
                        tvOperateTip.setText(String.format(context.getString(R.string.circle_gag_hour_format), circleOperateInfo.getNickname(), String.valueOf((time / 3600))));
                    }
                    else {
                        // 提示的是分钟操作
                        tvOperateTip.setText(String.format(context.getString(R.string.circle_gag_min_format), circleOperateInfo.getNickname(), String.valueOf((time / 60))));
                    }

                    break;
                case 223:
                    tvOperateTip.setText(String.format(context.getString(R.string.circle_cancel_gag_format), circleOperateInfo.getNickname()));
                    break;
            }
        } catch (Exception e) {
            // 不处理
        }

    }
}
