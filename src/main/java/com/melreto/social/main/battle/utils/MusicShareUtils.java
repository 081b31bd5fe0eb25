/*
 * Builds the list of entries for a share/action dialog about one battle song and carries out
 * whichever entry the user taps. The constructor fills actionInfoList once from the song and the
 * login state. shareMusic then hands that list to TidalPatActionDialog and routes each click
 * either to a social platform share through UMengUtils or to copy, favourite, delete or report
 * handling through BattleNetManager. Favourite and delete results go back through
 * ShareMusicListener, and both the link copy and the platform share build the same song URL and
 * title.
 */
package com.melreto.social.main.battle.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.main.battle.beans.BattleMusicInfo;
import com.melreto.social.main.battle.net.BattleNetManager;
import com.melreto.social.main.tidalpat.bean.TidalPatActionInfo;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.umengsdk.UMengUtils.SHARE_PLATFORM;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐分享工具类
 * 
 */
public class MusicShareUtils {
	/**
	 * Custom action ids start at 10001 so they sit above the SHARE_PLATFORM ordinals that serve as
	 * ids for the platform entries; doAction tells the two kinds apart with actionId <
	 * ACTION_COPY.
	 */
	public static final int	 ACTION_COPY = 10001; //拷贝链接
	public static final int	 ACION_DOWNLOAD = 10002;  //下载
	public static final int	 ACTION_COLLECT = 10003;  //收藏
	public static final int	 ACTION_REPORT = 10004;   //举报
	public static final int	 ACTION_DELETE = 10005;   //删除
		
	/**
	 * Relative page path. The song's media id is appended and Constant.BASE_H5_HOST is put in
	 * front, e.g. media id 42 gives BASE_H5_HOST + "battle-music.html?id=42".
	 */
	public static final String SHARE_URL = "battle-music.html?id=" ;
	Activity mContext;
	List<TidalPatActionInfo> actionInfoList;
	TidalPatActionDialog mSharedialog;
	BattleMusicInfo 	 mCurrentSongInfo;
	
	private ShareMusicListener shareMusicListener;
	
	public MusicShareUtils(Activity context,BattleMusicInfo currentSongInfo,ShareMusicListener shareMusicListener){
		this.mContext = context;
		this.mCurrentSongInfo = currentSongInfo;
		this.shareMusicListener = shareMusicListener;
		// The entry list is built only once, here, so later changes to the login state or the
		// song's favourite flag are not reflected until a new instance is made.
		init();
	}
	
	private void init() {
		// aciontIds, actionResources and the names string array are parallel: index i of each
		// describes the same entry. All three must keep the same order, and names needs at least
		// as many items as actionResources.
		int[] aciontIds = new int[] { SHARE_PLATFORM.SHARE_PLATFORM_WECHAT.ordinal(), SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE.ordinal(),
				SHARE_PLATFORM.SHARE_PLATFORM_QQ.ordinal(), SHARE_PLATFORM.SHARE_PLATFORM_QZONE.ordinal(), SHARE_PLATFORM.SHARE_PLATFORM_SINA.ordinal(), 
				ACTION_COPY, ACION_DOWNLOAD, ACTION_COLLECT, ACTION_REPORT,ACTION_DELETE
		};
		int[] actionResources = new int[] { R.drawable.bg_share_weixin, R.drawable.bg_share_pengyouquan, R.drawable.bg_share_qq,
				R.drawable.bg_share_qq_kongjian, R.drawable.bg_share_weibo, R.drawable.bg_share_lianjie, R.drawable.bg_share_xiazai, 
				R.drawable.bg_share_collect, R.drawable.bg_share_jubao,R.drawable.bg_share_shanchu
		};
		String[] names = mContext.getResources().getStringArray(R.array.tidal_pat_actions_ex);
		actionInfoList = new ArrayList<>();
		for (int i = 0; i < actionResources.length; i++) {
			int resId = actionResources[i];
			if(aciontIds[i] == ACION_DOWNLOAD){ //下载项不显示
				continue;
			} else if(aciontIds[i] == ACTION_DELETE){ //如果当前是显示的自己
				// Delete is shown only to a logged-in user whose uid equals the song's uid, and
				// report below is skipped in exactly that case, so exactly one of the two appears.
				if(!BaseMainApp.getInstance().isLogin || (mCurrentSongInfo.getUid() != Integer.valueOf(BaseMainApp.getInstance().uid))){
					continue;
				}
			} else if(aciontIds[i] == ACTION_REPORT){
				if(BaseMainApp.getInstance().isLogin && (mCurrentSongInfo.getUid() == Integer.valueOf(BaseMainApp.getInstance().uid))){
					continue;
				}
			} else if(aciontIds[i] == ACTION_COLLECT){
				// Only the icon changes for a song that is already favourited; the entry keeps the
				// same id and name, and tapping it toggles the state.
				if(mCurrentSongInfo.isFav()){
					resId = R.drawable.bg_share_already_collected;
				}
			}
			actionInfoList.add(new TidalPatActionInfo(aciontIds[i], names[i], resId));
		}
	}

	/**
	 * Call this after construction. The dialog is built from the prebuilt list, and mSharedialog
	 * is read back inside the click handler to dismiss it.
	 */
	public void shareMusic() {
		mSharedialog = TidalPatActionDialog.build(mContext, actionInfoList, new TidalPatActionDialog.OnActionClickListener() {
			@Override
			public void doAction(TidalPatActionInfo actionInfo) {
				int actionId = actionInfo.getActionId();
				// For platform entries the id is matched back to its enum constant by ordinal,
				// shared, and the dialog is dismissed before returning, so the dismiss after the
				// switch is not reached. An unmatched id below ACTION_COPY returns without
				// dismissing.
				if (actionId < ACTION_COPY) {
					UMengUtils.SHARE_PLATFORM[] platforms = new UMengUtils.SHARE_PLATFORM[] { UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT,
							UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ,
							UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE, UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA };
					for (int i = 0; i < platforms.length; i++) {
						if (actionId == platforms[i].ordinal()) {
							sharePlat(platforms[i]);
							mSharedialog.dismiss();
							return;
						}
					}
					return;
				}
				switch (actionId) {
				case ACTION_COPY:
					copyLink();
					break;
				case ACTION_COLLECT : //收藏
					if(ActivityUtils.checkLoginActivity(mContext)){
						// The request asks for the opposite of the current flag, e.g. an already
						// favourited song sends false. The listener receives that new value, while
						// mCurrentSongInfo itself is not changed here.
						final boolean isfav = !mCurrentSongInfo.isFav();
						BattleNetManager.getInstance().collect(mCurrentSongInfo.getMediaId(), isfav, new PostUI<String>(){

							@Override
							public void onSucceed(HttpResponseData<String> data) {
								shareMusicListener.collectSuccess(isfav);
							}

							@Override
							public void onFailed(int errorCode, String errorMsg) {
								
							}});
					}
					break;
				case ACTION_DELETE : //删除
					if(ActivityUtils.checkLoginActivity(mContext)){
						// Deletion needs confirmation first: the network call runs only from
						// onSureClick, while the share dialog is dismissed straight away.
						CommonSureDialog.show(mContext, mContext.getString(R.string.battle_music_is_delete), new CommonSureDialog.OnSureClickListener(){

							@Override
							public void onSureClick() {
								BattleNetManager.getInstance().deleteVideo(mCurrentSongInfo.getMediaId(), new PostUI<String>(mContext,""){

									@Override
									public void onSucceed(HttpResponseData<String> data) {
										shareMusicListener.deleteSuccess();
									}

									@Override
									public void onFailed(int errorCode, String errorMsg) {
									}});
							}});
					}
					break;
				case ACTION_REPORT : //举报
					if(ActivityUtils.checkLoginActivity(mContext)){
						// Sends the song's media id with the fixed argument 2; neither outcome is
						// passed on to the listener.
						BattleNetManager.getInstance().doComplain(mCurrentSongInfo.getMediaId(), 2, new PostUI<String>(){

							@Override
							public void onSucceed(
									HttpResponseData<String> data) {
							}

							@Override
							public void onFailed(int errorCode,
									String errorMsg) {
							}});
					}
				}
				// Reached by copy, favourite, delete and report whether or not the login check
				// passed.
				mSharedialog.dismiss();
			}
		});
	}

	private void copyLink() {
		ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the formatted share title, which embeds the URL, rather than the bare URL.
		String url = Constant.BASE_H5_HOST + SHARE_URL + mCurrentSongInfo.getMediaId() ;
		String copyContent = getShareTitle(mContext, mCurrentSongInfo.getNickname(), url);
		cm.setText(copyContent);
		ToastTool.showShort(mContext, mContext.getString(R.string.copy_succeed));
	}
	
	/**
	 * Public, so a platform can be shared directly without the dialog. The UMeng callback only
	 * shows toasts, for success and for cancel.
	 */
	public void sharePlat(SHARE_PLATFORM platform) {
		String url = Constant.BASE_H5_HOST + SHARE_URL + mCurrentSongInfo.getMediaId() ;
		String shareTitle = getShareTitle(mContext, mCurrentSongInfo.getNickname(), url);
		String content = mContext.getString(R.string.tidal_video_share_content);
		UMengUtils.share(mContext, platform, shareTitle, content, url, mCurrentSongInfo.getCover(), true, new UMengShareListener() {
			@Override
			public void onStart(SHARE_PLATFORM platform) {
			}

			@Override
			public void onResult(SHARE_PLATFORM platform) {
				ToastTool.showShort(mContext, R.string.share_success_tip);
			}

			@Override
			public void onError(SHARE_PLATFORM platform, Throwable throwable) {
			}

			@Override
			public void onCancel(SHARE_PLATFORM platform) {
				ToastTool.showShort(mContext, R.string.share_cancel_tip);
			}
		});
	}
	
	public static String getShareTitle(Context mContext,String nickname, String url){
		// The string resource is filled with nickname and url, in that order.
		return String.format(mContext.getString(R.string.battle_music_share_title), nickname, url);
	}
	
	/**
	 * Implemented by the caller to react to finished favourite toggles and deletions. It is called
	 * from the network callbacks, so it must be non-null whenever those actions can be tapped.
	 */
	public interface ShareMusicListener {
		
		public void collectSuccess(boolean isCollected);
		
		public void deleteSuccess();
	}

}
