/*
 * Lists the saved video drafts in a swipe-to-delete list and hands every data operation to
 * TidalPatDraftPresenter, which answers through the ITidalPatDraftView callbacks. Each time the
 * fragment resumes it asks the presenter for the drafts again, and the result replaces the
 * contents of draftList before the adapter is notified. Deleting one draft takes four steps: the
 * swipe menu, a confirmation dialog, the presenter call, and finally onDelDraftSuccess, which
 * removes the draft held in mDelDraft. Tapping a row opens the draft screen, and the edit label
 * opens the editor.
 */
package com.melreto.social.main.tidalpat.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.swipemenu.SwipeMenu;
import com.melreto.social.customview.swipemenu.SwipeMenuCreator;
import com.melreto.social.customview.swipemenu.SwipeMenuItem;
import com.melreto.social.customview.swipemenu.SwipeMenuListView;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.presenter.TidalPatDraftPresenter;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.view.ITidalPatDraftView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class TidalDraftFragment extends BaseFragmentEx implements ITidalPatDraftView {
    private SwipeMenuListView mSwipeDraft;

    private TidalPatDraftPresenter mPresenter;

    /**
     * Creates the presenter lazily on first call and returns the same instance afterwards.
     * loadData and the listeners use mPresenter directly, so it must already have been created
     * through this method.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new TidalPatDraftPresenter();
        }

        return mPresenter;
    }

    private DraftAdapter mAdapter;
    /**
     * Backing list given to the adapter. Every callback changes this list in place and then calls
     * notifyDataSetChanged, instead of building a new list.
     */
    private List<TidalPatRecordDraftBean> draftList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeDraft = (SwipeMenuListView) view.findViewById(R.id.swipe_menu_drafts);

        initSwipe();
    }

    /**
     * Runs from onViewCreated, after mSwipeDraft has been looked up, because it sets the adapter,
     * the menu creator and the click listener on that view.
     */
    private void initSwipe() {
        mAdapter = new DraftAdapter(mContext, draftList, R.layout.item_tidal_pat_draft);
        mSwipeDraft.setAdapter(mAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // Every row's menu gets a single item. The 90dp width goes through dp2px so the button
            // has the same physical size on any screen density.
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        BaseApplication.m_appContext);
                // set item background
                deleteItem.setBackground(R.color.theme_pink);
                // set item width
                deleteItem.setWidth(DensityUtils.dp2px(BaseApplication.m_appContext, 90));
                // set item title
                deleteItem.setTitle(getString(R.string.delete));
                // set item title fontsize
                deleteItem.setTitleSize(17);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        mSwipeDraft.setMenuCreator(creator);

        // set SwipeListener
        mSwipeDraft.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                // The draft is looked up by position only after the user confirms. Dismissing the
                // dialog leaves the list and the presenter untouched.
                CommonSureDialog.show(mContext, getString(R.string.tidal_pat_draft_delete_msg), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        EventReport.reportEvent("shoot.done.draft.delete",null);
                        // delete
                        final TidalPatRecordDraftBean draftBean = draftList.get(position);
                        // Remembered so that onDelDraftSuccess knows which entry to remove. Only
                        // the most recently confirmed draft is held.
                        mDelDraft = draftBean;
                        mPresenter.deleteDraft(draftBean);
                    }
                });
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so drafts added or changed on another screen show up when the
        // user returns.
        loadData();
    }

    private void loadData() {
        mPresenter.getTidalPatDrafts();
    }

    @Override
    public void onDraftSuccess(List<TidalPatRecordDraftBean> data) {
        draftList.clear();
        // A null or empty result still clears the list, so the screen ends up showing no drafts
        // rather than stale ones.
        if (data != null && data.size() > 0) {
            draftList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDraftFail() {
    }

    /**
     * Pending delete target. It is set when the user confirms in the dialog and cleared once the
     * presenter reports success.
     */
    private TidalPatRecordDraftBean mDelDraft;
    @Override
    public void onDelDraftSuccess() {
        // If no delete is pending, the list is left unchanged but the adapter is still refreshed.
        if (mDelDraft != null) {
            draftList.remove(mDelDraft);
            mDelDraft = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDelDraftFail() {

    }

    @Override
    public void onClearDraftSuccess() {
        draftList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClearDraftFail() {

    }


    /**
     * Asks the presenter to remove all drafts. The local list is emptied only in
     * onClearDraftSuccess, so a failed clear keeps the rows on screen.
     */
    public void onDeleteClick() {
        mPresenter.clearDraft();
    }


    /**
     * Inner class so that convert can use the fragment's getActivity, getString and mContext.
     */
    class DraftAdapter extends CommAdapter<TidalPatRecordDraftBean> {
        public DraftAdapter(Context mContext, List<TidalPatRecordDraftBean> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(CommViewHolder holder, final TidalPatRecordDraftBean mDraft) {

            final ImageView ivDraft = (ImageView) holder.getView(R.id.iv_draft);
            final TextView tvDraftEdit = (TextView) holder.getView(R.id.tv_draft_edit);

            // Uses the cover image when there is one; otherwise it passes the local video path so
            // that Glide can load a frame from it.
            GlideImgManager.loadImage(getActivity()
                    , TextUtils.isEmpty(mDraft.getVideoCover()) ? mDraft.getVideoLocalUrl() : mDraft.getVideoCover()
                    , ivDraft,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

            // A draft with an empty name shows the "no title" placeholder string instead.
            holder.setText(R.id.tv_draft_nm, TextUtils.isEmpty(mDraft.getVideoName()) ? getString(R.string.tidal_pat_draft_no_title_tip) : mDraft.getVideoName());
            // Formats the creation time as year.month.day hour:minute.
            holder.setText(R.id.tv_draft_time, DateUtil.getFormatStringDate(mDraft.getCreateTime(), "yyyy.MM.dd HH:mm"));

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startTidalPatRecordDraftActivity(mContext, mDraft);
                }
            });

            tvDraftEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.reportEvent("shoot.done.draft.edit",null);
                    // Drafts built from a cropped local video get a toast instead of opening the
                    // editor.
                    if (mDraft.isFromCropVideo()) {
                        ToastTool.showShort(mContext, R.string.tidal_pat_draft_local_video_tip);
                    } else {
                        ActivityUtils.startTidalPatRecordEditActivity(mContext, mDraft);
                    }
                }
            });

            // The edit label is hidden when the draft has no local video segments, so only drafts
            // with segments offer editing.
            tvDraftEdit.setVisibility(TextUtils.isEmpty(mDraft.getVideoLocalArrays()) ? View.GONE : View.VISIBLE);
        }
    }
}
