/*
 * Lists local play records, showing each video's name, formatted play time and cover, with the
 * same selection flow as the cache fragment: a delete mode toggled by openDeleteMode and
 * closeDeleteMode, a select-all button and a confirm dialog. Selection here relies on the group's
 * own contains and remove instead of matching by id. The list is loaded once in onActivityCreated
 * and changed afterwards only by deletions. An observer on the adapter runs updateView on each
 * notify, which toggles the no-data view and the tip header and reports emptiness to the activity.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.LocalVideoPlayInfo;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.VideoPlayRecordUtils;

public class UserUnLineCachePlayRecordFragment extends BaseFragment implements View.OnClickListener {

    RecyclerView mRecyclerView;
    UserUnLineCachePlayRecordRecyclerAdapter mAdapter;
    Button mSelectedAllBtn;
    Button deleteConfirmBtn;
    View mDeleteLayout;

    private View mNoDataView;
    private TextView mHeaderTips;
    /**
     * Read by convert to show or hide checkboxes, and by row taps to pick between selecting and
     * opening details.
     */
    private boolean isDeleteMode;

    /**
     * The same instance is passed to the adapter, so deletions edit it directly.
     */
    private CustomGroup<LocalVideoPlayInfo> mLocalVideoPlayInfos;
    /**
     * Records chosen for deletion, found and removed through CustomGroup's contains and remove.
     */
    private CustomGroup<LocalVideoPlayInfo> mDeleteLocalVideoPlayInfos = new CustomGroup<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_play_record, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.fragment_user_unline_play_record_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Loaded once here; there is no reload on start, so the list changes only through the
        // confirm-delete path.
        mLocalVideoPlayInfos = VideoPlayRecordUtils.getVideoPlayRecordList();
        mAdapter = new UserUnLineCachePlayRecordRecyclerAdapter(getActivity(), mLocalVideoPlayInfos, R.layout.item_user_play_record_recycler);
        mRecyclerView.setAdapter(mAdapter);
        mHeaderTips = (TextView) getView().findViewById(R.id.tv_tips);

        mDeleteLayout = getView().findViewById(R.id.user_unline_cache_delete_layout);
        mSelectedAllBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_all_btn);
        mSelectedAllBtn.setOnClickListener(this);

        deleteConfirmBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_confirm_btn);
        deleteConfirmBtn.setOnClickListener(this);

        mNoDataView = getView().findViewById(R.id.no_data_view);
        // Fires on every notify, including selection toggles, keeping the no-data view and header
        // in line with the item count.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateView();
            }
        });

        // Sets the initial visibility, since the observer reacts only to later changes.
        updateView();
    }
    /**
     * Example: with 2 records the tip header shows and the no-data view hides; with 0 the reverse,
     * and the activity is told the list is empty.
     */
    private void updateView(){
        mNoDataView.setVisibility(mAdapter.getItemCount()>0?View.GONE:View.VISIBLE);
        mHeaderTips.setVisibility(mAdapter.getItemCount()>0?View.VISIBLE:View.GONE);
        UserUnlineCacheActivity activity = (UserUnlineCacheActivity) getActivity();
        // Passes 0 as the first argument where the cache fragment passes 1.
        activity.onNoContentEditColor(0, mAdapter.getItemCount() == 0);

    }

    public boolean isEmpty(){
        return mAdapter.getItemCount()==0;
    }

    /**
     * Rebinding the rows makes their checkboxes visible.
     */
    public void openDeleteMode() {
        isDeleteMode = true;
        mDeleteLayout.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the selection and the button label and tells the activity that delete mode ended;
     * also called after a confirmed deletion.
     */
    public void closeDeleteMode() {
        isDeleteMode = false;
        mDeleteLayout.setVisibility(View.GONE);
        mDeleteLocalVideoPlayInfos.clear();
        mAdapter.notifyDataSetChanged();
        mSelectedAllBtn.setText(R.string.select_all);

        ((UserUnlineCacheActivity)getActivity()).setDeleteMode(false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.user_unline_cache_play_record_delete_all_btn:
                // The branch follows the button text, which convert resets on each bind according
                // to whether every record is selected.
                if (mSelectedAllBtn.getText().toString().trim().equals(getString(R.string.select_all).toString().trim())) {
                    mSelectedAllBtn.setText(R.string.un_select_all);
                    mDeleteLocalVideoPlayInfos.clear();
                    mDeleteLocalVideoPlayInfos.addAll(mLocalVideoPlayInfos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSelectedAllBtn.setText(R.string.select_all);
                    mDeleteLocalVideoPlayInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.user_unline_cache_play_record_delete_confirm_btn:
                // With nothing selected only a toast is shown.
                if (mDeleteLocalVideoPlayInfos != null && mDeleteLocalVideoPlayInfos.size() > 0) {
                    CommonSureDialog.show(getActivity(), getString(R.string.cache_play_record_delete_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // Deletes each selected record from storage before dropping the same
                            // entries from the displayed list.
                            for (LocalVideoPlayInfo videoPlayInfo : mDeleteLocalVideoPlayInfos) {
                                VideoPlayRecordUtils.removeVideoPlayRecord(videoPlayInfo);
                            }
                            // Removed in one call from the selection group; closeDeleteMode then
                            // clears the selection and its notify refreshes the list and the
                            // headers.
                            mLocalVideoPlayInfos.removeAll(mDeleteLocalVideoPlayInfos);
                            closeDeleteMode();

                        }
                    });
                } else {
                    ToastTool.showShort(getActivity(),R.string.cache_not_select_data);
                }
                break;
        }
    }

    class UserUnLineCachePlayRecordRecyclerAdapter extends CommRecyclerViewAdapter<LocalVideoPlayInfo>{

        public UserUnLineCachePlayRecordRecyclerAdapter(Context context, CustomGroup<LocalVideoPlayInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final LocalVideoPlayInfo videoPlayInfo) {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.user_unline_cache_delete_cb);
            if (isDeleteMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) holder.getView(R.id.item_user_unline_play_record_cover_img);
            holder.setText(R.id.item_user_unline_cache_finish_txt, videoPlayInfo.getVideoName());
            holder.setText(R.id.item_user_unline_cache_finish_hint_txt, DateUtil.getMessageStringDate(videoPlayInfo.getPlayTime()));
            GlideImgManager.loadImage(getActivity(), videoPlayInfo.getCover(), imageView);


            // Checked state is recomputed on every bind because recycled rows may carry a previous
            // record's state.
            checkBox.setChecked(mDeleteLocalVideoPlayInfos.contains(videoPlayInfo));
            // Runs for each bound row: un-select-all once the selection holds every listed record,
            // otherwise select-all.
            mSelectedAllBtn.setText(mDeleteLocalVideoPlayInfos.containsAll(mLocalVideoPlayInfos) ? R.string.un_select_all : R.string.select_all);

            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles this record's membership; the notify redraws all rows and, through
                    // the observer, the headers.
                    if (!mDeleteLocalVideoPlayInfos.contains(videoPlayInfo)) {
                        mDeleteLocalVideoPlayInfos.add(videoPlayInfo);
                    } else {
                        mDeleteLocalVideoPlayInfos.remove(videoPlayInfo);
                    }
                    UserUnLineCachePlayRecordRecyclerAdapter.this.notifyDataSetChanged();
                }
            });

            holder.setOnClickListener(R.id.item_user_unline_cache_content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In delete mode a row tap toggles selection like the checkbox.
                    if (isDeleteMode) {
                        if (!mDeleteLocalVideoPlayInfos.contains(videoPlayInfo)) {
                            mDeleteLocalVideoPlayInfos.add(videoPlayInfo);
                        } else {
                            mDeleteLocalVideoPlayInfos.remove(videoPlayInfo);
                        }
                        UserUnLineCachePlayRecordRecyclerAdapter.this.notifyDataSetChanged();
                    } else {
                        // Outside delete mode the details open by getVideoId(), whereas the cache
                        // fragment uses getId().
                        ActivityUtils.startVideoDetailsActivity(getActivity(),videoPlayInfo.getVideoId());
                    }
                }
            });
        }
    }
}
