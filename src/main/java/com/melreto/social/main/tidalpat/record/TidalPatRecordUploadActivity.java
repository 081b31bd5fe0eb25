/*
 * Builds or receives one TidalPatRecordDraftBean and lets the user set its name, a cover image
 * and, when it has none, a video from the gallery; it then stores or publishes the draft. onCreate
 * fills the draft and the views. onClick either starts gallery picks, whose results return through
 * onActivityResult and pathOf, or checks that a video is set before saveDraft runs. Publishing
 * always saves first, then hands the draft to TidalPatRecordManager and posts TidalPatUploadEvent;
 * both save and publish clear the record screen's draft in progress.
 */
package com.melreto.social.main.tidalpat.record;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.tidalpat.bean.SearchMusicResultBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatUploadEvent;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 潮拍发布: names a recorded video, picks its cover, then publishes it (TidalPatRecordManager) or
 * keeps it as a draft. Opened with a draft ("mTidalPatRecordDraftBean"), or with a track
 * ("mSearchMusicResultBean"), to which a video from the gallery is then added.
 */
public class TidalPatRecordUploadActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell a cover pick from a video pick, so the two
     * must differ.
     */
    private static final int REQUEST_COVER = 201;
    private static final int REQUEST_VIDEO = 202;

    private TidalPatRecordDraftBean mDraft;
    private EditText mNameEdit;
    private ImageView mCoverImg;
    private View mPickVideoBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_pat_record_upload);
        mDraft = (TidalPatRecordDraftBean) getIntent().getSerializableExtra("mTidalPatRecordDraftBean");
        // With no draft extra, a new draft is built: its owner is the current uid, its topic is
        // the one TidalPatRecordManager holds, and only musicId, name and url are copied from a
        // passed track.
        if (mDraft == null) {
            mDraft = new TidalPatRecordDraftBean();
            mDraft.setUserId(BaseMainApp.getInstance().uid);
            mDraft.setTopicId(TidalPatRecordManager.getInstance().getTidalPatTopicId());
            mDraft.setTopicName(TidalPatRecordManager.getInstance().getTidalPatTopicName());
            SearchMusicResultBean music = (SearchMusicResultBean) getIntent().getSerializableExtra("mSearchMusicResultBean");
            if (music != null) {
                mDraft.setMusicId(music.getMusicId());
                mDraft.setMusicName(music.getName());
                mDraft.setMusicPath(music.getUrl());
            }
        }
        mNameEdit = (EditText) findViewById(R.id.record_upload_name_edit);
        mNameEdit.setText(mDraft.getVideoName());
        mCoverImg = (ImageView) findViewById(R.id.record_upload_cover_img);
        showCover();
        ((TextView) findViewById(R.id.record_upload_topic_txt)).setText(mDraft.getTopicName());
        mPickVideoBtn = findViewById(R.id.record_upload_pick_video_btn);
        // The pick button shows only while the draft has no video path; a draft coming from the
        // record screen already has one, so the button is hidden there.
        mPickVideoBtn.setVisibility(TextUtils.isEmpty(mDraft.getVideoLocalUrl()) ? View.VISIBLE : View.GONE);
        mPickVideoBtn.setOnClickListener(this);
        mCoverImg.setOnClickListener(this);
        findViewById(R.id.record_upload_back_btn).setOnClickListener(this);
        findViewById(R.id.record_upload_save_btn).setOnClickListener(this);
        findViewById(R.id.record_upload_publish_btn).setOnClickListener(this);
    }

    private void showCover() {
        if (!TextUtils.isEmpty(mDraft.getVideoCover())) {
            mCoverImg.setImageURI(Uri.parse(mDraft.getVideoCover()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_upload_back_btn:
                finish();
                break;
            case R.id.record_upload_cover_img:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_COVER);
                break;
            case R.id.record_upload_pick_video_btn:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_VIDEO);
                break;
            // Saving also needs a video; without one, checkVideo shows a toast and the screen
            // stays open.
            case R.id.record_upload_save_btn:
                if (checkVideo()) {
                    saveDraft();
                    ToastTool.showShort(this, R.string.tidal_detail_save_draft_succeed);
                    finish();
                }
                break;
            case R.id.record_upload_publish_btn:
                if (!checkVideo()) {
                    return;
                }
                // A second upload is refused while the manager reports one running, before
                // anything is saved, so the draft stays as it was.
                if (TidalPatRecordManager.getInstance().isUploading()) {
                    ToastTool.showShort(this, R.string.tidal_pat_upload_fail_because_uploading);
                    return;
                }
                // Saving before uploadVideo stores the name and a database row first, so the draft
                // handed to the manager already carries them.
                saveDraft();
                TidalPatRecordManager.getInstance().uploadVideo(mDraft);
                EventBus.getDefault().post(new TidalPatUploadEvent());
                finish();
                break;
        }
    }

    private boolean checkVideo() {
        if (TextUtils.isEmpty(mDraft.getVideoLocalUrl())) {
            ToastTool.showShort(this, R.string.recording_demo_studio_record_not);
            return false;
        }
        return true;
    }

    /**
     * Keeps the video as a saved draft (its row is added once, then updated) and ends the draft in
     * progress.
     */
    private void saveDraft() {
        mDraft.setVideoName(mNameEdit.getText().toString().trim());
        // A zero time marks a draft that was never timed; the record screen sets the time in
        // next(), so here it fills drafts built on this screen.
        if (mDraft.getCreateTime() == 0) {
            mDraft.setCreateTime(System.currentTimeMillis());
        }
        // The only test is whether getModelId is empty, so a draft passed in with a model id is
        // never added a second time.
        if (TextUtils.isEmpty(mDraft.getModelId())) {
            PersistentUtils.addModel(mDraft);
        } else {
            PersistentUtils.update(mDraft);
        }
        // Clearing the cache stops the record screen's clips from being offered again as a draft
        // in progress.
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.TIDAL_PAT_RECORD_CACHE, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, leaves the draft and the views unchanged.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        if (requestCode == REQUEST_COVER) {
            mDraft.setVideoCover(path);
            showCover();
        } else if (requestCode == REQUEST_VIDEO) {
            mDraft.setVideoLocalUrl(path);
            // If no path could be read, the button stays visible so the user can pick again.
            mPickVideoBtn.setVisibility(TextUtils.isEmpty(path) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resolves a picked uri to a file path by reading the DATA column. If the resolver returns no
     * cursor or no row, the uri's own path is used, and the finally block closes the cursor on
     * every path. A null DATA value comes back as null, which leaves the video unset.
     */
    private String pathOf(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        } finally {
            cursor.close();
        }
    }
}
