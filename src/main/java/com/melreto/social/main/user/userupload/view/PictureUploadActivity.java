/*
 * Collects a picture post: up to nine images from a picker or the camera, a title, a source type,
 * a partition, tags and a remark, and then uploads and submits them. The selected images sit in
 * the static list Bimp.tempSelectBitmap, which the picker result replaces, the camera result
 * appends to, and onDestroy clears. PicturePresenter does the network work and reports back
 * through the IPictureView callbacks. On submit, the images are uploaded first, and each success
 * is counted. Once every image has succeeded and the user has not cancelled, the collected params
 * are submitted and the screen closes.
 */
package com.melreto.social.main.user.userupload.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.NoScrollGridView;
import com.melreto.social.customview.TopToast;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.lbs.imagetool.Bimp;
import com.melreto.social.main.lbs.imagetool.ImageItem;
import com.melreto.social.main.lbs.imagetool.SimplePreviewActivity;
import com.melreto.social.main.user.userupload.adapter.SelectImageAdapter;
import com.melreto.social.main.user.userupload.bean.PartitionInfo;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.bean.UploadPIctureParams;
import com.melreto.social.main.user.userupload.ivew.IPictureView;
import com.melreto.social.main.user.userupload.prsenter.PicturePresenter;
import com.melreto.social.main.user.userupload.utils.SelectPartitionDialog;
import com.melreto.social.main.user.userupload.utils.SelectPartitionDialog.OnConfirmListener;
import com.melreto.social.network.NetworkUtils;
import com.melreto.social.photopicker.PhotoPicker;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.H5Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureUploadActivity extends BaseActivityEx implements OnClickListener,IPictureView {

	@InjectView(id = R.id.ll_upload_them_title)
	private View mTitleView;
	@InjectView(id = R.id.tv_upload_edit_them_title_txt)
	private TextView mTVTitleContent;
	@InjectView(id = R.id.ll_upload_type_btn)
	private View mTypeView;
	@InjectView(id = R.id.tv_upload_edit_type)
	private TextView mTvType;
	@InjectView(id = R.id.ll_upload_partition_btn)
	private View mPartitionView;
	@InjectView(id = R.id.tv_upload_edit_partition)
	private TextView mTvPartitonContent;
	@InjectView(id = R.id.edt_video_remark)
	private EditText mEditRemark;
	@InjectView(id = R.id.tv_submit)
	private TextView mTvSubmit;
	@InjectView(id = R.id.ll_upload_tag_btn)
	private View mTagView;
	@InjectView(id = R.id.tv_upload_tag)
	private TextView mTvTags;
	@InjectView(id = R.id.tv_upload_protocol)
	private TextView mTvProtocol;
	@InjectView(id = R.id.cb_upload_protocol)
	private CheckBox mCbProtocol;

	@InjectView(id = R.id.noScrollgridview)
	private NoScrollGridView mGridView;

	private ProgressBar downloadBar;
	private TextView progressTv;
	private TextView dialogTitle;

	private SelectImageAdapter imageAdapter;
	private PicturePresenter mPresenter;

	private AlertDialog updloadDialog;
	/**
	 * Request codes for the camera and the photo picker; EDIT_INPUT_NAME and EDIT_INPUT_TAG (1 and
	 * 2) are the other request codes handled in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 111;
	private static final int CHOOSE_PICTURE = 222;

	private int paramsType = -1;

	/**
	 * Set by the progress dialog's cancel button and cleared by onUploadStarted; while true,
	 * uploadSuccess does not submit.
	 */
	private boolean isStopUpload = false;
	private final int EDIT_INPUT_NAME = 1;
	private final int EDIT_INPUT_TAG = 2;

	private UploadPIctureParams params = new UploadPIctureParams();

	/**
	 * Counts upload successes for the current submission; handleSubmit resets it to zero.
	 */
	int finishCount = 0;
	private String mFromHome = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_upload);
		mFromHome = getIntent().getStringExtra("from");
		initView();
		initListener();
		// mFirstEnter starts true, so a fresh screen opens straight into the picker.
		if(mFirstEnter){
			enterPicutureSelected();
		}
	}

	private void enterPicutureSelected(){
		EventReport.reportEvent("upload.pic.selectFile",null);
		// The current selection is passed in as preselected, so the picker returns the full new
		// selection rather than an addition to it.
		PhotoPicker.builder()
				.setPhotoCount(9)
				.setGridColumnCount(4)
				.setSelected(getChoosedImages())
				.setPreviewEnabled(false)
				.setShowCamera(false)
				.start(this,CHOOSE_PICTURE);
		overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
	}

	private void initView() {
		setBack();
		setHeadTitle(R.string.upload_images);
		mGridView.setSelector(new ColorDrawable(0));
		imageAdapter = new SelectImageAdapter(PictureUploadActivity.this,params.images);
		mGridView.setAdapter(imageAdapter);
		// A position equal to the image count lies past the last image, so it reopens the picker.
		// Any other position previews the image at that index.
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if(position == params.images.size() ){
					enterPicutureSelected();
				}else{
					SimplePreviewActivity.startInstance(PictureUploadActivity.this,position);
				}
			}
		});
	}
	
	@Override
	protected void setBack() {
		TextView tv = ((TextView) findViewById(R.id.title_left_text));
		tv.setText(R.string.cancel);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				showExitDialog();
			}
		});
	}

	/**
	 * Starts the camera; its thumbnail comes back under TAKE_PICTURE in onActivityResult.
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	private void initListener() {
		mTitleView.setOnClickListener(this);
		mTypeView.setOnClickListener(this);
		mPartitionView.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mTagView.setOnClickListener(this);
		mTvProtocol.setOnClickListener(this);
		mCbProtocol.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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
		mEditRemark.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				params.description =  mEditRemark.getText().toString();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the grid on return from preview or the picker, since the adapter reads a list
		// that other screens change.
		imageAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onDestroy() {
		// The selection list lives on Bimp rather than on this activity, so it is emptied here and
		// the next upload starts with no images.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected BasePresenter getPresenter() {
		if (mPresenter == null) {
			mPresenter = new PicturePresenter();
		}
		return mPresenter;
	}

	private boolean mFirstEnter = true;
	@Override
	public void onClick(View v) {
		// Hides the keyboard before any click is handled, so it does not stay over the next screen
		// or dialog.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditRemark.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.ll_upload_them_title:
			Intent intentName = new Intent(PictureUploadActivity.this, InputThemActivity.class);
			intentName.putExtra("EDIT_THEM", mTVTitleContent.getText().toString().trim());
			startActivityForResult(intentName, EDIT_INPUT_NAME);
			EventReport.reportEvent("upload.pic.commit",null);
			break;
		case R.id.ll_upload_type_btn:
			chooseSourceType();
			break;
		case R.id.ll_upload_partition_btn:
			// Only asks the presenter for the partition list; the choice dialog opens in
			// getPartitionSuccess.
			mPresenter.getPartitionHttp();
			break;
		case R.id.ll_upload_tag_btn:
			Intent intentTag = new Intent(PictureUploadActivity.this, TagEditActivity.class);
			// The current tag lists are sent along, and the edited lists come back under
			// EDIT_INPUT_TAG.
			intentTag.putExtra("list_custom", params.mCustomTags);
			intentTag.putExtra("list_preinstall", params.mPreTags);
			startActivityForResult(intentTag, EDIT_INPUT_TAG);
			EventReport.reportEvent("upload.pic.tagSelect.finish",null);
			break;
		case R.id.tv_submit:
			EventReport.reportEvent("upload.pic.commit",null);
			handleSubmit();
			break;
		case R.id.tv_upload_protocol:
			BaseH5Activity.startWeb(this,H5Util.TYPE_USER_UPLOAD_PROTOCOL);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	private void chooseSourceType() {
		// Item 0 sets paramsType 1 (original) and item 1 sets paramsType 2 (reprint); handleSubmit
		// treats -1 as no type chosen.
		CommonSelectDialog.show(this, -1, new CommonSelectDialog.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int which) {
				switch (which) {
				case 0:
					params.paramsType = 1;
					mTvType.setText(R.string.upload_source_original);
					EventReport.reportEvent("upload.pic.typeSelect.selected",getString(R.string.upload_source_original));
					break;
				case 1:
					params.paramsType = 2;
					mTvType.setText(R.string.upload_source_reprint);
					EventReport.reportEvent("upload.pic.typeSelect.selected",getString(R.string.upload_source_reprint));
					break;
				default:
					break;
				}
			}
		}, getString(R.string.upload_source_original), getString(R.string.upload_source_reprint));
	}

	private void handleSubmit() {
		// The checks run in order and stop at the first failure, showing one message: images,
		// title, type, partition (category -1), then at least one preset or custom tag.
		if (params.images.size() <= 0) {
			TopToast.showTop(2, R.string.upload_no_picture);
		} else if (TextUtils.isEmpty(mTVTitleContent.getText().toString().trim())) {
			TopToast.showTop(2, R.string.upload_no_title);
		} else if (params.paramsType == -1) {
			TopToast.showTop(2, R.string.upload_no_production_type);
		} else if (params.category == -1) {
			TopToast.showTop(2, R.string.upload_no_production_partition);
		} else if (params.mPreTags.size() <= 0 && params.mCustomTags.size() <= 0) {
			TopToast.showTop(2, R.string.upload_no_production_tag);
		} else {
			// Resets the per-submission state: success count, first-error message flag, a new
			// millisecond identity and an empty URL list before the presenter uploads the images.
			finishCount = 0;
			mShowUploadErrorMsg = true;
			mUploadIdentity = System.currentTimeMillis();
			params.urls.clear();
			mPresenter.uploadImages(params.images);
		}
	}

	private View getUploadDialogView() {
		View downView = LayoutInflater.from(mContext).inflate(R.layout.dialog_upload_audios, null);
		dialogTitle = (TextView) downView.findViewById(R.id.dialog_title);
		progressTv = (TextView) downView.findViewById(R.id.tv_progress);
		downloadBar = (ProgressBar) downView.findViewById(R.id.progress_down);
		TextView tvCancelOrSure = (TextView) downView.findViewById(R.id.tv_sure);

		progressTv.setText(mContext.getString(R.string.lbs_action_progress_zero));
		downloadBar.setMax(100);
		downloadBar.setProgress(0);
		dialogTitle.setText(R.string.upload_do_images);

		// Dismissing through this button sets isStopUpload, so images that finish later do not
		// trigger the final submit.
		tvCancelOrSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updloadDialog.dismiss();
				isStopUpload = true;
			}
		});

		return downView;
	}

	@Override
	public void showLoading() {
		updloadDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
		updloadDialog.setCanceledOnTouchOutside(false);
		updloadDialog.setCancelable(true);
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown and would replace a content view set earlier.
		updloadDialog.show();
		updloadDialog.setContentView(getUploadDialogView());
	}

	@Override
	public void hideLoading() {
		if (updloadDialog.isShowing()) {
			updloadDialog.dismiss();
		}
	}

	@Override
	public void uploadSuccess(int pid,String url) {
		// Each success adds its URL. For example, with three selected images the third success
		// hides the dialog and submits params with three URLs, unless cancel was pressed.
		finishCount++;
		params.urls.add(url);
		if (finishCount == Bimp.tempSelectBitmap.size()&& !isStopUpload) {
			hideLoading();
			mPresenter.submit(params);
		}
	}

	@Override
	public void uploadFileNotExist() {
		updloadDialog.hide();
		TopToast.showTop(2, R.string.upload_file_not_exist);
		imageAdapter.notifyDataSetChanged();
	}

	private boolean mShowUploadErrorMsg = true;
	@Override
	public void uploadFail(int pid,Object obj) {
		// Only the first failure of a submission shows a message; handleSubmit resets the flag.
		if(mShowUploadErrorMsg){
			// No network, an Integer code, or the string "-100" shows the network-failure message.
			// Any other object shows the general upload-failure message.
			if(!NetworkUtils.isNetworkAvailable()){
				TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
			}else{
				if(obj instanceof Integer){
					int code = (Integer) obj;
					if(code == -1 || code == -1004 || code == -1005  || code == -1003){
						TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
					}else{
						TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
					}
				}else if(obj instanceof String && TextUtils.equals("-100",(String)obj)){
					TopToast.showTop(2, R.string.upload_content_toqiniu_net_fail);
				}else{
					TopToast.showTop(2, R.string.upload_toqiniu_fail);
				}
			}
			mShowUploadErrorMsg = false;
		}
	}

	@Override
	public void updateProgress(int presentage) {
		// Values above 100 are capped, so 120 shows as 100 on both the label and the bar.
		if (presentage > 100) {
			presentage = 100;
		}
		progressTv.setText(String.format(getString(R.string.upload_progress), presentage) + getString(R.string.upload_progress_percent));
		downloadBar.setProgress(presentage);
	}

	@Override
	public void getPartitionSuccess(CustomGroup<PartitionInfo> data) {
		// The dialog opens with the current category preselected. Confirming stores the chosen id,
		// which clears the "no partition" check in handleSubmit.
		SelectPartitionDialog.show(this,params.category ,data, new OnConfirmListener() {
			@Override
			public void onConfirm(String name,int categoryId) {
				mTvPartitonContent.setText(name);
				params.category = categoryId;
				EventReport.reportEvent("upload.pic.partitionSelect.confirm",name);
			}
		});
	}

	@Override
	public void getPartitionFail() {

	}

	@Override
	public Boolean isStopUploadFile() {
		return isStopUpload;
	}
	
	@Override
	public void onSubmitSuccess() {
		// The event is only posted when the screen was started with a "from" extra, and it carries
		// that value.
		if(!TextUtils.isEmpty(mFromHome)){
			EventBus.getDefault().post(new UploadFinishJumpEvent(mFromHome));
		}
		finish();
	}

	@Override
	public void onSubmitFail(int code,String msg) {
		TopToast.showTop(2 ,msg);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode ,data);
		// Results without data are ignored, except a picker closed without a result.
		if (data != null || requestCode == CHOOSE_PICTURE) {
			switch (requestCode) {
			case EDIT_INPUT_NAME:
				// The theme text is both shown and stored in params.them.
				String inputName = data.getStringExtra("upload_them");
				mTVTitleContent.setText(inputName);
				params.them = inputName;
				break;

			case EDIT_INPUT_TAG:
				// Both lists are replaced with the returned ones and shown as names joined by
				// spaces. For example, tags "a" and "b" give "a b " with a trailing space.
				params.mPreTags = (ArrayList) data.getSerializableExtra("list_preinstall");
				params.mCustomTags = (ArrayList) data.getSerializableExtra("list_custom");
				StringBuilder tagString = new StringBuilder();
				for (TagInfo info : params.mPreTags) {
					tagString.append(info.getTagName() + " ");
				}
				for (TagInfo info : params.mCustomTags) {
					tagString.append(info.getTagName() + " ");
				}
				mTvTags.setText(tagString.toString());
				break;

			case TAKE_PICTURE:
				// The 9-image limit matches the picker.
				if (Bimp.tempSelectBitmap.size() < 9 && resultCode == RESULT_OK) {
					// The file name is the current millisecond time with ".jpg", so each capture
					// gets its own file.
					String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					String path = FileUtils.saveBitmap(bm, fileName);
					DebugTool.warn("===", path);
					for (ImageItem item : Bimp.tempSelectBitmap) {
						DebugTool.warn("===", item.getImagePath());
					}
					// The thumbnail is recycled only after it has been saved, and only the saved
					// path is kept in the list.
					bm.recycle();
					ImageItem takePhoto = new ImageItem();
					takePhoto.setImagePath(path);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
				break;
			case CHOOSE_PICTURE:
				// A null intent or missing list leaves the selection unchanged.
				if(data != null){
					List<String> result = data.getStringArrayListExtra("SELECTED_PHOTOS");
					if(result != null){
						updateChoosedImages(result);
					}
				}
				// If the first picker is closed with nothing selected, the screen finishes. After
				// any non-empty selection, mFirstEnter is false and an empty result no longer
				// closes it.
				if(Bimp.tempSelectBitmap.isEmpty()){
					if(mFirstEnter){
						finish();
					}
				}else{
					mFirstEnter = false;
				}
				break;
			}
		}
	}
	
	
	/**
	 * Replaces the whole selection with the picker's paths in their returned order; a null list
	 * leaves it untouched.
	 */
	private void updateChoosedImages(List<String>imgs){
		if(imgs != null){
			Bimp.tempSelectBitmap.clear();
			for(String path:imgs){
				ImageItem item = new ImageItem();
				item.setImagePath(path);
				Bimp.tempSelectBitmap.add(item);
				imageAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Collects the paths of the current selection for the picker to preselect.
	 */
	private ArrayList<String> getChoosedImages(){
		ArrayList<String>chooseImages = new ArrayList<String>();
		for(ImageItem item: Bimp.tempSelectBitmap){
			chooseImages.add(item.getImagePath());
		}
		return chooseImages;
	}


	/**
	 * Millisecond time stamped at each valid submit, exposed through getUploadIdentity.
	 */
	private long mUploadIdentity = 0;
	@Override
	public void onUploadStarted(){
		isStopUpload = false;
	}

	@Override
	public Long getUploadIdentity() {
		return mUploadIdentity;
	}

	private void showExitDialog() {
		// The left button only closes the dialog; the right one closes it and finishes the screen,
		// dropping whatever was entered.
		final AlertDialog deleteDialog = new AlertDialog.Builder(mContext, R.style.dialog_bond).create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.setCancelable(true);
		deleteDialog.show();
        View view = View.inflate(mContext, R.layout.dialog_exit_upload, null);
		TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
		TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
		tvLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		tvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
				finish();
			}
		});
		deleteDialog.setContentView(view);
	}
}
