/*
 * Lists the videos still being cached, keeps each row's progress in step with download callbacks,
 * and lets the user select and delete tasks. The page and its inner adapter share
 * mDownloadVideoInfos, which is the adapter's data, and mDeleteDownloadVideoInfos, the current
 * selection. isDeleteMode decides whether rows show checkboxes. Download events come through a
 * listener on the DownloadTasksManager singleton. Each event is matched to a row by the download
 * id computed from a video's URL and local path, and then to a bound holder by video id. Every
 * notifyDataSetChanged call also reaches an adapter observer that refreshes the empty view and the
 * title delete button.
 */
package com.melreto.social.main.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.bean.DownloadVideoInfo;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.upload.DownloadTasksManager;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.ToastTool;
import com.melreto.social.utils.VideoPlayRecordUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 用户 缓存 页面
 */
public class UserCachingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reads the page's fields directly, so its item count is always the size of
     * mDownloadVideoInfos.
     */
    UserCachingDownloadAdapter mAdapter;

    // 是否 编辑状态
    private boolean isDeleteMode;

    // 正常标题右侧 按钮
    private TextView mDeleteBtn;
    // 取消 删除 按钮
    private View mCancelDeleteBtn;

    // 删除 布局
    View mDeleteLayout;

    // 空页面显示
    View mNoDataView;


    // 全选
    Button mSelectedAllBtn;
    // 确定 删除
    Button deleteConfirmBtn;

    /**
     * Rows shown by the adapter. It is null until onCreate fetches it, so getItemCount must not
     * run before then. Finished and deleted tasks leave the page by being removed from this list.
     */
    private ArrayList<DownloadVideoInfo> mDownloadVideoInfos;
    /**
     * Selection for deletion. A row's checkbox is checked exactly when its info is in this list,
     * tested with contains.
     */
    private ArrayList<DownloadVideoInfo> mDeleteDownloadVideoInfos = new ArrayList<DownloadVideoInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caching);

        initView();

        // The list is kept by reference and edited in place by the listener, the adapter and the
        // delete flow.
        mDownloadVideoInfos = DownloadTasksManager.getInstance().getAllDownloadVideoInfo();

        initDownloadListener();

        // Runs only after the list is assigned, because updateView calls getItemCount, which reads
        // mDownloadVideoInfos.
        updateView();
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.cache_task_downloading_title);

        mDeleteBtn = (TextView) findViewById(R.id.title_right_home);
        mCancelDeleteBtn = findViewById(R.id.title_right_text);

        mDeleteBtn.setOnClickListener(this);
        mCancelDeleteBtn.setOnClickListener(this);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.caching_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new UserCachingDownloadAdapter();
        recyclerView.setAdapter(mAdapter);

        mDeleteLayout = findViewById(R.id.user_unline_cache_delete_layout);
        mSelectedAllBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_all_btn);
        mSelectedAllBtn.setOnClickListener(this);
        deleteConfirmBtn = (Button) mDeleteLayout.findViewById(R.id.user_unline_cache_play_record_delete_confirm_btn);
        deleteConfirmBtn.setOnClickListener(this);

        mNoDataView = findViewById(R.id.no_data_view);


        // Every notifyDataSetChanged in this page ends up here, so the empty view and the delete
        // button follow each change to the list.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateView();
            }
        });
    }

    private void updateView() {

        // No rows shows the placeholder. One or more rows hides it.
        mNoDataView.setVisibility(mAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);

        // With nothing listed, the title button is disabled and greyed so edit mode cannot open on
        // an empty page.
        if (mAdapter.getItemCount() > 0) {
            mDeleteBtn.setEnabled(true);
            mDeleteBtn.setTextColor(getResources().getColor(R.color.theme_white));
        } else {
            mDeleteBtn.setEnabled(false);
            mDeleteBtn.setTextColor(getResources().getColor(R.color.color_999999));
        }

    }


    private void initDownloadListener() {

        DownloadTasksManager.getInstance().registerServiceConnectionListener(new DownloadTasksManager.DownloadTaskListener() {
            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                DebugTool.warn("task:" + task.getId() + ",soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes);

                // Each listed video is checked, so every item that shares the task's URL and path
                // gets updated.
                for (DownloadVideoInfo video : mDownloadVideoInfos) {
                    int id = FileDownloadUtils.generateId(video.getVideoUrl(), video.getVideoLocalPath());
                    if (id == task.getId()) {
                        // The lookup is null when no on-screen holder currently shows this video,
                        // and then the update is skipped.
                        UserCachingDownloadAdapter.DownloadViewHolder viewHolder = mAdapter.getDownloadViewHolder(video.getId());
                        if (viewHolder != null) {
                            viewHolder.mProgressBar.setMax(100);
                            // The float cast keeps the fraction from truncating to 0. For example,
                            // 250 of 1000 bytes gives 0.25 * 100 = 25 on a 0 to 100 bar.
                            viewHolder.mProgressBar.setProgress((int) (((float) soFarBytes / totalBytes) * 100));
                            viewHolder.mSizeTxt.setText(VideoPlayRecordUtils.getFormatData(soFarBytes) + "/" + VideoPlayRecordUtils.getFormatData(totalBytes));
                            viewHolder.mDownloadStatus.setText(getString(R.string.cache_downloading));
                        }
                    }
                }

            }

            @Override
            public void completed(BaseDownloadTask task) {

                DownloadVideoInfo curVideoInfo = null;
                // The loop does not stop early, so if several items match, the last one is the one
                // removed.
                for (DownloadVideoInfo video : mDownloadVideoInfos) {
                    int id = FileDownloadUtils.generateId(video.getVideoUrl(), video.getVideoLocalPath());
                    if (id == task.getId()) {
                        curVideoInfo = video;
                    }
                }

                if (curVideoInfo != null && mDownloadVideoInfos.contains(curVideoInfo)) {
                    mDownloadVideoInfos.remove(curVideoInfo);
                    // This notification also runs the observer, so the placeholder appears once
                    // the last task finishes.
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                for (DownloadVideoInfo video : mDownloadVideoInfos) {
                    int id = FileDownloadUtils.generateId(video.getVideoUrl(), video.getVideoLocalPath());
                    if (id == task.getId()) {

                        UserCachingDownloadAdapter.DownloadViewHolder viewHolder = mAdapter.getDownloadViewHolder(video.getId());

                        if (viewHolder != null) {
                            // Only the size text changes. The bar keeps the progress it last
                            // showed.
                            viewHolder.mSizeTxt.setText(R.string.tasks_manager_demo_status_error);
                        }
                    }

                }

            }

            @Override
            public void warn(BaseDownloadTask task) {

            }
        });

        // Tasks start after the listener is registered, so the page's callbacks are in place
        // before downloads report.
        DownloadTasksManager.getInstance().startAllDownloadTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is a singleton: drop the listener so it no longer holds this page.
        DownloadTasksManager.getInstance().setDownloadTaskListener(null);
    }

    // 开启 编辑 模式
    public void openDeleteMode() {
        isDeleteMode = true;
        mDeleteBtn.setVisibility(View.GONE);
        mCancelDeleteBtn.setVisibility(View.VISIBLE);
        mDeleteLayout.setVisibility(View.VISIBLE);

        // Rebinds every row so each one shows its checkbox.
        mAdapter.notifyDataSetChanged();
    }

    // 取消 编辑 模式
    public void closeDeleteMode() {
        isDeleteMode = false;
        mDeleteBtn.setVisibility(View.VISIBLE);
        mCancelDeleteBtn.setVisibility(View.GONE);
        mDeleteLayout.setVisibility(View.GONE);

        // The selection is cleared before the rebind so no row comes back checked.
        mDeleteDownloadVideoInfos.clear();
        mAdapter.notifyDataSetChanged();

        // Resets the toggle, whose label holds the select-all state.
        mSelectedAllBtn.setText(R.string.select_all);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_home:
                openDeleteMode();
                break;
            case R.id.title_right_text:
                closeDeleteMode();
                break;
            case R.id.user_unline_cache_play_record_delete_all_btn:
                // 全选 按钮
                if (mSelectedAllBtn.getText().toString().trim().equals(getString(R.string.select_all).toString().trim())) {
                    mSelectedAllBtn.setText(R.string.un_select_all);
                    mDeleteDownloadVideoInfos.clear();
                    // Clearing first keeps the selection free of duplicates when every row is
                    // added.
                    mDeleteDownloadVideoInfos.addAll(mDownloadVideoInfos);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSelectedAllBtn.setText(R.string.select_all);
                    mDeleteDownloadVideoInfos.clear();
                    mAdapter.notifyDataSetChanged();
                }

                break;
            case R.id.user_unline_cache_play_record_delete_confirm_btn:
                // 删除
                if (mDeleteDownloadVideoInfos != null && mDeleteDownloadVideoInfos.size() > 0) {
                    CommonSureDialog.show(this, getString(R.string.cache_play_record_delete_hint), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            for (DownloadVideoInfo info : mDeleteDownloadVideoInfos) {
                                // Each picked task is removed through the manager before its row
                                // is dropped from the list.
                                DownloadTasksManager.getInstance().deleteDownloadTask(info);
                            }
                            // Has to run before closeDeleteMode, which clears the selection this
                            // call depends on.
                            mDownloadVideoInfos.removeAll(mDeleteDownloadVideoInfos);
                            // Leaves edit mode, and its notifyDataSetChanged refreshes the list
                            // and the empty view.
                            closeDeleteMode();
                        }
                    });

                } else {
                    ToastTool.showShort(this, R.string.cache_not_select_data);
                }
                break;
        }

    }

    /**
     * Binds the page's shared list to rows and remembers the holders it creates, so download
     * callbacks can reach the row of a given video.
     */
    class UserCachingDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Every holder ever bound, each added once. The download listener searches it by video id.
         */
        ArrayList<DownloadViewHolder> mHolders = new ArrayList<>();

        /**
         * Refills the page's shared list in place, so the listener loops see the new items. It
         * sends no notification, so the caller must refresh the adapter.
         */
        public void setData(ArrayList<DownloadVideoInfo> downloadVideoInfos) {
            mDownloadVideoInfos.clear();
            mDownloadVideoInfos.addAll(downloadVideoInfos);
        }

        /**
         * Linear scan that returns the first holder whose id matches, or null when none does.
         */
        public DownloadViewHolder getDownloadViewHolder(int id) {
            DownloadViewHolder downloadViewHolder = null;
            for (DownloadViewHolder holder : mHolders) {
                if (holder.id == id) {
                    downloadViewHolder = holder;
                    break;
                }
            }
            return downloadViewHolder;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_user_unline_cache_task_recycler, parent, false);

            return new DownloadViewHolder(v);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof DownloadViewHolder) {
                final DownloadVideoInfo videoInfo = mDownloadVideoInfos.get(position);
                DownloadViewHolder downloadHolder = ((DownloadViewHolder) holder);
                downloadHolder.mTitleTxt.setText(videoInfo.getVideoName());
                GlideImgManager.loadImage(UserCachingActivity.this, videoInfo.getCover(), downloadHolder.mImageView);

                if (isDeleteMode) {
                    downloadHolder.mCheckBox.setVisibility(View.VISIBLE);
                } else {
                    downloadHolder.mCheckBox.setVisibility(View.GONE);
                }
                // Checkbox state is taken from the selection on each bind, so recycled rows never
                // keep another video's tick.
                downloadHolder.mCheckBox.setChecked(mDeleteDownloadVideoInfos.contains(videoInfo));

                // Progress views are cleared on bind, because a recycled holder still shows the row it
                // showed before until a download callback arrives for this video.
                downloadHolder.mProgressBar.setProgress(0);
                downloadHolder.mSizeTxt.setText("");
                downloadHolder.mDownloadStatus.setText("");

                // Keeps the select-all label in step with the selection. For example, 3 of 3 rows
                // picked shows the unselect text, and 2 of 3 shows select all.
                mSelectedAllBtn.setText(mDeleteDownloadVideoInfos.containsAll(mDownloadVideoInfos) ? R.string.un_select_all : R.string.select_all);


                // A click outside edit mode changes nothing, but it still rebinds every row.
                downloadHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDeleteMode) {
                            if (!mDeleteDownloadVideoInfos.contains(videoInfo)) {
                                mDeleteDownloadVideoInfos.add(videoInfo);
                            } else {
                                mDeleteDownloadVideoInfos.remove(videoInfo);
                            }
                        }
                        // The full rebind refreshes every checkbox and the select-all label, and
                        // it fires the page observer.
                        notifyDataSetChanged();
                    }
                });

                downloadHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDeleteMode) {
                            if (!mDeleteDownloadVideoInfos.contains(videoInfo)) {
                                mDeleteDownloadVideoInfos.add(videoInfo);
                            } else {
                                mDeleteDownloadVideoInfos.remove(videoInfo);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });

                // Records which video this holder now shows, so progress and error callbacks can
                // find it by video id.
                downloadHolder.id = videoInfo.getId();
                boolean exist = false;

                // Each holder is added to mHolders at most once. Any other listed holder that still
                // carries this id loses it, so getDownloadViewHolder returns the holder bound last.
                for (DownloadViewHolder listedHolder : mHolders) {
                    if (listedHolder == downloadHolder) {
                        exist = true;
                    } else if (listedHolder.id == downloadHolder.id) {
                        listedHolder.id = 0;
                    }
                }

                if (!exist) {
                    mHolders.add(downloadHolder);
                }
            }


        }

        @Override
        public int getItemCount() {
            return mDownloadVideoInfos.size();
        }


        class DownloadViewHolder extends RecyclerView.ViewHolder {

            TextView mTitleTxt;
            TextView mSizeTxt;
            ImageView mImageView;
            ProgressBar mProgressBar;

            TextView mDownloadStatus;

            CheckBox mCheckBox;

            public DownloadViewHolder(View itemView) {
                super(itemView);

                mImageView = (ImageView) itemView.findViewById(R.id.item_user_unline_cache_task_img);
                mTitleTxt = (TextView) itemView.findViewById(R.id.item_user_unline_cache_task_txt);
                mSizeTxt = (TextView) itemView.findViewById(R.id.item_user_unline_cache_task_hint_txt);
                mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_user_unline_cache_task_pro);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.user_unline_cache_delete_cb);
                mDownloadStatus = (TextView) itemView.findViewById(R.id.item_user_unline_cache_status);
            }

            /**
             * Id of the video bound last. It is 0 before the first bind, or after another holder
             * took the same id.
             */
            int id;
        }
    }
}
