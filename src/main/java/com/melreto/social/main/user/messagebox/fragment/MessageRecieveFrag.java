/*
 * Shows one page-by-page list of comment messages, either received or sent, chosen once from the
 * fragment's arguments. A pull to refresh or the automatic first refresh asks the presenter for
 * offset 0. Load-more asks for the next page from the current list size. The presenter answers
 * through the RecieveMessageView callbacks, which replace or extend the one shared list, notify
 * the wrapped adapter and end the pull or load-more state. Taps on items open the reply page, the
 * user's page, or a detail page picked by media type.
 */
package com.melreto.social.main.user.messagebox.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.ex.BaseFragmentEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.PtrDefaultHandler;
import com.melreto.social.customview.pull.PtrFrameLayout;
import com.melreto.social.customview.pull.loadmore.OnLoadMoreListener;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.main.images.ImageBrowseActivity;
import com.melreto.social.main.user.messagebox.CommentReplyActivity;
import com.melreto.social.main.user.messagebox.adapter.RecieveAdapter;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;
import com.melreto.social.main.user.messagebox.presenter.RecieveMessagePresenter;
import com.melreto.social.main.user.messagebox.view.RecieveMessageView;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

/**
 * 收到的消息（当前页面是通用页面，可用于发出的消息）
 */
public class MessageRecieveFrag extends BaseFragmentEx implements RecieveMessageView {

    /**
     * Key of the int argument read in initView; only MESSAGE_RECIEVE selects received messages,
     * and Bundle.getInt returns 0 for a missing key, so a missing value shows sent messages.
     */
    public static final String MESSAGE_FROM = "messageFrom"; // 页面来源判断标志位
    public static final int MESSAGE_SEND = 2;// 我发表的消息
    public static final int MESSAGE_RECIEVE = 1;// 我收到的消息

    private View view;
    private PtrClassicFrameLayout mFrameLayout;
    private RecyclerView recyclerMessage;
    private RecieveMessagePresenter mPresenter;
    private RecyclerAdapterWithHF withHF;
    /**
     * The same instance is handed to RecieveAdapter, so callbacks must change it in place and then
     * notify withHF; assigning a new group here would leave the adapter showing the old one.
     */
    private CustomGroup<RecieveMessageInfo> list = new CustomGroup<>();
    /**
     * Page size; with offsets taken from list.size(), pages follow each other as 0, 10, 20 and so
     * on.
     */
    private int limit = 10; // 每次加载条目限制
    private boolean isRecieve = false;// 是否是接收到的消息
    private View layoutReceiveEmpty;
    private View layoutSendEmpty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_message_reciver, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle
        // holding MESSAGE_FROM.
        isRecieve = getArguments().getInt(MESSAGE_FROM) == MESSAGE_RECIEVE;
        layoutReceiveEmpty = view.findViewById(R.id.layout_receive_empty);// 空布局
        layoutSendEmpty = view.findViewById(R.id.layout_send_empty);// 空布局

        mFrameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_container);
        recyclerMessage = (RecyclerView) view.findViewById(R.id.recycler_message);
        recyclerMessage.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));


        final RecieveAdapter adapter = new RecieveAdapter(mContext, list, isRecieve);
        // Header/footer wrapper around the real adapter; every data-change notification in this
        // class goes through it rather than through adapter.
        withHF = new RecyclerAdapterWithHF(adapter);
        recyclerMessage.setAdapter(withHF);

        // 给recycleView添加刷新功能
        mFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (isRecieve) {
                    // A refresh always starts again from offset 0, and the success callback then
                    // clears the list before adding the results.
                    mPresenter.getRecieveMessage(0, limit);
                } else {
                    mPresenter.getSendMessage(0, limit);
                }
            }
        });
        mFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (isRecieve) {
                    // The next page begins at the current item count: with 10 items loaded the
                    // request is start=10, limit=10.
                    mPresenter.getRecieveMessage(list.size(), limit);
                } else {
                    mPresenter.getSendMessage(list.size(), limit);
                }
            }
        });
        // 手动加载一次
        mFrameLayout.autoRefresh();
        // adapter回调
        adapter.setOnCommentItemClickListener(new RecieveAdapter.OnCommentItemClickListener() {
            @Override
            public void onItemClick(RecieveMessageInfo info) {
                // 跳转到回复页面
                CommentReplyActivity.startActivity(mContext, info, isRecieve);
            }

            @Override
            public void onItemTopHeadClick(RecieveMessageInfo info) {
                // 跳转到用户信息页面
                ActivityUtils.startPersonalSheet(mContext, "" + info.getUserId());
            }

            @Override
            public void onItemMediaClick(RecieveMessageInfo info) {
                // Only media types 3, 1, 4, 5 and 6 open a page; any other value, such as 2, makes
                // the tap do nothing.
                if (info.getMediaType() == 3) {
                    // 图片（跳转到图片九宫格中详情大图页面）
                    ImageBrowseActivity.startActivity(mContext, info.getObjectId());
                } else if (info.getMediaType() == 1) {
                    // video
                    ActivityUtils.startVideoDetailsActivity(mContext, info.getObjectId());
                } else if (info.getMediaType() == 4) {
                    // 踢踏
                    ActivityUtils.startTidalpatDetailActivity(mContext, info.getObjectId());
                } else if (info.getMediaType() == 5) {
                    // 资讯
                    ActivityUtils.startInformationDetail(mContext, info.getObjectId());
                } else if (info.getMediaType() == 6) {
                    // 音乐
                    ActivityUtils.startRapMusicPlay(((Activity) mContext), info.getObjectId());
                }
            }
        });
    }


    @Override
    protected BasePresenter getPresenter() {
        // Created lazily and kept, so every call returns the same presenter that the refresh and
        // load-more handlers use.
        if (mPresenter == null) {
            mPresenter = new RecieveMessagePresenter();
        }
        return mPresenter;
    }

    @Override
    public void onGetRecieveMessageSuccess(CustomGroup<RecieveMessageInfo> infos) {
        // A refresh replaces the whole list rather than appending to it.
        list.clear();
        list.addAll(infos);
        withHF.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        // Turns load-more back on, since an earlier empty page may have switched it off.
        mFrameLayout.setLoadMoreEnable(true);
        // The empty layouts are updated only after a refresh; load-more results never change them.
        initEmptyStatus();
    }

    @Override
    public void onGetRecieveMessageFail(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // On failure the list keeps its old items, and only the pull indicator is released.
        mFrameLayout.refreshComplete();
    }

    @Override
    public void onGetRecieveMessageMoreSuccess(CustomGroup<RecieveMessageInfo> infos) {
        list.addAll(infos);
        withHF.notifyDataSetChanged();
        // 没有更多数据时关闭加载更多
        mFrameLayout.setLoadMoreEnable(infos.size() > 0);
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onGetRecieveMessageMoreFail(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        // Load-more stays enabled after a failure, so the next scroll to the end tries the same
        // offset again.
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onGetSendMessageSuccess(CustomGroup<RecieveMessageInfo> infos) {
        // Same flow as the received refresh: clear, fill, notify, release the pull, re-enable
        // load-more, update empty state.
        list.clear();
        list.addAll(infos);
        withHF.notifyDataSetChanged();
        mFrameLayout.refreshComplete();
        mFrameLayout.setLoadMoreEnable(true);
        initEmptyStatus();
    }

    @Override
    public void onGetSendMessageFail(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        mFrameLayout.refreshComplete();
    }

    @Override
    public void onGetSendMessageMoreSuccess(CustomGroup<RecieveMessageInfo> infos) {
        list.addAll(infos);
        withHF.notifyDataSetChanged();
        // 没有更多数据时关闭加载更多
        mFrameLayout.setLoadMoreEnable(infos.size() > 0);
        mFrameLayout.loadMoreComplete(true);
    }

    @Override
    public void onGetSendMessageMoreFail(int code, String msg) {
        ToastTool.showShort(mContext, msg);
        mFrameLayout.loadMoreComplete(true);
    }

    /**
     * 隐藏或者显示空布局
     */
    private void initEmptyStatus() {
        // When the list is empty, only the empty layout that matches the current mode is shown;
        // once it has items, both are hidden.
        if (list == null || list.size() == 0) {
            if (isRecieve) {
                layoutReceiveEmpty.setVisibility(View.VISIBLE);
                layoutSendEmpty.setVisibility(View.GONE);
            } else {
                layoutReceiveEmpty.setVisibility(View.GONE);
                layoutSendEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            layoutReceiveEmpty.setVisibility(View.GONE);
            layoutSendEmpty.setVisibility(View.GONE);
        }

    }
}
