/*
 * Shows the search results for one search category in a pull-to-refresh list, and swaps in a
 * category-specific adapter once results arrive. The category comes from the arguments bundle
 * written by newInstance. onActivityCreated binds the views, registers a refresh receiver with
 * SearchManager, wires refresh to loadFirstPage and load-more to loadMoreData, then loads the
 * first page. search() asks SearchManager for a first page, and its callback's switch refills that
 * category's list and adapter, while loadMoreData asks for 20 more rows from an offset and appends
 * them. A status layer shows searching, empty or offline states, and EventBus events update follow
 * flags and rerun the user search after login.
 */
package com.melreto.social.main.home.search;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.plaza.HomePlazaDetailsActivity;
import com.melreto.social.main.home.search.adapter.HomeSearchResultActivityAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultChallengeAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultDiscussionAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultMediaAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultPostBarAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultStreetAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultThemeAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultTicketAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultTidalMusicAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchResultUserAdapter;
import com.melreto.social.main.home.search.adapter.HomeSearchUserRecommendAdapter;
import com.melreto.social.main.home.search.model.SearchActivityBean;
import com.melreto.social.main.home.search.model.SearchChallengeBean;
import com.melreto.social.main.home.search.model.SearchDiscussionBean;
import com.melreto.social.main.home.search.model.SearchMediaBean;
import com.melreto.social.main.home.search.model.SearchPostBarBean;
import com.melreto.social.main.home.search.model.SearchRapMusicBean;
import com.melreto.social.main.home.search.model.SearchThemeBean;
import com.melreto.social.main.home.search.model.SearchTicketBean;
import com.melreto.social.main.home.search.model.SearchTidalStreetBean;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.main.images.ImageBrowseActivity;
import com.melreto.social.main.tidalpat.activity.TidalPatPlayDetailActivity;
import com.melreto.social.main.user.event.LoginSuccessEvent;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.H5Util;
import com.melreto.social.utils.NetUtil;
import com.melreto.social.utils.ToastTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Each instance serves exactly one SearchType, which onCreateView reads from the arguments bundle
 * that newInstance sets, so instances are meant to be made through newInstance.
 */
@SuppressLint("ValidFragment")
public class HomeSearchResultFragment extends BaseFragment {

	/**
	 * Fixed for the life of the fragment. It selects the branch taken in search(), loadMoreData()
	 * and getName(), and onLoginSuccessEvent compares it with the manager's current type.
	 */
	private SearchManager.SearchType mSearchType; // 搜索类型

	private RecyclerView mSearchResultRecyclerView; // 搜索结果展示列表

	/**
	 * Rebuilt around the current category adapter on every first-page search. showUserRecommend
	 * also notifies through it on load more, so at that point it must still wrap the
	 * recommendation adapter.
	 */
	private RecyclerAdapterWithHF mAdapterWithHF; // 列表适配器

	/**
	 * Pulling down on this layout calls loadFirstPage and reaching the end calls loadMoreData.
	 * Every search callback ends its refresh or load-more state here.
	 */
	private PtrFrameLayout mPullFrameLayout; // 刷新控件

	/**
	 * Created once and reused when the view is rebuilt. It is registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private HomeSelectionClassifyListChildReceiver mHomeSelectionClassifyListChildReceiver; // 搜索相关的通知

	private ImageView mSearchResultImg; // 搜索提示icon
	private TextView tvSearchStatus; // 搜索提示语
	private RelativeLayout rlSearchStatus; // 提示布局

	/**
	 * Fragment-owned result lists. A first-page search clears and refills each one, and load more
	 * appends directly to the user, activity, theme and street lists, so the list object handed to
	 * an adapter is reused rather than replaced.
	 */
	private CustomGroup<SearchUserBean> mSearchUserBeen; // 搜索的用户数据列表
	private CustomGroup<SearchActivityBean> mSearchActivityBeen; // 搜索的活动数据列表
	private CustomGroup<SearchThemeBean> mSearchThemeBeen; // 搜索的主题数据列表
	private CustomGroup<SearchRapMusicBean> mSearchMusicList; // 搜索的音乐数据列表
	private CustomGroup<SearchChallengeBean> mSearchChallengeList; //搜索的挑战列表
	private CustomGroup<SearchTidalStreetBean> mSearchStreetList; //搜索的街区列表

	/**
	 * Adapters are created lazily on the first result of their category and kept across searches.
	 * The media adapter doubles as the empty placeholder bound while any search is running.
	 */
	private HomeSearchResultMediaAdapter mSearchResultMediaAdapter; // 媒体适配器
	private HomeSearchResultUserAdapter mSearchResultUserAdapter; // 用户适配器
	/**
	 * Used only on the user tab while the keyword is empty. Its list is mSearchRecommendList,
	 * whose first row is a blank placeholder.
	 */
	private HomeSearchUserRecommendAdapter mSearchUserRecommendAdapter; // 搜索用户的推荐列表
	private HomeSearchResultActivityAdapter mSearchResultActivityAdapter; // 活动适配器
	private HomeSearchResultThemeAdapter mSearchResultThemeAdapter; // 主题适配器
	private HomeSearchResultTidalMusicAdapter mHomeSearchResultTidalMusicAdapter; //汐音音乐适配器
	private HomeSearchResultChallengeAdapter mHomeSearchResultChallengeAdapter; //挑战适配器
	private HomeSearchResultStreetAdapter mHomeSearchResultTidalStreetAdapter; //街区适配器

	/**
	 * These three adapters hold their own rows, filled by setData on the first page and by addData
	 * on later pages, with no fragment-side list.
	 */
	private HomeSearchResultPostBarAdapter mSearchResultPostBarAdapter;
	private HomeSearchResultDiscussionAdapter mSearchResultDiscussionAdapter;
	private HomeSearchResultTicketAdapter mHomeSearchResultTicketAdapter;

	/**
	 * Set from getName in onActivityCreated and substituted into the no-results message by
	 * setSearchStatus(1). It stays null for a type that getName does not handle.
	 */
	private String mNoData; //没有搜索结果时，显示的tab名称

	/**
	 * Counts the raw media items returned by the server, before the isFromPost filter removes
	 * non-type-1 items, so the next page's offset follows the server's positions rather than the
	 * rows on screen. Example: a first page of 20 items of which 12 are kept sets this to 20, and
	 * the next request starts at 20, not 12.
	 */
	private int mMediaServerCount; // 媒体搜索已从服务器获取的条数

	/**
	 * Stores the type under the "mSearchType" key, which onCreateView reads back with the same
	 * key. Changing one key without the other leaves mSearchType null.
	 */
	public static HomeSearchResultFragment newInstance(SearchManager.SearchType searchType) {
		HomeSearchResultFragment homeSearchResultFragment = new HomeSearchResultFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("mSearchType", searchType);
		homeSearchResultFragment.setArguments(bundle);
		return homeSearchResultFragment;
	}

	/**
	 * Mirrors a follow change made elsewhere into the recommendation list only. The search result
	 * list in mSearchUserBeen is not updated here.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPersonalFollowEvent(PersonalFollowEvent event) {
		// There is nothing to update until showUserRecommend has built the list and its adapter,
		// which happens only on the user tab with an empty keyword.
		if (mSearchRecommendList == null || mSearchUserRecommendAdapter == null) {
			return;
		}
		String userId = event.getUserId();
		SearchUserBean searchUserBean = new SearchUserBean();
		// The id arrives as a string and is parsed, so a non-numeric id throws
		// NumberFormatException here. The probe bean carries only the id, so indexOf finds a row
		// only if SearchUserBean's equality treats beans with the same id as equal.
		searchUserBean.setId(Integer.parseInt(userId));
		int index = mSearchRecommendList.indexOf(searchUserBean);
		// Only the first matching row is changed. A miss (index -1) leaves the list untouched, and
		// a hit redraws the whole list.
		if (index > -1) {
			SearchUserBean data = mSearchRecommendList.get(index);
			data.setFollow(event.isStatus());
			mSearchUserRecommendAdapter.notifyDataSetChanged();
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginSuccessEvent(LoginSuccessEvent event) {
		// This checks both mSearchType and the manager's current type, so only the user tab
		// re-runs its search after login, and only while the user type is current.
		if (mSearchType == SearchManager.SearchType.USER && SearchManager.getInstance().getCurrentSearchType() == SearchManager.SearchType.USER) {
			search();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Read here because onActivityCreated, which runs after this, passes it to getName and to
		// loadFirstPage.
		mSearchType = (SearchManager.SearchType) getArguments().getSerializable("mSearchType");
		// Paired with the unregister in onDestroyView, so the event handlers, which touch views
		// and adapters, only run while a view exists.
		EventBus.getDefault().register(this);
		return inflater.inflate(R.layout.fragment_home_search_result, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The null check keeps one receiver instance per fragment. That instance is reused when
		// onActivityCreated runs again for a rebuilt view.
		if (mHomeSelectionClassifyListChildReceiver == null) {
			mHomeSelectionClassifyListChildReceiver = new HomeSelectionClassifyListChildReceiver();
		}
		SearchManager.getInstance().registerReceiver(mHomeSelectionClassifyListChildReceiver);

		// Non-null here because onCreateView returned the inflated layout.
		View view = getView();

		mSearchResultImg = (ImageView) view.findViewById(R.id.home_search_result_img);
		tvSearchStatus = (TextView) view.findViewById(R.id.tv_search_status);
		rlSearchStatus = (RelativeLayout) view.findViewById(R.id.rl_status);

		mSearchResultRecyclerView = (RecyclerView) view.findViewById(R.id.home_search_result_list);
		mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// Computed once per view. setSearchStatus(1) reads it whenever results come back empty.
		mNoData = getName(mSearchType);

		// The pull layout must be looked up before loadFirstPage. When offline, loadFirstPage
		// calls refreshComplete on it straight away, and its search callbacks use it as well.
		initPullWeight();
		loadFirstPage();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SearchManager.getInstance().unRegisterReceiver(mHomeSelectionClassifyListChildReceiver);
	}

	/**
	 * Wires the two gestures of the pull layout. A pull down reruns the first page through
	 * loadFirstPage, and reaching the end fetches the next page through loadMoreData.
	 */
	private void initPullWeight() {
		mPullFrameLayout = (PtrFrameLayout) getView().findViewById(R.id.home_selection_classify_list_child_frame);
		mPullFrameLayout.setCanScroll(false);
		mPullFrameLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadFirstPage();
			}
		});
		mPullFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void loadMore() {
				loadMoreData();
			}
		});
	}

	/**
	 * When offline, this shows the no-network status and ends any refresh in progress without
	 * calling the server. When the activity is missing or finishing, the network check is skipped
	 * and search() runs.
	 */
	private void loadFirstPage() {
		if (getActivity() != null && !getActivity().isFinishing() && !NetUtil.isNetworkAvailable(getActivity())) {
			mPullFrameLayout.refreshComplete();
			setSearchStatus(2);
		} else {
			search();
		}
	}

	/**
	 * 搜索
	 */
	public void search() {
		// Until results arrive, the list is bound to an emptied media adapter, so rows from a
		// previous search disappear while the searching status shows. This is why the media
		// adapter can exist on a tab of any category.
		if (mSearchResultMediaAdapter == null) {
			mSearchResultMediaAdapter = new HomeSearchResultMediaAdapter(getActivity());
		}
		mSearchResultMediaAdapter.setData(null);
		mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultMediaAdapter);
		mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
		// 正在搜索......
		setSearchStatus(0);
		// The first page is requested without an offset. On success the refresh ends, load more is
		// re-enabled and the status layer is hidden. The branch for mSearchType then casts obj to
		// that category's list and binds its adapter, and if the list is empty it shows the
		// no-results status and disables load more again.
		SearchManager.getInstance().search(mSearchType, new HomeCallBack() {
			@Override
			public void finish(Object obj) {
				mPullFrameLayout.refreshComplete();
				mPullFrameLayout.setLoadMoreEnable(true);
				setSearchStatus(-1);
				switch (mSearchType) {
					case MEDIA:
						CustomGroup<SearchMediaBean> tempSearchMediaBeen = (CustomGroup<SearchMediaBean>) obj;
						// Records the raw count before filtering, so loadMoreData can start the
						// next page after every item the server sent.
						mMediaServerCount = tempSearchMediaBeen.size();
						CustomGroup<SearchMediaBean> searchMediaBeen = new CustomGroup<>();
						// When SearchManager reports isFromPost, only type 1 items are kept. In
						// the click handler below, type 1 opens video details, type 3 the image
						// browser and type 6 the play detail screen, and other types do nothing.
						if (SearchManager.getInstance().isFromPost()) {
							for (SearchMediaBean searchMediaBean : tempSearchMediaBeen) {
								if (searchMediaBean.getType() == 1) {
									searchMediaBeen.add(searchMediaBean);
								}
							}
						} else {
							searchMediaBeen.addAll(tempSearchMediaBeen);
						}
						if (mSearchResultMediaAdapter == null) {
							mSearchResultMediaAdapter = new HomeSearchResultMediaAdapter(getActivity());
						}
						// The listener is set on every search, while the adapter instance itself
						// is reused.
						mSearchResultMediaAdapter.setOnClickMediaItemListener(new HomeSearchResultMediaAdapter.OnClickMediaItemListener() {
							@Override
							public void onClickMedia(SearchMediaBean searchMediaBean, int position) {
								Intent intent = new Intent();
								switch (searchMediaBean.getType()) {
									case 1:
										ActivityUtils.startVideoDetailsActivity(mContext, searchMediaBean.getId());
										break;
									case 3:
										ImageBrowseActivity.startActivity(getActivity(), searchMediaBean.getId());
										break;
									case 6:
										intent.setClass(getActivity(), TidalPatPlayDetailActivity.class);
										intent.putExtra("mediaId", searchMediaBean.getId());
										intent.putExtra("retrieveMediaInfo", true);
										startActivity(intent);
										break;
								}
							}
						});
						mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultMediaAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);

						mSearchResultMediaAdapter.setData(searchMediaBeen);
						// The emptiness check uses the filtered list, so a page whose items were
						// all filtered out shows the no-results status and stops paging.
						if (searchMediaBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case USER:
						if (mSearchUserBeen == null) {
							mSearchUserBeen = new CustomGroup<SearchUserBean>();
						}
						// Cleared first so an earlier result never mixes with the new one,
						// whichever view ends up shown.
						mSearchUserBeen.clear();
						// 搜索,显示推荐列表
						if (!showUserRecommend((CustomGroup<SearchUserBean>) obj, false)) {
							mSearchUserBeen.addAll((CustomGroup<SearchUserBean>) obj);
							if (mSearchResultUserAdapter == null) {
								mSearchResultUserAdapter = new HomeSearchResultUserAdapter(getActivity());
							}
							mSearchResultUserAdapter.setOnSearchUserItemClickListener(new HomeSearchResultUserAdapter.OnSearchUserItemClickListener() {
								@Override
								public void onItemClick(SearchUserBean searchUserBean, int position) {
									ActivityUtils.startPersonalSheet(getActivity(), searchUserBean.getId() + "");
								}
							});
							// setData receives the same fragment-owned list on every search.
							mSearchResultUserAdapter.setData(mSearchUserBeen);
							mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultUserAdapter);
							mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
							mSearchResultUserAdapter.notifyDataSetChanged();

							if (mSearchUserBeen.size() <= 0) {
								showNotFindDataStatus();
								mPullFrameLayout.setLoadMoreEnable(false);
							}
						}
						break;
					case ACTIVITY:
						if (mSearchActivityBeen == null) {
							mSearchActivityBeen = new CustomGroup<SearchActivityBean>();
						}
						mSearchActivityBeen.clear();
						mSearchActivityBeen.addAll((CustomGroup<SearchActivityBean>) obj);
						if (mSearchResultActivityAdapter == null) {
							// The adapter is built around mSearchActivityBeen, so later searches
							// only refill that list and notify.
							mSearchResultActivityAdapter = new HomeSearchResultActivityAdapter(getActivity(), mSearchActivityBeen, R.layout.item_search_result_activity);
							mSearchResultActivityAdapter.setOnSearchActivityItemClickListener(new HomeSearchResultActivityAdapter.OnSearchActivityItemClickListener() {
								@Override
								public void onItemClick(SearchActivityBean searchActivityBean, int position) {
								}
							});
						}
						mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultActivityAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mSearchResultActivityAdapter.notifyDataSetChanged();
						if (mSearchActivityBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case THEME:
						if (mSearchThemeBeen == null) {
							mSearchThemeBeen = new CustomGroup<SearchThemeBean>();
						}
						mSearchThemeBeen.clear();
						mSearchThemeBeen.addAll((CustomGroup<SearchThemeBean>) obj);
						if (mSearchResultThemeAdapter == null) {
							// Built around mSearchThemeBeen, like the activity adapter. A tap
							// opens the theme details screen with the theme id in the "mThemeId"
							// extra.
							mSearchResultThemeAdapter = new HomeSearchResultThemeAdapter(getActivity(), mSearchThemeBeen, R.layout.item_search_result_theme);
							mSearchResultThemeAdapter.setOnSearchThemeItemClickListener(new HomeSearchResultThemeAdapter.OnSearchThemeItemClickListener() {
								@Override
								public void onItemClick(SearchThemeBean searchActivityBean, int position) {
									Intent intent = new Intent(getActivity(), HomePlazaDetailsActivity.class);
									intent.putExtra("mThemeId", searchActivityBean.getId());
									startActivity(intent);
								}
							});
						}
						mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultThemeAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mSearchResultThemeAdapter.notifyDataSetChanged();
						if (mSearchThemeBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case MUSIC:
						if (mSearchMusicList == null) {
							mSearchMusicList = new CustomGroup<SearchRapMusicBean>();
						}
						mSearchMusicList.clear();
						CustomGroup<SearchRapMusicBean> data = (CustomGroup<SearchRapMusicBean>) obj;
						// Null or empty data leaves the list empty, which leads to the no-results
						// status below.
						if (data != null && data.size() > 0) {
							mSearchMusicList.addAll(data);
						}
						if (mHomeSearchResultTidalMusicAdapter == null) {
							// Bound once to mSearchMusicList. Later first pages refill that list,
							// while load more goes through the adapter's refresh method.
							mHomeSearchResultTidalMusicAdapter = new HomeSearchResultTidalMusicAdapter(mContext, mSearchMusicList);
						}
						mAdapterWithHF = new RecyclerAdapterWithHF(mHomeSearchResultTidalMusicAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mHomeSearchResultTidalMusicAdapter.notifyDataSetChanged();

						if (mSearchMusicList.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case POST_BAR:
						// Post bar, discussion and ticket results are handed straight to their
						// adapters with setData, replacing whatever the adapters held.
						CustomGroup<SearchPostBarBean> searchPostBarBeen = (CustomGroup<SearchPostBarBean>) obj;
						if (mSearchResultPostBarAdapter == null) {
							mSearchResultPostBarAdapter = new HomeSearchResultPostBarAdapter();
						}
						mSearchResultPostBarAdapter.setOnSearchPostBarItemClickListener(new HomeSearchResultPostBarAdapter.OnSearchPostBarItemClickListener() {
							@Override
							public void onItemClick(SearchPostBarBean searchPostBarBean, int position) {
							}
						});
						mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultPostBarAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mSearchResultPostBarAdapter.setData(searchPostBarBeen);
						if (searchPostBarBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case DISCUSSION:
						CustomGroup<SearchDiscussionBean> searchDiscussionBeen = (CustomGroup<SearchDiscussionBean>) obj;
						if (mSearchResultDiscussionAdapter == null) {
							mSearchResultDiscussionAdapter = new HomeSearchResultDiscussionAdapter();
						}
						mSearchResultDiscussionAdapter.setOnSearchDiscussionItemClickListener(new HomeSearchResultDiscussionAdapter.OnSearchDiscussionItemClickListener() {
							@Override
							public void onClickItem(SearchDiscussionBean searchDiscussionBean, int position) {

							}
						});
						mAdapterWithHF = new RecyclerAdapterWithHF(mSearchResultDiscussionAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mSearchResultDiscussionAdapter.setData(searchDiscussionBeen);
						if (searchDiscussionBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case TICKET:
						CustomGroup<SearchTicketBean> searchTicketBeen = (CustomGroup<SearchTicketBean>) obj;
						if (mHomeSearchResultTicketAdapter == null) {
							mHomeSearchResultTicketAdapter = new HomeSearchResultTicketAdapter();
						}
						mHomeSearchResultTicketAdapter.setOnClickTicketItemListener(new HomeSearchResultTicketAdapter.OnClickTicketItemListener() {
							@Override
							public void onClickItem(SearchTicketBean searchTicketBean, int position) {
								// Opens the ticket detail web page and passes the id as a string.
								BaseH5Activity.startWeb(getActivity(), H5Util.TYPE_TICKET_DETAIL, searchTicketBean.getId() + "");
							}
						});
						mAdapterWithHF = new RecyclerAdapterWithHF(mHomeSearchResultTicketAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mHomeSearchResultTicketAdapter.setData(searchTicketBeen);
						if (searchTicketBeen.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case CHALLENGE:
						if (mSearchChallengeList == null) {
							mSearchChallengeList = new CustomGroup<>();
						}
						mSearchChallengeList.clear();
						CustomGroup<SearchChallengeBean> searchChallengeBeen = (CustomGroup<SearchChallengeBean>) obj;
						// Null or empty data leaves the challenge list empty and ends in the
						// no-results status.
						if (searchChallengeBeen != null && searchChallengeBeen.size() > 0) {
							mSearchChallengeList.addAll(searchChallengeBeen);
						}
						if (mHomeSearchResultChallengeAdapter == null) {
							// Built around mSearchChallengeList, which later first pages refill.
							mHomeSearchResultChallengeAdapter = new HomeSearchResultChallengeAdapter(getActivity(), mSearchChallengeList);
						}
						mAdapterWithHF = new RecyclerAdapterWithHF(mHomeSearchResultChallengeAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);

						if (mSearchChallengeList.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					case SQUARE:
						if (mSearchStreetList == null) {
							mSearchStreetList = new CustomGroup<>();
						}
						mSearchStreetList.clear();
						// Street results go into mSearchStreetList, which the street adapter was
						// built around. Load more appends to the same list.
						mSearchStreetList.addAll((CustomGroup<SearchTidalStreetBean>) obj);
						if (mHomeSearchResultTidalStreetAdapter == null) {
							mHomeSearchResultTidalStreetAdapter = new HomeSearchResultStreetAdapter(getActivity(), mSearchStreetList);
						}
						mAdapterWithHF = new RecyclerAdapterWithHF(mHomeSearchResultTidalStreetAdapter);
						mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
						mHomeSearchResultTidalStreetAdapter.notifyDataSetChanged();

						if (mSearchStreetList.size() <= 0) {
							showNotFindDataStatus();
							mPullFrameLayout.setLoadMoreEnable(false);
						}
						break;
					default:
						break;
				}
			}

			@Override
			public void error(String errorStr) {
				mPullFrameLayout.refreshComplete();
				mPullFrameLayout.setLoadMoreEnable(false);
				showNotFindDataStatus();
				ToastTool.showShort(getActivity(), errorStr);
			}
		});
	}

	/**
	 * True only on the user tab while the search keyword is empty. In that state user results are
	 * shown as recommendations, and loadMoreData takes its offset from the recommendation adapter.
	 */
	private boolean shouldShow() {
		return mSearchType == SearchManager.SearchType.USER && TextUtils.isEmpty(SearchManager.getInstance().getKeyWord());
	}

	// 搜索用户的推荐列表
	private CustomGroup<SearchUserBean> mSearchRecommendList;
	/**
	 * Returns true when it has shown the data as recommendations. On a first page it resets the
	 * list to one blank placeholder row followed by the data, and binds a new wrapper. On load
	 * more it appends and notifies through the existing wrapper. Example: a first page of 20 users
	 * gives 21 entries, and loadMoreData then subtracts one for the placeholder to request offset
	 * 20, given one row per entry.
	 */
	private boolean showUserRecommend(CustomGroup<SearchUserBean> data, boolean loadMore) {
		boolean res = false;
		// Null or empty data returns false before anything changes, so the caller's normal user
		// path handles it.
		if (data == null || data.size() == 0) {
			return res;
		}
		if (mSearchRecommendList == null) {
			mSearchRecommendList = new CustomGroup<SearchUserBean>();
		}
		// Outside the recommendation state the list is created but left untouched, and false is
		// returned.
		if (shouldShow()) { // 搜索，显示推荐
			if (!loadMore) {
				mSearchRecommendList.clear();
				// The blank bean at index 0 is the placeholder row that loadMoreData discounts
				// when it computes the offset.
				mSearchRecommendList.add(0, new SearchUserBean());
			}
			mSearchRecommendList.addAll(data);
			if (mSearchUserRecommendAdapter == null) {
				mSearchUserRecommendAdapter = new HomeSearchUserRecommendAdapter(getActivity(), mSearchRecommendList);
			}
			if (!loadMore) {
				mAdapterWithHF = new RecyclerAdapterWithHF(mSearchUserRecommendAdapter);
				mSearchResultRecyclerView.setAdapter(mAdapterWithHF);
			}
			mAdapterWithHF.notifyDataSetChanged();
			res = true;
		}
		return res;
	}

	/**
	 * 设置搜索的状态
	 *
	 * @param status 搜索的状态：-1，隐藏提示布局；
	 *               0,正在搜索状态；1，没有搜索到相应的内容；2，没有网络，请检查您的网络~；
	 */
	private void setSearchStatus(int status) {
		// Any value other than -1, 0, 1 or 2 leaves the layer as it was. The texts come from
		// getAppString, so they resolve through the application context.
		switch (status) {
			case -1://显示内容
				rlSearchStatus.setVisibility(View.GONE);
				break;
			case 0://搜索中
				rlSearchStatus.setVisibility(View.VISIBLE);
				mSearchResultImg.setImageResource(R.mipmap.sousuo_sousuozhong);
				tvSearchStatus.setText(getAppString(R.string.home_search_searching_tip));
				break;
			case 1://没有搜索到相应的内容
				rlSearchStatus.setVisibility(View.VISIBLE);
				mSearchResultImg.setImageResource(R.mipmap.wode_gerenzhuye_wushoucang);
				// The no-results text is built by formatting the category name from getName into a
				// shared template.
				tvSearchStatus.setText(String.format(getAppString(R.string.home_search_no_data_format), mNoData));
				break;
			case 2://没有网络
				rlSearchStatus.setVisibility(View.VISIBLE);
				mSearchResultImg.setImageResource(R.mipmap.sousuo_meiwang);
				tvSearchStatus.setText(getAppString(R.string.home_search_no_net_tip));
				break;
			default:
				break;
		}
	}

	/**
	 * 根据搜索类型来获取相应的名称
	 */
	private String getName(SearchManager.SearchType searchType) {
		// Maps each category to its display name for the no-results message. ACTIVITY, and any
		// other type without a case, returns null.
		String tabName = null;
		switch (searchType) {
			case MEDIA:
				tabName = getAppString(R.string.home_search_media);
				break;
			case USER:
				tabName = getAppString(R.string.home_search_user);
				break;
			case THEME:
				tabName = getAppString(R.string.home_search_theme);
				break;
			case MUSIC:
				tabName = getAppString(R.string.home_search_music);
				break;
			case POST_BAR:
				tabName = getAppString(R.string.home_search_post_bar);
				break;
			case DISCUSSION:
				tabName = getAppString(R.string.home_search_discussion);
				break;
			case TICKET:
				tabName = getAppString(R.string.home_search_ticket);
				break;
			case CHALLENGE:
				tabName = getAppString(R.string.home_search_challenge);
				break;
			case SQUARE:
				tabName = getAppString(R.string.home_search_street);
				break;
		}
		return tabName;
	}

	public String getAppString(int rId) {
		// Resolves strings through the application context, so the lookup does not depend on the
		// fragment being attached to an activity.
		return BaseApplication.m_appContext.getString(rId);
	}

	/**
	 * 显示没有相应的找到内容
	 */
	public void showNotFindDataStatus() {
		setSearchStatus(1);
	}

	/**
	 * 加载更多数据
	 */
	public void loadMoreData() {
		// The next page starts at the number of rows already held, or for media at the number of
		// items fetched from the server. For example, with 40 media items fetched the request asks
		// for offset 40, count 20.
		int dataLength = 0;
		// Every category except media takes its offset from its own adapter's item count. An
		// adapter that has not been created yet leaves the offset at 0, which requests the first
		// page again. Media uses the raw server count instead.
		switch (mSearchType) {
			case MEDIA:
				if (mSearchResultMediaAdapter != null) {
					dataLength = mMediaServerCount;
				}
				break;
			case USER:
				// In the recommendation state the placeholder row is not a result, so one is
				// subtracted from the adapter count. Example: 41 rows give offset 40.
				if (shouldShow()) {
					dataLength = mSearchUserRecommendAdapter.getItemCount() - 1;
				} else {
					if (mSearchResultUserAdapter != null) {
						dataLength = mSearchResultUserAdapter.getItemCount();
					}
				}
				break;
			case ACTIVITY:
				if (mSearchResultActivityAdapter != null) {
					dataLength = mSearchResultActivityAdapter.getItemCount();
				}
				break;
			case THEME:
				if (mSearchResultThemeAdapter != null) {
					dataLength = mSearchResultThemeAdapter.getItemCount();
				}
				break;
			case MUSIC:
				if (mHomeSearchResultTidalMusicAdapter != null) {
					dataLength = mHomeSearchResultTidalMusicAdapter.getItemCount();
				}
				break;
			case POST_BAR:
				if (mSearchResultPostBarAdapter != null) {
					dataLength = mSearchResultPostBarAdapter.getItemCount();
				}
				break;
			case DISCUSSION:
				if (mSearchResultDiscussionAdapter != null) {
					dataLength = mSearchResultDiscussionAdapter.getItemCount();
				}
				break;
			case TICKET:
				if (mHomeSearchResultTicketAdapter != null) {
					dataLength = mHomeSearchResultTicketAdapter.getItemCount();
				}
				break;
			case CHALLENGE:
				if (mHomeSearchResultChallengeAdapter != null) {
					dataLength = mHomeSearchResultChallengeAdapter.getItemCount();
				}
				break;
			case SQUARE:
				if (mHomeSearchResultTidalStreetAdapter != null) {
					dataLength = mHomeSearchResultTidalStreetAdapter.getItemCount();
				}
				break;
		}
		// Requests 20 rows starting at dataLength.
		SearchManager.getInstance().search(mSearchType, dataLength, 20, new HomeCallBack() {
			@Override
			public void finish(Object obj) {
				// Load more is first marked complete with true. Each branch then reports again
				// whether its page had rows, and a false report ends paging. The user branch in
				// the recommendation state makes no second call, so paging stays open there.
				mPullFrameLayout.loadMoreComplete(true);
				switch (mSearchType) {
					case MEDIA:
						CustomGroup<SearchMediaBean> tempSearchMediaBeen = (CustomGroup<SearchMediaBean>) obj;
						// Adds the raw page size before filtering. Example: 40 items fetched plus
						// a page of 20 gives 60 as the next offset, even if only some were kept.
						mMediaServerCount += tempSearchMediaBeen.size();
						CustomGroup<SearchMediaBean> searchMediaBeen = new CustomGroup<>();
						if (SearchManager.getInstance().isFromPost()) {
							for (SearchMediaBean searchMediaBean : tempSearchMediaBeen) {
								if (searchMediaBean.getType() == 1) {
									searchMediaBeen.add(searchMediaBean);
								}
							}
						} else {
							searchMediaBeen.addAll(tempSearchMediaBeen);
						}

						if (mSearchResultMediaAdapter == null) {
							mSearchResultMediaAdapter = new HomeSearchResultMediaAdapter(getActivity());
						}
						mSearchResultMediaAdapter.setOnClickMediaItemListener(new HomeSearchResultMediaAdapter.OnClickMediaItemListener() {
							@Override
							public void onClickMedia(SearchMediaBean searchMediaBean, int position) {
								Intent intent = new Intent();
								switch (searchMediaBean.getType()) {
									case 1:
										ActivityUtils.startVideoDetailsActivity(mContext, searchMediaBean.getId());
										break;
									case 3:
										ImageBrowseActivity.startActivity(getActivity(), searchMediaBean.getId());
										break;
									case 6:
										intent.setClass(getActivity(), TidalPatPlayDetailActivity.class);
										intent.putExtra("mediaId", searchMediaBean.getId());
										intent.putExtra("retrieveMediaInfo", true);
										startActivity(intent);
										break;
								}
							}
						});
						// Appends only the kept items. The more flag follows the kept count, so a
						// page with none kept ends paging.
						mSearchResultMediaAdapter.addData(searchMediaBeen);
						mPullFrameLayout.loadMoreComplete(searchMediaBeen.size() > 0);
						break;
					case USER:
						if (mSearchUserBeen == null) {
							mSearchUserBeen = new CustomGroup<SearchUserBean>();
						}
						// 搜索
						if (!showUserRecommend((CustomGroup<SearchUserBean>) obj, true)) {
							// Appends to the accumulated list and hands the same list to the
							// adapter again.
							mSearchUserBeen.addAll((CustomGroup<SearchUserBean>) obj);
							if (mSearchResultUserAdapter == null) {
								mSearchResultUserAdapter = new HomeSearchResultUserAdapter(getActivity());
							}
							mSearchResultUserAdapter.setOnSearchUserItemClickListener(new HomeSearchResultUserAdapter.OnSearchUserItemClickListener() {
								@Override
								public void onItemClick(SearchUserBean searchUserBean, int position) {
									ActivityUtils.startPersonalSheet(getActivity(), searchUserBean.getId() + "");
								}
							});
							mSearchResultUserAdapter.setData(mSearchUserBeen);
							mSearchResultUserAdapter.notifyDataSetChanged();
							// As in the other branches, an empty page ends paging.
							mPullFrameLayout.loadMoreComplete(((CustomGroup<SearchUserBean>) obj).size() > 0);
						}
						break;
					case ACTIVITY:
						if (mSearchActivityBeen == null) {
							mSearchActivityBeen = new CustomGroup<SearchActivityBean>();
						}
						// Appends to the list the activity adapter was built around, then
						// notifies.
						mSearchActivityBeen.addAll((CustomGroup<SearchActivityBean>) obj);
						if (mSearchResultActivityAdapter == null) {
							mSearchResultActivityAdapter = new HomeSearchResultActivityAdapter(getActivity(), mSearchActivityBeen, R.layout.item_search_result_activity);
							mSearchResultActivityAdapter.setOnSearchActivityItemClickListener(new HomeSearchResultActivityAdapter.OnSearchActivityItemClickListener() {
								@Override
								public void onItemClick(SearchActivityBean searchActivityBean, int position) {
								}
							});
						}
						mSearchResultActivityAdapter.notifyDataSetChanged();
						mPullFrameLayout.loadMoreComplete(((CustomGroup<SearchActivityBean>) obj).size() > 0);
						break;
					case THEME:
						if (mSearchThemeBeen == null) {
							mSearchThemeBeen = new CustomGroup<SearchThemeBean>();
						}
						// Appends to the list the theme adapter was built around, then notifies.
						mSearchThemeBeen.addAll((CustomGroup<SearchThemeBean>) obj);
						if (mSearchResultThemeAdapter == null) {
							mSearchResultThemeAdapter = new HomeSearchResultThemeAdapter(getActivity(), mSearchThemeBeen, R.layout.item_search_result_theme);
							mSearchResultThemeAdapter.setOnSearchThemeItemClickListener(new HomeSearchResultThemeAdapter.OnSearchThemeItemClickListener() {
								@Override
								public void onItemClick(SearchThemeBean searchActivityBean, int position) {
									Intent intent = new Intent(getActivity(), HomePlazaDetailsActivity.class);
									intent.putExtra("mThemeId", searchActivityBean.getId());
									startActivity(intent);
								}
							});
						}
						mSearchResultThemeAdapter.notifyDataSetChanged();
						mPullFrameLayout.loadMoreComplete(((CustomGroup<SearchThemeBean>) obj).size() > 0);
						break;
					case MUSIC:
						CustomGroup<SearchRapMusicBean> searchTidalMusicBeen = (CustomGroup<SearchRapMusicBean>) obj;
						// Music and challenge pages go through their adapters' refresh method. The
						// fragment lists mSearchMusicList and mSearchChallengeList are not touched
						// on load more.
						mHomeSearchResultTidalMusicAdapter.refresh(searchTidalMusicBeen, true);
						mPullFrameLayout.loadMoreComplete(searchTidalMusicBeen.size() > 0);
						break;
					case POST_BAR:
						CustomGroup<SearchPostBarBean> searchPostBarBeen = (CustomGroup<SearchPostBarBean>) obj;
						if (mSearchResultPostBarAdapter == null) {
							mSearchResultPostBarAdapter = new HomeSearchResultPostBarAdapter();
						}
						mSearchResultPostBarAdapter.setOnSearchPostBarItemClickListener(new HomeSearchResultPostBarAdapter.OnSearchPostBarItemClickListener() {
							@Override
							public void onItemClick(SearchPostBarBean searchPostBarBean, int position) {
							}
						});
						// Post bar, discussion and ticket pages are appended with addData, with no
						// fragment-side list.
						mSearchResultPostBarAdapter.addData(searchPostBarBeen);
						mPullFrameLayout.loadMoreComplete(searchPostBarBeen.size() > 0);
						break;
					case DISCUSSION:
						CustomGroup<SearchDiscussionBean> searchDiscussionBeen = (CustomGroup<SearchDiscussionBean>) obj;
						if (mSearchResultDiscussionAdapter == null) {
							mSearchResultDiscussionAdapter = new HomeSearchResultDiscussionAdapter();
						}
						mSearchResultDiscussionAdapter.setOnSearchDiscussionItemClickListener(new HomeSearchResultDiscussionAdapter.OnSearchDiscussionItemClickListener() {
							@Override
							public void onClickItem(SearchDiscussionBean searchDiscussionBean, int position) {

							}
						});
						mSearchResultDiscussionAdapter.addData(searchDiscussionBeen);
						mPullFrameLayout.loadMoreComplete(searchDiscussionBeen.size() > 0);
						break;
					case TICKET:
						CustomGroup<SearchTicketBean> searchTicketBeen = (CustomGroup<SearchTicketBean>) obj;
						if (mHomeSearchResultTicketAdapter == null) {
							mHomeSearchResultTicketAdapter = new HomeSearchResultTicketAdapter();
						}
						mHomeSearchResultTicketAdapter.setOnClickTicketItemListener(new HomeSearchResultTicketAdapter.OnClickTicketItemListener() {
							@Override
							public void onClickItem(SearchTicketBean searchTicketBean, int position) {
								BaseH5Activity.startWeb(getActivity(), H5Util.TYPE_TICKET_DETAIL, searchTicketBean.getId() + "");
							}
						});
						mHomeSearchResultTicketAdapter.addData(searchTicketBeen);
						mPullFrameLayout.loadMoreComplete(searchTicketBeen.size() > 0);
						break;
					case CHALLENGE:
						CustomGroup<SearchChallengeBean> searchChallengeBeen = (CustomGroup<SearchChallengeBean>) obj;
						mHomeSearchResultChallengeAdapter.refresh(searchChallengeBeen, true);
						mPullFrameLayout.loadMoreComplete(searchChallengeBeen.size() > 0);
						break;
					case SQUARE:
						// This relies on the first page having created the street list and
						// adapter. As in the other branches, an empty page ends paging.
						mSearchStreetList.addAll((CustomGroup<SearchTidalStreetBean>) obj);
						mHomeSearchResultTidalStreetAdapter.notifyDataSetChanged();
						mPullFrameLayout.loadMoreComplete(((CustomGroup<SearchTidalStreetBean>) obj).size() > 0);
						break;
					default:
						break;

				}
			}

			@Override
			public void error(String errorStr) {
				// A failed page stops further paging and keeps the rows already loaded.
				mPullFrameLayout.loadMoreComplete(false);
				mPullFrameLayout.setLoadMoreEnable(false);
				ToastTool.showShort(getActivity(), errorStr);
			}
		});
	}

	/**
	 * 首页搜索-收到刷新通知时重新搜索
	 */
	private class HomeSelectionClassifyListChildReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			SearchManager.HomeSearchManagerBroadcastType mHomeSearchManagerBroadcastType =
					(SearchManager.HomeSearchManagerBroadcastType) intent.getExtras().get("type");
			switch (mHomeSearchManagerBroadcastType) {
				case HomeSearchManagerBroadcastTypeRefresh:
					mPullFrameLayout.autoRefresh();
					break;
			}
		}
	}
}
