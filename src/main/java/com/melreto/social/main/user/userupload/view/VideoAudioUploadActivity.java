/*
 * Screen that hosts two upload fragments, one for a local file and one for a link, switched by a
 * radio group and stacked in one container. onCreate reads the edit type from the intent, with
 * video as the default, and recovers fragments the fragment manager kept across recreation. It
 * sets the title by type, then checks the local button, whose listener creates the needed fragment
 * on first use and shows it through switchFragment. mTempFragment tracks the visible fragment:
 * back presses go to it first, and the cancel text in the title bar goes to the file fragment.
 */
package com.melreto.social.main.user.userupload.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.main.user.userupload.prsenter.VideoUploadPresenter;

public class VideoAudioUploadActivity extends BaseActivityEx{


    private FragmentManager fragmentManager;
    private UploadFileFrag mFileFrag;
    private BaseUploadFrag mLinkFrag;
    @InjectView(id = R.id.fl_container)
    private FrameLayout mContainer;
    @InjectView(id = R.id.rgp)
    private RadioGroup mRadioGroup;
    @InjectView(id = R.id.rbt_local)
    private RadioButton mRbtLocal;
    @InjectView(id = R.id.rbt_link)
    private RadioButton mRbtLink;
    private BaseUploadFrag mTempFragment;
    private int editType;
    public static final int EDIT_TYPE_VIDEO = 101;
    private final int EDIT_TYPE_AUDIO = 102;

    private VideoUploadPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_video_upload);
        getIntent();
        // Any value other than 101 selects the single-upload title; the type is also passed on to
        // both fragments.
        editType =   getIntent().getIntExtra("editType", EDIT_TYPE_VIDEO);
        // Runs before the listener fires, so fragments restored by the fragment manager are reused
        // rather than created and added again.
        initFragment();
        if (editType == EDIT_TYPE_VIDEO) {
            setHeadTitle(R.string.video_upload);
        } else {
            setHeadTitle(R.string.single_upload);
        }
        setBack();
        initListener();

        // Checking after initListener is registered fires the listener, which adds the file
        // fragment and sets mTempFragment before any back press can arrive.
        mRadioGroup.check(R.id.rbt_local);
    }

    @Override
    protected void setBack() {

        TextView tv = (TextView) findViewById(R.id.title_left_text);
        tv.setText(R.string.cancel);
        tv.setVisibility(View.VISIBLE);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mFileFrag exists by the time of a click, because onCreate checks the local
                // button, which creates or reuses it.
                mFileFrag.onCancelClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The visible fragment may consume back; the screen closes only when it returns false, as
        // the link fragment always does.
        if (!mTempFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // A recreated screen gets both fragments back from the fragment manager and reuses them.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof UploadFileFrag) {
                mFileFrag = (UploadFileFrag) fragment;
            } else if (fragment instanceof UploadLinkFrag) {
                mLinkFrag = (UploadLinkFrag) fragment;
            }
        }
    }

    // Hides the current fragment and shows (adding it on first use) the given one
    private void switchFragment(BaseUploadFrag fragment) {
        // The first fragment is added without hiding anything; a restored one is already added.
        if (mTempFragment == null) {
            mTempFragment = fragment;
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit();
            }
        } else if(fragment != mTempFragment) {
            // The current fragment is hidden in the same transaction that adds or shows the new
            // one, so only one is visible; choosing the current fragment again changes nothing.
            // Example: local first (added), then link (hide local, add link), then local again
            // (hide link, show local).
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().hide(mTempFragment).add(R.id.fl_container, fragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(mTempFragment).show(fragment).commit();
            }
            mTempFragment = fragment;
        }

    }


    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new VideoUploadPresenter();
        }
        return mPresenter;
    }


    private void initListener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbt_local) {
                    if (mFileFrag == null) {
                        // The from extra goes to the file fragment only when it is first created;
                        // a restored fragment keeps its own value.
                        String from = getIntent().getStringExtra("from");
                        mFileFrag = new UploadFileFrag(editType);
                                mFileFrag.setFromHome(from);
                    }
                    switchFragment(mFileFrag);
                    // The checked tab gets a green background and the other a fixed background
                    // color.
                    mRbtLocal.setBackgroundColor(Color.GREEN);
                    mRbtLink.setBackgroundColor(Color.parseColor("#05101c"));
                } else if (checkedId == R.id.rbt_link) {
                    if (mLinkFrag == null) {
                        mLinkFrag = new UploadLinkFrag(editType);
                    }
                    switchFragment(mLinkFrag);
                    mRbtLocal.setBackgroundColor(Color.parseColor("#05101c"));
                    mRbtLink.setBackgroundColor(Color.GREEN);
                }
            }
        });

    }

}
