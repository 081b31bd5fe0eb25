/*
 * Lists the locally saved recording drafts and lets the user open, edit, delete or clear them.
 * Every onResume asks TidalPatDraftPresenter for the drafts, and onDraftSuccess replaces
 * draftList, which DraftAdapter renders. A swipe menu deletes one draft and the header's right
 * action clears all of them, each after a confirmation dialog and through TidalPatRecordManager
 * callbacks. The presenter's delete and clear callbacks apply the same list updates. The screen
 * closes itself once no drafts remain after a delete or a clear.
 */
package com.melreto.social.main.tidalpat.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.swipemenu.SwipeMenu;
import com.melreto.social.customview.swipemenu.SwipeMenuCreator;
import com.melreto.social.customview.swipemenu.SwipeMenuItem;
import com.melreto.social.customview.swipemenu.SwipeMenuListView;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.tidalpat.presenter.TidalPatDraftPresenter;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.view.ITidalPatDraftView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class TidalPatDraftListActivity extends BaseMvpTempleteActivity implements ITidalPatDraftView {
    @InjectView(id = R.id.swipe_menu_drafts)
    private SwipeMenuListView mSwipeDraft;

    private TidalPatDraftPresenter mPresenter;

    /**
     * Backs DraftAdapter; each change here is followed by notifyDataSetChanged so the list view
     * shows it.
     */
    private List<TidalPatRecordDraftBean> draftList = new ArrayList<>();

    private DraftAdapter mAdapter;

    /**
     * Draft whose deletion is in progress. Both delete callbacks remove this object rather than a
     * position and then reset it to null, so a second callback removes nothing.
     */
    private TidalPatRecordDraftBean mDelDraft;

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new TidalPatDraftPresenter();
        }
        return mPresenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tidal_pat_draft_list;
    }

    @Override
    public void initViews() {
        setBack();
        setHeadTitle(R.string.tidal_pat_draft_title);
        setRightText(R.string.tidal_pat_draft_clear_tip);
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onHeadRightClick() {
        // After confirmation every draft is deleted. On success the local list is emptied and the
        // screen closes; a failed delete leaves the screen as it was.
        CommonSureDialog.show(mContext , getString(R.string.tidal_pat_draft_clear_msg), new CommonSureDialog.OnSureClickListener() {
            @Override
            public void onSureClick() {
                TidalPatRecordManager.getInstance().deleteAllRecordDraft(new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        EventReport.reportEvent("shoot.done.draft.clear" , null);
                        draftList.clear();
                        mAdapter.notifyDataSetChanged();
                        TidalPatDraftListActivity.this.finish();
                    }

                    @Override
                    public void error(String errorStr) {

                    }
                });
            }
        });
    }

    @Override
    public void initDatas() {
        initSwipe();
    }

    private void initSwipe() {
        mAdapter = new DraftAdapter(mContext , draftList , R.layout.item_tidal_pat_draft);
        mSwipeDraft.setAdapter(mAdapter);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(BaseApplication.m_appContext);
                openItem.setBackground(R.color.theme_pink);
                // The menu holds a single delete item, 90dp wide, with a white title of size 17.
                openItem.setWidth(DensityUtils.dp2px(BaseApplication.m_appContext, 90));
                openItem.setTitle(getString(R.string.delete));
                openItem.setTitleSize(17);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        mSwipeDraft.setMenuCreator(creator);
        mSwipeDraft.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                CommonSureDialog.show(mContext, getString(R.string.tidal_pat_draft_delete_msg), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        EventReport.reportEvent("shoot.done.draft.delete" , null);
                        // The draft is looked up at confirmation time by the position captured
                        // when the menu item was clicked.
                        final TidalPatRecordDraftBean draftBean = draftList.get(position);
                        mDelDraft = draftBean;
                        TidalPatRecordManager.getInstance().deleteRecordDraft(draftBean, new HomeCallBack() {
                            @Override
                            public void finish(Object obj) {
                                // Removal uses the stored object, and the activity finishes when
                                // the last draft is gone, so an empty list is not left on screen
                                // after a delete.
                                if (mDelDraft != null) {
                                    draftList.remove(mDelDraft);
                                    mDelDraft = null;
                                }
                                mAdapter.notifyDataSetChanged();
                                if (draftList.size() == 0) {
                                    TidalPatDraftListActivity.this.finish();
                                }
                            }

                            @Override
                            public void error(String errorStr) {

                            }
                        });
                    }
                });

                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drafts are re-read each time the screen returns to the foreground, including after the
        // screens opened from this list.
        loadData();
    }

    private void loadData() {
        mPresenter.getTidalPatDrafts();
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void onDraftSuccess(List<TidalPatRecordDraftBean> data) {
        // Null or empty data leaves an empty list; unlike the delete paths, this does not close
        // the screen.
        draftList.clear();
        if (data != null && data.size() > 0) {
            draftList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDraftFail() {

    }

    @Override
    public void onDelDraftSuccess() {
        // Same handling as the manager callback in initSwipe: remove the pending draft, refresh,
        // and close when empty.
        if (mDelDraft != null) {
            draftList.remove(mDelDraft);
            mDelDraft = null;
        }
        mAdapter.notifyDataSetChanged();
        if (draftList.size() == 0) {
            finish();
        }
    }

    @Override
    public void onDelDraftFail() {

    }

    @Override
    public void onClearDraftSuccess() {
        draftList.clear();
        mAdapter.notifyDataSetChanged();
        finish();
    }

    @Override
    public void onClearDraftFail() {

    }

    class DraftAdapter extends CommAdapter<TidalPatRecordDraftBean> {


        public DraftAdapter(Context mContext, List<TidalPatRecordDraftBean> mData, int itemLayoutId) {
            super(mContext, mData, itemLayoutId);
        }

        @Override
        public void convert(CommViewHolder holder, final TidalPatRecordDraftBean mDraft) {
            ImageView ivDraft = (ImageView) holder.getView(R.id.iv_draft);
            TextView tvDraftEdit = (TextView) holder.getView(R.id.tv_draft_edit);
            // The thumbnail falls back to the local video path when the draft has no cover.
            GlideImgManager.loadImage(TidalPatDraftListActivity.this, TextUtils.isEmpty(mDraft.getVideoCover()) ? mDraft.getVideoLocalUrl() : mDraft.getVideoCover(),  ivDraft , new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            // Untitled drafts show a placeholder string, and the creation time is shown in the
            // year.month.day hours:minutes pattern.
            holder.setText(R.id.tv_draft_nm, TextUtils.isEmpty(mDraft.getVideoName()) ? getString(R.string.tidal_pat_draft_no_title_tip) : mDraft.getVideoName());
            holder.setText(R.id.tv_draft_time, DateUtil.getFormatStringDate(mDraft.getCreateTime()
                    , "yyyy.MM.dd HH:mm"));
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the draft in the record screen; the edit button opens
                    // the edit screen instead.
                    ActivityUtils.startTidalPatRecordDraftActivity(mContext , mDraft);
                }
            });
            tvDraftEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReport.reportEvent("shoot.done.draft.edit" , null);
                    // Drafts marked as coming from a cropped video cannot be edited and show a tip
                    // instead.
                    if (mDraft.isFromCropVideo()) {
                        ToastTool.showShort(mContext, R.string.tidal_pat_draft_local_video_tip);
                    } else {
                        ActivityUtils.startTidalPatRecordEditActivity(mContext , mDraft);
                    }
                }
            });
            // The edit button is shown only when getVideoLocalArrays is non-empty.
            tvDraftEdit.setVisibility(TextUtils.isEmpty(mDraft.getVideoLocalArrays()) ? View.GONE : View.VISIBLE);
        }
    }
}
