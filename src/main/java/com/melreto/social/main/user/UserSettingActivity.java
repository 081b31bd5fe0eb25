/*
 * Shows the user settings screen. It loads the mobile-upload switch and the cache-location label
 * from the "settingSp" preferences, shows the app version and total cache size, and sends every
 * tapped row through one onClick switch. Choices the user confirms in dialogs are written back to
 * "settingSp" with commit. Logout first asks the server through UserMainDataManager. Only its
 * success callback runs logout(), which resets the login fields, clears local user data, signs out
 * of the chat service, finishes the screen and posts logout notices. Clearing the cache also
 * deletes download tasks and cached-video records before the size label is read again.
 */
package com.melreto.social.main.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.SlideSwitchEx;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.utils.SimpleEaseCallBack;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.lbs.event.LoginOutMessageEvent;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DataCleanManager;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DetectTool;
import com.melreto.social.utils.DialogUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;
import com.melreto.social.utils.VideoPlayRecordUtils;
import com.melreto.social.versionmanager.VersionManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 用户设置界面
 *
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {

	/**	本地存储地址下标**/
	private int cacheLocation = 0;
	/**	是否允许非WIFI状态上传**/
	private boolean isMobileEnable = false;

	/**	本地存储地址数组**/
	private String[] locationStrs;
	/**	用户偏好设置文件持久化对象**/
	private SharedPreferences spSetting;

	// 缓存资源大小
	private TextView tvCacheSize;

	private TextView tvFAQ;
	private TextView tvSuggestion;
	private TextView tvAboutMelreto;
	private TextView tvRecovery;
	private TextView tvVersionName;
	private LinearLayout linCheckVersion;
	private TextView tvCheckVersion;
	private TextView tvCacheAddress;
	private TextView tvSystemMessage;
	private SlideSwitchEx mobileEnableSwitch;
	private LinearLayout llCache;
	/**
	 * Progress dialog created once in initView. It is shown when the log upload starts and
	 * dismissed from either the finish or the error callback.
	 */
	private Dialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_setting);

		initView();
	}

	private void initView() {
		setBack();
		setHeadTitle(R.string.user_setting);

		// The "settingSp" file holds "hasOpen" (mobile-network upload allowed) and "cacheLocation"
		// (an index into locationStrs). Settings recovery clears the whole file, so later reads
		// fall back to the defaults false and 0 used below.
		spSetting = getSharedPreferences("settingSp", MODE_PRIVATE);
		locationStrs = getResources().getStringArray(R.array.cache_locations);

		tvSystemMessage = (TextView) findViewById(R.id.tv_system_message);
		mobileEnableSwitch = (SlideSwitchEx) findViewById(R.id.switch_mobile_enable);
		tvCacheAddress = (TextView) findViewById(R.id.tv_cache_addr);
		tvFAQ = (TextView) findViewById(R.id.tv_faq);
		tvSuggestion = (TextView) findViewById(R.id.tv_suggestions);
		tvCheckVersion = (TextView) findViewById(R.id.tv_check_version);
		tvAboutMelreto = (TextView) findViewById(R.id.tv_about_melreto);
		tvRecovery = (TextView) findViewById(R.id.tv_recovery);
		tvVersionName = (TextView) findViewById(R.id.tv_version_name);
		linCheckVersion = (LinearLayout)findViewById(R.id.lin_check_version);

		tvCacheAddress.setOnClickListener(this);
		tvFAQ.setOnClickListener(this);
		tvSuggestion.setOnClickListener(this);
		linCheckVersion.setOnClickListener(this);
		tvAboutMelreto.setOnClickListener(this);
		tvRecovery.setOnClickListener(this);
		tvSystemMessage.setOnClickListener(this);
		mobileEnableSwitch.setOnClickListener(this);

		//  上传日志
		findViewById(R.id.tv_log_upload).setOnClickListener(this);

		// The switch's state is only set from code: onClick turns it off at once but turns it on
		// only after the user confirms.
		mobileEnableSwitch.setSlideable(false);
		isMobileEnable = spSetting.getBoolean("hasOpen", false);
		mobileEnableSwitch.setState(isMobileEnable);
		cacheLocation = spSetting.getInt("cacheLocation", 0);
		// The stored value is used directly as an array index, so it must stay within the
		// cache_locations array. The default 0 selects its first entry.
		tvCacheAddress.setText(locationStrs[cacheLocation]);

		tvVersionName.setText(DetectTool.getVersionName(UserSettingActivity.this));

		llCache = (LinearLayout) findViewById(R.id.ll_cache);
		tvCacheSize = (TextView) findViewById(R.id.tv_cache_size);

		mDialog = DialogUtils.creatSmallDialog(this, getString(R.string.uploading), false);

		// An exception from the size lookup is only logged, and the label keeps its text from the
		// layout.
		try {
			tvCacheSize.setText(DataCleanManager.getTotalCacheSize(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
		llCache.setOnClickListener(this);

		findViewById(R.id.tv_login_out).setOnClickListener(this);
	}

	/**
	 * 退出登录
	 */
	private void loginOut() {
		// The server call comes first. On error the user sees a network toast and stays logged in,
		// because nothing local has been cleared yet.
		UserMainDataManager.loginOut(new UserMainDataManager.SimpleUserRequestCallBack(UserSettingActivity.this){
			@Override
			protected void resultCallBack(JSONObject result) {
				logout();

			}

			@Override
			protected void resultErrorCallBack(int ret) {
				ToastTool.showShort(BaseApplication.m_appContext, R.string.network_error);
			}
		});
	}

	/**
	 * 本地使用数据清除
	 */
	private void logout(){

		// 关闭推送
		XGPushManager.unregisterPush(this);

		// 重置登录状态
		BaseMainApp.getInstance().isLogin = false;
		BaseMainApp.getInstance().uid = "";
		BaseMainApp.getInstance().token = "";

		// 持久化数据清除
		SharedPreferences sp = getSharedPreferences("userSp",MODE_PRIVATE);
		// commit writes synchronously, so "userSp" is already empty before the chat logout and the
		// notices below run.
		sp.edit().clear().commit();

		// The clause deletes every stored UserInfo row whose modelId is positive.
		PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");

		// 注销环信
		logoutEase();

		// finish only schedules the close, so the push re-registration, the logout notices and the
		// toast below still run in this call.
		this.finish();

		// 重新打开推送
		XGPushManager.registerPush(this);

		// 通知其他模块已退出登录
		EventBus.getDefault().post(new LoginOutMessageEvent());
		// Listeners are told by two routes: the EventBus event above and this HomeAPIManager
		// broadcast.
		HomeAPIManager.getInstance().sendBroadcast(HomeAPIManager.HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeLogoutFinish);

		// 统计账号登出
		MobclickAgent.onProfileSignOff();

		ToastTool.showWhiteToast(this, R.string.login_out_success);
	}

	/**
	 * 注销环信
	 */
	private void logoutEase(){
		// Both outcomes are only logged, and logout() does not wait for either one before it
		// continues.
		EasemobHelper.getInstance().logOut(new SimpleEaseCallBack(){

			@Override
			public void onSuccess() {
				DebugTool.info("easemob", "环信退出登录成功");
			}

			@Override
			public void onError(int i, String s) {
				DebugTool.info("easemob","环信退出登录失败---->i:"+i+" ,s:"+s);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Each case matches a view id whose listener was set in initView.
		switch (v.getId()) {
		// 退出登录
		case R.id.tv_login_out:
			CommonSureDialog.show(this, getString(R.string.login_out_remind), new CommonSureDialog.OnSureClickListener() {

				@Override
				public void onSureClick() {
					loginOut();
				}
			});
			break;
		// 移动网络上传
		case R.id.switch_mobile_enable:
			// Turning the switch off needs no confirmation. Turning it on waits for onSureClick,
			// so a declined dialog leaves both the switch and "hasOpen" false.
			if (mobileEnableSwitch.isOpen()) {
				mobileEnableSwitch.setState(false);
				spSetting.edit().putBoolean("hasOpen", false).commit();
			} else {
				CommonSureDialog.show(this, getString(R.string.setting_mobile_net_enable_hint), getString(R.string.setting_mobile_cancel), getString(R.string.setting_mobile_sure), new CommonSureDialog.OnSureClickListener() {

					@Override
					public void onSureClick() {
						mobileEnableSwitch.setState(true);
						spSetting.edit().putBoolean("hasOpen", true).commit();
					}
				});
			}
			break;
		// 系统消息
		case R.id.tv_system_message:
			startActivity(new Intent(this,SystemMessageActivity.class));
			break;
		// 本地存储地址
		case R.id.tv_cache_addr:
			// The current index is passed in so the dialog knows the present choice. A pick
			// updates the field, then the label, then the stored preference.
			CommonSelectDialog.show(this, cacheLocation, new CommonSelectDialog.OnItemSelectedListener() {

				@Override
				public void onItemSelected(int which) {
					cacheLocation = which;
					tvCacheAddress.setText(locationStrs[cacheLocation]);
					spSetting.edit().putInt("cacheLocation", cacheLocation).commit();
				}
			}, locationStrs);
			break;
		// 意见反馈
		case R.id.tv_suggestions:
			startActivity(new Intent(this, UserSuggestionActivity.class));
			break;
		// 常见问题
		case R.id.tv_faq:
			BaseH5Activity.startWeb(mContext, H5Util.TYPE_FAQ);
			break;
			//上传日志
		case R.id.tv_log_upload:
			//显示进度对话框
			mDialog.show();

			// Progress reports are ignored. The finish and error callbacks use runOnUiThread
			// before they touch the dialog or show a toast.
			UserUploadManager.getInstance().uploadLogToServer(new UploadCallBack() {
				@Override
				public void progress(int actionId, double progress) {

				}

				@Override
				public void finish(int actionId, Object result) {
					UserSettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//关闭对话框
							if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
								// The dismiss is skipped if the dialog is already gone or the
								// activity is finishing, so a closing window is not touched.
								mDialog.dismiss();
							}
							ToastTool.showShort(AppUtil.getApplicationContext(), "上传成功！");
						}
					});
				}

				@Override
				public void error(int actionId, Object error) {
					UserSettingActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//关闭对话框
							if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
								mDialog.dismiss();
							}

							ToastTool.showShort(AppUtil.getApplicationContext(), "上传失败！"+error.toString());
						}
					});
				}

				@Override
				public boolean stopTask(int actionId) {
					// Returning false never asks the upload to stop.
					return false;
				}
			});
			break;
		// 版本检查
		case R.id.lin_check_version:
			VersionManager versionManager =  new VersionManager(mContext);
			versionManager.checkVersion("com.melreto.social", 0, false, 1);
			break;
			// 清空缓存
		case R.id.ll_cache:
			CommonSureDialog.show(this, getString(R.string.is_clear_cache_sure), new CommonSureDialog.OnSureClickListener() {

				@Override
				public void onSureClick() {
					// Files are cleared first, then the video records, and only then is the size
					// read again, so the label shows the size after clearing.
					DataCleanManager.clearAllCache(UserSettingActivity.this);

					//清空缓存视频的记录
					deleteCacheVideo();

					ToastTool.showShort(UserSettingActivity.this, R.string.cache_clean_success);
					try {
						tvCacheSize.setText(DataCleanManager.getTotalCacheSize(UserSettingActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			break;
		// 关于页面
		case R.id.tv_about_melreto:
			BaseH5Activity.startWeb(mContext, H5Util.TYPE_ABOUT);
			break;
		// 设置恢复
		case R.id.tv_recovery:
			CommonSureDialog.show(this, getString(R.string.setting_recovery_ensure), new CommonSureDialog.OnSureClickListener() {

				@Override
				public void onSureClick() {
					// The fields and widgets are reset to the defaults that initView would read
					// from an empty "settingSp" (switch off, location index 0). The file is then
					// cleared to match.
					cacheLocation = 0;
					isMobileEnable = false;
					mobileEnableSwitch.setState(isMobileEnable);
					tvCacheAddress.setText(locationStrs[cacheLocation]);
					spSetting.edit().clear().commit();
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Deletes every task DownloadTasksManager lists and every cached-video record from
	 * VideoPlayRecordUtils. A null or empty list skips its loop.
	 */
	private void deleteCacheVideo(){
		ArrayList<DownloadVideoInfo> mDownloadVideoInfos = DownloadTasksManager.getInstance().getAllDownloadVideoInfo();
		if (mDownloadVideoInfos != null && mDownloadVideoInfos.size() > 0) {
			for (DownloadVideoInfo videoPlayInfo : mDownloadVideoInfos) {
				DownloadTasksManager.getInstance().deleteDownloadTask(videoPlayInfo);
			}
		}

		ArrayList<DownloadCacheVideoInfo> mLocalVideoPlayInfos = VideoPlayRecordUtils.getVideoDownloadCacheList();
		if (mLocalVideoPlayInfos != null && mLocalVideoPlayInfos.size() > 0) {
			for (DownloadCacheVideoInfo videoPlayInfo : mLocalVideoPlayInfos) {
				VideoPlayRecordUtils.removeVideoDownloadCacheInfo(videoPlayInfo);
			}
		}
	}
}
