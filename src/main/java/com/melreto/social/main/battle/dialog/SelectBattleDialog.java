/*
 * A full-screen, bottom-anchored dialog that lists battles for one music id, with a keyword search
 * and paged loading. build creates and shows it. onCreate inflates the layout and wires the close
 * button, search field and list, and the list setup ends by loading the first page. loadData asks
 * BattleNetManager for a page at an offset chosen by shouldLoadMore, and handle either replaces or
 * appends the results and decides whether another page may follow. Tapping a row posts a
 * RecordStudioAddBattleEvent, hides the keyboard and closes the dialog.
 */
package com.melreto.social.main.battle.dialog;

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
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.battle.beans.BattleListInfo;
import com.melreto.social.main.battle.beans.RecordStudioAddBattleEvent;
import com.melreto.social.main.battle.net.BattleNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectBattleDialog extends AlertDialog {

    private Context mContext;

    /**
     * Sent with every search request to scope the results.
     */
    private int musicId;

    FrameLayout flClose;
    ImageView ivColose;
    PtrClassicFrameLayout ptrLayout;
    RecyclerView rvData;
    RecyclerAdapterWithHF mAdapter;
    TextView tvNoChallenge;
    TextView tvChallengeTip;
    FrameLayout flContainer;
    EditText etKeyWord;
    TextView tvSearch;

    List<BattleListInfo> mData = new ArrayList<>();

    /**
     * Read by animateTip. True slides the tip away and hides its container; false brings both
     * back.
     */
    private boolean isSearching = false;
    /**
     * When true, the next loadData appends to mData and starts at offset mData.size(). Search and
     * clearing the field reset it so the next result replaces the list.
     */
    private boolean shouldLoadMore = false;

    /**
     * A page that comes back with exactly this many items is taken to mean more may follow.
     */
    private final int PAGE_SIZE = 20;

    /**
     * Not public; build is the way callers create and show the dialog.
     */
    protected SelectBattleDialog(Context context, int musicId) {
        super(context, R.style.dialog_bond);
        mContext = context;
        this.musicId = musicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_battle, null);

        initView(view);

        // The window fills the screen and is anchored to the bottom. SOFT_INPUT_ADJUST_NOTHING
        // keeps the layout from resizing or panning when the keyboard opens.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.Animation);//添加动画
        setContentView(view);
    }

    private void initView(View mView) {
        flClose = (FrameLayout) mView.findViewById(R.id.fl_close);
        ivColose = (ImageView) mView.findViewById(R.id.iv_close);

        flClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismiss, while etKeyWord still has a window token
                // to pass to the InputMethodManager.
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
                // Blank or whitespace-only text is ignored here. Returning to the unfiltered list
                // happens only through the TextWatcher when the field is emptied.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                    return;

                executeSearch();
            }
        });

        initEt();
        initRv();
    }

    /**
     * Resetting shouldLoadMore makes the request start at offset 0 and makes handle clear mData
     * before adding results.
     */
    private void executeSearch() {
        isSearching = true;
        shouldLoadMore = false;
        loadData();
    }

    private void animateTip() {

        if (isSearching) {
            // Slides the tip up by the container's height, so a container 120 px tall moves the
            // tip from 0 to -120. The container is hidden only when the animation ends. The else
            // branch shows the container first and then animates from wherever the tip is back to
            // 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(tvChallengeTip, "translationY", 0, -flContainer.getHeight()).setDuration(200);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    flContainer.setVisibility(View.GONE);
                }
            });
            animator.start();
        } else {
            flContainer.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(tvChallengeTip, "translationY", tvChallengeTip.getTranslationY(), 0).setDuration(200).start();
        }
    }

    private void initEt() {
        etKeyWord.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Single-line mode makes Enter trigger the editor action instead of inserting a newline.
        etKeyWord.setSingleLine(true);
        etKeyWord.setInputType(InputType.TYPE_CLASS_TEXT);

        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                // 设置搜索键响应
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String content = etKeyWord.getText().toString();
                    if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim()))
                        return handled = true;

                    // Enter comes as a key-down and a key-up; only the down searches.
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        executeSearch();

                    handled = true;
                }

                return handled;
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
                // Fires only when the field becomes fully empty, not on every edit. It reloads the
                // unfiltered first page, and animateTip brings the tip back.
                if (TextUtils.isEmpty(s.toString())) {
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
                // Pages after the first are requested only when the last page came back full.
                if (shouldLoadMore) {
                    loadData();
                }
            }
        });
        initAdapter();
    }

    private void initAdapter() {
        rvData.setLayoutManager(new LinearLayoutManager(mContext));
        // The inner adapter binds mData directly, so changes to mData show after
        // mAdapter.notifyDataSetChanged in refresh.
        mAdapter = new RecyclerAdapterWithHF(
                new CommRecyclerViewAdapter<BattleListInfo>(mContext, mData, R.layout.item_add_battle) {

                    @Override
                    public void convert(CommRecyclerViewHolder holder, final BattleListInfo searchChallengeBean) {
                        String name = searchChallengeBean.getName();
                        StringBuilder sb = new StringBuilder();
                        // Names longer than six characters are cut to their first six followed by
                        // "...", so "Summer Battle" shows "Summer...". Empty names and names of
                        // six or fewer characters are shown unchanged.
                        if(!TextUtils.isEmpty(name)&& name.length()>6){
                            sb.append(name.substring(0,6)).append("...");
                        }else{
                            sb.append(name);
                        }
                        holder.setText(R.id.tv_challenge_nm, sb.toString());
                        holder.setText(R.id.tv_challenge_count, String.format(mContext.getString(R.string.battle_count_format),
                                StringUtil.numberChangeToW(searchChallengeBean.getAttendNum(), 1000000)));
                        holder.setText(R.id.tv_challenge_des, searchChallengeBean.getDescription());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Subscribers to the default EventBus receive the chosen battle
                                // before the dialog hides the keyboard and closes.
                                RecordStudioAddBattleEvent event = new RecordStudioAddBattleEvent(searchChallengeBean);
                                EventBus.getDefault().post(event);
                                hideKeyBorad();
                                dismiss();
                            }
                        });
                    }
                });
        rvData.setAdapter(mAdapter);

        // The first load runs with an empty keyword and shouldLoadMore false, so it asks for the
        // unfiltered list from offset 0.
        loadData();
    }

    private void loadData() {
        // The keyword is read when the call is made, so a load-more request uses whatever text is
        // in the field at that moment.
        String keyWord = etKeyWord.getEditableText().toString();

        // The offset is the number of items already held when paging. After two full pages, 40
        // items give offset 40 with limit 20; otherwise it is 0.
        BattleNetManager.getInstance().searchBattlesInfo(musicId, keyWord, shouldLoadMore ? mData.size() : 0, PAGE_SIZE, new PostUI<List<BattleListInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<BattleListInfo>> data) {
                handle(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure only the load-more footer is finished. A failed first page leaves the
                // list and placeholder as they were.
                if (shouldLoadMore)
                    ptrLayout.loadMoreComplete(true);
            }
        });

        // Runs as soon as the request is sent, not when it returns, so the tip moves while results
        // are still loading.
        animateTip();
    }

    private void handle(List<BattleListInfo> result) {
        if (!shouldLoadMore) {
            mData.clear();
        }

        if (shouldLoadMore) {
            ptrLayout.loadMoreComplete(true);
        }

        // An empty page turns off load-more. The no-data placeholder is shown only if this was a
        // first page, because showNoData checks shouldLoadMore.
        if (result == null || result.size() <= 0) {
            ptrLayout.setLoadMoreEnable(false);
            showNoData();
        } else {
            hidden();
            mData.addAll(result);
            // A page of 20 keeps paging on, with the next offset equal to mData.size(). A page of
            // 13 turns it off.
            shouldLoadMore = result.size() == PAGE_SIZE;
            ptrLayout.setLoadMoreEnable(shouldLoadMore);
        }
        // Runs on every path, so a cleared list with no new results is redrawn as empty.
        refresh();
    }

    public static SelectBattleDialog build(Context context, int musicId) {
        SelectBattleDialog dialog = new SelectBattleDialog(context, musicId);
        // AlertDialog sets up its window for text input only if its view can take text. This
        // placeholder EditText lets the soft keyboard open for etKeyWord. setContentView in
        // onCreate then replaces what is shown.
        EditText editText = new EditText(context);
        dialog.setView(editText);
        dialog.show();
        return dialog;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    private void showNoData() {
        // The placeholder appears only when a first page is empty, not when a later page comes
        // back empty.
        if (!shouldLoadMore)
            tvNoChallenge.setVisibility(View.VISIBLE);
    }

    private void hidden() {
        tvNoChallenge.setVisibility(View.GONE);
    }

    private void hideKeyBorad() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden using the search field's window token, and only when the input
        // method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etKeyWord.getApplicationWindowToken(), 0);
        }
    }

}
