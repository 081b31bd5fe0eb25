/*
 * Loads like messages once in onCreate into a list shared with the adapter, then shows either the
 * rows or the empty layout. Only one request is made, with 0 and LIMIT, and no later pages are
 * fetched. In each row the liker's avatar opens their personal page and the media cover opens the
 * media detail.
 */
package com.melreto.social.main.user.messagebox;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.messagebox.bean.LikeMessageInfo;
import com.melreto.social.main.user.messagebox.net.NetApiManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists who liked the user's works, from /app/message_box/get_like.
 */
public class LikeMessageListActivity extends BaseActivity {

    /**
     * The row count passed to the only request this screen makes.
     */
    private static final int LIMIT = 20;
    /**
     * The adapter holds this same list by reference, and the callback refills it in place before
     * notifying, so the field must not be swapped for a new list.
     */
    private List<LikeMessageInfo> list = new ArrayList<>();
    private LikeMessageAdapter adapter;
    private View layoutEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_like_message_list);
        setBack();
        setHeadTitle(R.string.message_box_like);
        layoutEmpty = findViewById(R.id.layout_empty);
        RecyclerView recyclerMessage = (RecyclerView) findViewById(R.id.recycler_message);
        recyclerMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LikeMessageAdapter(this, list, R.layout.item_like_message);
        recyclerMessage.setAdapter(adapter);
        NetApiManager.getInstance().getLikeList(0, LIMIT, new PostUI<List<LikeMessageInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<LikeMessageInfo>> response) {
                // Clearing first keeps a repeated callback from doubling rows; null data leaves
                // the list empty, so the empty layout shows.
                list.clear();
                if (response.getData() != null) {
                    list.addAll(response.getData());
                }
                // With 0 rows the empty layout shows; with any rows it is hidden.
                layoutEmpty.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int error, String msg) {
                // On failure only a toast appears; the list and the empty layout keep their state.
                ToastTool.showShort(mContext, msg);
            }
        });
    }

    private class LikeMessageAdapter extends CommRecyclerViewAdapter<LikeMessageInfo> {

        LikeMessageAdapter(Context context, List<LikeMessageInfo> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        /**
         * info is final so the click listeners can capture it; each bind sets fresh listeners on
         * the recycled views, replacing those of the row shown before.
         */
        @Override
        public void convert(CommRecyclerViewHolder holder, final LikeMessageInfo info) {
            // The nickname fills a format string from resources; the time is shown as the server
            // sent it.
            holder.setText(R.id.tv_content, getString(R.string.message_box_liked_you, info.getNickname()));
            holder.setText(R.id.tv_time, info.getAddTime());
            ImageView imgHead = (ImageView) holder.getView(R.id.img_head);
            ImageView imgCover = (ImageView) holder.getView(R.id.img_cover);
            GlideImgManager.loadImage(mContext, info.getAvatar(), imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            GlideImgManager.loadImage(mContext, info.getCover(), imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // uid is an int, so + "" turns it into the string id the personal page takes.
                    ActivityUtils.startPersonalSheet(mContext, info.getUid() + "");
                }
            });
            imgCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startTidalpatDetailActivity(mContext, info.getMediaId());
                }
            });
        }
    }
}
