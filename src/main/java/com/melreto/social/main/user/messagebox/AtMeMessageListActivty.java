/*
 * Shows a pull-to-refresh, load-more list of messages in which other users mentioned the current
 * user, fetched page by page through AtMePresenter. A refresh asks for offset 0 and a load-more
 * asks from the current list size. The presenter answers through the IAtMeView callbacks, which
 * replace or extend the shared list and then notify the header/footer wrapper adapter. Each row
 * shows a clickable '@nickname' span and the author's avatar, which both open the author's sheet,
 * and a cover that opens the media.
 */
package com.melreto.social.main.user.messagebox;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.messagebox.bean.AtMeMessageInfo;
import com.melreto.social.main.user.presenter.AtMePresenter;
import com.melreto.social.main.user.views.IAtMeView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

public class AtMeMessageListActivty extends BaseActivityEx implements IAtMeView {

    private PtrClassicFrameLayout mFrameLayout;
    private RecyclerView recyclerMessage;
    /**
     * The same instance is handed to AtMeMessageAdapter, so the callbacks change it in place and
     * only need to notify mWithHF; replacing the field with a new list would leave the adapter
     * showing the old one.
     */
    private List<AtMeMessageInfo> list = new ArrayList<>();
    private AtMeMessageAdapter adapter;
    private RecyclerAdapterWithHF mWithHF;
    private AtMePresenter mPresenter;

    /**
     * Page size for both refresh and load-more requests.
     */
    private int limit = 20;
    private View layoutEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_at_me_message_list);
        initView();
    }

    private void initView() {
        setBack();
        setHeadTitle(R.string.message_box_at_me);
        layoutEmpty = findViewById(R.id.layout_empty);
        mFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_container);
        initPullView();
        recyclerMessage = (RecyclerView) findViewById(R.id.recycler_message);
        recyclerMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new AtMeMessageAdapter(mContext, list, R.layout.item_at_me_message);
        // The RecyclerView holds the wrapper, not the inner adapter, so every data-change
        // notification in this class goes to mWithHF.
        mWithHF = new RecyclerAdapterWithHF(adapter);
        recyclerMessage.setAdapter(mWithHF);
        // The first page is loaded through the refresh handler, so initPullView must have run
        // before this call.
        mFrameLayout.autoRefresh();
    }

    private void initPullView() {
        mFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPresenter.getAtMeMessageList(0, limit);
            }
        });
        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The offset is the number of rows already loaded. For example, after 40 rows the
                // request is getAtMeMessageList(40, 20).
                mPresenter.getAtMeMessageList(list.size(), limit);
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        if (mPresenter == null) {
            mPresenter = new AtMePresenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetAtMeMessageSuccess(List<AtMeMessageInfo> atMeMessageInfos) {
        list.clear();
        list.addAll(atMeMessageInfos);
        // The empty placeholder shows only when a refresh returns no rows; load-more results never
        // change it.
        layoutEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        mWithHF.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        // Each successful refresh turns load-more back on, even if an earlier load-more had turned
        // it off after an empty page.
        mFrameLayout.setLoadMoreEnable(true);
    }

    @Override
    public void onGetAeMeMessageFailed(int code, String msg) {
        // A failed refresh stops the indicator and keeps whatever rows were already shown.
        mFrameLayout.refreshComplete();
        ToastTool.showShort(mContext, msg);
    }

    @Override
    public void onGetAtMeMessageMoreSuccess(List<AtMeMessageInfo> atMeMessageInfos) {
        list.addAll(atMeMessageInfos);
        mWithHF.notifyDataSetChanged();
        // An empty page turns load-more off, while a non-empty page keeps it on. For example, a
        // page of 20 rows followed by a page of 0 rows disables further loading.
        mFrameLayout.setLoadMoreEnable(atMeMessageInfos.size() > 0);
        mFrameLayout.loadMoreComplete(atMeMessageInfos.size() > 0);
    }

    @Override
    public void onGetAeMeMessageMoreFailed(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Passes true, the same value a non-empty page gives, so a failed page is not treated as
        // the end of the list.
        mFrameLayout.loadMoreComplete(true);
    }

    private class AtMeMessageAdapter extends CommRecyclerViewAdapter<AtMeMessageInfo> {

        public AtMeMessageAdapter(Context context, List<AtMeMessageInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final AtMeMessageInfo atMeMessageInfo) {
            // The span opens the same personal sheet as the avatar does, using the uid turned into
            // a string.
            Clickable clickable = new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalSheet(mContext, atMeMessageInfo.getUid() + "");
                }
            });
            TextView tvContent = (TextView) holder.getView(R.id.tv_content);
            // Sets the background color shown while the span is pressed.
            tvContent.setHighlightColor(getResources().getColor(R.color.theme_pink));
            String nickname = atMeMessageInfo.getNickname();
            SpannableString spanableInfo = new SpannableString("@" + nickname + getString(R.string.message_box_mentioned_you));
            // The span covers only the '@' and the nickname. For the nickname "abc" it spans
            // indices 0 to 4, which is "@abc", and leaves the appended mention text plain.
            spanableInfo.setSpan(clickable, 0, nickname.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvContent.setText(spanableInfo);
            // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.setText(R.id.tv_time, atMeMessageInfo.getAddTime());
            ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
            GlideImgManager.loadImage(mContext, atMeMessageInfo.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
            ImageView imgLevel = (ImageView) holder.getView(R.id.img_level);
            imgLevel.setVisibility(atMeMessageInfo.isAuth() ? View.VISIBLE : View.GONE);
            GlideImgManager.loadImage(mContext, atMeMessageInfo.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalSheet(mContext, atMeMessageInfo.getUid() + "");
                }
            });
            imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startTidalpatDetailActivity(mContext, atMeMessageInfo.getMediaId());
                }
            });
        }
    }

    /**
     * Forwards span clicks to a View.OnClickListener and paints the text theme pink.
     * updateDrawState does not call super, so the default link color and underline of
     * ClickableSpan are not applied.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.theme_pink));
        }
    }
}
