/*
 * Shows the profile of the user whose id is passed at launch, and lets that user edit it when the
 * id matches the logged-in uid. Each onResume calls loadData, which fetches the profile and hands
 * it to refreshInfo. refreshInfo stores it in the shared userInfo field, sets hasInit, fills the
 * views and fetches the age configuration. Clicks go through processClick: until a profile has
 * arrived, every click is ignored; for other users, only the avatar opens a large view. For the
 * owner, rows open editor screens whose replies come back through onActivityResult. The avatar
 * goes camera or gallery → crop → scale → two-step upload, and logout clears local login state.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.base.Constant;
import com.melreto.social.bean.BaseParam;
import com.melreto.social.bean.EditRequest;
import com.melreto.social.bean.PersonalUserInfo;
import com.melreto.social.bean.UserAgeInfo;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.CancelableWaitingDialog;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.easemob.easeui.utils.SimpleEaseCallBack;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.lbs.activity.LbsSelfdomDefineActivity;
import com.melreto.social.main.lbs.event.LoginOutMessageEvent;
import com.melreto.social.main.user.event.PersonalHeadEvent;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ImageTools;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 个人信息展示界面
 */
public class UserPersonalMainActivity extends BaseTempleteActivity implements CommonSelectDialog.OnItemSelectedListener {

    /**
     * Clicking the avatar opens the camera/gallery picker on one's own profile, or a full-size
     * view on someone else's.
     */
    private ImageView ivHead; //头像
    private TextView tvSex; //性别
    private TextView tvAge; //年龄
    private ImageView ivQrCode;  //二维码
    private TextView tvNick; //昵称
    private TextView tvSignature; //签名
    private TextView tvPhoneNum;
    private RelativeLayout rlRealName;
    private TextView tvTags;
    private TextView tvRealNameAuth;
    private TextView tvRealNameTip;
    private TextView tvMelreToCode; //嘿店账号
    private TextView tvLoginOut;
    private RelativeLayout rlHead;
    private RelativeLayout rlSignature;
    private RelativeLayout rlTags;

    private RelativeLayout rlNick;
    private RelativeLayout rlSex;
    private RelativeLayout rlAge;
    private RelativeLayout layoutQrcode;
    private RelativeLayout rlLoginOut;
    private RelativeLayout rlPhoneNum;
    private RelativeLayout rlQrCode;

    private View viewRealName;
    private View viewMelretoCode;

    private RelativeLayout rlMemberManager;//会员管理
    private View viewMemberManager;

    private RelativeLayout rlAddress;//地址管理
    private View viewMelretoDivider;

    //二维码内容关键字
    public static final String QR_CONTENT = "qr_content";

    /**
     * Intent extra key that startActivity writes and initDatas reads back into targetId.
     */
    private static final String TARGET_ID_KEY = "targetId";
    //拍照及裁剪用的临时文件名
    private static final String PHOTO_FILE_NAME = "/temp_photo.jpg";
    /**
     * Request code for UserEditActivity; the other request codes are the literals 1, 3, 4, 200,
     * 300 and 400, so this one must stay different from all of them.
     */
    private static final int EDIT_COMMAND_CODE = 100;

    //修改信息回调结构体
    private EditRequest<? extends TextView> editRequest;

    /**
     * Filled in initSex from R.array.sexs; getSex shows index 0 for gender 1 and index 1 for
     * gender 2.
     */
    private String[] sexs;
    private String[] ages;
    /**
     * Age configuration from the server, cleared and refilled on each successful loadAge;
     * refreshAge looks up the user's decade in it to get a display name.
     */
    private List<UserAgeInfo> ageInfoList = new ArrayList<>();
    /**
     * Stays false until the first non-null profile reaches refreshInfo; processClick ignores every
     * click and isSelf returns false while it is false.
     */
    private boolean hasInit = false;

    /**
     * Id of the profile being shown; compared with the logged-in uid to decide whether the page
     * can be edited, and also shown as the account code.
     */
    private String targetId; //连接此用户id

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_user_main;
    }

    @Override
    public void initViews() {
        // Every cast assumes the view with that id in activity_personal_user_main is of the cast
        // type; a mismatch throws ClassCastException here.
        setHeadTitle(getString(R.string.user_main_title));
        setBack();
        ivHead = (ImageView) getViewById(R.id.iv_head);
        tvSex = (TextView) getViewById(R.id.tv_sex);
        tvAge = (TextView) getViewById(R.id.tv_age);
        ivQrCode = (ImageView) getViewById(R.id.iv_qr_code);
        tvNick = (TextView) getViewById(R.id.tv_nick);
        tvSignature = (TextView) getViewById(R.id.tv_signature);
        tvLoginOut = (TextView) getViewById(R.id.tv_login_out);
        tvPhoneNum = (TextView) getViewById(R.id.tv_phone_num);
        rlRealName = (RelativeLayout) getViewById(R.id.rl_real_name);
        tvTags = (TextView) getViewById(R.id.tv_signature_tag);
        tvRealNameAuth = (TextView) getViewById(R.id.tv_real_name_authen);
        tvMelreToCode = (TextView) getViewById(R.id.tv_melreto_code);
        rlHead = (RelativeLayout) getViewById(R.id.rl_head);
        rlSignature = (RelativeLayout) getViewById(R.id.rl_signature);
        rlTags = (RelativeLayout) getViewById(R.id.rl_tags);

        rlNick = (RelativeLayout) getViewById(R.id.rl_nick);
        rlSex = (RelativeLayout) getViewById(R.id.rl_sex);
        rlAge = (RelativeLayout) getViewById(R.id.rl_age);
        layoutQrcode = (RelativeLayout) getViewById(R.id.layout_qrcode);
        rlMemberManager = (RelativeLayout) getViewById(R.id.rl_member_manager);
        rlLoginOut = (RelativeLayout) getViewById(R.id.rl_login_out);
        rlPhoneNum = (RelativeLayout) getViewById(R.id.rl_phone_num);
        rlQrCode = (RelativeLayout) getViewById(R.id.rl_qr_code);

        viewRealName = getViewById(R.id.view_real_name);
        viewMelretoCode = getViewById(R.id.view_melreto_code);
        viewMemberManager = getViewById(R.id.view_member_manager);
        rlAddress = (RelativeLayout) getViewById(R.id.rl_address_manager);
        viewMelretoDivider = getViewById(R.id.view_melreto_divider);
        tvRealNameTip = (TextView) getViewById(R.id.tv_real_name_tip);
    }

    @Override
    public void initEvents() {
        // Each view registers this activity as its listener; processClick then decides what to do
        // by view id.
        ivQrCode.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        //设置 所有可修改信息的点击事件监听
        rlRealName.setOnClickListener(this);
        rlSignature.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        rlHead.setOnClickListener(this);
        rlTags.setOnClickListener(this);
        rlNick.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlMemberManager.setOnClickListener(this);
        layoutQrcode.setOnClickListener(this);
        rlQrCode.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        rlPhoneNum.setOnClickListener(this);
    }

    /**
     * Puts the target id into the extra read back in initDatas; the Intent is built with the
     * application context but started from the caller's context.
     */
    public static void startActivity(Context context, String targetId) {
        Intent intent = new Intent(BaseApplication.m_appContext, UserPersonalMainActivity.class);
        intent.putExtra(TARGET_ID_KEY, targetId);
        context.startActivity(intent);
    }

    @Override
    public void initDatas() {
        // A missing extra leaves targetId null, and loadData then never requests a profile, so the
        // page stays empty and inert.
        targetId = getIntent().getStringExtra(TARGET_ID_KEY);
        //设置上传图像裁剪保存的位置
        File file = new File(Environment.getExternalStorageDirectory()
                + PHOTO_FILE_NAME);
        // Fixed file at the root of external storage: the camera writes into it, the crop writes
        // into it, and handlePic reads it back.
        cropImgUri = Uri.fromFile(file);
    }

    private void loadData() {
        // Runs on every onResume, so changes made in editor screens show when the user returns; a
        // failed request is ignored and the previous contents stay on screen.
        if (!TextUtils.isEmpty(targetId))
            UserMainDataManager.getOtherUserInfo(targetId, new PostUI<PersonalUserInfo>() {
                @Override
                public void onSucceed(HttpResponseData<PersonalUserInfo> data) {
                    refreshInfo(data.getData());
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }
            });
    }

    /**
     * 加载不同类型的用户信息
     */
    private void refreshInfo(PersonalUserInfo userInfo) {
        // A null profile changes nothing, which leaves hasInit as it was.
        if (userInfo != null) {
            // Set before the calls below, because isSelf returns false while hasInit is false and
            // the owner-only rows would otherwise stay hidden.
            hasInit = true;
            this.userInfo = userInfo;
            // 加载基本信图像信息
            initSex();
            GlideImgManager.loadImage(this, userInfo.getAvatar(), ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            tvNick.setText(userInfo.getNickname());
            tvSignature.setText(userInfo.getSignature());
            // The regex keeps the first three and last four digits of a 3+4+4 digit run, e.g.
            // 13812345678 becomes 138****5678; a number with no such run is shown unchanged.
            if (!TextUtils.isEmpty(userInfo.getMobile()))
                //根据手机号  隐藏中间4为数值
                tvPhoneNum.setText(String.valueOf(userInfo.getMobile()).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            else
                //未绑定
                tvPhoneNum.setText(getString(R.string.user_bind_phone_tip));
            // The account code row shows the id from the launch intent, not a field of the fetched
            // profile.
            tvMelreToCode.setText(targetId);

            // Only the owner sees the real-name and phone rows; visibility is only changed here,
            // so what the layout sets by default holds for other viewers.
            if (isSelf()) {
                rlRealName.setVisibility(View.VISIBLE);
                rlPhoneNum.setVisibility(View.VISIBLE);
                viewMelretoDivider.setVisibility(View.GONE);
                rlLoginOut.setVisibility(View.GONE);
            }

            initTags(); // 初始化标签内容

            initState(); // 初始化各个控件的状态   展示还是隐藏  ...

            loadQr(); //加载二维码数据

            loadAge(); //加载年龄阶段内容

            initAuth(); // 加载实名认证内容
        }
    }

    /**
     * 初始化各个控件的状态  展示还是隐藏  ...
     */
    private void initState() {
        // Net effect: on one's own profile the editable rows get the right-arrow drawable; for
        // other viewers right stays null, so the last six calls clear any drawable.
        Drawable right = null;
        if (isSelf()) {
            right = BaseApplication.m_appContext.getResources().getDrawable(R.mipmap.live_right);
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            tvNick.setCompoundDrawables(null, null, right, null);
            tvSex.setCompoundDrawables(null, null, right, null);
            tvAge.setCompoundDrawables(null, null, right, null);
            tvSignature.setCompoundDrawables(null, null, right, null);
            tvTags.setCompoundDrawables(null, null, right, null);
            tvPhoneNum.setCompoundDrawables(null, null, right, null);
        }
        tvNick.setCompoundDrawables(null, null, right, null);
        tvSex.setCompoundDrawables(null, null, right, null);
        tvAge.setCompoundDrawables(null, null, right, null);
        tvSignature.setCompoundDrawables(null, null, right, null);
        tvTags.setCompoundDrawables(null, null, right, null);
        tvPhoneNum.setCompoundDrawables(null, null, right, null);
    }

    /**
     * 拼接二维码地址
     */
    private void loadQr() {
        String url = "";
        url = Constant.BASE_ONLINE_SERVER + "/app2/user/get_user_q_r_code?userId=" + targetId;
    }

    /**
     * Fetches the age configuration without a login; on success the list is replaced and the age
     * label rebuilt, on failure the label keeps its value.
     */
    private void loadAge() {
        BaseParam param = new BaseParam();
        param.setUrl("/app3/tools/get_age_config");
        CommonDataManager.getAsyncNoLogin(new NetCallBack<Result<List<UserAgeInfo>>>(this) {
            @Override
            public void onSuccess(Result<List<UserAgeInfo>> result) {
                ageInfoList.clear();
                ageInfoList.addAll(result.getData());
                refreshAge();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        }, param);
    }

    private void initAuth() {
        // Levels above 1 show the verified name; level 1 or lower shows the text from
        // obtainAuthen.
        if (userInfo.getLevel() > 1) {
            tvRealNameAuth.setText(userInfo.getName());
        } else {
            tvRealNameAuth.setText(userInfo.obtainAuthen());
        }
    }

    /**
     * Joins the non-empty tags with commas, e.g. ["a", "", "b"] gives "a,b"; null or empty tags
     * give an empty label.
     */
    private void initTags() {
        if (userInfo != null) {
            List<String> tags = userInfo.getTags();
            StringBuilder sb = new StringBuilder();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    String ts = tags.get(i);
                    if (!TextUtils.isEmpty(ts)) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(ts);
                    }
                }
            }
            tvTags.setText(sb.toString());
        }
    }

    private void refreshTags() {
        if (BaseMainApp.getInstance().isLogin && BaseMainApp.getInstance().userInfo != null) {
            UserInfo userInfo = BaseMainApp.getInstance().userInfo;
            List<String> tags = userInfo.getTags();
            StringBuilder sb = new StringBuilder();
            if (tags != null && tags.size() > 0) {
                for (int i = 0; i < tags.size(); i++) {
                    String ts = tags.get(i);
                    sb.append(ts);
                    if (i != tags.size() - 1) {
                        sb.append(",");
                    }
                }
            }
            tvTags.setText(sb.toString());
        }
    }

    /**
     * 初始化性别
     */
    private void initSex() {
        sexs = getResources().getStringArray(R.array.sexs);
        tvSex.setText(getSex());
    }

    /**
     * Genders other than 1 and 2 give an empty label; sexs must already be loaded by initSex.
     */
    private String getSex() {
        int sex = userInfo.getGender();
        String s = "";

        if (sex == 1) {
            s = sexs[0];
        } else if (sex == 2) {
            s = sexs[1];
        }
        return s;
    }

    private void initAge() {
        ages = getResources().getStringArray(R.array.ages);
        tvAge.setText(getAge());
    }

    /**
     * A probe carrying only the user's decade as tag id is searched with indexOf, so whether it
     * matches depends on UserAgeInfo.equals; with no match, or an empty list, the label is left as
     * is.
     */
    private void refreshAge() {
        if (ageInfoList.size() != 0) {
            UserAgeInfo userAgeInfo = new UserAgeInfo();
            userAgeInfo.setTagId(userInfo.getDecade());
            int i = ageInfoList.indexOf(userAgeInfo);
            if (i >= 0) {
                userAgeInfo = ageInfoList.get(i);
                if (userAgeInfo != null) {
                    tvAge.setText(userAgeInfo.getName());
                }
            }
        }
    }

    private String getAge() {
        int age = userInfo.getDecade();
        return ages[age];
    }


    @Override
    public void processClick(View v) {
        // Before the first profile arrives, ownership and userInfo are unknown, so every click is
        // dropped.
        if (!hasInit) {
            return;
        }
        // A QR click with no target id ends here; with an id it falls through to the ownership
        // check like any other view.
        switch (v.getId()) {
            case R.id.rl_qr_code:// 二维码
                if (TextUtils.isEmpty(targetId)) {
                    return;
                }
                break;
            default:
                break;
        }

        // Other users' profiles are read-only: only the avatar reacts, opening the full-size
        // image.
        if (!isSelf()) {
            // 查看他人信息时只能点击头像查看大图
            if (v.getId() == R.id.iv_head && userInfo != null)
                ActivityUtils.startBigHead(this, userInfo.getAvatar());
            return;
        }

        // Each case below is reached only when isSelf is true; the results of the editor screens
        // come back in onActivityResult under the request code used here.
        switch (v.getId()) {
            // 修改头像
            case R.id.rl_head:
                // Item 0 is the camera and item 1 the gallery; the choice arrives in
                // onItemSelected because this activity is the listener.
                CommonSelectDialog.show(this, -1, this, getString(R.string.camera_tip), getString(R.string.gallery_tip));
                break;
            case R.id.iv_head:
                CommonSelectDialog.show(this, -1, this, getString(R.string.camera_tip), getString(R.string.gallery_tip));
                break;
            case R.id.rl_nick: // 修改昵称
                // Records the nickname label and command so that the reply under EDIT_COMMAND_CODE
                // can be applied to them.
                editRequest = new EditRequest<TextView>(tvNick, "nick", userInfo != null ? userInfo.getNickname() : "");
                startEdit();
                break;
            // 修改性别
            case R.id.rl_sex: {
                Intent intent = new Intent(mContext, SelectSexActivity.class);
                // Request code 300; the chosen gender text comes back in the extra "data" and only
                // the label is updated.
                startActivityForResult(intent, 300);
            }
            break;
            /** 修改年龄 **/
            case R.id.rl_age: {
                Intent intent = new Intent(mContext, SelectAgeActivity.class);
                // Request code 400; handled like gender, with the chosen text in the extra "data".
                startActivityForResult(intent, 400);
            }
            break;
            case R.id.rl_signature: // 修改签名
                Intent intent = new Intent(mContext, ModifySigntureActivity.class);
                // Request code 200; the new signature comes back in the extra "signture".
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_tags: // 修改标签
                //修改用户自定义
                startActivity(new Intent(mContext, LbsSelfdomDefineActivity.class));
                break;


            case R.id.rl_real_name:
                if (userInfo != null) {
                    // The verification screen opens only for level 1 users whose auth is 0; in
                    // every other state the click does nothing.
                    if (userInfo.getLevel() == 1) {
                        if (userInfo.getAuth() == 0)
                            startActivity(new Intent(mContext, UserRealNameAuthenActivity.class));
                    }
                }
                break;
            case R.id.rl_phone_num:
                bindOrAuth();
                break;
            case R.id.rl_address_manager:
                // Reuses the intent local declared in the signature case; a switch body is one
                // scope, so the variable exists here but must be assigned again.
                intent = new Intent(mContext, AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_out:
                // 退出登录
                CommonSureDialog.show(this, getString(R.string.login_out_remind), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        // Logout runs only after the user confirms in the dialog.
                        loginOut();
                    }
                });
                break;
        }

    }

    /**
     * 判断是否是本人
     */
    private boolean isSelf() {
        // True only when logged in, a profile has loaded, and the target id equals the logged-in
        // uid; a null or empty targetId always gives false.
        boolean isSelf = false;

        if (BaseMainApp.getInstance().isLogin) {
            String uid = BaseMainApp.getInstance().uid;
            if (hasInit && !TextUtils.isEmpty(targetId) && targetId.equals(uid)) {
                isSelf = true;
            }
        }
        return isSelf;
    }

    /**
     * With no mobile bound, the bind screen opens; otherwise the phone-verification screen opens
     * with the number and area code.
     */
    private void bindOrAuth() {
        if (userInfo != null) {
            String mobile = userInfo.getMobile();
            if (TextUtils.isEmpty(mobile)) {
                //如果未绑定，则跳转绑定手机界面
                Intent intent = new Intent(mContext, UserBindPhoneActivity.class);
                startActivity(intent);
            } else {
                //如果已经绑定则跳转认证手机的界面
                UserAuthPhoneActivity.startActivity(mContext, userInfo.getMobile(), userInfo.getAreaCode());
            }
        }
    }

    @Override
    protected void onResume() {
        // Reloading on each resume also refreshes hasInit and ownership after editors or the login
        // state have changed.
        super.onResume();
        //每次从别的界面回来都重新加载数据
        loadData();
    }

    /**
     * 用户退出
     */
    private void loginOut() {
        // The server logout must succeed before local state is cleared; on error only a network
        // toast appears and the session stays.
        UserMainDataManager.loginOut(new UserMainDataManager.SimpleUserRequestCallBack(this) {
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

    private void logout() {
        // Push registration is dropped while the login is active and registered again after the
        // uid and token have been blanked.
        XGPushManager.unregisterPush(this);
        BaseMainApp.getInstance().isLogin = false;
        BaseMainApp.getInstance().uid = "";
        BaseMainApp.getInstance().token = "";
        SharedPreferences sp = getSharedPreferences("userSp", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cleared "userSp" preferences are on disk before the
        // rest of logout runs.
        sp.edit().clear().commit();
        //删除数据库中的登录用户信息
        PersistentUtils.execDeleteData(UserInfo.class, "where modelId>0");
        // The chat logout is asynchronous, and its result does not block or change the rest of
        // this sequence.
        logoutEase();
        XGPushManager.registerPush(this);
        EventBus.getDefault().post(new LoginOutMessageEvent());
        //发送退出登录成功的广播
        HomeAPIManager.getInstance().sendBroadcast(HomeAPIManager.HomeAPIManagerBroadcastType.HomeAPIManagerBroadcastTypeLogoutFinish);
        MobclickAgent.onProfileSignOff();
        // finish closes this page, since it was opened for the account that was just logged out.
        ToastTool.showWhiteToast(this, R.string.login_out_success);
        finish();
    }

    /**
     * 环信退出
     */

    private void logoutEase() {
        // Success and failure are only logged; the local logout has already gone ahead either way.
        EasemobHelper.getInstance().logOut(new SimpleEaseCallBack() {
            @Override
            public void onSuccess() {
                DebugTool.info("easemob", "环信退出登录成功");
            }

            @Override
            public void onError(int i, String s) {
                DebugTool.info("easemob", "环信退出登录失败---->i:" + i + " ,s:" + s);
                //环信退出 我们就不管
            }
        });
    }


    /**
     * 修改信息
     */
    private void startEdit() {
        // Sends the command stored in editRequest; the edited text comes back under
        // EDIT_COMMAND_CODE.
        Intent intent = new Intent(BaseApplication.m_appContext, UserEditActivity.class);
        intent.putExtra("command", editRequest.getCommand());
        startActivityForResult(intent, EDIT_COMMAND_CODE);
    }

    /**
     * 显示 选择弹窗
     *
     * @param code
     * @param targetTextView
     * @param items
     */
    private void showSelect(final int code, final TextView targetTextView, final String[] items) {
        CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int which) {
                modifyUser(code, which, targetTextView, items);
            }
        }, items);
    }

    /**
     * 修改用户信息
     */
    private void modifyUser(final int code, final int which, final TextView targetTextView, final String[] items) {
        UserInfo userInfo = new UserInfo();

        switch (code) {
            case 0: { // 性别
                int temp = 0;
                // 1男 2女 其余为0
                if (which == 0)
                    temp = 1;
                else if (which == 1)
                    temp = 2;
                else
                    temp = 0;
                userInfo.setGender(temp);
                final int gender = temp;

                UserMainDataManager.modifyUserGender(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {
                    @Override
                    protected void resultCallBack(JSONObject result) {
                        modifySuccess(targetTextView, items, which);
                        BaseMainApp.getInstance().userInfo.setGender(gender);
                    }

                    @Override
                    protected void resultErrorCallBack(int ret) {
                        ToastTool.showShort(BaseApplication.m_appContext, "ret:" + ret);
                    }
                });
            }
            break;
            case 1: { // 修改年龄
                userInfo.setDecade(ageInfoList.get(which).getTagId());
                final int decade = ageInfoList.get(which).getTagId();
                UserMainDataManager.modifyDecade(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {
                    @Override
                    protected void resultCallBack(JSONObject result) {
                        modifySuccess(targetTextView, items, which);
                        BaseMainApp.getInstance().userInfo.setDecade(decade);
                    }

                    @Override
                    protected void resultErrorCallBack(int ret) {
                        ToastTool.showShort(BaseApplication.m_appContext, "ret:" + ret);
                    }
                });
            }
            break;
            default:
                break;
        }
    }

    private void modifySuccess(TextView targetTextView, String[] items, int which) {
        ToastTool.showShort(BaseApplication.m_appContext, "修改成功");
        targetTextView.setText(items[which]);
    }

    /**
     * Only the label changes; userInfo keeps the old gender until the next loadData replaces it.
     */
    private void modifySexSuccess(String sex) {
        ToastTool.showShort(BaseApplication.m_appContext, "修改成功");
        tvSex.setText(sex);
    }

    /**
     * Only the label changes; userInfo keeps the old decade until the next loadData.
     */
    private void modifyAgeSuccess(String age) {
        ToastTool.showShort(BaseApplication.m_appContext, "修改成功");
        tvAge.setText(age);
    }


    private File currentFile;
    /**
     * 截取之后的头像地址
     */
    private Uri cropImgUri;
    /**
     * Points at the same external-storage file as cropImgUri; it is set when the camera returns.
     */
    private File tempFile;

    /**
     * Created lazily in onItemSelected or onActivityResult, whichever runs first after the
     * activity is created.
     */
    private ImageTools imageTools;

    private Bitmap currentBitmap;

    @Override
    public void onItemSelected(int which) {
        // Called by the picker opened for the avatar rows; which is 0 for the camera and 1 for the
        // gallery, matching the item order given to CommonSelectDialog.show.
        if (imageTools == null) {
            imageTools = new ImageTools(this);
        }
        // Storage permission is requested first for both sources; the camera also needs the camera
        // permission, so its task is nested inside the storage task.
        applyPermission("android.permission.WRITE_EXTERNAL_STORAGE", new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                switch (which) {
                    case 0:
                        applyPermission("android.permission.CAMERA", new BaseAppCompatActivity.PermissionTask() {
                            @Override
                            public void operate() {
                                camera();
                            }
                        });
                        break;
                    case 1:
                        gallery();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 拍照获取图片
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no mounted storage, no output file is given and the camera result may not reach the
        // shared temp file.
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        }
        // Request code 3; onActivityResult crops the captured file.
        startActivityForResult(intent, 3);
    }

    /**
     * 从相册获取图片
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request code 1; onActivityResult crops the picked image into cropImgUri.
        startActivityForResult(intent, 1);
    }

    /**
     * 判断SDK中是否存在SD卡
     *
     * @return true 存在  false 不存在
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 将外部存储根目录下的temp_photo.jpg
     * 处理为requiredWidth为宽的图片并上传
     */
    private void handlePic() {
        try {
            // Scales the cropped temp file to a 40dp width and height in pixels, then uploads it;
            // any exception is shown as a toast with its message.
            int requiredWidth = DensityUtils.dp2px(BaseApplication.m_appContext, 40);
            Bitmap img = ImageUtil.getInstance().cSize(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME, requiredWidth, requiredWidth);
            saveImgFile(img);
        } catch (Exception e) {
            ToastTool.showShort(this, e.getMessage());
            e.printStackTrace();
        }

    }

    private void saveImgFile(Bitmap img) {
        try {
            // The waiting dialog stays up until the upload callback or the server registration
            // step dismisses it.
            final CancelableWaitingDialog dialog = new CancelableWaitingDialog(this, R.style.loadingDialogTheme);
            dialog.show();
            // Step one uploads the bitmap to the image store; step two, inside finish, sends the
            // returned url to the server as the new avatar.
            UserUploadManager.getInstance().uploadOnlyImageToQNService(img, new UploadCallBack() {
                @Override
                public void finish(int sparNum, Object obj) {
                    try {
                        Log.i("pic", obj.toString());
                        // The upload result is parsed as JSON with "key" and "url" fields; a
                        // missing field throws, and the exception is caught below.
                        JSONObject object = new JSONObject(obj.toString());
                        final String key = object.getString("key");
                        final String url = object.getString("url");
                        // Registers the uploaded url as the avatar on the server; url is sent as
                        // the request value.
                        UserMainDataManager.uploadPic(new NetCallBack<Result<String>>(UserPersonalMainActivity.this) {
                            @Override
                            public void onSuccess(Result<String> stringResult) {
                                dialog.dismiss();
                                Log.i("upload", "success....  key:" + key + " , url:" + url + " ,avatar:" + BaseMainApp.getInstance().userInfo.getAvatar());
                                // The cached global user now holds the new url, and
                                // PersonalHeadEvent tells EventBus subscribers that the avatar
                                // changed.
                                BaseMainApp.getInstance().userInfo.setAvatar(url);
                                GlideImgManager.loadImage(UserPersonalMainActivity.this, url, ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                                // 发送更新头像通知
                                EventBus.getDefault().post(new PersonalHeadEvent());
                            }

                            @Override
                            public void onFail(int i, String s) {
                                dialog.dismiss();
                                Log.i("upload", "fail....");
                                // The uploaded url is still loaded into the avatar view even
                                // though the server registration failed.
                                GlideImgManager.loadImage(UserPersonalMainActivity.this, url, ivHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                            }
                        }, url);

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void progress(int sparNum, double percent) {

                }

                @Override
                public void error(int sparNum, Object obj) {
                    // An upload error only closes the dialog; the avatar view keeps the old image.
                    dialog.dismiss();
                }

                @Override
                public boolean stopTask(int sparNum) {
                    dialog.dismiss();
                    // Returning false is what this callback gives the uploader for its stopTask
                    // question.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 选择符结果返回处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码为成功时才处理
        if (resultCode == RESULT_OK) {
            // Each request code matches a launch in this class: 1 gallery, 3 camera, 4 crop done,
            // 100 text edit, 200 signature, 300 gender, 400 age.
            switch (requestCode) {
                case 1: // 从相册选择返回
                    if (data == null) {
                        return;
                    }
                    // The picked image's URI is cropped into the shared temp file.
                    Uri uri = data.getData();
                    if (imageTools == null) {
                        imageTools = new ImageTools(this);
                    }
                    imageTools.startCrop(uri, cropImgUri);
                    break;
                case 3: // 拍照返回
                    if (resultCode != RESULT_CANCELED) {
                        // 检查sd卡是否存在
                        if (hasSdcard()) {
                            // 设置文件保存路径这里放在根目录下
                            tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                            if (imageTools == null) {
                                imageTools = new ImageTools(this);
                            }
                            // The capture landed in the shared temp file, so the crop reads from
                            // and writes to the same path.
                            imageTools.startCrop(Uri.fromFile(tempFile), cropImgUri);
                        } else {
                            ToastTool.show(this, "请检查您的存储卡!", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 4: // 剪切完成之后
                    //当更改头像的时候
                    if (resultCode != RESULT_CANCELED) {
                        // Case 4 is treated as the end of the crop, so the cropped temp file is
                        // scaled and uploaded.
                        handlePic();
                    }
                    break;
                case EDIT_COMMAND_CODE: // 当从编辑信息那返回修改后的信息
                    if (data == null) {
                        return;
                    }
                    String command = data.getStringExtra("command");
                    // Hands the returned text to editRequest, then copies it into userInfo as
                    // nickname or signature depending on which edit was opened.
                    editRequest.setTargetResult(command);
                    if (userInfo != null) { // 跟新userInfo
                        if (editRequest.isNick()) {
                            userInfo.setNickname(command);
                        } else if (editRequest.isSignature()) {
                            userInfo.setSignature(command);
                        }
                    }
                    break;
                case 200:
                    // 编辑签名
                    if (data == null) {
                        return;
                    }
                    // The reply key is spelled "signture"; only userInfo is updated here, and the
                    // label changes on the next reload.
                    String signture = data.getStringExtra("signture");
                    if (userInfo != null) {
                        userInfo.setSignature(signture);
                    }
                    break;
                // 从选择性别返回
                case 300:
                    if (data == null) {
                        return;
                    }
                    // 选择性别
                    String sex = data.getStringExtra("data");
                    // The reply text is shown as it is; gender is not mapped back to a code here.
                    modifySexSuccess(sex);
                    break;
                // 从选择年龄返回
                case 400:
                    if (data == null) {
                        return;
                    }
                    String age = data.getStringExtra("data");
                    modifyAgeSuccess(age);
                    break;
                default:
                    break;
            }
        }
        // Reached for every result code and request code except the early returns above on a null
        // reply.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Profile currently shown; set only by refreshInfo and read by the click handlers, the result
     * handlers and the init methods.
     */
    private PersonalUserInfo userInfo;
}
