/*
 * Builds the comment list for a video detail screen from two ImageCommentInfo pages, hot and
 * normal, each shown as a title row followed by its comments. getItemCount, getItemViewType and
 * bindCommentHolder share one position layout: the hot title at 0, the hot comments after it, then
 * the normal title and the normal comments, and a section is left out when its info is null or its
 * list is empty. Data comes in through the set, add and update methods, and each change refreshes
 * every row with notifyDataSetChanged. A like tap goes to HomeAPIManager; on success the like
 * state is flipped locally and copied onto the same comment in the other section through
 * checkCommentData. Taps on the row, the reply block and the avatar are handed to
 * OnCommentItemClickListener.
 */
package com.melreto.social.main.home.newplay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserInfo;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideCircleTransform;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.images.beans.ImageCommentInfo;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;

/**
 * Activity:      短视频详情评论AD
 */
public class VideoDetailsCommentAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * The three view types: hot title, normal title and comment row.
     */
    private final int HOT_TITLE_TYPE = 1;

    private final int NORMAL_TITLE_TYPE = 2;

    private final int COMMENT_TYPE = 3;

    /**
     * Modes record which section a bound comment came from, so a like result can be copied into
     * the other section.
     */
    private final int HOT_COMMENT_MODE = 101;

    private final int NORMAL_COMMENT_MODE = 102;

    /**
     * Hot page; wherever it is non-null its comment list is read with size() without a null check,
     * so that list must be set.
     */
    public ImageCommentInfo mHotCommentInfo;

    /**
     * Normal page; the same rule holds, and later pages are merged into this object's list by
     * addNormalCommentData.
     */
    public ImageCommentInfo mNormalCommentInfo;

    private OnCommentItemClickListener mOnCommentItemClickListener;

    public VideoDetailsCommentAdapter() {
    }

    /**
     * Replaces the whole hot page; passing null removes the hot section from the count.
     */
    public void setHotCommentData(ImageCommentInfo hotCommentInfo){

        mHotCommentInfo = hotCommentInfo;
        notifyDataSetChanged();
    }

    public void setNormalCommentInfo(ImageCommentInfo normalCommentInfo){

        mNormalCommentInfo = normalCommentInfo;
        notifyDataSetChanged();
    }

    /**
     * The first page is kept as given. Later pages append to the existing list object. A null page,
     * or one without a list, is ignored once data exists.
     */
    public void addNormalCommentData(ImageCommentInfo normalCommentInfo){

        if (mNormalCommentInfo == null){
            mNormalCommentInfo = normalCommentInfo;
            notifyDataSetChanged();
        } else if(normalCommentInfo != null && normalCommentInfo.getCommentList() != null) {
            // Only the list grows; this object's commentNums stays as it was, so the normal title
            // keeps the count from the page it was first given.
            mNormalCommentInfo.getCommentList().addAll(normalCommentInfo.getCommentList());
            notifyDataSetChanged();
        }
    }

    public void addComment(ImageCommentInfo.CommentListBean commentListBean){

        // Has no effect until a normal page exists. The list is created if missing, the new
        // comment is put first, and commentNums grows by one, e.g. from 42 to 43, so the title
        // matches.
        if (mNormalCommentInfo != null){

            if (mNormalCommentInfo.getCommentList() == null) mNormalCommentInfo.setCommentList(new ArrayList<ImageCommentInfo.CommentListBean>());

            mNormalCommentInfo.getCommentList().add(0, commentListBean);
            mNormalCommentInfo.setCommentNums(mNormalCommentInfo.getCommentNums() + 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Searches each section for the comment with this id and updates only the first match in each.
     * The same comment can be in both the hot and normal lists, so both copies get the new reply.
     */
    public void updateReply(final int parentId, String content){

        for (ImageCommentInfo.CommentListBean commentListBean : mNormalCommentInfo.getCommentList()){

            if (commentListBean.getId() == parentId){

                updateCommentLower(commentListBean, content);
                break;
            }
        }

        for (ImageCommentInfo.CommentListBean commentListBean : mHotCommentInfo.getCommentList()){

            if (commentListBean.getId() == parentId){

                updateCommentLower(commentListBean, content);
                break;
            }
        }
    }

    private void updateCommentLower(ImageCommentInfo.CommentListBean commentListBean, String content){

        // Only runs for a logged-in user with user info. A local reply preview is built with the
        // parent id, the text and the user's nickname; the reply count goes up and the preview
        // replaces the shown lower comment.
        if (BaseMainApp.getInstance().isLogin){

            UserInfo userInfo = BaseMainApp.getInstance().userInfo;

            if (userInfo != null){

                ImageCommentInfo.CommentListBean.LowerCommentBean lowerCommentBean = new ImageCommentInfo.CommentListBean.LowerCommentBean();
                lowerCommentBean.setParentId(commentListBean.getId());
                lowerCommentBean.setContent(content);
                lowerCommentBean.setNickname(userInfo.getNickname());

                commentListBean.updateLowerNum();
                commentListBean.setLowerComment(lowerCommentBean);
                notifyDataSetChanged();
            }
        }
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener){

        mOnCommentItemClickListener = onCommentItemClickListener;
    }

    /**
     * Writes the like count and liked flag from the second page onto matching ids in the first
     * page; nothing happens if either page is null. Every pair is compared, so the cost grows with
     * the product of the two list sizes.
     */
    public void checkCommentData(ImageCommentInfo oldImageCommentInfo, ImageCommentInfo newImageCommentInfo){

        if (oldImageCommentInfo != null && newImageCommentInfo != null){

            for (ImageCommentInfo.CommentListBean oldCommentListBean : oldImageCommentInfo.getCommentList()){

                for (ImageCommentInfo.CommentListBean newCommentListBean : newImageCommentInfo.getCommentList()){

                    if (oldCommentListBean.getId() == newCommentListBean.getId()){

                        oldCommentListBean.setLikeNum(newCommentListBean.getLikeNum());
                        oldCommentListBean.setIsLike(newCommentListBean.isIsLike());
                    }
                }
            }
        }
    }

    /**
     * With 3 hot and 5 normal comments: position 0 is the hot title, 1 to 3 are hot comments, 4 is
     * the normal title and 5 to 9 are comments. Without hot comments, position 0 is the normal
     * title.
     */
    @Override
    public int getItemViewType(int position) {

        int itemType = COMMENT_TYPE;

        if (mHotCommentInfo != null && mHotCommentInfo.getCommentList().size() > 0){

            if (position == 0){

                return HOT_TITLE_TYPE;
            }
            // Positions 1 to the hot list size are hot comment rows and return right away.
            if (position < mHotCommentInfo.getCommentList().size() + 1){

                return COMMENT_TYPE;
            }
        }

        if (mNormalCommentInfo != null && mNormalCommentInfo.getCommentList().size() > 0){

            if (mHotCommentInfo != null && mHotCommentInfo.getCommentList() != null && mHotCommentInfo.getCommentList().size() > 0){

                if (position == mHotCommentInfo.getCommentList().size() + 1){

                    itemType = NORMAL_TITLE_TYPE;
                }
            } else if (position == 0){

                itemType = NORMAL_TITLE_TYPE;
            }
        } else {

            // With no normal comments, RecyclerView.Adapter's default of 0 is returned; positions
            // inside the hot section have already returned above.
            itemType = super.getItemViewType(position);
        }

        return itemType;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both title types inflate the same layout and differ only in holder class; a type outside
        // the three cases leaves the holder null.
        CommRecyclerViewHolder viewHolder = null;

        View view;

        switch (viewType){

            case HOT_TITLE_TYPE: {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_comment_title, parent, false);
                viewHolder = new HotTitleHolder(parent.getContext(), view);
                break;
            }

            case NORMAL_TITLE_TYPE: {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_comment_title, parent, false);
                viewHolder = new NormalTitleHolder(parent.getContext(), view);
                break;
            }

            case COMMENT_TYPE: {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_video_details_comment_item, parent, false);
                viewHolder = new CommentHolder(parent.getContext(), view);
                break;
            }

            default: break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {

        // Dispatches on the holder class rather than the view type, so each bind method gets its
        // own holder type.
        if (holder instanceof HotTitleHolder){

            bindHotTitleHolder((HotTitleHolder) holder, position);
        } else if (holder instanceof NormalTitleHolder){

            bindNormalTitleHolder((NormalTitleHolder) holder, position);
        } else if (holder instanceof CommentHolder){

            bindCommentHolder((CommentHolder) holder, position);
        }
    }

    private void bindHotTitleHolder(HotTitleHolder holder, int position){

        if (mHotCommentInfo != null){

            // The hot title's count comes from getHotCommentNums, not from the size of the loaded
            // list.
            holder.mTitleTxt.setText(holder.getContext().getString(R.string.video_details_comment_hot_title, mHotCommentInfo.getHotCommentNums()));


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mTitleTxt.getLayoutParams();

            if (position == 0){

                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(AppUtil.getApplicationContext(), 10);
            }

            holder.mTitleTxt.setLayoutParams(layoutParams);
        }
    }

    private void bindNormalTitleHolder(NormalTitleHolder holder, int position){

        if (mNormalCommentInfo != null){

            holder.mTitleTxt.setText(holder.getContext().getString(R.string.video_details_comment_normal_title, mNormalCommentInfo.getCommentNums()));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mTitleTxt.getLayoutParams();

            // The normal title is at position 0 only when there are no hot comments; below the hot
            // section it gets a 10dp gap.
            if (position == 0){

                layoutParams.topMargin = 0;
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(AppUtil.getApplicationContext(), 10);
            }

            holder.mTitleTxt.setLayoutParams(layoutParams);
        }
    }

    private void bindCommentHolder(CommentHolder holder, int position){

        ImageCommentInfo.CommentListBean commentListBean = null;
        int mode = NORMAL_COMMENT_MODE;

        // Position 1 maps to hot index 0 because the hot title takes position 0. With 3 hot
        // comments, position 6 maps to normal index 6 - (3 + 2) = 1.
        if (mHotCommentInfo != null && mHotCommentInfo.getCommentList().size() > 0){

            if (position <= mHotCommentInfo.getCommentList().size()){

                commentListBean = mHotCommentInfo.getCommentList().get(position - 1);
                mode = HOT_COMMENT_MODE;
            } else if(mNormalCommentInfo != null) {
                //跳过热门标题、热门评论列表和评论标题
                int index = position - (mHotCommentInfo.getCommentList().size() + 2);
                commentListBean = mNormalCommentInfo.getCommentList().get(index);
            }
        } else if(mNormalCommentInfo != null){

            // With no hot section, position 1 is the first normal comment because the normal title
            // takes position 0.
            commentListBean = mNormalCommentInfo.getCommentList().get(position - 1);
        }

        if (commentListBean != null){

            holder.mNameTxt.setText(commentListBean.getNickname());
            holder.mLikeImg.setImageResource(commentListBean.isIsLike() ? R.mipmap.home_liebiao_zan_highlight : R.mipmap.home_liebiao_zan_default);
            // The like count is shown in parentheses, formatted by StringUtil.numberChangeToW.
            holder.mLikeNumTxt.setText("(" + StringUtil.numberChangeToW(commentListBean.getLikeNum()) + ")");
            holder.mFloorTxt.setText("#" + commentListBean.getFloorNum());
            holder.mTimeTxt.setText(commentListBean.getCommentTime());
            holder.mContentTxt.setText(commentListBean.getContent());

            // The reply block is shown only when the reply count is nonzero, and the shown lower
            // comment must then be set, since its fields are read without a check.
            if (commentListBean.getLowerCommentNums() != 0){

                holder.mReplyLayout.setVisibility(View.VISIBLE);
                holder.mReplyNameTxt.setText(commentListBean.getLowerComment().getNickname());
                holder.mReplyContentTxt.setText(commentListBean.getLowerComment().getContent());
                holder.mReplyTxt.setText(holder.getContext().getString(R.string.video_details_comment_reply, commentListBean.getLowerCommentNums()));
            } else {

                holder.mReplyLayout.setVisibility(View.GONE);
            }

            // Final copies let the click listeners and the network callback use this bind's
            // comment and section.
            final ImageCommentInfo.CommentListBean finalCommentListBean = commentListBean;
            final int finalMode = mode;
            holder.mLikeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The request asks for the opposite of the current state, but the local flag
                    // and count change only in finish, after the server has answered.
                    HomeAPIManager.getInstance().likeComment(!finalCommentListBean.isIsLike(), finalCommentListBean.getId(), new HomeCallBack() {
                        @Override
                        public void finish(Object obj) {

                            // Liking adds one and reports a praise event; unliking subtracts one,
                            // so a liked comment with 7 likes shows 6 afterwards.
                            finalCommentListBean.setIsLike(!finalCommentListBean.isIsLike());

                            if (finalCommentListBean.isIsLike()){

                                EventReport.reportEvent("play.comment.praise", String.valueOf(finalCommentListBean.getId()));
                                finalCommentListBean.setLikeNum(finalCommentListBean.getLikeNum() + 1);
                            } else {

                                finalCommentListBean.setLikeNum(finalCommentListBean.getLikeNum() - 1);
                            }

                            // This holder is updated directly, and the notifyDataSetChanged below
                            // rebinds every row from the updated data anyway.
                            holder.mLikeImg.setImageResource(finalCommentListBean.isIsLike() ? R.mipmap.home_pr_dj_dianzan : R.mipmap.home_pr_mr_dianzan);
                            holder.mLikeNumTxt.setText(StringUtil.numberChangeToW(finalCommentListBean.getLikeNum()));

                            // A hot-section like is copied onto the normal list and the other way
                            // round; the first argument of checkCommentData is the list that gets
                            // written.
                            if (finalMode == HOT_COMMENT_MODE){

                                checkCommentData(mNormalCommentInfo, mHotCommentInfo);
                            } else {

                                checkCommentData(mHotCommentInfo, mNormalCommentInfo);
                            }

                            notifyDataSetChanged();
                        }

                        @Override
                        public void error(String errorStr) {

                            // On failure only a toast is shown; the comment's like state and count
                            // stay as they were.
                            ToastTool.showShort(AppUtil.getApplicationContext(), R.string.video_details_comment_like_fail);
                        }
                    });
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A row tap passes the whole comment, e.g. so the listener can reply to it.
                    if (mOnCommentItemClickListener != null){

                        mOnCommentItemClickListener.onItemClick(finalCommentListBean);
                    }
                }
            });

            holder.mReplyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap on the reply block asks the listener for the rest of the replies.
                    if (mOnCommentItemClickListener != null){

                        mOnCommentItemClickListener.onMoreItemClick(finalCommentListBean);
                    }
                }
            });

            holder.mIconImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnCommentItemClickListener != null){

                        // A tap on the avatar passes only the commenter's user id.
                        mOnCommentItemClickListener.onIconItemClick(finalCommentListBean.getUserId());
                    }
                }
            });

            // A query string is appended to the avatar URL to ask the image host for an
            // auto-oriented, 100px-wide JPEG thumbnail; the image is center-cropped and then made
            // round, with the default head as placeholder and on error.
            Glide.with(holder.getContext())
                    .load(commentListBean.getAvatar() + "?imageMogr2/auto-orient/thumbnail/100x/format/jpg")
                    .placeholder(R.mipmap.img_default_head)
                    .error(R.mipmap.img_default_head)
                    .transform(new CenterCrop(holder.getContext()), new GlideCircleTransform(holder.getContext()))
                    .into(holder.mIconImg);
        }
    }

    @Override
    public int getItemCount() {

        // Each non-empty section counts its comments plus one title row, e.g. 3 hot and 5 normal
        // give 4 + 6 = 10 rows.
        int count = 0;

        if (mHotCommentInfo != null && mHotCommentInfo.getCommentList().size() > 0){

            //热门评论列表 + 热门评论title
            count += (mHotCommentInfo.getCommentList().size() + 1);
        }

        if (mNormalCommentInfo != null && mNormalCommentInfo.getCommentList().size() > 0){

            //评论列表 + 评论title
            count += (mNormalCommentInfo.getCommentList().size() + 1);
        }

        return count;
    }

    /**
     * 判断是否存在热门评论
     */
    public boolean isExistHotComment(){

        // Uses the same test as the hot section in getItemCount and getItemViewType.
        return  mHotCommentInfo != null && mHotCommentInfo.getCommentList().size() > 0;
    }

    /**
     * 热门评论标题ViewHolder
     * @FileName VideoDetailsCommentAdapter
     */
    class HotTitleHolder extends CommRecyclerViewHolder{

        public TextView mTitleTxt;

        public HotTitleHolder(Context context, View itemView) {
            super(context, itemView);
            mTitleTxt = (TextView) getView(R.id.video_details_comment_title_txt);
        }
    }

    /**
     * 评论标题ViewHolder
     * @FileName VideoDetailsCommentAdapter
     */
    class NormalTitleHolder extends CommRecyclerViewHolder{

        public TextView mTitleTxt;

        public NormalTitleHolder(Context context, View itemView) {
            // A 10dp top margin is set once here, and bindNormalTitleHolder sets the margin again
            // on each bind according to position.
            super(context, itemView);
            mTitleTxt = (TextView) getView(R.id.video_details_comment_title_txt);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleTxt.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, 10);

            mTitleTxt.setLayoutParams(layoutParams);
        }
    }

    /**
     * 评论ViewHolder
     * @FileName VideoDetailsCommentAdapter
     */
    class CommentHolder extends CommRecyclerViewHolder{

        public ImageView mIconImg;
        public TextView mNameTxt;
        public View mLikeLayout;
        public ImageView mLikeImg;
        public TextView mLikeNumTxt;
        public TextView mFloorTxt;
        public TextView mTimeTxt;
        public TextView mContentTxt;
        public View mReplyLayout;
        public TextView mReplyNameTxt;
        public TextView mReplyContentTxt;
        public TextView mReplyTxt;

        /**
         * Looks up every view once so bindCommentHolder can set text and click listeners without
         * searching the layout again.
         */
        public CommentHolder(Context context, View itemView) {
            super(context, itemView);
            mIconImg = (ImageView) getView(R.id.video_details_comment_icon_img);
            mNameTxt = (TextView) getView(R.id.video_details_comment_name_txt);
            mLikeLayout = getView(R.id.video_details_comment_like_layout);
            mLikeImg = (ImageView) getView(R.id.video_details_comment_like_img);
            mLikeNumTxt = (TextView) getView(R.id.video_details_comment_like_txt);
            mFloorTxt = (TextView) getView(R.id.video_details_comment_floor_txt);
            mTimeTxt = (TextView) getView(R.id.video_details_comment_time_txt);
            mContentTxt = (TextView) getView(R.id.video_details_comment_content_txt);
            mReplyLayout = getView(R.id.video_details_comment_reply_layout);
            mReplyNameTxt = (TextView) getView(R.id.video_details_comment_reply_name_txt);
            mReplyContentTxt = (TextView) getView(R.id.video_details_comment_reply_content_txt);
            mReplyTxt = (TextView) getView(R.id.video_details_comment_reply_txt);
        }
    }

    /**
     * Callbacks for row, reply-block and avatar taps; a listener is only called when one has been
     * set.
     */
    public interface OnCommentItemClickListener{

        /**
         * item点击
         * @param commentListBean
         */
        void onItemClick(ImageCommentInfo.CommentListBean commentListBean);

        /**
         * 更多评论点击
         * @param commentListBean
         */
        void onMoreItemClick(ImageCommentInfo.CommentListBean commentListBean);

        /**
         * 评论头像点击
         * @param userId
         */
        void onIconItemClick(int userId);
    }
}
