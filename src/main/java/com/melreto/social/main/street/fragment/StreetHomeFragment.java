/*
 * Shows the street recommendation feed (category grid, daily hot list, recommended video
 * categories and a banner) and an overlay for uploads that are in progress. When the view is
 * created, cached lists are loaded first, then the adapter is built and wrapped in a slide-in
 * animator, and refresh() asks the presenter for the four data sets. Each success callback
 * replaces its list in place, notifies the animated wrapper, caches the data (banners excepted)
 * and ends the pull-to-refresh indicator. Adapter clicks report an analytics event and then open a
 * screen. An EventBus upload event attaches a progress listener to the record manager, which
 * drives the overlay and may open a share screen when the upload finishes.
 */
package com.melreto.social.main.street.fragment;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.CircleProgressView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.recycleanimation.adapter.SlideInRightAnimatorAdapter;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.recordingstudio.demostudio.model.bean.RecordingDemoBean;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.street.activity.DailySelectionsActivity;
import com.melreto.social.main.street.activity.StreetCategoryActivity;
import com.melreto.social.main.street.adapter.HomeContentAdapter;
import com.melreto.social.main.street.bean.DailyHotInfo;
import com.melreto.social.main.street.bean.StreetCategoryItemBean;
import com.melreto.social.main.street.bean.StreetChildItemBean;
import com.melreto.social.main.street.bean.StreetRecommendVideoCategoryInfo;
import com.melreto.social.main.street.presenter.StreetHomePresenter;
import com.melreto.social.main.street.views.IStreetHomeView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.bean.TidalPatUploadEvent;
import com.melreto.social.main.tidalpat.record.bean.TidalPatUploadFinishEvent;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DebugTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 街道 - >推荐
 */
public class StreetHomeFragment extends BaseFragmentEx implements IStreetHomeView, HomeContentAdapter.OnHomeItemClickListener {

    /**
     * Tapping this search bar opens the search screen with no preset arguments.
     */
    private RelativeLayout layoutSearch;
    private StreetHomePresenter homePresenter;
    private PtrClassicFrameLayout frameLayout;
    private RecyclerView homePullRecyclerView;
    /**
     * These list instances go to the adapter once in initView, so every callback changes them in
     * place with clear then addAll; assigning a new list to a field would leave the adapter
     * showing the old one.
     */
    private List<TidalBannerBean> bannerInfos = new ArrayList<>();
    /**
     * Filled from the cache in initCacheData; it is not one of the lists passed to
     * HomeContentAdapter.
     */
    private List<TidalPatHomeBean> tidalPatHomeBeans = new ArrayList<>();
    private List<StreetCategoryItemBean> streetCategoryInfos = new ArrayList<>();
    private List<DailyHotInfo> dailyHotInfos = new ArrayList<>();
    private List<StreetRecommendVideoCategoryInfo> streetRecommendVideoCategoryInfos = new ArrayList<>();
    private HomeContentAdapter adapter;
    /**
     * Guards initCacheData so cached items are appended only once per fragment instance; the lists
     * outlive a recreated view, and loading again would duplicate cached entries.
     */
    private boolean hasInitCache;
    private View layoutHeadSearch;
    /**
     * Running sum of the vertical dy values from onScrolled, so it tracks how far the list has
     * moved from its top; refresh does not reset it.
     */
    private int mScrollHeight = 0;

    private View uploadView;
    /**
     * Set true while the overlay shows an active upload and false once the upload fails, finishes
     * or is not running.
     */
    private boolean isUploading;//是否在上传

    /**
     * All change notifications go through this wrapper rather than the inner adapter, so the
     * wrapper's animation bookkeeping sees them.
     */
    private SlideInRightAnimatorAdapter mAnimAdapter;

    /**
     * refresh() reads homePresenter directly, so this getter must already have run before the view
     * is set up.
     */
    @Override
    protected BasePresenter getPresenter() {
        if (homePresenter == null) {
            homePresenter = new StreetHomePresenter();
        }
        return homePresenter;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while a view
        // exists, which getEvevt needs for getView().
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.frag_street_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        uploadView = view.findViewById(R.id.upload_layout);
        layoutSearch = (RelativeLayout) view.findViewById(R.id.layout_search);
        layoutHeadSearch = view.findViewById(R.id.layout_head_search);
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        homePullRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_content);
        // A grid with a span count of 1 lays out as a single vertical column.
        homePullRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        // Cached data must be in the lists before the adapter is built, so the first layout shows
        // it before any network reply.
        initCacheData();
        adapter = new HomeContentAdapter(mContext, bannerInfos, streetCategoryInfos, dailyHotInfos, streetRecommendVideoCategoryInfos);
        // The wrapper takes the RecyclerView so it can animate rows as they appear; it is then the
        // adapter actually set on the list.
        mAnimAdapter = new SlideInRightAnimatorAdapter<>(adapter, homePullRecyclerView);
        homePullRecyclerView.setAdapter(mAnimAdapter);
        // The fragment handles all adapter click callbacks through the OnHomeItemClickListener
        // methods below.
        adapter.setOnHomeItemClickListener(this);
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchManager.getInstance().startSearchActivity(getActivity(), null);
            }
        });
        initRecyclerScrollListener();

        // Horizontal drags inside the content are not treated as pull-to-refresh gestures.
        frameLayout.disableWhenHorizontalMove(true);
        frameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        // The first load runs automatically, without waiting for a pull.
        refresh();
    }

    private void initRecyclerScrollListener() {
        homePullRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Worked example: at a density where 180dp is 540px, scrolling 270px down gives an
                // alpha of 0.5; scrolling back up subtracts the same amount again.
                mScrollHeight += dy;
                // fade in the header search bar over the first 180dp of scrolling
                layoutHeadSearch.setAlpha((float) mScrollHeight / DensityUtils.dp2px(180.0F));
            }
        });
    }

    /**
     * Each cache list that is null is skipped; the others are appended to the matching field list.
     */
    private void initCacheData() {
        if (!hasInitCache) {
            List<TidalPatHomeBean> cacheTidalPat = HomeCacheUtil.getStreetTidalPatListData();
            List<StreetCategoryItemBean> cacheCategoryList = HomeCacheUtil.getStreetCategoryListData();
            List<DailyHotInfo> cacheDailyhot = HomeCacheUtil.getStreetDaolyHotListData();
            List<StreetRecommendVideoCategoryInfo> cacheCategoryVideoList = HomeCacheUtil.getStreetCategoryVideoListData();
            if (cacheTidalPat != null) {
                tidalPatHomeBeans.addAll(cacheTidalPat);
            }
            if (cacheCategoryList != null) {
                streetCategoryInfos.addAll(cacheCategoryList);
            }
            if (cacheDailyhot != null) {
                dailyHotInfos.addAll(cacheDailyhot);
            }
            if (cacheCategoryVideoList != null) {
                streetRecommendVideoCategoryInfos.addAll(cacheCategoryVideoList);
            }
            hasInitCache = true;
        }
    }

    /**
     * Only logs the hidden state; it triggers no reload.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugTool.error("onHiddenChanged", "onHiddenChanged  " + hidden);
    }

    /**
     * Only logs the visibility hint; data loading does not depend on it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        DebugTool.error("setUserVisibleHint", "setUserVisibleHint " + isVisibleToUser);
    }

    /**
     * The four requests run independently and no order of replies is assumed; resetting the
     * animation position lets rows slide in again when the new data binds.
     */
    private void refresh() {
        homePresenter.getAllCategory();
        homePresenter.getDailyHot();
        homePresenter.getRecommendVideoCategory();
        homePresenter.loadADBanner();
        mAnimAdapter.resetAnimationPosition();
    }

    /**
     * Banners are not written to the cache, and initCacheData reads no banner cache, so banners
     * appear only after this callback.
     */
    @Override
    public void getBannerInfoSuccess(List<TidalBannerBean> bannerInfos) {
        // The field is qualified with this because the parameter shares its name; clearing and
        // refilling keeps the list instance the adapter holds.
        this.bannerInfos.clear();
        this.bannerInfos.addAll(bannerInfos);
        mAnimAdapter.notifyDataSetChanged();
        // Whichever success arrives first ends the pull-to-refresh indicator. The banner failure
        // callback also ends it; the other failure callbacks only show a toast.
        frameLayout.refreshComplete();
    }

    /**
     * Ends the refresh indicator even on failure.
     */
    @Override
    public void getBannerInfoFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        frameLayout.refreshComplete();
    }


    /**
     * The new list is displayed first and then saved, so the next launch shows it from the cache.
     */
    @Override
    public void getAllCategorySuccess(List<StreetCategoryItemBean> streetCategoryInfos) {
        this.streetCategoryInfos.clear();
        this.streetCategoryInfos.addAll(streetCategoryInfos);
        mAnimAdapter.notifyDataSetChanged();
        HomeCacheUtil.saveStreetCategoryListModule(streetCategoryInfos);
        frameLayout.refreshComplete();
    }

    /**
     * Shows only a toast; the cached or earlier category list stays on screen.
     */
    @Override
    public void getAllCategoryFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    /**
     * Same pattern as the category callback: the list is replaced in place, the wrapper notified,
     * the data cached and the indicator ended.
     */
    @Override
    public void getDailyHotSuccess(List<DailyHotInfo> dailyHotInfos) {
        this.dailyHotInfos.clear();
        this.dailyHotInfos.addAll(dailyHotInfos);
        mAnimAdapter.notifyDataSetChanged();
        HomeCacheUtil.saveStreetDailyHot(dailyHotInfos);
        frameLayout.refreshComplete();
    }

    /**
     * Shows only a toast and leaves the current daily hot list unchanged.
     */
    @Override
    public void getDailyHotFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    /**
     * Replaces the recommended video sections in place and saves them for the next cached start.
     */
    @Override
    public void getRecommendVideoCategorySuccess(List<StreetRecommendVideoCategoryInfo> streetRecommendVideoCategoryInfos) {
        this.streetRecommendVideoCategoryInfos.clear();
        this.streetRecommendVideoCategoryInfos.addAll(streetRecommendVideoCategoryInfos);
        mAnimAdapter.notifyDataSetChanged();
        HomeCacheUtil.saveStreetCategoryVideoListModule(streetRecommendVideoCategoryInfos);
        frameLayout.refreshComplete();
    }

    /**
     * Shows only a toast; existing video sections remain.
     */
    @Override
    public void geRecommendVideoCategoryFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
    }

    /**
     * Both category ids are reported as strings; the list screen is then opened with the parent id
     * and the child id.
     */
    @Override
    public void onCategoryItemClick(StreetCategoryItemBean categoryInfo, StreetChildItemBean childItemBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("parentCategoryId", String.valueOf(categoryInfo.getCategoryId()));
        map.put("childCategoryId", String.valueOf(childItemBean.getCategoryId()));
        EventReport.reportEventEx("street.category.item", map);

        ActivityUtils.startStreetCategoryListActivity(mContext, categoryInfo.getCategoryId(), childItemBean.getCategoryId());
    }

    /**
     * Reports the tap and then opens the full category screen without extras.
     */
    @Override
    public void onCategreMoreClick() {
        EventReport.reportEvent("street.category.more", null);
        startActivity(new Intent(mContext, StreetCategoryActivity.class));
    }

    /**
     * Reports the tap and then opens the daily selections screen without extras.
     */
    @Override
    public void onDailyHeadClick() {
        EventReport.reportEvent("street.daily.selection.more", null);
        startActivity(new Intent(mContext, DailySelectionsActivity.class));
    }

    /**
     * Uses the same event name as a video category item tap, with the media id as its value.
     */
    @Override
    public void onDailyItemClick(DailyHotInfo dailyHotInfo) {
        EventReport.reportEvent("street.sub.item", String.valueOf(dailyHotInfo.getMediaId()));
        ActivityUtils.startVideoDetailsActivity(mContext, dailyHotInfo.getMediaId());
    }

    /**
     * Opens the category list for this section using its parent id and its own category id.
     */
    @Override
    public void onVideoCategoryHeadClick(StreetRecommendVideoCategoryInfo categoryInfo) {
        EventReport.reportEvent("street.category.list.more", null);
        ActivityUtils.startStreetCategoryListActivity(mContext, categoryInfo.getParentId(), categoryInfo.getCategoryId());
    }


    @Override
    public void onVideoCategoryItemClick(StreetRecommendVideoCategoryInfo.MediaInfo mediaInfo) {
        EventReport.reportEvent("street.sub.item", String.valueOf(mediaInfo.getMediaId()));
        ActivityUtils.startVideoDetailsActivity(mContext, mediaInfo.getMediaId());
    }

    /**
     * Leads to the same list screen as the section head click, but reports a different event
     * carrying the category id.
     */
    @Override
    public void onVideoCategoryItemMoreClick(StreetRecommendVideoCategoryInfo streetRecommendVideoCategoryInfo) {
        EventReport.reportEvent("street.sub.item.more", String.valueOf(streetRecommendVideoCategoryInfo.getCategoryId()));
        ActivityUtils.startStreetCategoryListActivity(mContext, streetRecommendVideoCategoryInfo.getParentId(), streetRecommendVideoCategoryInfo.getCategoryId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MAIN thread mode delivers the event on the UI thread, so getEvevt can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTidalPatUpload(TidalPatUploadEvent tidalPatUploadEvent) {
        getEvevt();
    }


    /**
     * Reads the progress view from the current view and resets it to 0. If the record manager
     * reports an upload running, it shows the overlay and installs a listener that drives progress
     * and completion; otherwise it hides the overlay.
     */
    private void getEvevt() {
        final CircleProgressView circleRecordView = (CircleProgressView) getView().findViewById(R.id.upload_progress);
        circleRecordView.setProgress(0);
        if (TidalPatRecordManager.getInstance().isUploading()) {
            uploadView.setVisibility(View.VISIBLE);
            isUploading = true;
            // Progress, fail and each finish variant all run through this listener; every finish
            // variant hides the overlay and clears isUploading before anything else.
            TidalPatRecordManager.getInstance().setTidalPatUploadListener(new TidalPatRecordManager.TidalPatUploadListener() {
                @Override
                public void progress(float progress) {
                    circleRecordView.setProgress(progress);
                }

                // Hides the overlay and shows the message using the application context rather
                // than mContext.
                @Override
                public void fail(String msg) {
                    isUploading = false;
                    uploadView.setVisibility(View.GONE);
                    ToastTool.showShort(AppUtil.getApplicationContext(), msg);
                }

                @Override
                public void finish(int videoId, int integral, TidalPatRecordDraftBean tidalPatRecordDraftBean) {
                    uploadView.setVisibility(View.GONE);
                    isUploading = false;

                    // Takes the top activity of the most recent task and compares its class name,
                    // so the share screen is skipped while one of the recording or upload screens
                    // is in front.
                    ActivityManager am = (ActivityManager) AppUtil.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String topClassName = cn.getClassName();
                    // getActivity() is checked because the fragment may no longer be attached when
                    // the upload ends.
                    if (getActivity() != null && !topClassName.contains("TidalPatRecordUploadActivity") && !topClassName.contains("TidalPatRecordVideoActivity")) {
                        ActivityUtils.startTidalShareActivity(getActivity(), videoId, tidalPatRecordDraftBean.getVideoCover(), integral);
                    }

                    // Tells other subscribers that the upload has ended before the publish event
                    // is reported.
                    EventBus.getDefault().post(new TidalPatUploadFinishEvent());
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("id", videoId);
                    // Each flag is sent as 1 or 0: a music id of 0 gives 0, and an empty video
                    // name gives isHasTitle 0.
                    map.put("isHasBackgroundMusic", tidalPatRecordDraftBean.getMusicId() != 0 ? 1 : 0);
                    map.put("isHasMeiYan", tidalPatRecordDraftBean.isOpenBeauty() ? 1 : 0);
                    map.put("isHasSpecialEffects", tidalPatRecordDraftBean.isHasSpecialEffects() ? 1 : 0);
                    map.put("isHasTitle", TextUtils.isEmpty(tidalPatRecordDraftBean.getVideoName()) ? 0 : 1);
                    map.put("isHasFilter", tidalPatRecordDraftBean.isHasFilter() ? 1 : 0);
                    EventReport.reportEventEx("shoot.finish.publish", map);
                }

                @Override
                public void audioFinish(int audioId, int integral, String msg, RecordingStudioInformationBean recordingStudioInformationBean) {
                    uploadView.setVisibility(View.GONE);
                    isUploading = false;
                    ActivityManager am = (ActivityManager) AppUtil.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String topClassName = cn.getClassName();
                    if (getActivity() != null && !topClassName.contains("RecordingStudioActivity") && !topClassName.contains("RecordingStudioUploadActivity")) {
                        ActivityUtils.startTidalShareActivity(getActivity(), 2, audioId, recordingStudioInformationBean.getAudioName(), recordingStudioInformationBean.getMusicCover(), integral, msg);
                    }
                }

                // Same as audioFinish, but takes the name and cover from the demo bean.
                @Override
                public void audioDemoFinish(int audioId, int integral, String msg, RecordingDemoBean recordingDemoBean) {
                    uploadView.setVisibility(View.GONE);
                    isUploading = false;
                    ActivityManager am = (ActivityManager) AppUtil.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    String topClassName = cn.getClassName();
                    if (getActivity() != null && !topClassName.contains("RecordingStudioActivity") && !topClassName.contains("RecordingStudioUploadActivity")) {
                        ActivityUtils.startTidalShareActivity(getActivity(), 2, audioId, recordingDemoBean.getAudioName(), recordingDemoBean.getMusicCover(), integral, msg);
                    }
                }

                // Cancelling leaves the overlay and isUploading as they are.
                @Override
                public void cancel() {

                }
            });
        } else {
            // No upload is running, so any overlay left from an earlier event is hidden.
            uploadView.setVisibility(View.GONE);
            isUploading = false;
        }
    }
}
