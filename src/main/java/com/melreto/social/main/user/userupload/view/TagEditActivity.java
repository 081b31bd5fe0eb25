/*
 * Screen where the user picks preset tags and adds custom tags, then returns both selections as a
 * result. The caller passes its current preset and custom selections as serializable lists.
 * onResume asks the presenter for the full preset list, and onGetTagsSuccess or onGetTagsFail
 * fills the preset adapter from it. Done, Enter or a trailing space turns the typed text into a
 * selected custom tag, and tapping chips in either layout rewrites the select flags of the
 * matching list. The header's right button keeps only selected tags and returns them under the
 * same two keys if there are at most ten in total.
 */
package com.melreto.social.main.user.userupload.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.ClearableEditText;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.user.userupload.adapter.TagAdapter;
import com.melreto.social.main.user.userupload.bean.TagInfo;
import com.melreto.social.main.user.userupload.ivew.ITagEditView;
import com.melreto.social.main.user.userupload.prsenter.TagEditPresenter;
import com.melreto.social.main.user.userupload.widget.TagLayout;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagEditActivity extends BaseActivityEx implements ITagEditView{

    /**
     * Extra keys used both for the incoming selections and for the result intent, so the caller
     * reads back under the keys it sent.
     */
    public static final String LIST_PRE = "list_preinstall";
    public static final String LIST_CUSTOM = "list_custom";
    @InjectView(id = R.id.edt_tag)
    private ClearableEditText mEditTag;
    @InjectView(id = R.id.ftl_custom_tag)
    private TagLayout mFlTagCustom;
    @InjectView(id = R.id.ftl_pre_tag)
    private TagLayout mFlTagPre;
    @InjectView(id = R.id.parent)
    private View mParentView;
    private TagAdapter<TagInfo> mPreTagsAdapter;
    private TagAdapter<TagInfo> mCustomTagsAdapter;
    /**
     * Preset tags chosen so far: replaced by the intent list on entry and rebuilt from the select
     * flags of preinstallTags on completion.
     */
    private ArrayList<TagInfo> preTags = new ArrayList<>();
    private ArrayList<TagInfo> customTags = new ArrayList<>();
    /**
     * Full preset list shown in the preset layout; completion reads its select flags, not preTags.
     */
    private List<TagInfo> preinstallTags = new ArrayList<>();
    private TagEditPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);

        getIntent();
        // The caller must supply both extras, since later steps call size, add and clear on these
        // lists.
        preTags = (ArrayList<TagInfo>) getIntent().getSerializableExtra(LIST_PRE);
        customTags = (ArrayList<TagInfo>) getIntent().getSerializableExtra(LIST_CUSTOM);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen fetches the presets again; the answer
        // arrives in onGetTagsSuccess or onGetTagsFail.
        mPresenter.getPreinstallTags();
    }

    private void initView() {

        setRightText(R.string.lbs_btn_complete);
        setHeadTitle(R.string.upload_tag_edit);
        setBack();

        mFlTagPre.setOnClickListener(mCloseInputListener);
        mFlTagCustom.setOnClickListener(mCloseInputListener);
        mEditTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or a hardware Enter commits the trimmed text and returns true to mark the
                // action handled; any other action returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null&&event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // Input that is only whitespace is cleared and adds no tag.
                        if (TextUtils.isEmpty(mEditTag.getText().toString().trim())) {
                            mEditTag.setText("");
                        } else {
                            TagInfo info = new TagInfo();
                            info.setSelect(true);
                            info.setTagName(mEditTag.getText().toString().trim());
                            customTags.add(info);
                            // The adapter is refilled from the whole list, so the new chip appears
                            // already selected.
                            mCustomTagsAdapter.clearAndAddAll(customTags);
                            mEditTag.setText("");
                            EventReport.reportEvent("upload.video.tagSelect.presetTagSelect", info.getTagName());
                        }
                        return true;
                }
                return false;
            }
        });
        mEditTag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A trailing space commits the typed text as a new custom tag
                String tag = mEditTag.getText().toString();
                // Clearing the text below fires this watcher again, but an empty string does not
                // end with a space, so the watcher does not loop. Example: typing "rock " adds
                // "rock", while "   " trims to nothing and is only cleared.
                if (tag.endsWith(" ")) {
                    tag = tag.trim();
                    if (!TextUtils.isEmpty(tag)) {
                        TagInfo info = new TagInfo();
                        info.setSelect(true);
                        info.setTagName(tag);
                        customTags.add(info);
                        mCustomTagsAdapter.clearAndAddAll(customTags);
                        EventReport.reportEvent("upload.video.tagSelect.presetTagSelect", info.getTagName());
                    }

                    mEditTag.setText("");
                }
            }
        });
        mPreTagsAdapter = new TagAdapter<>(this);
        mFlTagPre.setTagCheckedMode(2);
        mFlTagPre.setAdapter(mPreTagsAdapter);
        mFlTagPre.setOnTagSelectListener(new TagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(TagLayout parent, List<Integer> selectedList) {
                // Selected positions index preinstallTags, the list the adapter was last filled
                // with, so every flag is cleared first and then only those positions are set.
                for (int i = 0; i < preinstallTags.size(); i++) {
                    preinstallTags.get(i).setSelect(false);
                }

                for (int index : selectedList) {
                    preinstallTags.get(index).setSelect(true);
                }
                mPreTagsAdapter.notifyDataSetChanged();
                closeSoftInput();
            }
        });


        mCustomTagsAdapter = new TagAdapter<>(this);
        mFlTagCustom.setTagCheckedMode(2);
        mFlTagCustom.setAdapter(mCustomTagsAdapter);
        mFlTagCustom.setOnTagSelectListener(new TagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(TagLayout parent, List<Integer> selectedList) {
                // Same reset-then-set pass for custom tags; deselected custom tags stay in the
                // list until completion removes them.
                for (int i = 0; i < customTags.size(); i++) {
                    customTags.get(i).setSelect(false);
                }

                for (int index : selectedList) {
                    customTags.get(index).setSelect(true);
                }
                mCustomTagsAdapter.notifyDataSetChanged();
                closeSoftInput();
            }
        });
    }

    @Override
    protected void onHeadRightClick() {
        super.onHeadRightClick();

        EventReport.reportEvent("upload.video.tagSelect.finish", null);
        // preTags is rebuilt from the select flags alone, so the incoming selection only counts
        // through what onGetTagsSuccess or onGetTagsFail marked.
        preTags.clear();
        for (int i = 0; i < preinstallTags.size(); i++) {
            TagInfo info = preinstallTags.get(i);
            if (info.isSelect()) {
                preTags.add(info);
            }
        }

        // Keep only the custom tags that are still selected
        for (Iterator iterator = customTags.iterator(); iterator.hasNext(); ) {
            TagInfo info = (TagInfo) iterator.next();
            if (!info.isSelect()) {
                // Removing through the iterator avoids a ConcurrentModificationException during
                // the loop.
                iterator.remove();
            }
        }
        // The pruned list is shown even when the limit check below keeps the screen open, so
        // deselected custom chips disappear at that point.
        mCustomTagsAdapter.clearAndAddAll(customTags);

        // At most ten tags in total. For example, 6 preset plus 5 custom is 11, which shows a
        // toast and keeps the screen open, while 6 plus 4 returns the result.
        if (preTags.size()+ customTags.size() > 10) {
            ToastTool.showShort(mContext, R.string.upload_tags_limit);
        } else {

            closeSoftInput();
            Intent resultIntent = new Intent();
            resultIntent.putExtra(LIST_CUSTOM, customTags);
            resultIntent.putExtra(LIST_PRE, preTags);
            // RESULT_OK with both lists lets the caller replace its selections.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }


    private void closeSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
    /**
     * Shared by both tag layouts, so a tap on their background hides the keyboard.
     */
    View.OnClickListener mCloseInputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSoftInput();
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        // Created on the first request and reused afterwards.
        if (mPresenter == null) {
            mPresenter = new TagEditPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetTagsSuccess(List<TagInfo> tags) {
        // The fetched list replaces the shown presets. Earlier choices are marked again by
        // matching each preTags entry with contains and indexOf, which rely on TagInfo.equals.
        // Example: preTags [music] with fetched [news, music] sets the flag at index 1.
        preinstallTags = tags;
        for (int i = 0; i < preTags.size(); i++) {
            if (preinstallTags.contains(preTags.get(i))) {
                int index = preinstallTags.indexOf(preTags.get(i));
                preinstallTags.get(index).setSelect(true);
            }
        }
        mPreTagsAdapter.clearAndAddAll(preinstallTags);
        mCustomTagsAdapter.clearAndAddAll(customTags);
    }

    @Override
    public void onGetTagsFail(int errorCode, String errorMsg) {
        ToastTool.showShort(this, errorMsg);
        // Without the fetched list, only the previously chosen presets are shown, each marked
        // selected, so completing keeps them.
        preinstallTags = new ArrayList<>(preTags);
        for (int i = 0; i < preinstallTags.size(); i++) {
            preinstallTags.get(i).setSelect(true);
        }
        mPreTagsAdapter.clearAndAddAll(preinstallTags);
        mCustomTagsAdapter.clearAndAddAll(customTags);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving; back sets no result, so the caller keeps its old
        // selections.
        closeSoftInput();
        super.onBackPressed();
    }
}
