/*
 * Shows a full-screen bottom dialog for picking a user. With an empty field it pages through the
 * follows of the uid held by BaseMainApp via PersonalFollowsListPresenter. After a search it pages
 * through SearchManager.searchUserInfo results. Both sources become TidalPatCallFriendsInfo rows
 * in one mData list, so the adapter, paging offset and empty labels serve both modes. loadData
 * picks the source from isSearching; search replies return through an inline callback and follow
 * replies through the ITidalPatCallFriendsView methods. Tapping a row posts the nickname on
 * EventBus and closes the dialog.
 */
package com.melreto.social.main.tidalpat.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.UserPersonalFollowsInfo;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.search.model.SearchUserBean;
import com.melreto.social.main.tidalpat.bean.TidalPatCallEvent;
import com.melreto.social.main.tidalpat.bean.TidalPatCallFriendsInfo;
import com.melreto.social.main.user.presenter.PersonalFollowsListPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ITidalPatCallFriendsView so the presenter attached in loadFollow can deliver follow
 * pages back to this dialog.
 */
public class TidalPatCallFriendsDialog extends AlertDialog implements ITidalPatCallFriendsView {
    FrameLayout flClose;
    ImageView ivColose;
    PtrClassicFrameLayout ptrLayout;
    RecyclerView rvData;
    TextView tvNoFollow;
    TextView tvNoSearch;
    TextView tvFollowTip;
    FrameLayout flContainer;
    EditText etKeyWord;
    TextView tvSearch;
    /**
     * Rows from both sources share this list. Each handled reply either clears it for a first page
     * or appends to it for a follow-up page, then calls refresh().
     */
    List<TidalPatCallFriendsInfo> mData = new ArrayList<>();
    RecyclerAdapterWithHF mAdapter;
    PersonalFollowsListPresenter mFollowPresenter;
    /**
     * Chooses the data source in loadData, the empty label in showNoData, and the direction of the
     * tip animation. Follow replies are ignored while it is true.
     */
    private boolean isSearching = false;

    private Context mContext;
    /**
     * True when the next request is a follow-up page. It is set from whether the last reply filled
     * PAGE_SIZE and reset by a search or by clearing the field.
     */
    private boolean shouldLoadMore = false;
    /**
     * Every loadData bumps this in either mode, but only search replies compare against it; follow
     * replies rely on isSearching instead.
     */
    private int searchSeq = 0;
    /**
     * Exactly 20 rows in a reply keeps paging open, while fewer closes it.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Because the constructor is protected, callers outside the package use build(), which shows
     * the dialog and so runs onCreate.
     */
    protected TidalPatCallFriendsDialog(Context context) {
        super(context, R.style.dialog_bond);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tidal_pat_call_friends, null);
        initView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // Stops the keyboard from resizing the full-height window.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Animation);
        setContentView(view);
    }

    private void initView(View mView) {
        flClose = (FrameLayout) mView.findViewById(R.id.fl_close);
        ivColose = (ImageView) mView.findViewById(R.id.iv_close);
        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while etKeyWord can still supply its
                // window token.
                hideKeyBorad();
                dismiss();
            }
        });
        ptrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        rvData = (RecyclerView) mView.findViewById(R.id.rv_data);
        tvNoFollow = (TextView) mView.findViewById(R.id.tv_no_follow);
        tvNoSearch = (TextView) mView.findViewById(R.id.tv_no_user);
        tvFollowTip = (TextView) mView.findViewById(R.id.tv_follow_tip);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        etKeyWord = (EditText) mView.findViewById(R.id.et_call_friends);
        tvSearch = (TextView) mView.findViewById(R.id.tv_call_friend_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etKeyWord.getText().toString();
                // Blank or whitespace-only text starts no search from this button.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                    return;
                executeSearch();
            }
        });
        initEt();
        initRv();
    }

    private void executeSearch() {
        // Enters search mode with offset 0, so the search reply replaces the follow rows instead
        // of appending to them.
        isSearching = true;
        shouldLoadMore = false;
        loadData();
    }

    private void animateTip() {
        if (isSearching) {
            // Slides the tip up by the container's height over 200 ms, after which the container
            // leaves the layout.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvFollowTip, View.TRANSLATION_Y, 0, -flContainer.getHeight())
                    .setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            // The container is made visible first so the tip can be seen sliding back from its
            // current offset to 0.
            flContainer.setVisibility(View.VISIBLE);
            ObjectAnimator
                    .ofFloat(tvFollowTip, View.TRANSLATION_Y, tvFollowTip.getTranslationY(), 0)
                    .setDuration(200).start();
        }
    }

    private void initEt() {
        etKeyWord.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etKeyWord.setSingleLine(true);
        etKeyWord.setInputType(InputType.TYPE_CLASS_TEXT);
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSend = false;
                // Both the keyboard's send action and a hardware Enter key are consumed by
                // returning true.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isSend = true;
                    // Only the DOWN half of a hardware Enter goes on, so one press searches once.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                        return isSend;
                    String content = etKeyWord.getText().toString();
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                        return isSend;
                    executeSearch();
                }
                return isSend;
            }
        });
        etKeyWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {//当搜索内容为空时如果是搜索模式此时切换到推荐模式
                    // An emptied field returns to the follow list from offset 0, and loadData then
                    // slides the tip back.
                    isSearching = false;
                    shouldLoadMore = false;
                    loadData();
                }
            }
        });
    }

    private void initRv() {
        ptrLayout.setCanScroll(false);
        ptrLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Without this guard, a footer trigger after the last page would reach loadData as
                // a first-page request and replace the list.
                if (shouldLoadMore) {
                    loadData();
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerAdapterWithHF(new CommRecyclerViewAdapter<TidalPatCallFriendsInfo>(mContext, mData, R.layout.item_tidal_pat_call_friends) {
            @Override
            public void convert(CommRecyclerViewHolder holder, final TidalPatCallFriendsInfo tidalPatCallFriendsInfo) {
                ImageView ivHead = (ImageView) holder.getView(R.id.iv_follow_user_head);
                ImageView ivV = (ImageView) holder.getView(R.id.iv_v);
                // The badge shows only for users whose isAuth() is true.
                ivV.setVisibility(tidalPatCallFriendsInfo.isAuth() ? View.VISIBLE : View.GONE);
                // The avatar loads through GlideImgManager with the circle image config.
                GlideImgManager.loadImage(mContext, tidalPatCallFriendsInfo.getAvatar(), ivHead,
                        new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                holder.setText(R.id.tv_follow_user_nm, tidalPatCallFriendsInfo.getNickName());
                holder.setText(R.id.tv_follow_user_signature, tidalPatCallFriendsInfo.getSignature());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the nickname travels in the event to its subscribers, after which
                        // the keyboard is hidden and the dialog closes.
                        TidalPatCallEvent event = new TidalPatCallEvent();
                        event.setNickName(tidalPatCallFriendsInfo.getNickName());
                        EventBus.getDefault().post(event);
                        hideKeyBorad();
                        dismiss();
                    }
                });
            }
        });
        rvData.setAdapter(mAdapter);
        // The first load happens at creation with isSearching false, so the dialog opens on the
        // follow list from offset 0.
        loadData();
    }

    private void loadData() {
        // Both branches share mData and the paging flags. The animation starts right after the
        // request, before any response, and only when not loading more.
        searchSeq++;
        boolean isLoadMore = shouldLoadMore;
        if (isSearching)
            loadSearch();
        else
            loadFollow();
        if (!isLoadMore)
            animateTip();
    }

    private void loadFollow() {
        // The presenter is created and attached on first use, then reused for later follow pages.
        if (null == mFollowPresenter) {
            mFollowPresenter = new PersonalFollowsListPresenter();
            mFollowPresenter.attachView(this);
        }
        // The offset is mData.size() for a follow-up page, for example 20 after one full page, and
        // 0 otherwise.
        mFollowPresenter.getFollowsList(BaseMainApp.getInstance().uid, shouldLoadMore ? mData.size() : 0, PAGE_SIZE);
    }

    private void loadSearch() {
        String keyWord = etKeyWord.getEditableText().toString();
        // Captures the value loadData just incremented, so any newer loadData in either mode makes
        // this reply stale.
        final int seq = searchSeq;
        SearchManager.getInstance().searchUserInfo(keyWord, shouldLoadMore ? mData.size() : 0, PAGE_SIZE,
                new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        // Dropped if another load, search or follow, has started since this one.
                        if (seq != searchSeq)
                            return;
                        if (!shouldLoadMore)//不是加载更多抹掉数据
                            mData.clear();
                        if (shouldLoadMore)
                            ptrLayout.loadMoreComplete(true);
                        CustomGroup<SearchUserBean> resultList = (CustomGroup<SearchUserBean>) obj;
                        if (null != resultList && resultList.size() > 0) {
                            hidden();
                            // Search results are converted with createFromSearchs into the same
                            // row type the follow list uses.
                            mData.addAll(TidalPatCallFriendsInfo.createFromSearchs(resultList));
                            // For example, 20 users back keeps the footer active, while 12
                            // disables it.
                            shouldLoadMore = (resultList.size() == PAGE_SIZE) ? true : false;
                            ptrLayout.setLoadMoreEnable(shouldLoadMore);
                        } else {
                            ptrLayout.setLoadMoreEnable(false);
                            // No load has started since, so isSearching is still true and
                            // showNoData picks the no-search label, for a first page only.
                            showNoData();
                        }
                        refresh();
                    }

                    @Override
                    public void error(String result) {
                        if (seq != searchSeq)
                            return;
                        // Only a follow-up page's footer is closed; a failed first-page search
                        // leaves the rows already shown.
                        if (shouldLoadMore)
                            ptrLayout.loadMoreComplete(true);
                    }
                });
    }

    public static TidalPatCallFriendsDialog build(Context context) {
        // show() runs onCreate, so the returned dialog has its views and its first follow request
        // sent. The placeholder EditText keeps AlertDialog from setting flags that block the soft
        // keyboard, although setContentView replaces the displayed content.
        TidalPatCallFriendsDialog dialog = new TidalPatCallFriendsDialog(context);
        dialog.setView(new EditText(context));
        dialog.show();
        return dialog;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles one follow page from the presenter with the same clear-or-append rule as the search
     * callback.
     */
    @Override
    public void onFollowsListSuccess(List<UserPersonalFollowsInfo.UsersBean> followUserList) {
        // A follow page that answers after a search has started belongs to the old mode.
        if (isSearching)
            return;
        if (shouldLoadMore)
            ptrLayout.loadMoreComplete(true);
        if (!shouldLoadMore)//不是加载更多抹掉数据
            mData.clear();
        if (null != followUserList && followUserList.size() != 0) {
            hidden();
            // Set from the reply size before rows are added: 20 follows keep paging open, while
            // fewer close it.
            shouldLoadMore = followUserList.size() == PAGE_SIZE ? true : false;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
            // Follow entries are converted with createFromFollows into the shared row type.
            mData.addAll(TidalPatCallFriendsInfo.createFromFollows(followUserList));
            refresh();
        } else {
            // An empty page leaves the load-more state unchanged, and showNoData shows the
            // no-follow label only for a first page.
            showNoData();
            refresh();
        }
    }

    private void showNoData() {
        if (!shouldLoadMore) {
            // Exactly one of the two empty labels is shown, chosen by the current mode.
            tvNoFollow.setVisibility(isSearching ? View.GONE : View.VISIBLE);
            tvNoSearch.setVisibility(isSearching ? View.VISIBLE : View.GONE);
        }
    }

    private void hidden() {
        tvNoFollow.setVisibility(View.GONE);
        tvNoSearch.setVisibility(View.GONE);
    }

    /**
     * A failed follow page only closes the footer, so on a first page the previous rows stay.
     */
    @Override
    public void onFollowsListFail(int errorCode, String errorMsg) {
        if (shouldLoadMore)
            ptrLayout.loadMoreComplete(true);
    }

    private void hideKeyBorad() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when an input method is active, using etKeyWord's window token to name this
        // dialog's window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etKeyWord.getApplicationWindowToken(), 0);
        }
    }
}
