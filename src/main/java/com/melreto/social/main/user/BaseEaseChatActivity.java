package com.melreto.social.main.user;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.widget.chatrow.EaseChatRowVoicePlayClickListener;
import com.melreto.social.service.FloatViewService;

/**
 * Base for chat screens. Subclasses supply the layout, chat type, uid and HX id, and the defaults
 * here are 0 and null.
 */
public class BaseEaseChatActivity extends BaseTempleteActivity{
	private ImageView ivChatBack;
	private TextView tvChatUnRead;
	private TextView tvChatTitle;
	private ImageView ivChatDetail;
	protected View mCustomTitle;
	
	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void initViews() {
		ivChatBack=getViewById(R.id.iv_chat_back);
		tvChatUnRead=getViewById(R.id.tv_chat_unread);
		tvChatTitle=getViewById(R.id.tv_chat_title);
		ivChatDetail=getViewById(R.id.iv_chat_detail);
		// A chat type above 0 shows the group icon, otherwise the categories icon. The subclass
		// value must be ready when initViews runs.
		ivChatDetail.setImageResource(getChatType()>0?R.mipmap.bg_group_chat_icon:R.mipmap.home_categories);
	}
	
	
	@Override
	public void initEvents() {
		ivChatBack.setOnClickListener(this);
		ivChatDetail.setOnClickListener(this);
		tvChatUnRead.setOnClickListener(this);
	}
	
	@Override
	public void initDatas() {
	}
	
	@Override
	protected View getCustomTitle(){
		mCustomTitle= LayoutInflater.from(this).inflate(R.layout.layout_ease_chat_title, (ViewGroup) getWindow().getDecorView(),false);
		return mCustomTitle;
	}

	
	protected int getChatType(){
		return 0;
	}
	protected String uid(){
		return null;
	};
	
	protected String getHxId(){
		return null;
	};
	
	protected void hideChatDetail(){
		ivChatDetail.setVisibility(View.GONE);
	}
	
	
	protected final void setChatTile(String chatTile) {
		this.tvChatTitle.setText(chatTile);
	}
	
	

	protected final void setUnReadCount(String id){
		// Both branches leave the counter hidden, and the text is still updated when count > 0.
		// The float view is hidden only when nothing is unread.
		int count=EasemobHelper.getInstance().getUnreadCount(id);
		if(count>0){
			tvChatUnRead.setVisibility(View.GONE);
			tvChatUnRead.setText(String.format(this.getString(R.string.chat_msg_unread_count_format), count));
		}else{
			tvChatUnRead.setVisibility(View.GONE);
			FloatViewService.hideFloat();
		}
	}
	
	
	@Override
	protected void onStop() {
		super.onStop();
		// Only acts when a voice clip is playing and a listener is registered.
		if(EaseChatRowVoicePlayClickListener.isPlaying&&EaseChatRowVoicePlayClickListener.currentPlayListener!=null)
			EaseChatRowVoicePlayClickListener.currentPlayListener.stopPlayVoice(); // 停止语音播放
	}

	@Override
	public void processClick(View view) {
		switch (view.getId()) {
		case R.id.iv_chat_back:
			this.finish();
			break;
		// Tapping the unread counter also just closes the screen.
		case R.id.tv_chat_unread:
			this.finish();
			break;	
		case R.id.iv_chat_detail:
			switch (getChatType()) {
			case 0:
				if(TextUtils.isEmpty(uid())){

				}
				break;
			}
			 break;
		}
	}

}
