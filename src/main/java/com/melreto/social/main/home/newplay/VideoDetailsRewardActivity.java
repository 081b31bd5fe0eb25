/*
 * Shows a ranked list of users who rewarded a video, read from the Intent extra
 * "mVideoDetailsRewardBeen" in onCreate and given to RewardRankAdapter, which is wrapped in
 * SlideInRightAnimatorAdapter and set on the RecyclerView. Rank number and colours come from each
 * row's position, so the order of the extra's list is the rank order. The back button closes the
 * screen and the magnifier opens a user search. loadData and insert copy the extra and append its
 * rows to the field list one at a time, 200 ms apart. RewardAdapter reads the same field list with
 * three row layouts chosen by position.
 */
package com.melreto.social.main.home.newplay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.BaseActivityEx;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.recycleanimation.adapter.SlideInRightAnimatorAdapter;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.SearchManager;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsRewardBean;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailsRewardActivity extends BaseActivityEx implements View.OnClickListener {

    /**
     * Backing list shared by both inner adapters and by insert; onCreate replaces this initial
     * empty list with the deserialized extra before building the adapter.
     */
    private ArrayList<VideoDetailsRewardBean> mVideoDetailsRewardBeen = new ArrayList<VideoDetailsRewardBean>();
    /**
     * Runs the delayed steps of insert, so it must be assigned before insert is first called,
     * because insert calls postDelayed on it.
     */
    private WeakHandler mHandler;
    private RecyclerView mRecyclerView;
    private SlideInRightAnimatorAdapter mAdapter;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_details_reward);


        findViewById(R.id.video_details_reward_back_img).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);//放大镜,搜索按钮

        this.mRecyclerView = (RecyclerView) this.findViewById(R.id.video_details_reward_recycler_view);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));


        // The cast assumes the extra was stored as an ArrayList of VideoDetailsRewardBean; the
        // field is reassigned here so the adapter built next gets the extra's list, not the
        // initial empty one.
        mVideoDetailsRewardBeen = (ArrayList<VideoDetailsRewardBean>) getIntent().getSerializableExtra("mVideoDetailsRewardBeen");

        // Rows are inflated from item_video_details_reward_rank; the wrapper receives the
        // RecyclerView along with the inner adapter.
        mAdapter = new SlideInRightAnimatorAdapter(new RewardRankAdapter(mContext,mVideoDetailsRewardBeen,R.layout.item_video_details_reward_rank),this.mRecyclerView);

        this.mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Copies the extra into a local list that shadows the field, then starts insert at index 0 so
     * rows enter the field list one by one.
     */
    private void loadData() {
        final List<VideoDetailsRewardBean> mVideoDetailsRewardBeen = new ArrayList<>();
        mVideoDetailsRewardBeen.addAll((ArrayList<VideoDetailsRewardBean>) getIntent().getSerializableExtra("mVideoDetailsRewardBeen"));

        insert(mVideoDetailsRewardBeen, 0);
    }



    /**
     * Appends items.get(position) to the field list, notifies the adapter at index position, then
     * posts itself again for position + 1 after 200 ms. Example: with 3 items the inserts happen
     * at about 0, 200 and 400 ms, and the call posted for position 3 finds 3 < 3 false and stops.
     * The notified index matches the new row's index only when the field list was empty before the
     * first call.
     */
    private void insert(final List<VideoDetailsRewardBean> items, final int position) {

        // An empty list, or a position at or past its end, makes the call do nothing, which is
        // what ends the chain.
        if (position < items.size()) {
            final int pos = position;
            final int newposition = pos + 1;

            mVideoDetailsRewardBeen.add(items.get(pos));
            mAdapter.notifyItemInserted(pos);

            //循环加载数据
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    insert(items, newposition);
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_details_reward_back_img:
                this.finish();
                break;
//            搜索按钮
            case R.id.iv_right:
                // mContext is cast to Activity, so it must be an Activity here or the cast throws;
                // the search opens in USER mode.
                SearchManager.getInstance().startSearchActivity((Activity) mContext, SearchManager.SearchType.USER);
                break;
        }
    }

    /**
     * Rank adapter used by onCreate; convert fills one row from one bean and takes the rank from
     * the holder's position, not from any field of the bean.
     */
    class RewardRankAdapter extends CommRecyclerViewAdapter<VideoDetailsRewardBean>{

        public RewardRankAdapter(Context context, List<VideoDetailsRewardBean> data, int itemLayoutId) {
            super(context, data, itemLayoutId);
        }

        @Override
        public void convert(CommRecyclerViewHolder holder, final VideoDetailsRewardBean videoDetailsRewardBean) {

            // The layout position is the row's index in the list, so rank text and colours follow
            // list order: index 0 shows "1" in white on the first-place background, and index 4
            // shows "5" in color_666 on the others background.
            final int position = holder.getLayoutPosition();
            TextView tvRankNum = (TextView) holder.getView(R.id.tv_rand_num);
            ImageView ivRank = (ImageView) holder.getView(R.id.iv_reward_rank);
            GlideImgManager.loadImage(VideoDetailsRewardActivity.this, videoDetailsRewardBean.getAvatar(), ivRank, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

            if (position == 0) {
                tvRankNum.setTextColor(Color.WHITE);
                tvRankNum.setBackgroundResource(R.drawable.bg_rewar_rank_first);
            } else if (position == 1) {
                tvRankNum.setTextColor(Color.WHITE);
                tvRankNum.setBackgroundResource(R.drawable.bg_rewar_rank_second);
            } else if (position == 2) {
                tvRankNum.setTextColor(Color.WHITE);
                tvRankNum.setBackgroundResource(R.drawable.bg_rewar_rank_third);
            } else {
                tvRankNum.setTextColor(getResources().getColor(R.color.color_666));
                tvRankNum.setBackgroundResource(R.drawable.bg_rewar_rank_others);
            }

            tvRankNum.setText(String.valueOf(position+1));

            holder.setText(R.id.video_details_reward_previous_name_txt, videoDetailsRewardBean.getNickname());
            holder.setText(R.id.video_details_reward_previous_minute_txt, String.format(getString(R.string.video_details_rewards_format), videoDetailsRewardBean.getRewardNum()));

            // A new listener is set on every bind and replaces the previous one, so a recycled row
            // opens the profile of the bean it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalHomePage(mContext, String.valueOf(videoDetailsRewardBean.getId()));
                }
            });
        }


    }


    /**
     * Reads the field list on every call and picks a layout by position: 0–2 use the "previous"
     * layout with a medal image, 3–9 the "center" layout with a rank number, and 10 onward the
     * "low" layout with no rank.
     */
    class RewardAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

        private final int TYPE_PREVIOUS = 1;
        private final int TYPE_CENTER = 2;
        private final int TYPE_LOW = 3;

        @Override
        public int getItemViewType(int position) {
            // Example: position 1 gives TYPE_PREVIOUS, position 7 gives TYPE_CENTER, and position
            // 12 keeps TYPE_LOW.
            int type = TYPE_LOW;

            if (position < 3) {
                type = TYPE_PREVIOUS;

            } else if (position < 10) {
                type = TYPE_CENTER;

            }

            return type;
        }

        @Override
        public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Any view type that is not 1 or 2 falls to the default branch and gets a LowHolder,
            // so a holder is always returned.
            CommRecyclerViewHolder holder = null;
            View view;
            switch (viewType) {

                case TYPE_PREVIOUS:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_reward_previous, parent, false);
                    holder = new PreviousHolder(parent.getContext(), view);

                    break;

                case TYPE_CENTER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_reward_center, parent, false);
                    holder = new CenterHolder(parent.getContext(), view);

                    break;

                case TYPE_LOW:
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_reward_low, parent, false);
                    holder = new LowHolder(parent.getContext(), view);

                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final CommRecyclerViewHolder holder, final int position) {
            // Dispatches on the holder's class rather than its view type; each holder class is
            // created for exactly one view type in onCreateViewHolder.
            if (holder instanceof PreviousHolder) {
                bindPreviousHolder((PreviousHolder) holder, position);

            } else if (holder instanceof CenterHolder) {
                bindCenterHolder((CenterHolder) holder, position);

            } else if (holder instanceof LowHolder) {
                bindLowHolder((LowHolder) holder, position);

            }

            // position is fixed when the row is bound; the click reads the bean at that index from
            // the field list at click time and passes its id, turned into a String, to
            // startPersonalSheet.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startPersonalSheet(holder.getContext(), mVideoDetailsRewardBeen.get(position).getId()+"");
                }
            });
        }

        private void bindLowHolder(LowHolder holder, int position) {
            VideoDetailsRewardBean videoDetailsRewardBean = mVideoDetailsRewardBeen.get(position);

            holder.mNameTxt.setText(videoDetailsRewardBean.getNickname());
            holder.mMinuteTxt.setText(holder.getContext().getString(R.string.video_details_reward_contribution, videoDetailsRewardBean.getRewardNum()));
            GlideImgManager.loadImage(holder.getContext(), videoDetailsRewardBean.getAvatar(), holder.mIconImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

        }

        private void bindCenterHolder(CenterHolder holder, int position) {
            // Evaluated left to right, the addition happens before the string concatenation, so
            // position 3 shows "4", not "31".
            holder.mTextView.setText(position + 1 + "");
            VideoDetailsRewardBean videoDetailsRewardBean = mVideoDetailsRewardBeen.get(position);

            holder.mNameTxt.setText(videoDetailsRewardBean.getNickname());
            holder.mMinuteTxt.setText(holder.getContext().getString(R.string.video_details_reward_contribution, videoDetailsRewardBean.getRewardNum()));
            GlideImgManager.loadImage(holder.getContext(), videoDetailsRewardBean.getAvatar(), holder.mIconImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

        }


        private void bindPreviousHolder(PreviousHolder holder, int position) {


            int img_res;

            // Only positions 0–2 reach this method; 1 and 2 get the second and third images, while
            // 0 and the default branch get the first-place image.
            switch (position) {

                case 1:
                    img_res = R.mipmap.home_spxq_php_dier;

                    break;

                case 2:
                    img_res = R.mipmap.home_spxq_php_disan;

                    break;

                case 0:
                default:
                    img_res = R.mipmap.home_spxq_php_diyi;

                    break;
            }

            VideoDetailsRewardBean videoDetailsRewardBean = mVideoDetailsRewardBeen.get(position);

            holder.mImageView.setImageResource(img_res);
            holder.mNameTxt.setText(videoDetailsRewardBean.getNickname());
            holder.mMinuteTxt.setText(holder.getContext().getString(R.string.video_details_reward_contribution, videoDetailsRewardBean.getRewardNum()));
            GlideImgManager.loadImage(holder.getContext(), videoDetailsRewardBean.getAvatar(), holder.mIconImg,
                    new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));

        }

        @Override
        public int getItemCount() {
            // The count is read from the field each time, so rows appended by insert count once
            // the adapter is notified.
            return mVideoDetailsRewardBeen.size();
        }

        /**
         * Views of the top-three layout, looked up once in the constructor so the bind methods use
         * the fields directly.
         */
        class PreviousHolder extends CommRecyclerViewHolder {

            public ImageView mImageView;
            public ImageView mIconImg;
            public TextView mNameTxt;
            public TextView mMinuteTxt;


            public PreviousHolder(Context context, View itemView) {
                super(context, itemView);

                mImageView = (ImageView) getView(R.id.video_details_reward_previous_img);
                mIconImg = (ImageView) getView(R.id.video_details_reward_previous_icon_img);
                mNameTxt = (TextView) getView(R.id.video_details_reward_previous_name_txt);
                mMinuteTxt = (TextView) getView(R.id.video_details_reward_previous_minute_txt);


            }
        }

        /**
         * Views of the layout for positions 3–9; mTextView is cast to TextView and receives the
         * rank number in bindCenterHolder.
         */
        class CenterHolder extends CommRecyclerViewHolder {


            public TextView mTextView;
            public ImageView mIconImg;
            public TextView mNameTxt;
            public TextView mMinuteTxt;


            public CenterHolder(Context context, View itemView) {
                super(context, itemView);

                mTextView = (TextView) getView(R.id.video_details_reward_center_img);
                mIconImg = (ImageView) getView(R.id.video_details_reward_center_icon_img);
                mNameTxt = (TextView) getView(R.id.video_details_reward_center_name_txt);
                mMinuteTxt = (TextView) getView(R.id.video_details_reward_center_minute_txt);

            }
        }

        /**
         * Views of the layout for position 10 onward, which has no rank field.
         */
        class LowHolder extends CommRecyclerViewHolder {


            public ImageView mIconImg;
            public TextView mNameTxt;
            public TextView mMinuteTxt;


            public LowHolder(Context context, View itemView) {
                super(context, itemView);

                mIconImg = (ImageView) getView(R.id.video_details_reward_low_icon_img);
                mNameTxt = (TextView) getView(R.id.video_details_reward_low_name_txt);
                mMinuteTxt = (TextView) getView(R.id.video_details_reward_low_minute_txt);

            }
        }
    }
}
