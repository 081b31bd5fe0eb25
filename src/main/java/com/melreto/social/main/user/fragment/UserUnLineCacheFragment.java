/*
 * Shows the finished video caches as a list, with one header counting them, another counting
 * running download tasks, and a line comparing the total size of the cached files with free
 * external storage. The CustomGroup handed to the adapter is the same one refreshed in place, on
 * onStart and on each download completion, by clear, addAll and notifyDataSetChanged. An observer
 * on the adapter turns every such notification into an updateView call, so the headers follow the
 * list. openDeleteMode and closeDeleteMode switch a selection mode in which rows toggle membership
 * in a separate group, and confirming deletes those entries after a dialog.
 */
package com.melreto.social.main.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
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
import com.melreto.social.bean.DownloadCacheVideoInfo;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.UserCachingActivity;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.VideoPlayRecordUtils;

import java.io.File;

public class UserUnLineCacheFragment extends BaseFragment implements View.OnClickListener{


    RecyclerView mRecyclerView;
    UserUnLineCacheTaskRecyclerAdapter mAdapter;
    Button mSelectedAllBtn;
    Button deleteConfirmBtn;
    View mDeleteLayout;

    private View mNoDataView;
    private TextView mCacheHeader;
    private View mCachingHeader;

    private TextView mCachingHeaderText;
    /**
     * Read by convert to show or hide each row's checkbox, and by row taps to choose between
     * toggling selection and opening the video details.
     */
    private boolean isDeleteMode;
    private TextView mTvRemainSpace;

    /**
     * Refreshed in place with clear and addAll rather than reassigned, because the adapter was
     * built on this instance.
     */
    private CustomGroup<DownloadCacheVideoInfo> mLocalVideoPlayInfos;
    /**
     * Entries chosen for deletion; matched against the list by getId() in isInDeleteList and
     * removeFromDeleteList, and emptied by closeDeleteMode.
     */
    private CustomGroup<DownloadCacheVideoInfo> mDeleteLocalVideoPlayInfos = new CustomGroup<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_unline_cache, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.fragment_user_unline_cache_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLocalVideoPlayInfos = VideoPlayRecordUtils.getVideoDownloadCacheList();
        mAdapter = new UserUnLineCacheTaskRecyclerAdapter(getActivity(), mLocalVideoPlayInfos, R.layout.item_user_unline_cache_finish_recycler);
        mRecyclerView.setAdapter(mAdapter);
        mNoDataView = getView().findViewById(R.id.no_data_view);

        mCacheHeader = (TextView) getView().findViewById(R.id.cache_header);
        mCachingHeader = getView().findViewById(R.id.user_unline_cache_caching_btn);



        mCachingHeaderText = (TextView) getView().findViewById(R.id.caching_header);

        mTvRemainSpace = (TextView) getView().findViewById(R.id.remain_space_tips);

        mDeleteLayout = getView().findViewById(R.id.user_unline_cache_delete_layout);
        mSelectedAllBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_all_btn);
        mSelectedAllBtn.setOnClickListener(this);

        deleteConfirmBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_confirm_btn);
        deleteConfirmBtn.setOnClickListener(this);


        getView().findViewById(R.id.user_unline_cache_caching_btn).setOnClickListener(this);
        // The callback ignores the task id and reloads the whole cached list; it is set back to
        // null in onDestroyView so completions stop reaching this fragment's views.
        DownloadTasksManager.getInstance().setCompletedListener(new DownloadTasksManager.DownloadTaskCompletedListener() {
            @Override
            public void completed(int id) {
                mLocalVideoPlayInfos.clear();
                mLocalVideoPlayInfos.addAll(VideoPlayRecordUtils.getVideoDownloadCacheList());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Fires on every notifyDataSetChanged, including those from selection toggles; skipped
        // once detached because updateView reads resources and casts the activity.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (getActivity()!=null){
                    updateView();

                }
            }
        });

        // The observer reacts only to later changes, so the headers for the first load are set
        // here.
        updateView();
    }

    /**
     * Example: 3 cached entries and 0 tasks shows the cache header with 3, the default caching
     * title and hides the no-data view; 0 and 0 shows the no-data view instead.
     */
    private void updateView() {
        int cacheCount =  mLocalVideoPlayInfos.size();
        mCacheHeader.setVisibility(cacheCount>0?View.VISIBLE:View.GONE);
        mCacheHeader.setText(String.format(getResources().getString(R.string.cached_header_text),cacheCount));
        int count = DownloadTasksManager.getInstance().getAllDownloadVideoInfo().size();

        if (count>0){

            mCachingHeaderText.setText(String.format(getResources().getString(R.string.caching_header_text),count));

        }else{
            mCachingHeaderText.setText(R.string.cache_task_downloading_title);
        }
        mNoDataView.setVisibility((cacheCount<=0&&count<=0)?View.VISIBLE:View.GONE);
        // Both sizes are recomputed on every update, the downloaded one by reading each cached
        // file's length.
        String remainSpaceTips = String.format(getString(R.string.cache_remain_space_tips), VideoPlayRecordUtils.getFormatData(getDownloadedSize()), VideoPlayRecordUtils.getFormatData(getSdCardStorage()));
        mTvRemainSpace.setText(remainSpaceTips);

        UserUnlineCacheActivity activity = (UserUnlineCacheActivity) getActivity();
        // Reports whether this list is empty to the activity, passing 1 as the first argument
        // where the play record fragment passes 0.
        activity.onNoContentEditColor(1,cacheCount == 0);

    }

    public boolean isEmpty(){
        int cacheCount =  mLocalVideoPlayInfos.size();
        return cacheCount==0;
    }

    /**
     * 获取sdcard可用容量
     */
    private long getSdCardStorage(){
        long availableSpace = 0L;
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)){
            File fileDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(fileDir.getPath());

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
                long availBlocks = sf.getAvailableBlocks();
                //获得sd卡每个block的大小
                long blocSize = sf.getBlockSize();
                availableSpace = availBlocks*blocSize;
            }else{
                availableSpace = sf.getAvailableBlocksLong() * sf.getBlockSizeLong();
            }
        }

        return availableSpace;
    }

    /**
     * Sums File.length() over the cached entries; a path with no file adds 0, since length()
     * returns 0 for a missing file.
     */
    private long getDownloadedSize(){
        long downloadedSize = 0L;
        for (DownloadCacheVideoInfo info : mLocalVideoPlayInfos){
            File file = new File(info.getVideoLocalPath());
            downloadedSize+=file.length();
        }
        return downloadedSize;
    }

    /**
     * Reloads each time the fragment starts, e.g. on returning from UserCachingActivity, and the
     * notify then refreshes the headers through the observer.
     */
    @Override
    public void onStart() {
        super.onStart();
        mLocalVideoPlayInfos.clear();
        mLocalVideoPlayInfos.addAll(VideoPlayRecordUtils.getVideoDownloadCacheList());
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroyView() {
        DownloadTasksManager.getInstance().setCompletedListener(null);
        super.onDestroyView();
    }

    /**
     * The notify rebinds the rows so their checkboxes appear.
     */
    public void openDeleteMode() {
        isDeleteMode = true;
        mDeleteLayout.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection, resets the select-all label and tells the activity that delete mode
     * ended; also run after a confirmed deletion.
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
                // The action depends on the button's current text, which convert rewrites on every
                // bind, so the label tracks whether everything is selected.
                if (mSelectedAllBtn.getText().toString().trim().equals(getString(R.string.select_all).toString().trim())) {
                    mSelectedAllBtn.setText(R.string.un_select_all);
                    mDeleteLocalVideoPlayInfos.clear();
                    // Select all copies every entry currently listed into the selection.
                    mDeleteLocalVideoPlayInfos.addAll(mLocalVideoPlayInfos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSelectedAllBtn.setText(R.string.select_all);
                    mDeleteLocalVideoPlayInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.user_unline_cache_play_record_delete_confirm_btn:
                // An empty selection shows a toast and opens no dialog.
                if (mDeleteLocalVideoPlayInfos != null && mDeleteLocalVideoPlayInfos.size() > 0) {
                    CommonSureDialog.show(getActivity(), getString(R.string.cache_play_record_delete_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            // Removes the stored cache record of each selected entry before the
                            // in-memory list is pruned.
                            for (DownloadCacheVideoInfo videoPlayInfo : mDeleteLocalVideoPlayInfos) {
                                VideoPlayRecordUtils.removeVideoDownloadCacheInfo(videoPlayInfo);
                            }
                            // Matches are gathered by id into a separate group and removed
                            // afterwards, so the list is not changed while it is being iterated.
                            CustomGroup<DownloadCacheVideoInfo> removed = new CustomGroup<>();
                            for (DownloadCacheVideoInfo info : mLocalVideoPlayInfos) {
                                if (isInDeleteList(info)) {
                                    removed.add(info);
                                }
                            }
                            mLocalVideoPlayInfos.removeAll(removed);
                            // The notify inside closeDeleteMode also fires the observer, so the
                            // counts and the storage line reflect the deletion.
                            closeDeleteMode();

                        }
                    });
                } else {
                    ToastTool.showShort(getActivity(),R.string.cache_not_select_data);
                }
                break;

            case R.id.user_unline_cache_caching_btn:
                startActivity(new Intent(getActivity(),UserCachingActivity.class));
                break;
        }


    }

    /**
     * Linear scan comparing getId() values, so an entry counts as selected whichever instance
     * carries that id.
     */
    private boolean isInDeleteList(DownloadCacheVideoInfo videoInfo) {
        boolean isInList = false;
        for (DownloadCacheVideoInfo info : mDeleteLocalVideoPlayInfos) {
            if (info.getId() == videoInfo.getId()) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /**
     * Removes only the first entry with a matching id and breaks at once, so iteration does not
     * continue after the group has changed.
     */
    private void removeFromDeleteList(DownloadCacheVideoInfo videoInfo) {
        for (DownloadCacheVideoInfo info : mDeleteLocalVideoPlayInfos) {
            if (info.getId() == videoInfo.getId()) {
                mDeleteLocalVideoPlayInfos.remove(info);
                break;
            }
        }
    }


    class UserUnLineCacheTaskRecyclerAdapter extends CommRecyclerViewAdapter<DownloadCacheVideoInfo>{

        public UserUnLineCacheTaskRecyclerAdapter(Context context, CustomGroup<DownloadCacheVideoInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final DownloadCacheVideoInfo videoPlayInfo) {
            CheckBox checkBox = (CheckBox) holder.getView(R.id.user_unline_cache_delete_cb);
            if (isDeleteMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            ImageView imageView = (ImageView) holder.getView(R.id.item_user_unline_play_record_cover_img);
            holder.setText(R.id.item_user_unline_cache_finish_txt, videoPlayInfo.getVideoName());
            holder.setText(R.id.item_user_unline_cache_task_txt, VideoPlayRecordUtils.getFormatData(FileUtils.getFileSize(videoPlayInfo.getVideoLocalPath())));
            GlideImgManager.loadImage(getActivity(), videoPlayInfo.getCover(), imageView);


            checkBox.setChecked(isInDeleteList(videoPlayInfo));
            // Evaluated on every bound row: the label becomes un-select-all when the selection
            // contains every listed entry, otherwise select-all.
            mSelectedAllBtn.setText(mDeleteLocalVideoPlayInfos.containsAll(mLocalVideoPlayInfos) ? R.string.un_select_all : R.string.select_all);

            // Toggles this row in the selection; the notify rebinds all rows, updating the
            // checkboxes, the select-all label and, through the observer, the headers.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isInDeleteList(videoPlayInfo)) {
                        mDeleteLocalVideoPlayInfos.add(videoPlayInfo);
                    } else {
                        removeFromDeleteList(videoPlayInfo);
                    }
                    UserUnLineCacheTaskRecyclerAdapter.this.notifyDataSetChanged();
                }
            });

            holder.setOnClickListener(R.id.item_user_unline_cache_content, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In delete mode a tap on the row toggles selection like the checkbox does;
                    // otherwise it opens the video details by getId().
                    if (isDeleteMode) {
                        if (!isInDeleteList(videoPlayInfo)) {
                            mDeleteLocalVideoPlayInfos.add(videoPlayInfo);
                        } else {
                            removeFromDeleteList(videoPlayInfo);
                        }
                        UserUnLineCacheTaskRecyclerAdapter.this.notifyDataSetChanged();
                    } else {
                        ActivityUtils.startVideoDetailsActivity(mContext, videoPlayInfo.getId());
                    }
                }
            });
        }
    }
}
