/*
 * Lists accompaniment drafts with a swipe-to-delete menu and reloads them from the presenter every
 * time the fragment resumes. The presenter answers through the IAccompanimentDraftView callbacks,
 * which rewrite draftList and then refresh DraftAdapter, which renders that list. Deleting one
 * draft first asks for confirmation, then remembers the draft in mDelDraft and asks the presenter
 * to delete it. Only the success callback removes it from the list. onDeleteClick clears every
 * draft through the presenter in the same callback style. Each row opens the upload screen, and
 * its edit label opens the recording studio with that draft.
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
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.presenter.AccompanimentDraftPresenter;
import com.melreto.social.main.tidalpat.view.IAccompanimentDraftView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 伴奏草稿列表
 * */

public class AccompanimentDraftFragment extends BaseFragmentEx implements IAccompanimentDraftView {
    private SwipeMenuListView mSwipeDraft;//草稿
    /**
     * Created empty at construction, so the adapter and callbacks never see a null list. It is
     * cleared and refilled in place rather than replaced.
     */
    private List<RecordingStudioInformationBean> draftList = new ArrayList<>();
    private AccompanimentDraftPresenter mPresenter;
    private DraftAdapter mAdapter;

    //需要删除的草稿
    private RecordingStudioInformationBean mDelDraft;

    @Override
    protected BasePresenter getPresenter() {
        // Lazy creation. loadData and the delete calls use mPresenter directly, so they depend on
        // this having run first.
        if (mPresenter == null) {
            mPresenter = new AccompanimentDraftPresenter();
        }
        return mPresenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_draft, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取控件
        mSwipeDraft = (SwipeMenuListView) view.findViewById(R.id.swipe_menu_drafts);
        initSwipe();
    }

    private void initSwipe() {
        // The adapter is built over draftList, and every callback below changes only that list
        // before notifying the adapter.
        mAdapter = new DraftAdapter(mContext, draftList, R.layout.item_tidal_pat_draft);
        mSwipeDraft.setAdapter(mAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        BaseApplication.m_appContext);
                // set item background
                openItem.setBackground(R.color.theme_pink);
                // set item width
                openItem.setWidth(DensityUtils.dp2px(BaseApplication.m_appContext, 90.0f));
                // set item title
                openItem.setTitle(getString(R.string.delete));
                // set item title fontsize
                openItem.setTitleSize(17);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        mSwipeDraft.setMenuCreator(creator);
        mSwipeDraft.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, final int index) {
                // Nothing is removed yet: the dialog's confirm button is the only path to
                // deletion.
                CommonSureDialog.show(mContext, getString(R.string.tidal_pat_draft_delete_msg), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        EventReport.reportEvent("shoot.done.draft.delete", null);
                        // The draft is looked up when the user confirms, using the position
                        // captured when the menu item was tapped.
                        RecordingStudioInformationBean draftBean = draftList.get(position);
                        // Remembered so that onDelDraftSuccess knows which entry to drop.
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
        // The list is rebuilt each time the fragment returns to the foreground.
        loadData();
    }

    private void loadData() {
        mPresenter.getAccompanimentDraft();
    }

    @Override
    public void onDraftSuccess(List<RecordingStudioInformationBean> data) {
        // Clearing first means null or empty data leaves an empty list instead of stale rows.
        draftList.clear();
        if (data != null && data.size() > 0) {
            draftList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed load leaves the current list unchanged.
     */
    @Override
    public void onDraftFail() {

    }

    @Override
    public void onDelDraftSuccess() {
        if (mDelDraft != null) {
            // Removes by object through equals, not by position. If no entry matches, nothing is
            // removed, but the adapter is still refreshed and mDelDraft is reset.
            draftList.remove(mDelDraft);
            mDelDraft = null;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A failed delete leaves both the row and mDelDraft as they are.
     */
    @Override
    public void onDelDraftFail() {

    }

    @Override
    public void onClearDraftSuccess() {
        // Emptied locally only after the presenter reports that the clear succeeded.
        draftList.clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClearDraftFail() {

    }

    /**
     * Asks the presenter to clear every draft. The list is emptied only when onClearDraftSuccess
     * arrives.
     */
    public void onDeleteClick() {
        //点击删除，删除所有的草稿
        mPresenter.clearDraft();
    }

    /**
     * 草稿列表适配器
     */
    class DraftAdapter extends CommAdapter<RecordingStudioInformationBean> {

        public DraftAdapter(Context mContext, List<RecordingStudioInformationBean> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        /**
         * Binds one draft to a recycled row: cover image, title, formatted creation time and two
         * click targets. Listeners are set again on every bind, so a reused row always acts on the
         * draft it currently shows.
         */
        @Override
        public void convert(CommViewHolder holder, final RecordingStudioInformationBean mDraft) {
            ImageView ivMusicCD = (ImageView) holder.getView(R.id.img_music_cd);
            ivMusicCD.setVisibility(View.VISIBLE);
            ImageView ivDraft = (ImageView) holder.getView(R.id.iv_draft);
            TextView tvDraftEdit = (TextView) holder.getView(R.id.tv_draft_edit);
            // When the draft has no music cover, the BGM load path is used as the image source
            // instead.
            if (TextUtils.isEmpty(mDraft.getMusicCover())) {
                GlideImgManager.loadImage(getActivity(), mDraft.getBGMLoadPath(), ivDraft, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            } else {
                GlideImgManager.loadImage(getActivity(), mDraft.getMusicCover(), ivDraft, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            }
            // A null or empty audio name shows the no-title placeholder string.
            holder.setText(R.id.tv_draft_nm, TextUtils.isEmpty(mDraft.getAudioName()) ? getString(R.string.music_draft_no_title_tip) : mDraft.getAudioName());
            holder.setText(R.id.tv_draft_time, DateUtil.getFormatStringDate(mDraft.getCreateTime(), "yyyy.MM.dd HH:mm"));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row opens the upload screen for this draft.
                    ActivityUtils.startRecordingStudioUploadActivity(mContext, mDraft);
                }
            });
            tvDraftEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Edit reports its own event, then opens the recording studio on the same
                    // draft.
                    EventReport.reportEvent("shoot.done.draft.edit", null);
                    ActivityUtils.startRecordingStudioActivity(mContext, mDraft);
                }
            });
        }
    }
}
