/*
 * Renders a red-packet message as a chat row. It picks a received or sent layout by message
 * direction and binds the packet view. It shows a fixed default tip and then runs the inherited
 * text handling. On a bubble tap it passes the sender's avatar and nickname, read from the message
 * extension, to the packet dialog builder.
 */
package com.melreto.social.easemob.easeui.widget.melreto;

import android.content.Context;
import android.widget.BaseAdapter;

import com.melreto.social.R;
import com.melreto.social.customview.CotePacketView;
import com.melreto.social.customview.SportCirclePacketDialog;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.chat.EMMessage;

/**
 * RedPacket提示行
 */
public class MelreToChatPacketRowText extends EaseChatRowText {
    /**
     * Bound in onFindViewById and read in onSetUpView, so it stays null until the view lookup has
     * run.
     */
    private CotePacketView packetView;

    public MelreToChatPacketRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.hey_hou_row_received_packet_picture
                : R.layout.hey_hou_row_sent_packet_picture, this);
    }

    @Override protected void onFindViewById() {
        super.onFindViewById();
        // The base lookup runs first so the inherited views stay bound alongside this one.
        packetView = (CotePacketView) findViewById(R.id.cote_packet);
    }

    @Override public void onSetUpView() {
       // 设置默认提示
        packetView.setMsg(context.getString(R.string.sport_circle_red_packet_common_tip));
        handleTextMessage();
    }

    @Override protected void onBubbleClick() {
        String ava = EasemobHelper.getInstance().getExtend(
                EasemobHelper.EXTEND.FROM_USER_PIC, message);
        String name = EasemobHelper.getInstance().getExtend(
                EasemobHelper.EXTEND.FROM_USER_NICK, message);

        SportCirclePacketDialog.build(context)
            .head(ava)
            .name(name);
    }

}
