/*
 * Shows a full-screen bottom dialog that lists challenges from SearchManager.searchTopicInfo and
 * posts the tapped one on EventBus before closing. The first load uses whatever the keyword field
 * holds at creation, and later loads follow the search button, the keyboard action, clearing the
 * field, or the load-more footer. Every load goes through loadData, which sends the keyword and a
 * paging offset. Every reply goes through handle, which clears or extends the shared mData list
 * and updates the load-more state. The views exist only after onCreate, so build shows the dialog
 * before returning it.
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
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.search.model.SearchChallengeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatAddChallengeEvent;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TidalPatAddChallengeDialog extends AlertDialog {


    FrameLayout flClose;
    ImageView ivColose;
    PtrClassicFrameLayout ptrLayout;
    RecyclerView rvData;
    TextView tvNoChallenge;
    TextView tvChallengeTip;
    FrameLayout flContainer;
    EditText etKeyWord;
    TextView tvSearch;
    /**
     * The row adapter is built over this list, so rows change here and then reach the screen
     * through refresh(). A first page clears it and a follow-up page appends to it.
     */
    List<SearchChallengeBean> mData = new ArrayList<>();
    RecyclerAdapterWithHF mAdapter;
    /**
     * Set by a submitted search and cleared when the field is emptied. animateTip reads it to
     * decide whether to slide the tip away or back.
     */
    private boolean isSearching = false;

    private Context mContext;
    /**
     * Means both that the next loadData is a follow-up page and that the last page was full. A
     * search or an emptied field resets it, and handle sets it from the reply size.
     */
    private boolean shouldLoadMore = false;
    /**
     * Every loadData increments this and captures the new value. If search A gets 1 and search B
     * gets 2, A's late reply still carries 1 and is dropped.
     */
    private int requestSeq = 0;
    /**
     * A reply of exactly 20 rows keeps paging open, while 19 or fewer closes it.
     */
    private final int PAGE_SIZE =20;

    /**
     * Because the constructor is protected, code outside the package goes through build(), which
     * also shows the dialog and so runs onCreate.
     */
    protected TidalPatAddChallengeDialog(Context context) {
        super(context, R.style.dialog_bond);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tidal_pat_add_challenge, null);
        initView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        // ADJUST_NOTHING stops the keyboard from resizing or panning the full-height window.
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
                // The keyboard is hidden before dismiss, while etKeyWord is still attached to
                // supply a window token.
                hideKeyBorad();
                dismiss();
            }
        });
        ptrLayout = (PtrClassicFrameLayout) mView.findViewById(R.id.ptr_layout);
        rvData = (RecyclerView) mView.findViewById(R.id.rv_data);
        tvNoChallenge = (TextView) mView.findViewById(R.id.tv_no_challenge);
        tvChallengeTip = (TextView) mView.findViewById(R.id.tv_challenge_tip);
        flContainer = (FrameLayout) mView.findViewById(R.id.fl_container);
        etKeyWord = (EditText) mView.findViewById(R.id.et_challenge);
        tvSearch = (TextView) mView.findViewById(R.id.tv_challenge_search);
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etKeyWord.getText().toString();
                // Empty or whitespace-only text such as "   " starts no search from this button.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                    return;
                executeSearch();
            }
        });
        initEt();
        initRv();
    }

    private void executeSearch() {
        // Enters search mode as a first-page request, so the offset is 0 and handle replaces the
        // list instead of appending to it.
        isSearching = true;
        shouldLoadMore = false;
        loadData();
    }

    private void animateTip() {
        if (isSearching) {
            // Slides the tip up by the container's full height over 200 ms, and the container
            // leaves the layout once the slide ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvChallengeTip, View.TRANSLATION_Y, 0, -flContainer.getHeight())
                    .setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            // The container must be visible again before the tip slides back from wherever it
            // stopped to its rest offset of 0.
            flContainer.setVisibility(View.VISIBLE);
            ObjectAnimator
                    .ofFloat(tvChallengeTip, View.TRANSLATION_Y, tvChallengeTip.getTranslationY(), 0)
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
                // Both the keyboard's send action and a hardware Enter key count, and returning
                // true consumes them.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isSend = true;
                    // A hardware Enter delivers both DOWN and UP, so letting only DOWN through
                    // makes one press search once.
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
                    // loadData then reads the now-empty field, so the request carries an empty
                    // keyword at offset 0, and animateTip brings the tip back.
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
                // The footer can fire after the last page. Without this guard, loadData would run
                // with shouldLoadMore false, request offset 0, and replace the list.
                if (shouldLoadMore) {
                    loadData();
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new RecyclerAdapterWithHF(new CommRecyclerViewAdapter<SearchChallengeBean>(mContext, mData, R.layout.item_tidal_pat_add_challenge) {
            @Override
            public void convert(CommRecyclerViewHolder holder, final SearchChallengeBean searchChallengeBean) {
                String name = searchChallengeBean.getName();
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(name) && name.length() > 6) {//6后面添加省略号
                    sb.append(name.substring(0, 6)).append("...");
                } else {
                    sb.append(name);
                }
                holder.setText(R.id.tv_challenge_nm, sb.toString());
                holder.setText(R.id.tv_challenge_count, String.format(mContext.getString(R.string.tidal_pat_challenge_count_format),
                        StringUtil.numberChangeToW(searchChallengeBean.getShowNum(), 1000000)));
                holder.setText(R.id.tv_challenge_des, searchChallengeBean.getDescribe());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TidalPatAddChallengeEvent event = new TidalPatAddChallengeEvent();
                        event.setChallenge(searchChallengeBean);
                        EventBus.getDefault().post(event);
                        hideKeyBorad();
                        dismiss();
                    }
                });
            }
        });
        rvData.setAdapter(mAdapter);
        // The first load runs as soon as the adapter exists, with isSearching false and offset 0.
        loadData();
    }

    private void loadData() {
        // The keyword is read at send time and not stored, so a follow-up page uses whatever the
        // field holds when the footer fires.
        String keyWord = etKeyWord.getEditableText().toString();
        final int seq = ++requestSeq;
        // Captured before the request so the tip decision below uses the mode this request was
        // sent in.
        boolean isLoadMore = shouldLoadMore;
        // The offset is mData.size() for a follow-up page and 0 otherwise; for example, it is 40
        // after two full pages.
        SearchManager.getInstance().searchTopicInfo(keyWord, shouldLoadMore ? mData.size() : 0, PAGE_SIZE,
                new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        // A stale reply changes nothing, leaving the list and footer for the newer
                        // request to set.
                        if (seq != requestSeq)
                            return;
                        CustomGroup<SearchChallengeBean> resultList = (CustomGroup<SearchChallengeBean>) obj;
                        handle(resultList);
                    }

                    @Override
                    public void error(String result) {
                        // On a load-more error only the footer is closed; otherwise the latest
                        // request's failure clears the old list and shows the empty state.
                        if (shouldLoadMore)
                            ptrLayout.loadMoreComplete(true);
                        else if (seq == requestSeq) {
                            mData.clear();
                            ptrLayout.setLoadMoreEnable(false);
                            showNoData();
                            refresh();
                        }
                    }
                }
        );
        // The tip animation runs as soon as the request is sent, not when the result arrives, and
        // not for a load-more.
        if (!isLoadMore)
            animateTip();
    }

    /**
     * Reads shouldLoadMore at reply time: a first page clears the list, and a follow-up page
     * closes the footer before rows are added.
     */
    private void handle(CustomGroup<SearchChallengeBean> resultList) {
        if (!shouldLoadMore)//不是加载更多抹掉数据
            mData.clear();
        if (shouldLoadMore)
            ptrLayout.loadMoreComplete(true);
        // A null or empty reply disables load-more. showNoData shows the empty label only for a
        // first page, so an empty follow-up page keeps the rows already loaded.
        if (null != resultList && resultList.size() > 0) {
            hidden();
            mData.addAll(resultList);
            // For example, 20 rows back keeps paging on, while 7 rows turns it off and hides the
            // footer.
            shouldLoadMore = (resultList.size() == PAGE_SIZE) ? true : false;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        } else {
            ptrLayout.setLoadMoreEnable(false);
            showNoData();
        }
        refresh();
    }

    /**
     * show() runs onCreate, so the returned dialog already has its views and has sent its first
     * request. AlertDialog sets flags that keep the soft keyboard away unless setView holds a
     * text-input view; the placeholder EditText avoids that, although setContentView in onCreate
     * replaces what is displayed.
     */
    public static TidalPatAddChallengeDialog build(Context context) {
        TidalPatAddChallengeDialog dialog = new TidalPatAddChallengeDialog(context);
        dialog.setView(new EditText(context));
        dialog.show();
        return dialog;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }


    private void showNoData() {
        if (!shouldLoadMore) {
            tvNoChallenge.setVisibility(View.VISIBLE);
        }
    }

    private void hidden() {
        tvNoChallenge.setVisibility(View.GONE);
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
