/*
 * Pages ranking lists in a ViewPager, where each page is a vertical RecyclerView showing one
 * ranking bean's media entries. Page views are cached by position in a SparseArray and reused,
 * while each instantiateItem call attaches a new inner adapter built from that bean's current
 * data. The inner adapter binds cover, name, nickname, points, rank and money for each entry. Row
 * taps go to the outer listener together with the page's entry list and the tapped entry.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;

import java.util.ArrayList;
import java.util.List;

public class RapSpecialistRankingPagerAdapter extends PagerAdapter {
    /**
     * Public, and read by position in instantiateItem. Change its contents through setData so the
     * pager is told to rebuild.
     */
    public ArrayList<RapSpecialistRankingBean> mRankingBeen = new ArrayList<>();
    /**
     * Page views keyed by page position. Entries are never removed, so a page destroyed and later
     * created again at the same position reuses its RecyclerView.
     */
    private SparseArray<View> mViewSparseArray = new SparseArray<>();
    private onRankingItemClickListener mOnRankingItemClickListener;

    /**
     * getItemPosition returns POSITION_NONE, so ViewPager destroys and instantiates existing
     * pages again on notifyDataSetChanged, and each page gets a new inner adapter.
     */
    public void setData(List<RapSpecialistRankingBean> rankingBeen) {
        this.mRankingBeen.clear();
        this.mRankingBeen.addAll(rankingBeen);
        notifyDataSetChanged();
    }

    public void setOnRankingItemClickListener(onRankingItemClickListener onRankingItemClickListener) {
        mOnRankingItemClickListener = onRankingItemClickListener;
    }

    @Override
    public int getCount() {
        return mRankingBeen.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView;
        // The first visit to a position builds and caches a vertical list; later visits take the
        // cached one.
        if (mViewSparseArray.get(position) == null) {
            recyclerView = new RecyclerView(container.getContext());
            recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext(), LinearLayoutManager.VERTICAL, false));
            mViewSparseArray.put(position, recyclerView);
        } else {
            recyclerView = (RecyclerView) mViewSparseArray.get(position);
        }

        // A new inner adapter each time picks up the bean's current entries and isReward flag. It
        // holds the bean's list object itself, not a copy.
        RankingRecyclerViewAdapter adapter = new RankingRecyclerViewAdapter(mRankingBeen.get(position).getMediaInfo(), mRankingBeen.get(position).isReward());
        recyclerView.setAdapter(adapter);
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for the position rather than the passed object, and keeps it in
        // the cache for reuse.
        container.removeView(mViewSparseArray.get(position));
    }

    /**
     * Receives the page's entry list and the tapped entry; the interface name is kept as it
     * stands.
     */
    public interface onRankingItemClickListener {
        void onItemClick(ArrayList<RapSpecialistRankingBean.MediaInfoBean> mediaInfoBeen, RapSpecialistRankingBean.MediaInfoBean mediaInfoBean);
    }

    /**
     * Binds one page's entries. The list is the bean's own list object, so getItemCount follows
     * that list's size.
     */
    public class RankingRecyclerViewAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
        public ArrayList<RapSpecialistRankingBean.MediaInfoBean> mMediaInfoBeen;
        private boolean isReward;

        public RankingRecyclerViewAdapter(ArrayList<RapSpecialistRankingBean.MediaInfoBean> mediaInfoBeen, boolean isReward) {
            mMediaInfoBeen = mediaInfoBeen;
            this.isReward = isReward;
        }

        @Override
        public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_sepcialist_ranking_pager_recycler_item, parent, false);
            return new RankingRecyclerViewItemHolder(parent.getContext(), view);
        }

        @Override
        public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
            bindRankingRecyclerHolder((RankingRecyclerViewItemHolder) holder, mMediaInfoBeen.get(position));
        }

        @Override
        public int getItemCount() {
            return mMediaInfoBeen.size();
        }

        private void bindRankingRecyclerHolder(RankingRecyclerViewItemHolder holder, final RapSpecialistRankingBean.MediaInfoBean mediaInfoBean) {
            GlideImgManager.loadImage(holder.getContext(), mediaInfoBean.getCover(), holder.mCoverImg, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            holder.mNameTxt.setText(mediaInfoBean.getName());
            holder.mAuthorTxt.setText(mediaInfoBean.getNickname());
            // Points are shown as a plain number string.
            holder.mNumberTxt.setText(String.valueOf(mediaInfoBean.getPoint()));
            holder.mSortTxt.setText(String.valueOf(mediaInfoBean.getRank()));
            // The rank number shows only for ranks below 4, such as 1 to 3. Rank 4 and above use
            // INVISIBLE, which hides the number but keeps its layout space.
            holder.mSortTxt.setVisibility(mediaInfoBean.getRank() < 4 ? View.VISIBLE : View.INVISIBLE);
            // The money text is cleared when absent. Its visibility follows the page's
            // isReward flag, not whether this entry has money.
            if (!TextUtils.isEmpty(mediaInfoBean.getMoney())) {
                holder.mMoneyTxt.setText(mediaInfoBean.getMoney());
            } else {
                holder.mMoneyTxt.setText("");
            }
            holder.mMoneyTxt.setVisibility(isReward ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnRankingItemClickListener != null) {
                        // Passes the page's entry list object along with the tapped entry.
                        mOnRankingItemClickListener.onItemClick(mMediaInfoBeen, mediaInfoBean);
                    }
                }
            });
        }

        /**
         * Each view is looked up once per holder, through the base holder's getView.
         */
        public class RankingRecyclerViewItemHolder extends CommRecyclerViewHolder {
            private TextView mSortTxt = (TextView) getView(R.id.rap_specialist_ranking_item_sort_txt);
            private TextView mNameTxt = (TextView) getView(R.id.rap_specialist_ranking_item_name_txt);
            private TextView mAuthorTxt = (TextView) getView(R.id.rap_specialist_ranking_item_author_txt);
            private TextView mNumberTxt = (TextView) getView(R.id.rap_specialist_ranking_item_number_txt);
            private TextView mMoneyTxt = (TextView) getView(R.id.rap_specialist_ranking_item_money_txt);
            private ImageView mCoverImg = (ImageView) getView(R.id.rap_specialist_ranking_item_cover_img);

            public RankingRecyclerViewItemHolder(Context context, View itemView) {
                super(context, itemView);
            }
        }
    }
}
