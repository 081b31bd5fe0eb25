/*
 * Shows the plaza list of themes in a pull-to-refresh RecyclerView, with a banner carousel header
 * and paging. onActivityCreated builds the adapter chain, fills the list from the HomeCacheUtil
 * cache, then calls autoRefresh. The refresh handler fetches the banner and the first 20 themes
 * and overwrites the cache, while load-more appends further pages using the current list size as
 * the offset. mPlazaIndexBeen is the one list shared by the item adapter, both network callbacks
 * and onStart, and each change is followed by notifyDataSetChanged on the header wrapper. A tapped
 * row's bean is parked in HomeAPIManager before the details screen opens, and onStart reads it
 * back to replace the matching row.
 */
package com.melreto.social.main.home.plaza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.adapter.HeaderAndFooterWrapper;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.model.BannerBean;
import com.melreto.social.main.home.plaza.model.HomePlazaIndexBean;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.user.event.PersonalSheetFollowEvent;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.DateUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ScreenUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class HomePlazaIndexFragment extends BaseFragment {

    /**
     * Pull container that drives both the refresh and the load-more requests.
     */
    private PtrFrameLayout mPullFrameLayout;

    /**
     * Created once in onActivityCreated and afterwards only mutated in place (clear, addAll,
     * remove, add), never reassigned.
     */
    private CustomGroup<HomePlazaIndexBean> mPlazaIndexBeen;

    /**
     * Row adapter over mPlazaIndexBeen; initHeaderAdapter wraps it twice before it reaches the
     * RecyclerView.
     */
    HomePlazaIndexRecyclerAdapter mPlazaIndexRecyclerAdapter;

    /**
     * Banner carousel, shown as a list header only after a successful banner response with at
     * least one item.
     */
    private CarouselView mCarouseView;

    /**
     * Outermost adapter, the one set on the RecyclerView; every data change in this class is
     * announced through it.
     */
    HomePlazaIndexRecyclerHeaderWrapper mHeaderAndFooterWrapper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_home_plaza_index, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() returns the layout inflated in onCreateView, which has already run at this
        // point.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.home_plaza_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // Must run before autoRefresh below, because it installs the handler that autoRefresh
        // triggers.
        initPullWeight();

        mPlazaIndexBeen = new CustomGroup<>();
        // The list and row adapter must exist before initHeaderAdapter, which wraps this adapter.
        mPlazaIndexRecyclerAdapter = new HomePlazaIndexRecyclerAdapter(getActivity(), mPlazaIndexBeen, R.layout.item_home_plaza_index_recycler);
        initHeaderAdapter();

        recyclerView.setAdapter(mHeaderAndFooterWrapper);

        // Cached data is shown first so the screen has content while the network refresh runs; a
        // failed read or cast is only logged and the list stays empty.
        try {
            CustomGroup<HomePlazaIndexBean> plazaIndexBeen = (CustomGroup<HomePlazaIndexBean>) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_PLAZA_DATA);
            if (plazaIndexBeen != null) {
                mPlazaIndexBeen.clear();
                mPlazaIndexBeen.addAll(plazaIndexBeen);
                mHeaderAndFooterWrapper.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Starts a refresh without a user gesture, which runs onRefreshBegin and then replaces the
        // cached rows with server data.
        mPullFrameLayout.autoRefresh();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A non-null bean here is the one stored when a row was tapped. The row with the same
        // themeId is swapped for it at the same position: for example, a match at index 3 is
        // removed and the stored bean is inserted back at 3, so the order is kept.
        if(HomeAPIManager.getInstance().getHomePlazaIndexBean() != null) {
            // A value of -1 means no row matched, and the list is left as it is.
            int index = -1;
            for(int i = 0;i < mPlazaIndexBeen.size();i++) {
                HomePlazaIndexBean plazaIndexBean = mPlazaIndexBeen.get(i);
                if(plazaIndexBean.getThemeId() == HomeAPIManager.getInstance().getHomePlazaIndexBean().getThemeId()) {
                    index = i;
                    break;
                }
            }

            if(index != -1) {
                mPlazaIndexBeen.remove(index);
                mPlazaIndexBeen.add(index,HomeAPIManager.getInstance().getHomePlazaIndexBean());
            }
        }

        // Runs on every start, whether or not a row was replaced.
        mHeaderAndFooterWrapper.notifyDataSetChanged();
    }

    private void initPullWeight() {
        mPullFrameLayout = (PtrFrameLayout) getView().findViewById(R.id.home_selection_ranking_list_child_frame);
        mPullFrameLayout.disableWhenHorizontalMove(true);
        mPullFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The banner request is started alongside the list request, and neither waits for
                // the other.
                requestBanner();
                // First page: offset 0 and count 20.
                HomeAPIManager.getInstance().getPlazaIndexList(0, 20, new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        // A good page replaces both the cache and the whole list. Any result that
                        // is not a CustomGroup, null included, counts as a data error.
                        if (obj != null && obj instanceof CustomGroup) {
                            CustomGroup<HomePlazaIndexBean> plazaIndexBeen = (CustomGroup<HomePlazaIndexBean>) obj;

                            HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_PLAZA_DATA, plazaIndexBeen);
                            mPlazaIndexBeen.clear();
                            mPlazaIndexBeen.addAll(plazaIndexBeen);

                            mHeaderAndFooterWrapper.notifyDataSetChanged();
                        } else {
                            ToastTool.showShort(getActivity(), R.string.home_data_error);
                        }
                        // The refresh is ended on both good and bad data, but load-more is only
                        // switched on here in finish; the error path ends the refresh without
                        // touching it.
                        mPullFrameLayout.refreshComplete();
                        mPullFrameLayout.setLoadMoreEnable(true);
                    }

                    @Override
                    public void error(String errorStr) {
                        ToastTool.showShort(getActivity(), errorStr);
                        mPullFrameLayout.refreshComplete();
                    }
                });
            }
        });

        mPullFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of rows already held. With 40 rows shown, the call is
                // (40, 20).
                HomeAPIManager.getInstance().getPlazaIndexList(mPlazaIndexBeen.size(), 20, new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        if (obj != null && obj instanceof CustomGroup) {
                            CustomGroup<HomePlazaIndexBean> plazaIndexBeen = (CustomGroup<HomePlazaIndexBean>) obj;
                            // New rows are appended after the existing ones, and the cache is not
                            // updated for later pages.
                            mPlazaIndexBeen.addAll(plazaIndexBeen);

                            mHeaderAndFooterWrapper.notifyDataSetChanged();

                            // Passes false only when the returned page is empty; both failure
                            // paths below pass true.
                            mPullFrameLayout.loadMoreComplete(plazaIndexBeen.size() > 0);
                        } else {
                            ToastTool.showShort(getActivity(), R.string.home_data_error);
                            mPullFrameLayout.loadMoreComplete(true);
                        }
                    }

                    @Override
                    public void error(String errorStr) {
                        ToastTool.showShort(getActivity(), errorStr);
                        mPullFrameLayout.loadMoreComplete(true);
                    }
                });
            }
        });

    }

    private void initHeaderAdapter() {
        // Nesting order is row adapter, then RecyclerAdapterWithHF, then the header wrapper that
        // the RecyclerView uses.
        RecyclerAdapterWithHF withHF = new RecyclerAdapterWithHF(mPlazaIndexRecyclerAdapter);
        mHeaderAndFooterWrapper = new HomePlazaIndexRecyclerHeaderWrapper(withHF);

        mCarouseView = new CarouselView(getActivity());
        mCarouseView.setUmengEventKey("EVENT_ID_TOPIC_BANNER");
        // The banner height keeps a 334:750 ratio to the screen width. On a 1080 px wide screen it
        // is 1080*334/750 = 480 px, because integer division drops the fraction.
        PtrFrameLayout.LayoutParams carouseViewLayoutParams = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth() * 334 / 750);


        // Adds a 14 dp gap below the banner.
        carouseViewLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(getActivity(), 14.0F));
        mCarouseView.setLayoutParams(carouseViewLayoutParams);
    }

    private void requestBanner() {
        HomeAPIManager.getInstance().getHomeBannerList(HomeAPIManager.BannerType.HOME_PLAZA, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                // On success the banners are cached and then split into two parallel lists, image
                // key and protocol, where index i of each belongs to the same banner. Any other
                // result leaves the carousel and the header unchanged.
                if (obj != null && obj instanceof List) {
                    List<BannerBean> bannerBeen = (List<BannerBean>) obj;
                    HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_PLAZA_BANNER, bannerBeen);

                    ArrayList<String> urlList = new ArrayList<>();
                    ArrayList<String> protocolList = new ArrayList<>();

                    for (BannerBean bannerBean : bannerBeen) {
                        urlList.add(bannerBean.getFileKey());
                        protocolList.add(bannerBean.getProtocol());
                    }
                    mCarouseView.setData(urlList);
                    mCarouseView.setJumpUrls(protocolList);

                    // The header is added when at least one banner came back and removed when the
                    // list is empty.
                    if (urlList != null && urlList.size() > 0) {
                        mHeaderAndFooterWrapper.addHeaderView(mCarouseView);
                    } else {
                        mHeaderAndFooterWrapper.removeHeaderView(mCarouseView);
                    }
                }
            }


            @Override
            public void error(String errorStr) {
                // On a network error the cached banners are loaded into the carousel, but the
                // header is neither added nor removed, so the carousel shows only if an earlier
                // success already added it. If nothing is cached, the loop throws on the null list
                // and the exception is only logged.
                try {
                    List<BannerBean> bannerBeen = (List<BannerBean>) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_PLAZA_BANNER);
                    ArrayList<String> urlList = new ArrayList<>();
                    ArrayList<String> protocolList = new ArrayList<>();

                    for (BannerBean bannerBean : bannerBeen) {
                        urlList.add(bannerBean.getFileKey());
                        protocolList.add(bannerBean.getProtocol());
                    }
                    mCarouseView.setData(urlList);
                    mCarouseView.setJumpUrls(protocolList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds one theme per row through CommRecyclerViewAdapter, using the item layout passed in the
     * constructor.
     */
    class HomePlazaIndexRecyclerAdapter extends CommRecyclerViewAdapter<HomePlazaIndexBean> {

        public HomePlazaIndexRecyclerAdapter(Context context, CustomGroup<HomePlazaIndexBean> mDatas, int mItemLayoutId) {
            super(context, mDatas, mItemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final HomePlazaIndexBean plazaIndexBean) {
            View itemLayout = holder.getView(R.id.home_plaza_item_cover_layout);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            // The cover height is 9/16 of the width left after the cover's side margins. With a
            // 1080 px screen and 15 px margins, (1080-30)*9/16 = 590 px.
            layoutParams.height = (ScreenUtils.getScreenWidth() - layoutParams.leftMargin - layoutParams.rightMargin) * 9 / 16;
            itemLayout.setLayoutParams(layoutParams);

            // updateTime is multiplied by 1000L, so it is treated as seconds and turned into
            // milliseconds. The long literal makes the product a long.
            holder.setText(R.id.home_plaza_item_update_time_txt, getString(R.string.home_update_time) + DateUtil.getMessageStringDate(plazaIndexBean.getUpdateTime() * 1000L));
            holder.setText(R.id.home_plaza_item_concern_count_txt, plazaIndexBean.getFollowNum() + getString(R.string.home_plaza_has_followed));
            holder.setText(R.id.home_plaza_item_content_txt, plazaIndexBean.getName());

            TextView mConcernBtn = (TextView) holder.getView(R.id.home_plaza_item_concern_btn);

            // The button state is reset from the bean on every bind, because row views are reused.
            PersonalSheetHelper.newInstance().updateFollow(mConcernBtn, plazaIndexBean.isIsFollow());

            ImageView imageView =(ImageView) holder.getView(R.id.home_plaza_item_cover_img);
            GlideImgManager.loadImage(getActivity(),plazaIndexBean.getCover(), imageView,new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));

            holder.setOnClickListener(R.id.home_plaza_item_concern_btn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to login, and no follow request is
                    // made.
                    if (!BaseMainApp.getInstance().isLogin) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        return;
                    }

                    UMengUtils.onEvent(mContext, "EVENT_ID_TOPIC_LIST");

                    // Unfollowing asks for confirmation first, while following happens at once.
                    // Any selection in the dialog triggers the toggle, because which is not
                    // checked.
                    if (plazaIndexBean.isIsFollow()) {
                        CommonSelectDialog.show(mContext, -1, new CommonSelectDialog.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int which) {
                                followTheme(plazaIndexBean);
                            }
                        }, mContext.getString(R.string.home_page_sheet_cancel_follow_tip));
                    } else {
                        followTheme(plazaIndexBean);
                    }
                }
            });

            // The bean is stored in the HomeAPIManager singleton for the details screen; onStart
            // later reads it back.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面详情
                    HomeAPIManager.getInstance().setHomePlazaIndexBean(plazaIndexBean);
                    Intent intent = new Intent(getActivity(), HomePlazaDetailsActivity.class);
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Requests the opposite of the current follow state. The flag and the count are flipped
     * locally only after the server reports success. Example: followed with 12 followers, so an
     * unfollow is sent, then the flag becomes false and the count 11.
     */
    private void followTheme(final HomePlazaIndexBean plazaIndexBean) {
        HomeAPIManager.getInstance().followTheme(!plazaIndexBean.isIsFollow(), plazaIndexBean.getThemeId(), new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                plazaIndexBean.setIsFollow(!plazaIndexBean.isIsFollow());

                if (plazaIndexBean.isIsFollow()) {
                    plazaIndexBean.setFollowNum(plazaIndexBean.getFollowNum() + 1);
                } else {
                    plazaIndexBean.setFollowNum(plazaIndexBean.getFollowNum() - 1);
                }

                // Redraws the rows and posts PersonalSheetFollowEvent so other subscribers learn
                // that a follow changed.
                mHeaderAndFooterWrapper.notifyDataSetChanged();
                PersonalSheetFollowEvent.post();

                // Reports the follow action together with the theme id.
                EventReport.reportEvent("subject.subjectList.detail.follow", String.valueOf(plazaIndexBean.getThemeId()));
            }

            @Override
            public void error(String errorStr) {
                // On failure only a toast is shown; the bean and the list keep their state.
                ToastTool.showShort(getActivity(), errorStr);
            }
        });
    }

    /**
     * Both bind hooks are empty, so header and footer views such as the carousel are shown as
     * added, with no binding per position.
     */
    class HomePlazaIndexRecyclerHeaderWrapper extends HeaderAndFooterWrapper {
        public HomePlazaIndexRecyclerHeaderWrapper(RecyclerView.Adapter adapter) {
            super(adapter);
        }

        @Override
        public void convertHeader(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public void convertFooter(RecyclerView.ViewHolder holder, int position) {
        }
    }
}
