/*
 * Fragment for the link upload tab; it inflates the link layout and shows the tag button only when
 * the edit type is video (101). The edit type comes from the constructor, is written to the saved
 * state and is read back in onActivityCreated, so a fragment recreated through the no-argument
 * constructor still gets it. The presenter is created on first request in getPresenter, and
 * onBackPress never consumes the back press.
 */
package com.melreto.social.main.user.userupload.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.user.userupload.ivew.IUploadLinkView;
import com.melreto.social.main.user.userupload.prsenter.VideoLinkPresenter;

/**
 * A constructor takes the edit type, so the lint check for non-default fragment
 * constructors is suppressed. The no-argument one is used when the fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class UploadLinkFrag extends BaseUploadFrag implements IUploadLinkView {

    @InjectView(id = R.id.ll_upload_tag_btn)
    private View mTagView;
    private VideoLinkPresenter mPresenter;
    /**
     * These values match the types the upload activity passes in; only 101 shows the tag button.
     */
    private final int EDIT_TYPE_VIDEO = 101;
    private final int EDIT_TYPE_AUDIO = 102;
    private int editType;
    public UploadLinkFrag() {
        super();
    }

    public UploadLinkFrag(int type) {
        super();
        this.editType = type;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that a fragment the system recreates through the no-argument constructor gets
        // its type back.
        outState.putInt("editType", editType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_upload_link_video, null);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved value wins when present. Without saved state the constructor value stays,
            // or 0 after the no-argument constructor, and 0 hides the tag button.
            editType = savedInstanceState.getInt("editType", editType);
        }
        if (editType == EDIT_TYPE_VIDEO) {
            mTagView.setVisibility(View.VISIBLE);
        } else {
            mTagView.setVisibility(View.GONE);
        }

    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new VideoLinkPresenter();
        }
        return mPresenter;
    }

    @Override
    boolean onBackPress() {
        // Returning false lets the activity run its default back handling.
        return false;
    }

    @Override
    public void updateCoverProgress(int progress) {

    }
}
