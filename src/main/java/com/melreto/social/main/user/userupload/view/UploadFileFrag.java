/*
 * Runs a form for uploading one local video or audio file: a media picker supplies the file, the
 * presenter uploads it at once, and the user fills in title, type, partition (video only), tags,
 * description and an optional cover image. Every value gathers in the shared params object, and
 * presenter callbacks report progress, results and failures back into it and into the views. The
 * two flags isUploadFinish and isStopUploadFile track whether a file upload is running, and they
 * decide what the delete icon, the back key and the error callback do. Submitting first checks the
 * form, then uploads a cover where needed, and only uploadCoverSuccess (or the audio path without
 * a cover) calls the presenter's submit.
 */
package com.melreto.social.main.user.userupload.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LocalVideoInfo;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.customview.TopToast;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.bean.UploadFileFragParams;
import com.melreto.social.main.user.userupload.ivew.IUploadFileView;
import com.melreto.social.main.user.userupload.prsenter.UploadFilePresenter;
import com.melreto.social.main.user.userupload.utils.SelectPartitionDialog;
import com.melreto.social.network.NetworkUtils;
import com.melreto.social.network.WaitingDialog;
import com.melreto.social.upload.UserUploadManager;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.ImageTools;
import com.melreto.social.utils.ImageUtil;
import com.melreto.social.utils.ToastTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The view side of UploadFilePresenter. The constructor with an argument sets editType, but a
 * recreated fragment is built with the no-argument one, so editType and mFromHome travel through
 * the saved instance state instead.
 */
@SuppressLint("ValidFragment")
public class UploadFileFrag extends BaseUploadFrag implements IUploadFileView, android.view.View.OnClickListener, CommonSelectDialog.OnItemSelectedListener {
    /**
     * Read only at submit time into params.description; its window token is also used to hide the
     * keyboard on every click.
     */
    @InjectView(id = R.id.edt_video_remark)
    private EditText mEditRemark;
    private static final int SELECTOR_IMAGE = 22;
    /**
     * Request codes matched in onActivityResult; the cover image steps use the literal codes 1, 3
     * and 4 instead.
     */
    private static final int EDIT_INPUT_NAME = 11;
    private static final int EDIT_INPUT_TAG = 33;
    private static final int EDIT_SELECTOR_IMAGE = 44;// 图片
    private static final int EDIT_SELECTOR_FILE = 55;// 视频/音频
    /**
     * Every check compares against EDIT_TYPE_VIDEO only, so any other editType value takes the
     * audio branch.
     */
    private static final int EDIT_TYPE_VIDEO = 101; // 视频
    private static final int EDIT_TYPE_AUDIO = 102; // 音频
    /**
     * Set only after a camera shot, to the same external-storage path that cropImgUri points at.
     */
    private File tempFile;
    /**
     * A single file serves as camera output, crop source and crop destination; the leading slash
     * is needed because it is appended to the directory string.
     */
    private static final String PHOTO_FILE_NAME = "/temp_photo.jpg"; // 拍照图片路径
    /**
     * Built in initView; it is the camera's output target and the crop destination, and case 4 of
     * onActivityResult reads the cropped image back from the same path.
     */
    private Uri cropImgUri; // 图片剪切路径
    @InjectView(id = R.id.iv_cover_img)
    private ImageView mIvCover;
    @InjectView(id = R.id.tv_upload_edit_type)
    private TextView mTvType;
    @InjectView(id = R.id.ll_upload_partition_btn)
    private View mPartitionView;
    @InjectView(id = R.id.tv_upload_edit_partition)
    private TextView mTvPartition;
    @InjectView(id = R.id.ll_upload_type_btn)
    private View mTypeView;
    @InjectView(id = R.id.ll_select_cover)
    private View mSelectCoverView;
    @InjectView(id = R.id.tv_submit)
    private TextView mTvSubmit;

    @InjectView(id = R.id.ll_upload_them_title)
    private View mTitleView;
    @InjectView(id = R.id.tv_upload_edit_them_title_txt)
    private TextView mTVTitleContent;
    @InjectView(id = R.id.iv_delete)
    private View mIvDelete;
    @InjectView(id = R.id.ll_root)
    private View rootView;
    // 标签区域
    @InjectView(id = R.id.ll_upload_tag_btn)
    private View mTagView;
    @InjectView(id = R.id.tv_upload_tag)
    private TextView mTvTagContents;
    // 上传进度
    @InjectView(id = R.id.upload_cover)
    private ImageView mUploadCover;
    /**
     * Circle that shows file upload progress through updateProgress; it is reset to 0 each time a
     * new file is picked.
     */
    @InjectView(id = R.id.upload_progress)
    CircleProgressView mUploadProgress;
    // 协议
    @InjectView(id = R.id.cb_upload_protocol)
    private CheckBox mCbProtocol;
    @InjectView(id = R.id.tv_upload_protocol)
    private TextView mTvProtocol;
    // 封面压缩bitmap
    private Bitmap coverBitmap;

    //封面上传
    private AlertDialog updloadDialog;
    /**
     * Created lazily on the first showLoading and reused afterwards.
     */
    private WaitingDialog loading;

    @InjectView(id = R.id.iv_upload_video_icon)
    private ImageView mVideoIcon;
    @InjectView(id = R.id.iv_select_video, onClick = true)
    private ImageView mSelectFile;
    @InjectView(id = R.id.tv_auth_type)
    private TextView mTvAuthType;
    @InjectView(id = R.id.tv_file_name)
    private TextView mTvFileName;
    /**
     * Created lazily by whichever path first needs a crop or the picture chooser.
     */
    private ImageTools imageTools;

    //收到uplodapressnter中的回调信息
    private ProgressBar downloadBar;
    /**
     * progressTv, downloadBar and dialogTitle belong to the cover upload dialog and are reassigned
     * each time showProgress builds it, so updateCoverProgress needs showProgress to have run
     * first.
     */
    private TextView progressTv;
    private TextView dialogTitle;

    // 是否已经结束上传
    private boolean isUploadFinish = true;
    /**
     * False only while a picked file is uploading and the user has not abandoned it;
     * uploadFileError stays silent when this is true, so a failure that follows a delete or exit
     * shows no tip.
     */
    private boolean isStopUploadFile = true;
    /**
     * Set by onBackPress so that confirming the delete dialog also closes the screen; opening the
     * dialog from the delete icon clears it first.
     */
    private boolean isBack = false;//是否处于返回状态
    /**
     * Shared by the delete and exit dialogs; each button clears it after dismissing.
     */
    private AlertDialog deleteDialog;//删除dialog

    /**
     * A non-empty value makes onSubmitSuccess post UploadFinishJumpEvent before finishing.
     */
    private String mFromHome = null;
    /**
     * Collects all form values and the upload result, and is handed whole to the presenter's
     * submit.
     */
    private UploadFileFragParams params = new UploadFileFragParams();
    private UploadFilePresenter mPresenter;
    private int editType; // 编辑文件类型

    /**
     * True on a fresh entry until a file is picked; backing out of the picker while it is true
     * closes the activity.
     */
    private boolean mFirstEnter = true;
    /**
     * Used when the system recreates the fragment; editType stays 0 until onActivityCreated
     * restores it.
     */
    public UploadFileFrag() {
    }

    public UploadFileFrag(int type) {
        editType = type;
    }

    /**
     * editType and mFromHome are not restored by the no-argument constructor, so both are saved
     * here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("editType", editType);
        outState.putString("from", mFromHome);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_upload_local_video, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each restore falls back to the current value when the key is absent.
        if (savedInstanceState != null) {
            editType = savedInstanceState.getInt("editType", editType);
            mFromHome = savedInstanceState.getString("from", mFromHome);
        }
        // A recreated form keeps what it holds and doesn't open the picker again.
        mFirstEnter = savedInstanceState == null;
        // The partition row appears only for video, matching handleSubmit, which requires a
        // category only for video.
        if(editType == EDIT_TYPE_VIDEO){
            mPartitionView.setVisibility(View.VISIBLE);
        }else{
            mPartitionView.setVisibility(View.GONE);
        }
        // Listeners and cropImgUri must be set up before the picker is opened below.
        initView();
        // A fresh entry opens the file picker straight away by feeding the picker button into
        // onClick.
        if (mFirstEnter) {
            onClick(mSelectFile);
        }
    }
    private void initView() {
        // cropImgUri is fixed here once; camera(), the crop steps and case 4 all depend on it.
        File file = new File(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME);
        cropImgUri = Uri.fromFile(file);

        mTvAuthType.setText(editType == EDIT_TYPE_VIDEO ? R.string.upload_type : R.string.upload_auth_type);
        // 标题
        mTitleView.setOnClickListener(this);
        // 类型
        mTypeView.setOnClickListener(this);
        // 分区
        mPartitionView.setOnClickListener(this);
        // 提交
        mTvSubmit.setOnClickListener(this);
        // 封面
        mSelectCoverView.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        // 标签
        mTagView.setOnClickListener(this);
        // 协议
        mTvProtocol.setOnClickListener(this);
        // The submit button is usable only while the protocol box is checked; unchecking disables
        // it and greys it out.
        mCbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setBackgroundResource(R.drawable.bg_upload_sumit_gray);
                    mTvSubmit.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    mTvSubmit.setEnabled(true);
                    mTvSubmit.setTextColor(getResources().getColor(R.color.color_white));
                    mTvSubmit.setBackgroundResource(R.drawable.bg_btn_login);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Other methods read mPresenter directly, so it must have been created here before they
        // run.
        if (mPresenter == null) {
            mPresenter = new UploadFilePresenter();
        }
        return mPresenter;
    }

    @Override
    public void showLoading() {
        // Nothing is shown when the activity is finishing, and the loading dialog stays hidden
        // while the cover upload dialog is visible so the two never stack.
        if (!getActivity().isFinishing()) {
            if (loading == null) {
                loading = new WaitingDialog(getActivity(), R.style.loadingDialogTheme);
            }
            if (!loading.isShowing()) {
                if (updloadDialog == null || !updloadDialog.isShowing()) {
                    loading.show();
                }
            }
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing and only while the activity is alive.
        if (loading != null && loading.isShowing() && !getActivity().isFinishing()) {
            loading.dismiss();
        }
    }

    @Override
    public void showProgress() {
        // A new dialog is built on each call; setContentView comes after show() because an
        // AlertDialog installs its own content when first shown, which would replace a view set
        // earlier.
        updloadDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
        updloadDialog.setCanceledOnTouchOutside(false);
        updloadDialog.setCancelable(true);
        updloadDialog.show();
        updloadDialog.setContentView(getUploadDialogView());
    }

    private View getUploadDialogView() {
        // Starts the bar at 0 of 100, titles it by editType, and its button only dismisses the
        // dialog.
        View downView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_audios, null);
        dialogTitle = (TextView) downView.findViewById(R.id.dialog_title);
        progressTv = (TextView) downView.findViewById(R.id.tv_progress);
        downloadBar = (ProgressBar) downView.findViewById(R.id.progress_down);
        TextView tvCancelOrSure = (TextView) downView.findViewById(R.id.tv_sure);
        progressTv.setText(mContext.getString(R.string.lbs_action_progress_zero));
        downloadBar.setMax(100);
        downloadBar.setProgress(0);
        dialogTitle.setText(editType == EDIT_TYPE_VIDEO ? R.string.upload_do_video_images : R.string.upload_do_audio_images);

        tvCancelOrSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updloadDialog.dismiss();
            }
        });
        return downView;
    }

    @Override
    public void hideProgress() {
        // Closes the cover upload dialog if present and showing.
        if (updloadDialog != null && updloadDialog.isShowing()) {
            updloadDialog.dismiss();
        }
    }

    @Override
    public void updateProgress(int progress) {
        // Progress of the file upload, not the cover upload, which goes to updateCoverProgress.
        mUploadProgress.setProgress(progress);
    }

    @Override
    public void uploadFileError(Object errorCode) {
        // Puts the file slot back to its empty state and re-enables tapping it; isUploadFinish
        // turns true so the delete icon takes its direct reset path.
        hideUploadProgressView();
        mSelectFile.setImageResource(R.mipmap.bg_upload_video_icon);
        mIvDelete.setVisibility(View.GONE);
        mVideoIcon.setVisibility(View.GONE);
        mUploadCover.setVisibility(View.GONE);
        mSelectFile.setOnClickListener(UploadFileFrag.this);
        isUploadFinish = true;
        // Tips and clearing fileName happen only for an upload the user did not stop; the delete
        // and exit dialogs already clear fileName themselves.
        if (!isStopUploadFile()) {
            uploadFailTips(errorCode);
            params.fileName = null;
        }
    }

    private void uploadFailTips(final Object obj) {
        // With no network the network message is shown whatever obj holds. Otherwise every Integer
        // code gets the network message; the String "-100" gets it too, and other strings or types
        // get the generic failure, e.g. "500" gives upload_toqiniu_fail.
        if (!NetworkUtils.isNetworkAvailable()) {
            TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
        }else {
            if (obj instanceof Integer) {
                int code = (int) obj;
                if (code == -1 || code == -1004 || code == -1005|| code == -1003) {
                    TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
                } else {
                    TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
                }
            } else if (obj instanceof String) {
                if (TextUtils.equals("-100", (String) obj)) {
                    TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
                } else {
                    TopToast.showTop(2, R.string.upload_toqiniu_fail);
                }
            } else {
                TopToast.showTop(2, R.string.upload_toqiniu_fail);
            }
        }
    }

    @Override
    public void uploadFileSuccess(String obj) {
        // isUploadFinish is set before parsing, which unlocks the submit check. Each key is read
        // from a fresh JSONObject; the first missing key throws, fields parsed before it stay set
        // and the rest keep earlier values, e.g. an audio result without "audioDuration" leaves
        // url unchanged.
        hideUploadProgressView();
        isUploadFinish = true;
        try {
            if (editType == EDIT_TYPE_VIDEO){
                params.videoHeight = new JSONObject(obj).getString("videoHeight");
                params.videoWidth = new JSONObject(obj).getString("videoWidth");
                params.fileSize = new JSONObject(obj).getString("fsize");
                params.formatDuration = new JSONObject(obj).getString("formatDuration");
            }else{
                params.formatDuration = new JSONObject(obj).getString("audioDuration");
            }

            params.url = new JSONObject(obj).getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateCoverProgress(int progress) {
        // Formats the count into upload_progress and appends the percent string, e.g. 42 gives the
        // formatted 42 followed by that suffix; the bar uses the same 0–100 scale set in
        // getUploadDialogView.
        progressTv.setText(String.format(getString(R.string.upload_progress), progress) + getString(R.string.upload_progress_percent));
        downloadBar.setProgress(progress);
    }

    @Override
    public void getPartitionSuccess(CustomGroup<PartitionInfo> data){
        // The dialog opens with the current params.category preselected; confirming writes both
        // the shown name and the id that handleSubmit checks against -1.
        SelectPartitionDialog.show(getActivity(), params.category, data ,new SelectPartitionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String name, int categoryId) {
                mTvPartition.setText(name);
                params.category = categoryId;
                EventReport.reportEvent("upload.video.partitionSelect.confirm", String.valueOf(categoryId));
            }
        });
    }

    @Override
    public void getPartitionFail(String errormsg){
        ToastTool.showShort(getContext(), errormsg);
    }

    @Override
    public void uploadCoverSuccess(String url) {
        // Second step of a submit that needs a cover: the returned URL goes into params.corver and
        // only then is the form submitted.
        params.corver = url;
        mPresenter.submit(editType, params);
    }

    @Override
    public void uploadCoverFail(Object obj) {
        // A failed cover upload only shows a tip; nothing is submitted and the form stays as
        // filled.
        uploadFailTips(obj);
    }

    /**
     * 取消上传
     */
    @Override
    public boolean isStopUploadFile() {
        // Exposes the flag through IUploadFileView; it is also read in onBackPress.
        return isStopUploadFile;
    }

    @Override
    public void onSubmitSuccess() {
        // Coming from home, the event is posted and the activity finished; otherwise the cover
        // bitmap is recycled first and the host, which must be VideoAudioUploadActivity for the
        // cast to hold, is finished.
        if (!TextUtils.isEmpty(mFromHome)) {
            //上传完成后，从首页跳转过来则发送跳转事件
            EventBus.getDefault().post(new UploadFinishJumpEvent(mFromHome));
            getActivity().finish();
        } else {
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            VideoAudioUploadActivity activity = ((VideoAudioUploadActivity) getActivity());
            activity.finish();
        }
    }

    @Override
    public void onSubmitFail(int code, String msg) {
        // Closes the cover dialog, then picks a message: 2001 and 3001 get the name and remark
        // messages worded by editType, -1008 the network message, anything else the server's own
        // msg.
        hideProgress();
        if (code == 2001) {// 名字不合法
            TopToast.showTop(2,
                    editType == EDIT_TYPE_VIDEO ? R.string.upload_name_contains_sensive_video : R.string.upload_name_contains_sensive);
        } else if (code == 3001) {
            TopToast.showTop(2,
                    editType == EDIT_TYPE_VIDEO ? R.string.upload_remark_contains_sensive_video : R.string.upload_remark_contains_sensive);
        } else if (code == -1008) {
            TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
        } else {
            TopToast.showTop(2, msg);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any action so pickers and dialogs do not open over it.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditRemark.getWindowToken(), 0);
        switch (v.getId()) {
            //点击添加主题标题
            case R.id.ll_upload_them_title:
                // The current trimmed title is passed in; the edited one returns under
                // EDIT_INPUT_NAME.
                Intent intentName = new Intent(getActivity(), InputThemActivity.class);
                intentName.putExtra("EDIT_THEM", mTVTitleContent.getText().toString().trim());
                startActivityForResult(intentName, EDIT_INPUT_NAME);
                break;
            //点击类型系列
            case R.id.ll_upload_type_btn:
                // Choice 0 stores paramsType 1 and choice 1 stores 2; handleSubmit treats -1 as
                // not chosen.
                CommonSelectDialog.show(getActivity(), -1, new CommonSelectDialog.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int which) {
                        switch (which) {
                            case 0:
                                EventReport.reportEvent("upload.video.typeSelect.selected", getString(R.string.upload_source_original));
                                params.paramsType = 1;
                                mTvType.setText(R.string.upload_source_original);
                                break;
                            case 1:
                                EventReport.reportEvent("upload.video.typeSelect.selected", getString(R.string.upload_source_reprint));
                                params.paramsType = 2;
                                mTvType.setText(R.string.upload_source_reprint);
                                break;
                        }
                    }
                }, getString(R.string.upload_source_original), getString(R.string.upload_source_reprint));
                break;
            //点击分区系列
            case R.id.ll_upload_partition_btn:
                // Partition kind 1 for video and 2 otherwise; the answer arrives in
                // getPartitionSuccess or getPartitionFail.
                int partition = editType == EDIT_TYPE_VIDEO ? 1 : 2;
                mPresenter.getPartitionHttp(partition);
                break;
            // 添加标签
            case R.id.ll_upload_tag_btn:
                // Both current tag lists are passed in, and the result replaces both under
                // EDIT_INPUT_TAG.
                Intent intentTag = new Intent(getActivity(), TagEditActivity.class);
                intentTag.putExtra("list_custom", params.mCustomTags);
                intentTag.putExtra("list_preinstall", params.mPreTags);
                startActivityForResult(intentTag, EDIT_INPUT_TAG);
                break;
            //提交系列
            case R.id.tv_submit:
                // The commit event is reported whether or not validation passes.
                handleSubmit();
                EventReport.reportEvent("upload.video.commit", null);
                break;
            case R.id.tv_upload_protocol:
                BaseH5Activity.startWeb(getActivity(), H5Util.TYPE_USER_UPLOAD_PROTOCOL);
                break;
            // 上传图片系列
            case R.id.ll_select_cover:
                EventReport.reportEvent("upload.video.selectCover", null);
                // The gallery opens only after storage permission is granted, and its result
                // returns under code 1.
                applyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionTask() {
                    @Override
                    public void operate() {
                        gallery();
                    }
                });
                break;
            //选择视频/音频
            case R.id.iv_select_video:
                EventReport.reportEvent("upload.video.selectFile", null);
                // The picker allows one video only, in both video and audio modes; its result
                // returns under EDIT_SELECTOR_FILE.
                MediaOptions.Builder builder=new MediaOptions.Builder();
                MediaOptions options=builder.selectVideo().canSelectMultiVideo(false).build();
                MediaPickerActivity.open(this, EDIT_SELECTOR_FILE,options);
                break;
            //删除文件
            case R.id.iv_delete:
                // With no upload running the slot is reset at once; during an upload a
                // confirmation is asked first, with isBack cleared so confirming does not close
                // the screen.
                if (isUploadFinish == true){
                    mSelectFile.setImageResource(R.mipmap.bg_upload_video_icon);
                    mIvDelete.setVisibility(View.GONE);
                    mSelectFile.setOnClickListener(UploadFileFrag.this);
                    mVideoIcon.setVisibility(View.GONE);
                    mUploadCover.setVisibility(View.GONE);
                    params.fileName = null;
                }else {
                    isBack = false;
                    showDeleteDialog();
                }
                break;
        }
    }

    /**
     * 点击返回键点击dialog
     */
    private void showExitDialog(){
        // The left button returns to the form; the right one marks any upload as stopped, clears
        // fileName and finishes the activity.
        deleteDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        View view = View.inflate(mContext, R.layout.dialog_exit_upload, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                deleteDialog = null;
                isBack = false;
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                deleteDialog = null;
                // The flags are set before finish so that a late uploadFileError shows no tip.
                isStopUploadFile = true;
                isUploadFinish = true;
                params.fileName = null;
                getActivity().finish();
            }
        });
        deleteDialog.setContentView(view);
    }

    /**
     * 弹出删除文件Dialog
     */
    public void showDeleteDialog(){
        // Confirming resets the file slot and marks the upload stopped; the screen closes only
        // when the dialog was opened from the back key.
        deleteDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(true);
        deleteDialog.show();
        View view = View.inflate(mContext, R.layout.dialog_delete_file, null);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                deleteDialog = null;
                isBack = false;
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                deleteDialog = null;
                hideUploadProgressView();
                mSelectFile.setImageResource(R.mipmap.bg_upload_video_icon);
                mIvDelete.setVisibility(View.GONE);
                mVideoIcon.setVisibility(View.GONE);
                mSelectFile.setOnClickListener(UploadFileFrag.this);
                isStopUploadFile = true;
                isUploadFinish = true;
                params.fileName = null;
                if (isBack){
                    getActivity().finish();
                }
            }
        });
        deleteDialog.setContentView(view);
    }

    private void handleSubmit() {
        // The checks run in order and only the first failure is shown: file chosen, upload
        // finished, title, type, partition (video only), at least one tag. For example, with the
        // type still -1 and no tags, only the missing-type message appears.
        if (TextUtils.isEmpty(params.fileName)) {
            TopToast.showTop(2,editType == EDIT_TYPE_VIDEO ? R.string.upload_no_video_file : R.string.upload_no_audio_file);
        } else if (!isUploadFinish) {
            TopToast.showTop(3,R.string.upload_wait_file_upload);
        } else if (TextUtils.isEmpty(mTVTitleContent.getText().toString().trim())) {//标题
            TopToast.showTop(2,R.string.upload_no_title);
        } else if (params.paramsType == -1) {//作品类型
            TopToast.showTop(2,editType == EDIT_TYPE_VIDEO ? R.string.upload_no_production_type : R.string.upload_no_auth_type);
        } else if(editType == EDIT_TYPE_VIDEO && params.category == -1){//作品分区
            TopToast.showTop(2, R.string.upload_no_production_partition);
        } else if (params.mPreTags.size() <= 0 && params.mCustomTags.size() <= 0) {
            TopToast.showTop(2,R.string.upload_no_production_tag);
        } else {
            // Description is taken as typed, without trimming.
            params.description = mEditRemark.getText().toString();

            // 如果用户未上传封面，则取出已上传视频的第一帧为视频封面
            if(coverBitmap == null){
                if (editType == EDIT_TYPE_VIDEO){
                    mPresenter.uploadCover(UserUploadManager.getVideoFrame(params.filePath,1));
                }else{
                    mPresenter.submit(editType, params);
                }
            }else{
                mPresenter.uploadCover(coverBitmap);
            }
        }
    }

    /**
     *  显示上传进度
     */
    private void showUploadProgressView() {
        // Progress is reset to 0 so a previous run's value never shows.
        mUploadCover.setVisibility(View.VISIBLE);
        mUploadProgress.setProgress(0f);
        mUploadProgress.setVisibility(View.VISIBLE);
    }

    private void hideUploadProgressView() {
        // Also restores the video icon hidden by the error and delete paths.
        mUploadCover.setVisibility(View.GONE);
        mUploadProgress.setVisibility(View.GONE);
        mVideoIcon.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are ignored, except a media picker closed without a result.
        if (data == null && requestCode != EDIT_SELECTOR_FILE) {
            return;
        }
        switch (requestCode) {
            case EDIT_INPUT_NAME://主题标题
                // Stored in params.name as well, so a later file pick keeps this title unless it
                // ends with ".mp4".
                String t_name = data.getStringExtra("upload_them");
                mTVTitleContent.setText(t_name);
                params.name = t_name;
                break;
            case EDIT_INPUT_TAG:
                // Shown as all names joined with a trailing space, preset tags first, e.g. preset
                // [a] and custom [b] give "a b ".
                params.mPreTags = (ArrayList<TagInfo>) data.getSerializableExtra("list_preinstall");
                params.mCustomTags = (ArrayList<TagInfo>) data.getSerializableExtra("list_custom");
                StringBuilder tagString = new StringBuilder();
                for (TagInfo info : params.mPreTags) {
                    tagString.append(info.getTagName() + " ");
                }
                for (TagInfo info : params.mCustomTags) {
                    tagString.append(info.getTagName() + " ");
                }
                mTvTagContents.setText(tagString.toString());
                break;
            // A gallery pick is cropped into cropImgUri, but only when the presenter reports an SD
            // card.
            case 1:// 相册选图后裁剪
                switch (resultCode){
                    case Activity.RESULT_OK:
                        if (data != null) {
                            if (mPresenter.hasSdcard()) {
                                if (imageTools == null){
                                    imageTools = new ImageTools(this);
                                }
                                imageTools.startCrop(data.getData(),cropImgUri,1,1);
                            } else {
                                ToastTool.show(getActivity(), "请检查您的存储卡!", Toast.LENGTH_SHORT);
                            }
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
                break;
            case 3:// 拍照后裁剪
                // Any result other than a cancel crops the camera file onto the same path.
                if (resultCode != Activity.RESULT_CANCELED){
                    if (mPresenter.hasSdcard()) {
                        tempFile = new File(Environment.getExternalStorageDirectory(),PHOTO_FILE_NAME);
                        if (imageTools == null){
                            imageTools = new ImageTools(this);
                        }
                        imageTools.startCrop(Uri.fromFile(tempFile),cropImgUri);
                    } else {
                        ToastTool.show(getActivity(), "请检查您的存储卡!", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 4:// 裁剪结果
                try {
                    // The cropped file is decoded at 40dp for both sides into coverBitmap, which
                    // later becomes the uploaded cover; the PNG bytes only feed the Glide preview.
                    // Any exception is shown as a toast.
                    int coverSize = DensityUtils.dp2px(BaseApplication.m_appContext, 40);
                    coverBitmap = ImageUtil.getInstance().cSize(Environment.getExternalStorageDirectory() + PHOTO_FILE_NAME, coverSize, coverSize);
                    if (coverBitmap != null){
                        //压缩处理
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        coverBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bytes = baos.toByteArray();

                        Glide.with(getActivity())
                                .load(bytes)
                                .transform(new CenterCrop(getActivity()))
                                .into(mIvCover);
                    }
                }catch (Exception e){
                    ToastTool.showShort(getActivity(),e.getMessage());
                    e.printStackTrace();
                }
                break;
            case EDIT_SELECTOR_FILE:
                // 视频/音频
                List<MediaItem>items=data == null ? null : MediaPickerActivity.getMediaItemSelected(data);
                if(items!=null&&items.size()>0){
                    // The file slot stops responding while the upload runs; uploadFileError and
                    // the delete paths restore the listener.
                    mSelectFile.setOnClickListener(null);
                    mFirstEnter = false;
                    MediaItem choseItem=items.get(0);
                    LocalVideoInfo videoInfo=mPresenter.getVideoFromUri(choseItem.getUriOrigin());
                    params.filePath = videoInfo.getPath();
                    // A typed title survives; an empty one or one ending in ".mp4" is replaced,
                    // e.g. a title "clip.mp4" from an earlier pick becomes the new file's display
                    // name.
                    if (TextUtils.isEmpty(params.name) || params.name.endsWith(".mp4")) {
                        params.name = videoInfo.getDisplayName();
                        mTVTitleContent.setText(params.name);
                    }
                    showUploadProgressView();
                    mIvDelete.setVisibility(View.VISIBLE);
                    // The thumbnail arrives in onRetrieveThumbnail.
                    mPresenter.getVideoThumbnail(params.filePath);
                    params.fileName = videoInfo.getDisplayName();
                    // From here on both flags mark an upload as running. uploadFileSuccess,
                    // uploadFileError and the delete and exit dialogs set them back.
                    isStopUploadFile = false;
                    isUploadFinish = false;
                    mPresenter.uploadVideo(videoInfo);
                }else{
                    if(mFirstEnter){
                        getActivity().finish();
                    }
                    // 没有选择视频回来
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onItemSelected(final int which) {
        // Index 0 takes a photo, which needs camera permission nested inside storage permission;
        // index 1 opens the gallery after storage permission alone.
        if (imageTools == null) {
            imageTools = new ImageTools(this);
        }
        applyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionTask() {
            @Override
            public void operate() {
                switch (which) {
                    case 0:
                        applyPermission(Manifest.permission.CAMERA, new PermissionTask() {
                            @Override
                            public void operate() {
                                camera();
                            }
                        });
                        break;
                    case 1:
                        gallery();
                        break;
                }
            }
        });
    }

    /**
     * The photo is written to cropImgUri only when an SD card is present; its result returns under
     * code 3.
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mPresenter.hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,cropImgUri);
        }
        startActivityForResult(intent,3);
    }

    /**
     * Picks from external images; the result returns under code 1 and then goes to cropping.
     */
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
        startActivityForResult(intent,1);
    }

    /**
     * 主Activity跳转过来的back方法，分别执行发布中和推出
     */
    @Override
    boolean onBackPress() {
        // While an upload runs, the delete dialog opens and, with isBack set, closes the screen on
        // confirm; otherwise the exit dialog opens. The back press is always consumed.
        isBack = true;
        if (!(isUploadFinish == true) && !(isStopUploadFile() == true)){
            showDeleteDialog();
        }else{
            showExitDialog();
        }
        return true;
    }

    /**
     * Saved in the instance state, so it survives recreation.
     */
    public void setFromHome(String fromHome) {
        mFromHome = fromHome;
    }

    /**
     * 返回视频第一针bitmap
     */
    @Override
    public void onRetrieveThumbnail(Bitmap bitmap) {
        // The thumbnail fills the file slot, and the cover preview too unless a custom cover
        // exists; it is not stored as coverBitmap, so handleSubmit still grabs its own frame.
        mSelectFile.setImageBitmap(bitmap);
        if (coverBitmap == null) {
            mIvCover.setImageBitmap(bitmap);
        }
    }

    /**
     * Same path as the back key, including the upload check.
     */
    public void onCancelClicked() {
        onBackPress();
    }
}
