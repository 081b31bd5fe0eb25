/*
 * Lets the user finish their profile by choosing a nickname and, optionally, an avatar. Tapping
 * the head opens a two-item dialog; onItemSelected asks for storage permission (and camera
 * permission for item 1), then starts the gallery (request 1) or camera (request 3).
 * onActivityResult hands the picked or captured image to ImageTools for cropping into cropImgUri,
 * and result 4 is treated as the crop's, which calls handlePic. handlePic scales the file, uploads
 * it to the image service, then sends the returned url to the app server, updating the cached user
 * and posting PersonalHeadEvent. The complete button checks the nickname and submits it, closing
 * the screen on success.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.customview.CancelableWaitingDialog;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.event.PersonalHeadEvent;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ImageTools;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.UserMainDataManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 完善个人资料
 */
public class UserImproveDataActivity extends BaseMvpTempleteActivity implements CommonSelectDialog.OnItemSelectedListener {
    /**
     * Used by verifyNickName: "abc" gets the length tip, "abcd" passes.
     */
    private final int MIN_NM_LENGTH = 4;
    /**
     * The leading slash is needed where this is appended to the storage directory path as a
     * string; camera output, crop input and crop output all use this one file.
     */
    private static final String PHOTO_FILE_NAME = "/temp_photo.jpg";
    /**
     * Created lazily on first use, in onItemSelected or onActivityResult.
     */
    private ImageTools imageTools;
    private File tempFile;
    /**
     * Built in initDatas; it is both the camera's output target and the crop's target, so the
     * picture flows depend on initDatas having run.
     */
    private Uri cropImgUri;

    @InjectView(id = R.id.title_content_text)
    TextView tvTitle;

    @InjectView(id = R.id.iv_improve_back)
    ImageView ivBack;

    @InjectView(id = R.id.rl_user_head)
    private RelativeLayout rlUserHead;

    @InjectView(id = R.id.iv_user_head)
    ImageView ivUserHead;

    @InjectView(id = R.id.tv_head_tip)
    TextView tvHeadTip;

    @InjectView(id = R.id.et_user_name)
    EditText etUserName;

    @InjectView(id = R.id.btn_complete)
    Button btnComplete;

    @Override
    protected BasePresenter getPresenter() {
        // This screen has no presenter.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_improve_data;
    }

    @Override
    public void initViews() {
        hideTitle();// 屏蔽头部
        setHeadTitle(R.string.user_improve_title_title);
    }

    @Override
    public void initEvents() {
        // The activity itself is the listener; processClick switches on these view ids.
        ivBack.setOnClickListener(this);
        rlUserHead.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        File file = new File(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME);
        cropImgUri = Uri.fromFile(file);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_improve_back:
                // Back does not close directly; it asks through prompt() first.
                prompt();
                break;
            case R.id.rl_user_head:
                // Item order matters: index 0 is the gallery and index 1 the camera, as switched
                // on in onItemSelected.
                CommonSelectDialog.show(mContext, -1, this, getString(R.string.gallery_tip), getString(R.string.camera_tip));
                break;
            case R.id.btn_complete:
                complete();
                break;
        }
    }

    /**
     * 弹出提示
     */
    private void prompt() {
        // Shows the current nickname as the default; only the cancel choice closes the screen,
        // while the sure choice leaves the user here to edit.
        String name = BaseMainApp.getInstance().userInfo.getNickname();
        CommonSureDialog.show(mContext, String.format(getString(R.string.user_default_nm_format), name), getString(R.string.user_improve_sure_tip),
                getString(R.string.user_improve_cancel_tip), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {

                    }
                }, new CommonSureDialog.OnCancelClickListener() {
                    @Override
                    public void onCancelClickListener() {
                        finish();
                    }
                });
    }

    /**
     * 完成
     */
    private void complete() {
        String nick = etUserName.getEditableText().toString();
        // The tip resource is passed to PersonalSheetHelper.verifyNick, and only a nickname it
        // accepts is submitted.
        if (PersonalSheetHelper.newInstance().verifyNick(nick, R.string.user_nm_input_tip)) {
            modifyName(nick);
        }
    }

    /**
     * 修改账户名称
     */
    private void modifyName(final String nick) {
        // Sends a fresh UserInfo with only the nickname set.
        UserInfo userInfo = new UserInfo();
        userInfo.setNickname(nick);
        UserMainDataManager.modifyNick(userInfo, new UserMainDataManager.SimpleUserRequestCallBack(this) {
            @Override
            protected void resultCallBack(JSONObject result) {
                ToastTool.showShort(mContext, R.string.user_nm_modify_success_tip);
                // The cached nickname changes only after the server accepted it and only while
                // logged in.
                if (BaseMainApp.getInstance().isLogin) {
                    BaseMainApp.getInstance().userInfo.setNickname(nick);
                }

                finish();
            }

            @Override
            protected void resultErrorCallBack(int i, String message) {
                // 1001 shows nothing, 2200 shows a fixed string, and every other code shows the
                // server's message.
                switch (i) {
                    case 1001:
                        break;
                    case 2200:
                        ToastTool.showShort(mContext, R.string.user_auth_nick_usage);
                        break;
                    case 2205:
                        ToastTool.showShort(mContext, message);
                        break;
                    default:
                        ToastTool.showShort(mContext, message);
                        break;
                }
            }
        });
    }

    /**
     * 校验昵称
     */
    private boolean verifyNickName(String nick) {
        // Returns true only for a non-empty name of at least MIN_NM_LENGTH characters, showing the
        // matching tip otherwise.
        boolean flag = false;
        if (TextUtils.isEmpty(nick)) {
            ToastTool.showShort(mContext, R.string.user_nm_input_tip);
        } else if (nick.length() < MIN_NM_LENGTH) {
            ToastTool.showShort(mContext, R.string.user_nm_length_tip);
        } else {
            flag = true;
        }

        return flag;
    }

    @Override
    public void onItemSelected(final int which) {
        if (imageTools == null) {
            imageTools = new ImageTools(this);
        }

        // Storage permission is asked first for both choices; the camera permission request is
        // nested inside it, so the camera is started only within both tasks.
        applyPermission("android.permission.WRITE_EXTERNAL_STORAGE", new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                switch (which) {
                    case 0:
                        gallery();
                        break;
                    case 1:
                        applyPermission("android.permission.CAMERA", new BaseAppCompatActivity.PermissionTask() {
                            @Override
                            public void operate() {
                                camera();
                            }
                        });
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
        // Without a mounted card no output file is set, and the camera result then shows a storage
        // toast instead of cropping.
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImgUri);
        }
        // Request code 3 is matched in onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * 本地获取图片
     */
    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Picks from external images; the chosen image's uri comes back in the result data under
        // request 1.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 修改头像
     */
    private void handlePic() {
        try {
            // Target is a 40dp square converted to pixels, for example 120 px on a screen with
            // density 3.
            int size = DensityUtils.dp2px(BaseApplication.m_appContext, 40);
            Bitmap bitmap = ImageUtil.getInstance().cSize(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME, size, size);
            saveImgFile(bitmap);
        } catch (Exception e) {
            // Any read or scaling failure is shown to the user as a toast with the exception
            // message.
            ToastTool.showShort(this, e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 保存图片
     */
    private void saveImgFile(Bitmap bitmap) {
        try {
            // Shown before the upload and dismissed on upload error, on stopTask, or when the
            // server call succeeds or fails.
            final CancelableWaitingDialog waitingDialog = new CancelableWaitingDialog(UserImproveDataActivity.this, R.style.loadingDialogTheme);
            waitingDialog.show();

            // Two steps: the bitmap goes to the image service first, then its returned url is sent
            // to the app server.
            UserUploadManager.getInstance().uploadOnlyImageToQNService(bitmap, new UploadCallBack() {
                @Override
                public void finish(int id, Object obj) {
                    try {
                        Log.i("pic", obj.toString());
                        // The upload reply is expected as JSON with "key" and "url"; only the url
                        // is sent on, and the key is just logged.
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        final String key = jsonObject.getString("key");
                        final String url = jsonObject.getString("url");
                        UserMainDataManager.uploadPic(new NetCallBack<Result<String>>(mContext) {
                            @Override
                            public void onSuccess(Result<String> targetInfoResult) {
                                waitingDialog.dismiss();
                                Log.i("upload", "success....  key:" + key + " , url:" + url + " ,avatar:" + BaseMainApp.getInstance().userInfo.getAvatar());
                                // The cached avatar changes only while logged in; the new url is
                                // then shown as a circle and PersonalHeadEvent notifies other
                                // subscribers.
                                if (BaseMainApp.getInstance().isLogin) {
                                    BaseMainApp.getInstance().userInfo.setAvatar(url);
                                }

                                tvHeadTip.setVisibility(View.GONE);
                                GlideImgManager.loadImage(UserImproveDataActivity.this, url, ivUserHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                                EventBus.getDefault().post(new PersonalHeadEvent());
                            }

                            @Override
                            public void onFail(int code, String msg) {
                                waitingDialog.dismiss();
                                Log.i("upload", "fail....");
                            }
                        }, url);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void error(int id, Object obj) {
                    waitingDialog.dismiss();
                }

                @Override
                public void progress(int id, double progress) {

                }

                @Override
                public boolean stopTask(int id) {
                    waitingDialog.dismiss();
                    // Returns false after dismissing the dialog.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip straight to super.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 如果是直接从相册获取
                case 1:
                    // Returning here skips super.onActivityResult, as do the other early returns
                    // below.
                    if (null == data) {
                        return;
                    }
                    if (imageTools == null) {
                        imageTools = new ImageTools(this);
                    }
                    // Crops the picked image into the shared temp file.
                    imageTools.startCrop(data.getData(), cropImgUri);
                    break;
                case 3: // 照片的原始资源地址
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    if (hasSdcard()) {
                        // Camera output was written to this same path, so the crop reads from and
                        // writes to one file.
                        tempFile = new File(Environment.getExternalStorageDirectory(),
                                PHOTO_FILE_NAME);
                        if (imageTools == null) {
                            imageTools = new ImageTools(this);
                        }
                        imageTools.startCrop(Uri.fromFile(tempFile), cropImgUri);
                    } else {
                        ToastTool.show(this, "请检查您的存储卡!", Toast.LENGTH_SHORT);
                    }
                    break;
                case 4:// 裁剪结果
                    if (resultCode == RESULT_CANCELED) {
                        return;
                    }
                    // The crop left its result in the temp file, which handlePic reads back.
                    handlePic();// 修改头像
                    break;
            }
        }
        // Reached by every result that did not return early, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
