/*
 * Hosts the app's home screen: a two-page pager (a rap home page and a personal center) driven by
 * two custom bottom tab buttons, plus a centre button that opens music search. Start-up in
 * onCreate builds the views, asks for permissions, registers for push, event-bus events and login
 * broadcasts, starts a one-shot location fix and fetches a promotional alert; onStart offers to
 * resume an unfinished recording draft or otherwise checks for updates. Login state on the
 * application object decides which tab may be shown, whether location is uploaded and how push is
 * registered. Event-bus subscribers react to logout, new messages, share requests and page
 * scrolling, and onNewIntent handles account conflicts and deep-link jumps. Registrations made in
 * onCreate are undone in onDestroy.
 */
package com.melreto.social.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melreto.social.R;
import com.melreto.social.adapter.CommFragmentPagerAdapter;
import com.melreto.social.base.BaseFragmentActivity;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.Constant;
import com.melreto.social.base.ex.SingleHandler;
import com.melreto.social.bean.AutoType;
import com.melreto.social.bean.ChinaHiphopInfo;
import com.melreto.social.bean.TidalToShareEvent;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.DialogUserConflict;
import com.melreto.social.customview.MyHomeRadioButton;
import com.melreto.social.customview.viewpager.ScrollbleViewPager;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.main.friends.event.EaseMsgEvent;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.lbs.event.LoginOutMessageEvent;
import com.melreto.social.main.lbs.httptask.PostLocationTask;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.rapspecialist.RapSpecialistHomeFragment;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.TidalPatRecordVideoActivity;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.util.ShareSuccessDialog;
import com.melreto.social.main.user.event.IndividualScrollEvent;
import com.melreto.social.main.user.fragment.UserIndividualCenterFragment;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.main.user.messagebox.RedPointUtil;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.ResultCallBack;
import com.melreto.social.network.TaskResult;
import com.melreto.social.service.FloatViewService;
import com.melreto.social.swagger.SwaggerJoinDialog;
import com.melreto.social.swagger.SwaggerSpUtil;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.BannerJumpManager;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.CacheUtil;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DeviceTool;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.HomeListener;
import com.melreto.social.utils.IndexPageCacheUtils;
import com.melreto.social.utils.StatusBarCompat;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.versionmanager.VersionManager;
import com.melreto.social.xgpush.receiver.NotificationService;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面
 */
public class MainActivity extends BaseFragmentActivity implements MyHomeRadioButton.OnCheckedChangeListener {

    public final static String SP_IS_FIRST_KEY = "SP_IS_FIRST_KEY"; //如果这个是true 表示软件第一次被打开

    /**
     * The two bottom tabs; onCheckChanged unchecks the other button itself so that only one stays
     * checked.
     */
    private MyHomeRadioButton rbtnLbs, rbtnUser;

    /**
     * Pager page 0 is the rap home fragment and page 1 is the personal center, the indices used by
     * onCheckChanged.
     */
    private ScrollbleViewPager viewPager;
    private ImageView imgMusic, imgMusicCenter;
    public RadioGroup tabGroup;
    private LoginReciver mReceiver;
    private Intent intentLocation;

    private HomeListener mHomeWatcher;

    // 定位相关
    private LocationClient mLocClient;
    /**
     * Preferences file "lbs_gps" that keeps the last location fix as strings under lat, lon and
     * city keys.
     */
    private SharedPreferences lbsSpress;

    private UserIndividualCenterFragment homePageFragment;  // 个人中心界面
    /**
     * Its visibility tells onBackPressed whether the first page is showing.
     */
    private RapSpecialistHomeFragment mRapSpecialistHomeFragment;
    private View layoutGuide, layoutBottom;
    private long exitTime = 0;  //按两次退出应用

    /**
     * Set at the end of every checkTidalPatRecordCache call, so the update check runs at most once
     * per activity instance and only when the first onStart finds no draft to offer.
     */
    private boolean hasInitVersion = false;  //是否检查过更新

    /**
     * Layout must be set before initView looks up views, and initView must run before the event
     * bus is registered, because handlers use the tab buttons and pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugTool.warn("MainActivity:onCreate");
        //透明状态栏
        StatusBarCompat.translucentStatus(MainActivity.this);
        setContentView(R.layout.layout_main_new);
        // Callers can pass "isNeedLogin" to open the login screen over this one; the home screen
        // is still built underneath.
        boolean mIsNeedLogin = getIntent().getBooleanExtra("isNeedLogin", false);
        if (mIsNeedLogin) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        }
        initPermission();
        initView();
        initXgpush();
        EventBus.getDefault().register(this);
        mReceiver = new LoginReciver();
        HomeAPIManager.getInstance().registerReceiver(mReceiver);  //接受登录成功后的广播
        watchHome();  //home键的广播
        initLocation();  //百度定位
        // Flag 3 fetches the promotional alert; initView already sent flag 4 for the start guide.
        httpPost(3);
    }

    /**
     * Runs on every start, so the resume-draft prompt comes back each time the screen returns
     * while a draft is still cached.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkTidalPatRecordCache();
    }

    /**
     * Reads both draft caches and offers at most one prompt: a recording draft takes priority over
     * a recording-studio draft, and neither is offered to a logged-out user.
     */
    private void checkTidalPatRecordCache() {
        final TidalPatRecordDraftBean tidalPatRecordDraftBean = (TidalPatRecordDraftBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE);
        final RecordingStudioInformationBean recordingStudioInformationBean = (RecordingStudioInformationBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE);
        if (tidalPatRecordDraftBean != null && BaseMainApp.getInstance().isLogin) {
            CommonSureDialog.show(this, getString(R.string.tidal_pat_record_unfinished_hint), new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    Intent intent = new Intent(MainActivity.this, TidalPatRecordVideoActivity.class);
                    intent.putExtra("mTidalPatRecordDraftBean", tidalPatRecordDraftBean);
                    intent.putExtra("isContinue", true);
                    startActivity(intent);
                }
            }, new CommonSureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    // Cancelling deletes the draft and writes null into the cache slot so the
                    // prompt does not return on the next onStart.
                    TidalPatRecordManager.getInstance().deleteRecordDraft(tidalPatRecordDraftBean, null);
                    HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, null);
                }
            });
        } else if (recordingStudioInformationBean != null && BaseMainApp.getInstance().isLogin) {
            CommonSureDialog.show(this, getString(R.string.recording_studio_unfinished_hint), new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    ActivityUtils.startRecordingStudioActivityFormMain(MainActivity.this, recordingStudioInformationBean);
                }
            }, new CommonSureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    // The studio draft goes through the same delete call as the recording draft
                    // before its own cache slot is cleared.
                    TidalPatRecordManager.getInstance().deleteRecordDraft(recordingStudioInformationBean, null);
                    HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.RECORDING_STUDIO_CACHE, null);
                }
            });
        } else if (!hasInitVersion) {
            // Reached only when no draft prompt was shown and no check has run yet in this
            // activity.
            VersionManager versionManager = new VersionManager(this);
            versionManager.checkVersion("com.melreto.social",0,false,0);
        }
        hasInitVersion = true;
    }

    /**
     * Writes nothing into the bundle and does not call the superclass, so no fragment or view
     * state is stored in it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 权限适配
     */
    private void initPermission() {
        // The requested set covers storage, precise location, camera and microphone, which
        // recording and the location fix use.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        applyPermissions(permissions);
    }

    /**
     * 注册信鸽
     */
    private void initXgpush() {
        // 注册信鸽
        if (BaseMainApp.getInstance().isLogin) {
            Context context = getApplicationContext();
            // The push alias is "melreto_" plus the uid, e.g. uid "123" gives "melreto_123".
            // Logged-out users register without an alias. Both callbacks ignore the result.
            XGPushManager.registerPush(context, "melreto_" + BaseMainApp.getInstance().uid,
                    new XGIOperateCallback() {

                        @Override
                        public void onSuccess(Object data, int flag) {
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {

                        }
                    });
            // Logs the alias that was just registered.
            DebugTool.info("XG", "melreto_" + BaseMainApp.getInstance().uid);
        } else {
            Context context = getApplicationContext();
            XGPushManager.registerPush(context, new XGIOperateCallback() {

                @Override
                public void onSuccess(Object data, int flag) {
                }

                @Override
                public void onFail(Object data, int errCode, String msg) {

                }
            });
        }
    }

    /**
     * 初始化部分view
     */
    private void initView() {
        // Opened here because the location listener writes the fix into these preferences.
        lbsSpress = mContext.getSharedPreferences("lbs_gps", Context.MODE_PRIVATE);
        rbtnLbs = (MyHomeRadioButton) findViewById(R.id.tab_main_lbs);
        rbtnUser = (MyHomeRadioButton) findViewById(R.id.tab_main_user);
        imgMusic = (ImageView) findViewById(R.id.img_music);
        imgMusicCenter = (ImageView) findViewById(R.id.img_center);
        layoutBottom = findViewById(R.id.layout_bottom);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        layoutGuide = findViewById(R.id.layout_guide);
        // Reads the first-launch flag with default true and then stores false, so the guide
        // overlay appears only on the very first creation; tapping it hides it.
        layoutGuide.setVisibility(CacheUtil.getBoolean(mContext, SP_IS_FIRST_KEY, true) ? View.VISIBLE : View.GONE);
        CacheUtil.putBoolean(mContext, SP_IS_FIRST_KEY, false);

        rbtnLbs.setOnCheckedChangeListener(this);
        rbtnUser.setOnCheckedChangeListener(this);
        imgMusicCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of music search, and the report event
                // is sent only on the logged-in path.
                if (!BaseMainApp.getInstance().isLogin) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    EventReport.reportEvent("record.show.AUDIO", null);
                    ActivityUtils.startTidalPatSearchMusicActivity(mContext, false);
                }
            }
        });

        layoutGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutGuide.setVisibility(View.GONE);
            }
        });

        // The pager must exist before the tab is checked below, because checking fires
        // onCheckChanged, which moves the pager.
        initViewPager();
        httpPost(4);
        // Checking the first tab selects page 0 and triggers the first unread-badge query.
        rbtnLbs.setChecked(true);
    }

    /**
     * 初始化viewPager
     */
    private void initViewPager() {
        // Paging is turned off, so pages change only through the tabs; list order sets the page
        // indices.
        viewPager = (ScrollbleViewPager) findViewById(R.id.view_pager);
        List<Fragment> fragments = new ArrayList<>();
        mRapSpecialistHomeFragment = new RapSpecialistHomeFragment();
        // The user id is handed to the helper before the personal center fragment is created.
        PersonalSheetHelper.newInstance().fillUserId(true, BaseMainApp.getInstance().uid);
        homePageFragment = UserIndividualCenterFragment.newInstance(); // 个人中心界面
        fragments.add(mRapSpecialistHomeFragment);
        fragments.add(homePageFragment);
        viewPager.setAdapter(new CommFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setScrollble(false);
    }


    /**
     * The flag picks one request: 1 posts device info, 2 fetches withdraw settings, 3 the
     * promotional alert and 4 the start guide; any other value sends nothing. The callbacks
     * created with return type 3 override the JSON callback, while the one created with 2
     * overrides the typed-object callback.
     */
    private void httpPost(int flag) {
        Map<String, Object> params = new HashMap<String, Object>();
        String relativeUrl;
        if (flag == 1) {
            relativeUrl = "tools/device";
            params.put("pf", "android");
            params.put("id", DeviceTool.getImei(this));
            params.put("type", DeviceTool.getDeviceType());
            params.put("sver", DeviceTool.getSysVersion());
            params.put("aver", DeviceTool.getAppVersion(this));
            OkHttpManager.postAsyn(relativeUrl, params, new DeviceTask(this, 3, AutoType.class));
        } else if (flag == 2) {    //提成比例
            relativeUrl = "app2/withdraw/get_withdraw_config";
            OkHttpManager.getAsyn(relativeUrl, params, new ratioTask(this, 3, AutoType.class));
        } else if (flag == 3) {   //中国好嘻哈
            relativeUrl = "app3/activity/get_alert";
            OkHttpManager.getAsyn(relativeUrl, params, new ChinaHiphopTask(this, 2, ChinaHiphopInfo.class));
        } else if (flag == 4) { //启动页引导
            relativeUrl = "app/tools/get_start_guaid";
            params.put("clientType", 2);
            OkHttpManager.getAsyn(relativeUrl, params, new GuideTask(this, 3, AutoType.class));
        }
    }

    /**
     * Hands the raw guide response text to the index-page cache after the base class has processed
     * it.
     */
    private class GuideTask extends ResultCallBack<AutoType> {
        public GuideTask(Context context, int returnType, Class<AutoType> objectClass) {
            super(context, returnType, objectClass);
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            IndexPageCacheUtils.indexPageFactory(result.toString());
        }
    }

    /**
     * Shows the whole device-registration response as a toast.
     */
    private class DeviceTask extends ResultCallBack {
        public DeviceTask(Context context, int returnType, Class mClass) {
            super(context, returnType, mClass);
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            ToastTool.showShort(MainActivity.this, result.toString());
        }
    }

    /**
     * Only a newly checked button acts: it unchecks the other tab, resets the bar background and
     * moves the pager. For the personal tab while logged out, login opens first and page 1 follows
     * 300 ms later; onResume switches back to page 0 if login was not completed.
     */
    @Override
    public void onCheckChanged(MyHomeRadioButton radioButton, boolean isChecked) {
        if (isChecked) {
            int rbId = radioButton.getId();
            switch (rbId) {
                case R.id.tab_main_lbs: {
                    rbtnUser.setChecked(false);
                    tabGroup.setBackgroundResource(R.drawable.bg_bar);
                    viewPager.setCurrentItem(0);
                }
                break;
                case R.id.tab_main_user: {
                    rbtnLbs.setChecked(false);
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(this, LoginActivity.class));
                        SingleHandler.getsInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tabGroup.setBackgroundResource(R.drawable.bg_bar);
                                viewPager.setCurrentItem(1);
                            }
                        }, 300);
                    } else {
                        tabGroup.setBackgroundResource(R.drawable.bg_bar);
                        viewPager.setCurrentItem(1);
                    }
                }
                break;
            }
            // Refreshes the personal-tab badge after every tab switch.
            getUnReadPushHint();
        }

    }

    /**
     * Stops the location service if an intent for it is held and hides the floating view;
     * onNewIntent also posts this event on an account conflict, so this screen receives its own
     * logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginOutRedPacEvent(LoginOutMessageEvent messageEvent) {
        if (intentLocation != null) {
            stopService(intentLocation);
            intentLocation = null;
        }
        FloatViewService.hideFloat();
    }

    /**
     * A new chat message recomputes the badge from both friend requests and chat unread counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(EaseMsgEvent msgsEvent) {
        getUnReadMsg();
    }


    /**
     * Waits 200 ms before sharing. Sina gets fixed texts, and every other platform gets a title
     * formatted with the current user's nickname. After a successful share, a success dialog opens
     * 300 ms later and offers to record again or to open the points page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidaoToShareEvent(final TidalToShareEvent tidalToShareEvent) {
        SingleHandler.getsInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                String title;
                String desc;
                if (tidalToShareEvent.getPlatform() == UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA) {
                    title = getString(R.string.share_video_desc);
                    desc = getString(R.string.share_video_title_to_sina);
                } else {
                    title = String.format(getString(R.string.share_video_title), BaseMainApp.getInstance().userInfo.getNickname());
                    desc = getString(R.string.share_video_desc);
                }
                UMengUtils.share(MainActivity.this, tidalToShareEvent.getPlatform(), title, desc, tidalToShareEvent.getTargetUrl(), tidalToShareEvent.getImgUrl(), true, new UMengShareListener() {
                    @Override
                    public void onStart(UMengUtils.SHARE_PLATFORM share_platform) {

                    }

                    @Override
                    public void onResult(UMengUtils.SHARE_PLATFORM share_platform) {
                        SingleHandler.getsInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ShareSuccessDialog.getInstance().showDialog(mContext, new ShareSuccessDialog.OnShareSuccessClickListener() {
                                    @Override
                                    public void onCancelClick() {
                                    }

                                    @Override
                                    public void onRetakeClick() {
                                        // The dialog callbacks may not run on the main thread, so
                                        // starting activities is posted to it.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ActivityUtils.startTidalPatSearchMusicActivity(mContext, false);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onPointCenterClick() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Opens the points mall page on the app's H5 host in
                                                // the in-app web view.
                                                BaseH5Activity.startWeb(mContext, Constant.BASE_H5_HOST + "jifen-mall.html");
                                            }
                                        });
                                    }
                                });
                            }
                        }, 300);
                    }

                    @Override
                    public void onError(UMengUtils.SHARE_PLATFORM share_platform, Throwable throwable) {
                        // Toast is posted to the main thread for the same reason as the dialog
                        // actions.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastTool.showShort(mContext,R.string.share_fail_tip);
                            }
                        });
                    }

                    @Override
                    public void onCancel(UMengUtils.SHARE_PLATFORM share_platform) {

                    }
                });
            }
        }, 200);

    }

    /**
     * Stores the integer "poundage" and "ratio" fields on the application object for later use.
     */
    private class ratioTask extends ResultCallBack {
        public ratioTask(Context context, int returnType, Class mClass) {
            super(context, returnType, mClass);
        }

        @Override
        protected void resultCallBack(JSONObject result) {
            super.resultCallBack(result);
            // If "ratio" is missing, "poundage" has already been stored and only the exception is
            // printed, leaving ratio unchanged.
            try {
                BaseMainApp.getInstance().poundage = result.getInt("poundage");
                BaseMainApp.getInstance().ratio = result.getInt("ratio");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs after returning from the login screen opened by the personal tab.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!BaseMainApp.getInstance().isLogin) {
            // If login was not completed, the personal tab falls back to the first tab.
            if (rbtnUser.isChecked()) rbtnLbs.setChecked(true);
        }
        getUnReadPushHint();
    }

    /**
     * 获取未读数量
     */
    private void getUnReadPushHint() {
        // The badge shows when the red-point status is true; otherwise only the chat unread count
        // decides. Friend requests are ignored here, unlike getUnReadMsg: with 2 friend requests
        // and 0 chat messages this hides the badge while getUnReadMsg shows it.
        RedPointUtil.getInstance().getPointStatus(new RedPointUtil.OnGetPointStatusTask() {
            @Override
            public void onGetPointStatus(boolean result) {
                if (result) {
                    rbtnUser.showPoint();
                } else {
                    EasemobHelper.getInstance().shouldShowUnRead(mContext, new EasemobHelper.UnReadTask() {
                        @Override
                        public void unread(int friendRequestCount, int easeCount) {
                            BaseMainApp app = BaseMainApp.getInstance();
                            app.easeCount = easeCount;
                            if (app.easeCount > 0) {
                                rbtnUser.showPoint();
                            } else {
                                rbtnUser.hidPoint();
                            }
                        }
                    });
                }
            }
        });


    }

    /**
     * 获取未读消息  环信+好友请求
     */
    private void getUnReadMsg() {
        // Stores both counts on the application object and shows the badge when their sum is above
        // zero, for example 1 request plus 0 messages gives 1; logged-out users never see it.
        if (BaseMainApp.getInstance().isLogin) {
            EasemobHelper.getInstance().shouldShowUnRead(mContext, new EasemobHelper.UnReadTask() {
                @Override
                public void unread(int friendRequestCount, int easeCount) {
                    BaseMainApp.getInstance().friendRequestCount = friendRequestCount;
                    BaseMainApp.getInstance().easeCount = easeCount;
                    if ((BaseMainApp.getInstance().friendRequestCount + BaseMainApp.getInstance().easeCount) > 0) {
                        rbtnUser.showPoint();
                    } else {
                        rbtnUser.hidPoint();
                    }
                }
            });
        } else {
            rbtnUser.hidPoint();
        }


    }

    /**
     * 广播 home键回到桌面
     */
    private void watchHome() {
        // Pressing Home hides the floating view; watching is stopped in onDestroy.
        mHomeWatcher = new HomeListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {

            @Override
            public void onHomePressed() {
                FloatViewService.hideFloat();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "conflict" extra marks a login elsewhere on the same account: local user data is
        // cleared first, then the logout event goes out, and the dialog's confirm button leads to
        // login.
        boolean confilict = intent.getBooleanExtra("conflict", false);
        if (confilict) {
            FloatViewService.hideFloat();
            clearInfo();
            EventBus.getDefault().post(new LoginOutMessageEvent());
            DialogUserConflict.build(this).setContentText(getString(R.string.user_account_conflict_tip)).setOnSureListener(new DialogUserConflict.OnSureListener() {
                @Override
                public void onSure() {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            });
        }
        // "isJumpHome" returns the user to the first tab.
        if (intent.getBooleanExtra("isJumpHome", false)) {
            rbtnLbs.setChecked(true);
        }

        // Recomputed here because logout or a new intent can change the unread state.
        getUnReadMsg();

        if (intent != null) {
            String jumpUrl = intent.getStringExtra("KEY_MAINACTIVTY_INTENT");
            // A non-empty "KEY_MAINACTIVTY_INTENT" value is passed to the banner jump handler as a
            // target.
            if (!BasicTool.isEmpty(jumpUrl)) {
                BannerJumpManager.bannerJump(mContext, jumpUrl);
            }
        }

        intent.getStringExtra("FROM");
    }

    /**
     * 清空用户信息
     */
    private void clearInfo() {
        // Push is unregistered before the uid is wiped, then registered again at the end with no
        // alias, matching the logged-out branch of initXgpush.
        XGPushManager.unregisterPush(this);
        BaseMainApp.getInstance().isLogin = false;
        BaseMainApp.getInstance().uid = "";
        BaseMainApp.getInstance().token = "";
        SharedPreferences sp = getSharedPreferences("userSp", MODE_PRIVATE);
        // commit writes the cleared user preferences synchronously, so they are already empty when
        // the logout broadcast is sent.
        sp.edit().clear().commit();
        // 清除用户信息
        PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");
        // 清除环信
        EasemobHelper.getInstance().logOut(null);
        // 清除通知栏消息
        NotificationService.getInstance(this).deleteAll();
        // 重新注册信鸽
        XGPushManager.registerPush(this);
        // Broadcast last so that receivers see a fully cleared session.
        HomeAPIManager.getInstance().sendBroadcast(HomeAPIManager.HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeLogoutFinish);
    }

    /**
     * Undoes what onCreate registered: home watcher, event bus and login receiver, and hides the
     * floating view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FloatViewService.hideFloat();
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            HomeAPIManager.getInstance().unRegisterReceiver(mReceiver);
            mReceiver = null;
        }

    }

    /**
     * Away from the first page, Back returns to it. On the first page, two presses within 2000 ms
     * exit: a press at 10000 ms shows the hint and records 10000; a press at 11500 ms differs by
     * 1500 and finishes; a press at 12500 ms would show the hint again.
     */
    @Override
    public void onBackPressed() {
        if (!mRapSpecialistHomeFragment.isVisible()) {
            rbtnLbs.setChecked(true);
        } else {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(MainActivity.this, getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }

    }

    /**
     * 百度定位
     */
    private void initLocation() {
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The listener stops the client after its first callback, so together with the options
        // below this gives a single fix per activity creation.
        mLocClient.registerLocationListener(new MyLocationListenner()); //注册定位监听接口
        // 定位参数设置
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode may use GPS and network; coordinates come back in the bd09ll system
        // and a scan span of 0 asks for one fix only.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(0);
        // Address details are requested because the listener reads the city.
        option.setIsNeedAddress(true);  // 在开定位的情况下，获取是否自动获取地址
        option.setIsNeedLocationDescribe(true);
        option.setOpenGps(true);
        option.setEnableSimulateGps(false);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /***
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Only GPS, network and offline fixes count as success; every other result type, errors
         * included, just stops the client.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            boolean tag = false;
            if (location.getLocType() == BDLocation.TypeCriteriaException) {
            } else if (location.getLocType() == BDLocation.TypeGpsLocation) {
                tag = true;
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                tag = true;
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                tag = true;
            } else if (location.getLocType() == BDLocation.TypeOffLineLocationFail) {
            } else if (location.getLocType() == BDLocation.TypeOffLineLocationNetworkFail) {
            }

            if (tag) {
                if (location != null) {
                    // Stopping here keeps the fix single-shot.
                    mLocClient.stop();
                    // The fix is kept on the application object for upDataGps and in preferences
                    // as decimal strings, so 31.2 is stored as "31.2".
                    BaseMainApp.getInstance().location = location;
                    BaseMainApp.getInstance().lat = location.getLatitude();
                    BaseMainApp.getInstance().lon = location.getLongitude();
                    BaseMainApp.getInstance().mCity = location.getCity();
                    lbsSpress.edit().putString("lbs_gps_lat", String.valueOf(location.getLatitude())).commit();
                    lbsSpress.edit().putString("lbs_gps_lon", String.valueOf(location.getLongitude())).commit();
                    lbsSpress.edit().putString("lbs_gps_city", location.getCity()).commit();
                    // Uploads right away only when already logged in; otherwise LoginReciver
                    // uploads after login, so the upload happens whichever comes last, the fix or
                    // login.
                    if (BaseMainApp.getInstance().isLogin) {
                        upDataGps();
                    }
                }
            } else {
                mLocClient.stop();
            }
        }
    }

    /**
     * 上传位置
     */
    private void upDataGps() {
        // Needs a stored location; both callers check for it first, directly or by having just set
        // it. The uid and token identify the user on the server.
        String relativeUrl = "app2/share/add_gps_info";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", BaseMainApp.getInstance().uid);
        params.put("token", BaseMainApp.getInstance().token);
        params.put("latitude", BaseMainApp.getInstance().location.getLatitude());
        params.put("longitude", BaseMainApp.getInstance().location.getLongitude());
        OkHttpManager.postAsyn(relativeUrl, params, new PostLocationTask(mContext, 3, AutoType.class));
    }

    /**
     * 接受登录成功的广播
     */
    public class LoginReciver extends BroadcastReceiver {
        /**
         * Reacts only to the login-finished broadcast type and uploads the stored location if a
         * fix already exists.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the broadcast type from the "type" extra that the manager's broadcasts carry.
            HomeAPIManager.HomeAPIManagerBroadcastType type = (HomeAPIManager.HomeAPIManagerBroadcastType) intent.getExtras().get("type");
            switch (type) {
                case HomeAPIManagerBroadcastTypeLoginFinish:
                    if (BaseMainApp.getInstance().location != null)
                        upDataGps();
                    break;
            }
        }
    }

    /**
     * Passes activity results on to the share SDK so that share callbacks get their outcome.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 中国好嘻哈
     */
    private class ChinaHiphopTask extends ResultCallBack<ChinaHiphopInfo> {
        /**
         * Shows the join dialog when the user takes part and the server's current-time value
         * differs from the one saved at the last display, so each value triggers it once; the
         * display is then reported with the item id.
         */
        public ChinaHiphopTask(Context context, int returnType, Class clazz) {
            super(context, returnType, clazz);
        }

        @Override
        protected void resultObjectCallBack(TaskResult<ChinaHiphopInfo> result) {
            super.resultObjectCallBack(result);
            ChinaHiphopInfo chinaHiphopInfo = result.getData();

            String currentDate = chinaHiphopInfo.getCurrentTime();
            // If the saved value equals the server's current value, nothing is shown or reported.
            if (chinaHiphopInfo.isAttend() && !currentDate.equals(SwaggerSpUtil.getLastShowTime(MainActivity.this.mContext))) {
                SwaggerJoinDialog.getInstance().showDialog(MainActivity.this.mContext, chinaHiphopInfo.getAddress(), chinaHiphopInfo.getPicUrl());
                SwaggerSpUtil.saveLastShowTime(MainActivity.this.mContext, currentDate);
                EventReport.reportEvent("home.ad.click", chinaHiphopInfo.getId() + "");
            }
        }
    }

    /**
     * Scrolling in the personal center asks to show or hide the bottom bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIndividualScrollEvent(IndividualScrollEvent individualScrollEvent) {
        showOrHideTabLayout(individualScrollEvent.isShow());
    }

    /**
     * Slides the bottom bar by its measured height, with the tabs disabled while it moves.
     */
    private void showOrHideTabLayout(final boolean isShow) {
        // With a height of 150, showing animates translationY from 150 to 0 and hiding from 0 to
        // 150, over 300 ms.
        ObjectAnimator fontAnimator = ObjectAnimator.ofFloat(layoutBottom, "translationY", isShow ? layoutBottom.getMeasuredHeight() : 0f, !isShow ? layoutBottom.getMeasuredHeight() : 0f);
        fontAnimator.setDuration(300);
        fontAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the bar can be seen sliding in; at the end it and
                // the music image become GONE when hidden.
                layoutBottom.setVisibility(View.VISIBLE);
                initTabEnable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
                imgMusic.setVisibility(isShow ? View.VISIBLE : View.GONE);
                initTabEnable(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        fontAnimator.start();
    }

    /**
     * Turns both tab buttons on or off together so that they cannot be switched during the bar
     * animation.
     */
    private void initTabEnable(boolean isEnable) {
        rbtnLbs.setEnabled(isEnable);
        rbtnUser.setEnabled(isEnable);
    }
}
