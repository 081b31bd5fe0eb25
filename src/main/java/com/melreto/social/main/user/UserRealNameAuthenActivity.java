/*
 * Collects a real name, ID number, phone number and front and back ID card photos, then submits
 * them as a real-name verification request. Tapping a photo frame records which side it is for in
 * code, opens a camera-or-gallery chooser behind runtime permission checks, and the returned image
 * is scaled and uploaded. The upload callback stores the returned URL in leftFront or rightBack
 * and shows the image in place of its placeholder. The submit button builds a UserAuthenParam from
 * the fields and those URLs. Only if its legality check passes is the request posted; success
 * marks the cached user as verified and closes the screen.
 */
package com.melreto.social.main.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.bean.UserAuthenParam;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.event.UserAuthEvent;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.Result;
import com.melreto.social.upload.UploadCallBack;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.CameraPhoto;
import com.melreto.social.utils.CommonDataManager;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.GalleryPhoto;
import com.melreto.social.utils.IDCardUtil;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ToastTool;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRealNameAuthenActivity extends BaseTempleteActivity {

    private EditText etRealName;
    private EditText etIdNum;
    private EditText etPhoneNum;
    private TextView tvOperate;
    private TextView tvErrorTip;

    private RelativeLayout rlLeft;
    private RelativeLayout rlRight;
    private ImageView ivLeft;
    private ImageView ivRight;
    private FrameLayout flLeft;
    private FrameLayout flRight;

    /**
     * Remote URLs of the uploaded front and back images; they are written by AuthCallBack.finish
     * and read by obtain, so they stay null until an upload of that side succeeds.
     */
    private String leftFront;
    private String rightBack;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
     * a camera result from a gallery result.
     */
    private final int CAMERA_REQUEST = 1100;
    private final int GALLERY_REQUEST = 2200;

    private String authLeft;
    private String authRight;
    private CameraPhoto cameraPhoto;
    private GalleryPhoto galleryPhoto;
    /**
     * Slot the next picked image belongs to, 0 for the front (left) frame and 1 for the back
     * (right) frame; it only ever takes these two values.
     */
    private int code = 0;
    /**
     * Polled through AuthCallBack.stopTask and set to true in onDestroy, so an upload still
     * running after the screen closes is reported as one to stop.
     */
    private boolean cancelUpload = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_real_name_authen;
    }

    @Override
    public void initViews() {
        etRealName = getViewById(R.id.et_name);
        etIdNum = getViewById(R.id.et_id_num);
        etPhoneNum = getViewById(R.id.et_phone_num);
        tvOperate = getViewById(R.id.tv_authen_operate);
        tvErrorTip = getViewById(R.id.tv_id_num_error_tip);

        rlLeft = getViewById(R.id.rl_left);
        rlRight = getViewById(R.id.rl_right);
        ivLeft = getViewById(R.id.iv_left_authen);
        ivRight = getViewById(R.id.iv_right_authen);
        flLeft = getViewById(R.id.fl_left);
        flRight=getViewById(R.id.fl_right);
        setBack();
        setHeadTitle(R.string.real_name_title);
    }

    @Override
    public void initEvents() {
        tvOperate.setOnClickListener(this);
        flLeft.setOnClickListener(this);
        flRight.setOnClickListener(this);

        // Only hides the ID-number error tip once the text passes the check; showing it is left to
        // uploadAuthen, so the tip doesn't appear while the user is still typing.
        etIdNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //错误提示
                if (IDCardUtil.isSimpleIdCard(s.toString()) && tvErrorTip.getVisibility() == View.VISIBLE) {
                    tvErrorTip.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void initDatas() {
        cameraPhoto = new CameraPhoto(this);
        galleryPhoto = new GalleryPhoto(this);
    }

    @Override
    public void processClick(View v) {
        switch (v.getId()) {
            case R.id.fl_left:
                // The slot is set before the chooser opens because uploadImage later copies this
                // value into the callback.
                code = 0;
                showSelect();
                break;
            case R.id.fl_right:
                code = 1;
                showSelect();
                break;
            case R.id.tv_authen_operate:
                uploadAuthen();
                break;
            default:
                break;
        }
    }

    /**
     * 上传实名认证
     */
    public void uploadAuthen() {
        // The parameter object is built first so that a legal one can be sent as is once the tip
        // state is settled.
        final UserAuthenParam param = obtain();
        boolean isIDCard = IDCardUtil.isSimpleIdCard(etIdNum.getText().toString());
        if (!isIDCard) {
            tvErrorTip.setVisibility(View.VISIBLE);
        } else {
            tvErrorTip.setVisibility(View.INVISIBLE);
        }
        // The legality check, not the ID check above it, decides whether anything is sent, and a
        // legal parameter always ends with the tip hidden.
        if (param.isLegal()) {
            tvErrorTip.setVisibility(View.INVISIBLE);
            uploadOperate(param);
        }
    }

    /**
     * 生成参数
     */
    public UserAuthenParam obtain() {
        String idName = etRealName.getText().toString();
        String idNum = etIdNum.getText().toString();
        String idPhoneNum = etPhoneNum.getText().toString();
        // Each builder call stores one field on the request, and the image URLs go in exactly as
        // they are, null for a side not yet uploaded.
        return UserAuthenParam.create("/app2/user/add_identification_info")
                .idName(idName)
                .idNum(idNum)
                .mobile(idPhoneNum)
                .idFrontImg(leftFront)
                .idBackImg(rightBack);
    }

    /**
     * 上传认证资料
     */
    private void uploadOperate(UserAuthenParam param) {
        CommonDataManager.postAsync(new NetCallBack<Result<String>>(this) {
            @Override
            public void onSuccess(Result<String> result) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.real_name_success_tip));
                // Marks the shared user info as verified and posts an event, so other screens
                // holding user state can refresh before this one finishes.
                BaseMainApp.getInstance().userInfo.setAuth(1);
                EventBus.getDefault().post(UserAuthEvent.build());

                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                ToastTool.showShort(BaseApplication.m_appContext, getString(R.string.real_name_fail_tip));
            }
        }, param);
    }

    /**
     * 显示选择
     */
    private void showSelect() {
        // Option indexes follow the label order passed at the end, so 0 is the camera and 1 the
        // gallery.
        CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final int which) {
                // Storage permission is requested for both choices, and the camera additionally
                // needs camera permission inside that grant, so the camera opens only after both
                // are granted.
                applyPermission("android.permission.WRITE_EXTERNAL_STORAGE", new BaseAppCompatActivity.PermissionTask() {
                    @Override
                    public void operate() {
                        switch (which) {
                            case 0:
                                applyPermission("android.permission.CAMERA", new BaseAppCompatActivity.PermissionTask() {
                                    @Override
                                    public void operate() {
                                        camera();//相机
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
        }, getString(R.string.camera_tip), getString(R.string.gallery_tip));
    }

    /**
     * 相机
     */
    private void camera() {
        // Any failure while building or launching the capture intent is logged, so tapping the
        // camera option then does nothing visible.
        try {
            startActivityForResult(cameraPhoto.takePhotoIntent(), CAMERA_REQUEST);
        } catch (Exception e) {
            Log.i("camera", e.getMessage());
        }
    }

    /**
     * 相册
     */
    private void gallery() {
        startActivityForResult(galleryPhoto.openGalleryIntent(), GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed pickers fall through to the super call without touching either slot.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_REQUEST) {
                // The captured file is added to the gallery before its path is read for upload.
                cameraPhoto.addToGallery();
                final String photoPath = cameraPhoto.getPhotoPath();
                uploadImage(photoPath);
            } else if (requestCode == GALLERY_REQUEST) {
                // A gallery result without data carries no URI, so the method returns at once,
                // before the upload and before the super call.
                if (data == null) {
                    return;
                }
                galleryPhoto.setPhotoUri(data.getData());
                String photoPath = galleryPhoto.getPath();
                DebugTool.info("compress","exist:"+new File(photoPath).exists());
                uploadImage(photoPath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void uploadImage(String imagePath) {
        // The picture is decoded through cSize against a target of 150dp by 100dp, converted to
        // pixels, and a null result means the file could not be read.
        Bitmap bitmap = ImageUtil.getInstance().cSize(imagePath,
                DensityUtils.dp2px(BaseApplication.m_appContext, 150f),
                DensityUtils.dp2px(BaseApplication.m_appContext, 100f));
        if (bitmap == null) {
            DebugTool.info("compress", "imagePath:" + imagePath);
            ToastTool.showShort(mContext, R.string.can_not_read_img_tip);
            return;
        }
        ToastTool.showShort(mContext, R.string.uploading);
        // A new callback captures the current slot, so choosing the other frame while this upload
        // runs does not redirect its result.
        UserUploadManager.getInstance().uploadOnlyImageToQNService(bitmap,
                new AuthCallBack(code));
    }

    /**
     * Receives upload results for one slot and writes the URL into the field obtain later reads,
     * updating that slot's preview.
     */
    private class AuthCallBack implements UploadCallBack {

        private int authCode;

        public AuthCallBack(int code) {
            this.authCode = code;
        }

        @Override
        public void finish(int id, final Object obj) {
            // The upload result is read as JSON text, and a missing url key throws JSONException,
            // which leaves both the field and the preview unchanged.
            String result = String.valueOf(obj);
            try {
                JSONObject object = new JSONObject(result);
                String url = object.getString("url");
                DebugTool.warn("auth","object:"+object.toString()+",url:"+url);
                ImageView iv = null;
                // authCode comes from code, so it is 0 or 1 and one of the two branches always
                // picks the view.
                if (authCode == 0) {
                    iv = ivLeft;
                    leftFront = url;
                    // The placeholder layout is hidden and the image view shown, so the uploaded
                    // picture replaces the empty frame.
                    rlLeft.setVisibility(View.GONE);
                } else if (authCode == 1) {
                    iv = ivRight;
                    rightBack = url;
                    rlRight.setVisibility(View.GONE);
                }
                iv.setVisibility(View.VISIBLE);
                GlideImgManager.loadImage(mContext, url, iv, new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE_ROUND));
                ToastTool.showShort(mContext, R.string.upload_img_success);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void error(int id, final Object obj) {
            // Only logs and shows a toast; the slot keeps any URL from an earlier successful
            // upload.
            DebugTool.info("takepic------------->>>Id:" + id + ",obj:" + obj.toString());
            ToastTool.showShort(mContext, R.string.upload_failed);
        }

        /**
         * Reports whether the upload should stop, which is true once the activity has been
         * destroyed.
         */
        @Override
        public boolean stopTask(int id) {
            return cancelUpload;
        }

        @Override
        public void progress(int id, double percent) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after the super call; any upload still running sees it on its next stopTask check.
        cancelUpload = true;
    }
}
