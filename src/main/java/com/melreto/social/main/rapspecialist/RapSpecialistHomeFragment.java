/*
 * Shows the rap home page: a banner carousel, three ranked tracks, three featured musicians with
 * follow buttons, and up to six new tracks. onActivityCreated wires the views, fills the sections
 * from the cached home bean, then calls autoRefresh. That refresh's handler asks the presenter for
 * banner and home data, and the presenter answers through the finish and error callbacks, which
 * redraw the sections, save the cache and stop the spinner. A follow tap goes through the
 * presenter to followUserFinish, which posts a FollowUserEvent on EventBus. onFollowUser receives
 * that event, flips the follow flag in mMusicerBeen and redraws the musician slots.
 */
package com.melreto.social.main.rapspecialist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.weight.CarouselView;
import com.melreto.social.main.rapspecialist.bean.FollowUserEvent;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.main.rapspecialist.manager.MusicPlayManager;
import com.melreto.social.main.rapspecialist.presenter.RapSpecialistHomePresenter;
import com.melreto.social.main.rapspecialist.views.IRapSpecialistHomeView;
import com.melreto.social.main.rapspecialist.weight.SmartScrollView;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.HomeCacheUtil;
import com.melreto.social.utils.ScreenUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc:说唱加人首页
 */

public class RapSpecialistHomeFragment extends BaseFragmentEx implements IRapSpecialistHomeView, View.OnClickListener {

    /**
     * Assigned only in getPresenter. The refresh handler and the follow button use it without a
     * null check, so they rely on getPresenter having run first.
     */
    private RapSpecialistHomePresenter mRapSpecialistHomePresenter;
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Holds the home data on screen, first from the cache and then from the network.
     * getRapSpecialistHomeFinish replaces it and writes it back to the cache.
     */
    private RapSpecialistHomeBean mRapSpecialistHomeBean;

    //热门音乐人列表
    private List<RapSpecialistHomeBean.MusicerBean> mMusicerBeen;

    /**
     * Stays null until the first banner response arrives. The scroll listener treats null or zero
     * height as "keep the title background transparent".
     */
    private CarouselView mCarouselView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Uses the parent's context rather than the passed inflater, so parent must be non-null
        // here. attachToRoot is false because the fragment attaches the returned view itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_rap_specialist_home, parent, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //注册事件分发
        EventBus.getDefault().register(this);

        //标题栏初始化
        initTitles();

        //搜索跳转搜索page
        getView().findViewById(R.id.rap_specialist_home_search_layout).setOnClickListener(this);

        //下拉刷新控件的代理设置,下拉刷新控件实例化
        mPtrFrameLayout = (PtrFrameLayout) getView().findViewById(R.id.rap_specialist_home_pull_view);
        // A pull or autoRefresh starts both requests at once. Each success callback calls
        // refreshComplete.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mRapSpecialistHomePresenter.getRapSpecialistHomeBannerData();//获取首页带有滚动图的banner
                mRapSpecialistHomePresenter.getRapSpecialistHomeData();//获取首页数据
            }
        });
        mPtrFrameLayout.setLoadMoreEnable(false);
        mPtrFrameLayout.disableWhenHorizontalMove(true);

        //滑动的title遮罩
        final View titleBackgroundView = getView().findViewById(R.id.rap_specialist_home_title_background_view);
        //滑动页
        SmartScrollView scrollView = (SmartScrollView) getView().findViewById(R.id.rap_specialist_home_scroll_view);
        scrollView.setOnScrollChangeListener(new SmartScrollView.OnScrollChangeListener() {
            @Override
            public void onScroll(int l, int t) {
                // Alpha is the scroll offset divided by (carousel height − title height). With a
                // 480px carousel and a 120px title, t=180 gives 0.5 and t=360 gives 1.0.
                if (mCarouselView == null || mCarouselView.getHeight() == 0) {
                    titleBackgroundView.setAlpha(0);
                } else {
                    titleBackgroundView.setAlpha((float) t / (mCarouselView.getHeight() - titleBackgroundView.getHeight()));
                }
            }
        });

        //读取本地缓存的首页数据
        mRapSpecialistHomeBean = (RapSpecialistHomeBean) HomeCacheUtil.getObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST);
        if (mRapSpecialistHomeBean != null) {
            //有本地数据需要先刷新一遍
            initRanking(mRapSpecialistHomeBean.getRank());//加人排行榜
            initMusician(mRapSpecialistHomeBean.getMusicer());//热门音乐人
            initNewRap(mRapSpecialistHomeBean.getNew_rap());//最新说唱
        }

        // Fires onRefreshBegin, so the network reload runs on every view creation even when cached
        // data was shown.
        mPtrFrameLayout.autoRefresh();//自动刷新
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解绑分发
        EventBus.getDefault().unregister(this);
    }

    /**
     * @desc:获取presenter
     */
    @Override
    protected BasePresenter getPresenter() {
        // Creates one presenter per fragment instance. Later calls return the same object.
        if (mRapSpecialistHomePresenter == null) {
            mRapSpecialistHomePresenter = new RapSpecialistHomePresenter();
        }
        return mRapSpecialistHomePresenter;
    }

    /**
     * @desc:关注后更新UI
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowUser(FollowUserEvent followUserEvent) {
        // The list is null until initMusician has run once, from the cache or the network. Events
        // that arrive before then are dropped.
        if (mMusicerBeen == null) {
            return;
        }
        for (RapSpecialistHomeBean.MusicerBean musicerBean : mMusicerBeen) {
            // Every musician whose id matches the event is updated. Then all three slots are
            // redrawn from the same list, which initMusician stores back into this field.
            if (musicerBean.getId() == followUserEvent.getUid()) {
                musicerBean.setIsFollow(followUserEvent.isFollow());
            }
        }

        initMusician(mMusicerBeen);
    }

    /**
     * 获取首页带有滚动图的banner------获取完毕
     */
    @Override
    public void getRapSpecialistHomeBannerFinish(ArrayList<TidalBannerBean> bannerBeen) {
        // Sets the carousel height to 48% of the screen width, truncated. For example, a
        // 1080px-wide screen gives 518px.
        mCarouselView = (CarouselView) getView().findViewById(R.id.rap_specialist_home_carouse_view);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth() * 0.48f));
        mCarouselView.setLayoutParams(linearParams);

        List<String> imgList = new ArrayList<>();
        List<String> jumpUrl = new ArrayList<>();
        List<String> bannerIds = new ArrayList<>();
        // Builds three parallel lists, so index i in each one describes banner i.
        for (TidalBannerBean bannerBean : bannerBeen) {
            imgList.add(bannerBean.getFileKey());
            jumpUrl.add(bannerBean.getProtocol());
            bannerIds.add(String.valueOf(bannerBean.getBannerId()));
        }

        mCarouselView.setJumpUrls(jumpUrl);
        mCarouselView.setData(imgList);
        mCarouselView.setIds(bannerIds);
        // The page indicator appears only when there are two or more banners.
        mCarouselView.showIndicator(bannerBeen.size() > 1);
        mPtrFrameLayout.refreshComplete();//刷新完毕
    }

    @Override
    public void getRapSpecialistHomeBannerError(String msg) {
    }

    @Override
    public void getRapSpecialistHomeFinish(RapSpecialistHomeBean info) {
        // The UI is filled before saving, and the saved bean is what the next view creation shows
        // first.
        mRapSpecialistHomeBean = info;
        //初始化数据
        initRanking(mRapSpecialistHomeBean.getRank());//加人排行榜
        initMusician(mRapSpecialistHomeBean.getMusicer());//热门音乐人
        initNewRap(mRapSpecialistHomeBean.getNew_rap());//最新说唱
        HomeCacheUtil.saveObject(HomeCacheUtil.CacheType.HOME_SAVE_KEY_RAP_SPECIALIST, mRapSpecialistHomeBean);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void getRapSpecialistHomeError(String msg) {
        // Only shows a toast and stops the spinner. The sections keep whatever was shown before,
        // such as cached data.
        ToastTool.showShort(getActivity(), msg);
        mPtrFrameLayout.refreshComplete();
    }

    @Override
    public void followUserFinish(RapSpecialistHomeBean.MusicerBean createMusicerBean) {//关注完成
        // Broadcasts instead of redrawing directly. This fragment gets its own event back through
        // onFollowUser, as does any other registered subscriber.
        FollowUserEvent followUserEvent = new FollowUserEvent();
        followUserEvent.setUid(createMusicerBean.getId());
        followUserEvent.setFollow(createMusicerBean.isIsFollow());
        EventBus.getDefault().post(followUserEvent);
    }

    @Override
    public void followUserError(String msg) {//关注失败
        ToastTool.showShort(getActivity(), msg);
    }


    /**
     * @desc:标题头的标题设置
     */
    private void initTitles() {
        //第一行
        View rankingView = getView().findViewById(R.id.rap_specialist_home_title_ranking);
        //标图
        ((ImageView) rankingView.findViewById(R.id.layout_rap_specialist_title_img)).setImageResource(R.mipmap.icon_top);//标图
        //标题
        ((TextView) rankingView.findViewById(R.id.layout_rap_specialist_title_name_txt)).setText(R.string.rap_specialist_ranking);//标题
        //更多
        ((TextView) rankingView.findViewById(R.id.layout_rap_specialist_title_more_txt)).setText(R.string.rap_specialist_ranking_all);//全部

        //第二行
        View musicianView = getView().findViewById(R.id.rap_specialist_home_title_musician);
        //标图
        ((ImageView) musicianView.findViewById(R.id.layout_rap_specialist_title_img)).setImageResource(R.mipmap.icon_musicman);//标图
        //标题
        ((TextView) musicianView.findViewById(R.id.layout_rap_specialist_title_name_txt)).setText(R.string.rap_specialist_hot_musician);
        //更多
        ((TextView) musicianView.findViewById(R.id.layout_rap_specialist_title_more_txt)).setText(R.string.rap_specialist_all);

        //第三行
        View newRapView = getView().findViewById(R.id.rap_specialist_home_title_new_rap);
        //标图
        ((ImageView) newRapView.findViewById(R.id.layout_rap_specialist_title_img)).setImageResource(R.mipmap.icon_new);//标图
        //标题
        ((TextView) newRapView.findViewById(R.id.layout_rap_specialist_title_name_txt)).setText(R.string.rap_specialist_new_rap);
        //更多
        ((TextView) newRapView.findViewById(R.id.layout_rap_specialist_title_more_txt)).setText(R.string.rap_specialist_all);

        //第一行更多
        rankingView.findViewById(R.id.layout_rap_specialist_title_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full ranking screen. The other two "more" links below open the
                // musician list and the new-rap list the same way.
                Intent intent = new Intent(getActivity(), RapSpecialistRankingActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //第二行更多
        musicianView.findViewById(R.id.layout_rap_specialist_title_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RapSpecialistMusicianActivity.class);
                getActivity().startActivity(intent);
            }
        });

        //第三行更多
        newRapView.findViewById(R.id.layout_rap_specialist_title_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RapSpecialistNewRapActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * @desc:加人排行榜模块初始化
     */
    public void initRanking(final ArrayList<MusicPlayBean> rankBeen) {

        // Fills exactly three fixed slots. rankBeen must be non-null. The default branch shares
        // case 0, but i never leaves 0..2.
        View view = getView();
        for (int i = 0; i < 3; i++) {
            View rootView = null;
            switch (i) {
                default:
                case 0:
                    rootView = view.findViewById(R.id.rap_specialist_home_ranking_music_1);
                    break;
                case 1:
                    rootView = view.findViewById(R.id.rap_specialist_home_ranking_music_2);
                    break;
                case 2:
                    rootView = view.findViewById(R.id.rap_specialist_home_ranking_music_3);
                    break;
            }

            // Slots past the list size become INVISIBLE and keep their space. With two tracks,
            // only the third slot is hidden.
            if (rankBeen.size() > i) {
                rootView.setVisibility(View.VISIBLE);
                //加人图标
                final ImageView imgView = (ImageView) rootView.findViewById(R.id.layout_rap_specialist_music_img);

                GlideImgManager.loadImage(getActivity(), rankBeen.get(i).getCover(), imgView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));

                //标题名
                ((TextView) rootView.findViewById(R.id.layout_rap_specialist_music_name_txt)).setText(rankBeen.get(i).getName());
                //作者名
                ((TextView) rootView.findViewById(R.id.layout_rap_specialist_music_author_txt)).setText(rankBeen.get(i).getNickname());
                // The index is captured so a cover tap opens the player with the whole ranking
                // list, starting at that track.
                final int finalI = i;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicPlayManager.getInstance().startMusicPlayActivity(getActivity(), rankBeen, finalI);
                    }
                });
            } else {
                rootView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * @desc:热门音乐人模块初始化
     */
    public void initMusician(final List<RapSpecialistHomeBean.MusicerBean> musicerBeen) {
        // Keeps a reference to the list passed in, so onFollowUser edits the same objects that are
        // drawn here.
        mMusicerBeen = musicerBeen;
        View view = getView();
        for (int i = 0; i < 3; i++) {
            View rootView = null;
            switch (i) {
                default:
                case 0:
                    rootView = view.findViewById(R.id.rap_specialist_home_musician_1);
                    break;
                case 1:
                    rootView = view.findViewById(R.id.rap_specialist_home_musician_2);
                    break;
                case 2:
                    rootView = view.findViewById(R.id.rap_specialist_home_musician_3);
                    break;
            }

            if (musicerBeen.size() > i) {
                rootView.setVisibility(View.VISIBLE);
                //加人图标
                ImageView imgView = (ImageView) rootView.findViewById(R.id.layout_rap_specialist_musician_img);
                GlideImgManager.loadImage(getActivity(), musicerBeen.get(i).getAvatar(), imgView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                //标题名
                ((TextView) rootView.findViewById(R.id.layout_rap_specialist_musician_name_txt)).setText(musicerBeen.get(i).getNickname());
                //关注
                final View concernView = rootView.findViewById(R.id.layout_rap_specialist_musician_concern_img);
                View followTagView = rootView.findViewById(R.id.layout_rap_specialist_musician_concern_tag);
                // The follow button is hidden when the musician is already followed or is the
                // logged-in user. The numeric id is compared as a string with the app's uid.
                boolean isHideView = musicerBeen.get(i).isIsFollow() || String.valueOf(musicerBeen.get(i).getId()).equals(BaseMainApp.getInstance().uid);
                followTagView.setVisibility(isHideView ? View.VISIBLE : View.GONE);//已关注或本人时显示标记
                concernView.setVisibility(isHideView ? View.GONE : View.VISIBLE);//未被关注则显示关注按钮，关注状态和本人隐藏
                final int finalI = i;
                // The follow request is sent only after the login check passes. The result comes
                // back through followUserFinish or followUserError.
                concernView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ActivityUtils.checkLoginActivity(getActivity())) {
                            mRapSpecialistHomePresenter.followUser(musicerBeen.get(finalI));
                        }
                    }
                });

                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), RapSpecialistMusicianHomeActivity.class);
                        // The musician's id travels to the musician home screen under the extra
                        // key "mTargetId".
                        intent.putExtra("mTargetId", musicerBeen.get(finalI).getId());
                        startActivity(intent);
                    }
                });

            } else {
                // Unlike the ranking and new-rap slots, missing musicians use GONE, so the row
                // collapses instead of keeping blank space.
                rootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @desc:最新说唱模块初始化
     */
    public void initNewRap(final ArrayList<MusicPlayBean> newRapBeen) {
        View view = getView();
        // Both rows are reset to visible first, because this method runs twice (cache, then
        // network) and an earlier call may have hidden them. 0 tracks hides both rows, 1–3 tracks
        // show only row 1, and 4 or more show both.
        view.findViewById(R.id.rap_specialist_home_new_music_row_1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rap_specialist_home_new_music_row_2).setVisibility(View.VISIBLE);
        if (newRapBeen.size() <= 3) {
            //隐藏第二行
            view.findViewById(R.id.rap_specialist_home_new_music_row_2).setVisibility(View.GONE);
            if (newRapBeen.size() <= 0) {
                //隐藏第一行
                view.findViewById(R.id.rap_specialist_home_new_music_row_1).setVisibility(View.GONE);
            }
        }

        // Only the first six tracks are drawn; any more are ignored. Each shown cover opens the
        // player at its own index in the full list.
        for (int i = 0; i < 6; i++) {
            View rootView = null;
            switch (i) {
                default:
                case 0:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_1);
                    break;
                case 1:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_2);
                    break;
                case 2:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_3);
                    break;
                case 3:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_4);
                    break;
                case 4:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_5);
                    break;
                case 5:
                    rootView = view.findViewById(R.id.rap_specialist_home_new_music_6);
                    break;
            }

            if (newRapBeen.size() > i) {
                rootView.setVisibility(View.VISIBLE);
                //加人图标
                final ImageView imgView = (ImageView) rootView.findViewById(R.id.layout_rap_specialist_music_img);
                GlideImgManager.loadImage(getActivity(), newRapBeen.get(i).getCover(), imgView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
                //标题名
                ((TextView) rootView.findViewById(R.id.layout_rap_specialist_music_name_txt)).setText(newRapBeen.get(i).getName());
                //作者名
                ((TextView) rootView.findViewById(R.id.layout_rap_specialist_music_author_txt)).setText(newRapBeen.get(i).getNickname());

                final int finalI = i;
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicPlayManager.getInstance().startMusicPlayActivity(getActivity(), newRapBeen, finalI);
                    }
                });


            } else {
                // An empty slot is hidden but keeps its place in the layout.
                rootView.setVisibility(View.INVISIBLE);
                rootView.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is handled here. It opens search with a null second argument.
        switch (v.getId()) {
            case R.id.rap_specialist_home_search_layout: {//搜索图标
                //跳转搜索page
                SearchManager.getInstance().startSearchActivity(getActivity(), null);
            }
            break;
            default:
                break;
        }
    }
}
