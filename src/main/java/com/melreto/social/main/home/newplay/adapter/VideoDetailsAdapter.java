/*
 * Feeds a RecyclerView that shows one video's detail page as a single scrolling list: an intro
 * row, an uploader row, an optional recommendation title with recommended videos, then hot
 * comments and then ordinary comments. The host supplies the detail bean and the two comment lists
 * through the setters, and each setter triggers a full notifyDataSetChanged. getItemCount
 * recomputes the header count in mFlagCount, and getItemViewType and onBindViewHolder use that
 * value to turn an adapter position into an index in the right list. Taps on likes, downloads,
 * videos, users and comment replies go out through OnVideoDetailsItemClickListener, while
 * following a user, liking a comment and deleting a comment call HomeAPIManager directly and
 * update the local beans on success. Download progress comes in through setDownloadProgress, which
 * writes into the download label kept from the most recent intro binding.
 */
package com.melreto.social.main.home.newplay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.newplay.model.bean.VideoDetailsBean;
import com.melreto.social.main.login.LoginActivity;
import com.melreto.social.main.street.bean.CommonCommentInfo;
import com.melreto.social.main.street.customview.CommonCommentDialog;
import com.melreto.social.main.user.manager.PersonalSheetHelper;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.StringUtil;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频详情
 */

public class VideoDetailsAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> implements CommonCommentDialog.CommentOperate {

    /**
     * Rows before the recommended videos when recommendations exist: intro, user and the
     * recommendation title. The recommendation index in onBindViewHolder is position minus this
     * value, because recommendations always start at position 3.
     */
    private final int HEADER_COUNT = 3;
    /**
     * Rows that come before the comment section: 3 with recommendations and 2 without. Only
     * getItemCount rewrites it, so getItemViewType, onBindViewHolder and getFirstCommentPosition
     * read the value left by the latest getItemCount call.
     */
    private int mFlagCount = HEADER_COUNT;  // 头部数量

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder;
     * onBindViewHolder then tells rows apart by holder class, not by these codes.
     */
    private final int TYPE_POSITION_INTRO            = 0;  // 简介
    private final int TYPE_POSITION_USER             = 1;  // 用户信息
    private final int TYPE_POSITION_VIDEO_TITLE      = 2;  // 相关推荐标题
    private final int TYPE_POSITION_RECOMMEND_VIDEO  = 3;  // 相关推荐视频
    private final int TYPE_POSITION_COMMENT_TITLE_HOT = 4;  // 评论标题
    private final int TYPE_POSITION_COMMENT_TITLE    = 5;  // 评论标题
    private final int TYPE_POSITION_COMMENT_HOT      = 6;  // 最热评论
    private final int TYPE_POSITION_COMMENT          = 7;  // 评论

    /**
     * Used to start the login screen, the personal page and the delete confirmation dialog.
     */
    private Activity mActivity;

    /**
     * Detail data for the whole page; while it is null getItemCount reports no rows, so nothing is
     * bound.
     */
    private VideoDetailsBean mVideoDetailsBean;

    /**
     * Download label of the intro row bound most recently, so setDownloadProgress can write to it
     * without rebinding the list. It stays null until the intro row has been bound once.
     */
    private TextView mDownloadTxt;

    /**
     * Receiver of row taps; each call site checks it for null, so taps are dropped until a
     * listener is set.
     */
    private OnVideoDetailsItemClickListener mOnVideoDetailsItemClickListener;

    /**
     * Callbacks the host implements to act on taps. The adapter forwards only the event and the
     * affected id or comment bean, while follow, comment like and comment delete requests are sent
     * by the adapter itself.
     */
    public interface OnVideoDetailsItemClickListener {

        void onClickLikeItem();

        void onClickDownloadItem();

        void onClickMediaItem(int mediaId);

        void onUserClickItem(int uid);

        void onConcernUserClickItem(int uid, boolean isConcern);

        void onCommentLikeClickItem(CommonCommentInfo commonCommentInfo);

        void onCommentReplyClick(CommonCommentInfo commonCommentInfo);

        void onCommentDetailsClick(CommonCommentInfo commonCommentInfo);

        void onCommentDeleteClickItem(CommonCommentInfo commonCommentInfo);
    }

    // 当前状态
    private boolean isDownload;

    /**
     * Hot comments, shown first in the comment section. The adapter owns this list and the setters
     * copy entries into it, so later changes to the caller's list don't show up here.
     */
    private ArrayList<CommonCommentInfo> mHotCommentInfoList;
    /**
     * Ordinary comments, shown after the hot ones; addNewComment puts new entries at its head and
     * addCommentInfoList appends pages to its tail.
     */
    private ArrayList<CommonCommentInfo> mCommentInfoList;

    /**
     * Both comment lists start empty and are only cleared and refilled, never replaced, so click
     * handlers and checkCommentData always work on the current lists.
     */
    public VideoDetailsAdapter(Activity activity) {
        mActivity = activity;
        mHotCommentInfoList = new ArrayList<>();
        mCommentInfoList = new ArrayList<>();
    }

    /**
     * 设置数据源
     * @param videoDetailsBean
     */
    public void setVideoDetailsBean(VideoDetailsBean videoDetailsBean) {
        // A new bean can change whether recommendations exist, which shifts every comment
        // position; the full refresh makes getItemCount recompute mFlagCount before rows are laid
        // out again.
        mVideoDetailsBean = videoDetailsBean;
        notifyDataSetChanged();
    }

    /**
     * 设置热点内容
     * @param hotCommentInfoList
     */
    public void setHotCommentInfoList(List<CommonCommentInfo> hotCommentInfoList) {
        // Clear then addAll copies the entries in. A null argument makes addAll throw a
        // NullPointerException after the old entries are already gone.
        mHotCommentInfoList.clear();
        mHotCommentInfoList.addAll(hotCommentInfoList);
        notifyDataSetChanged();
    }

    /**
     * 设置内容
     * @param commentInfoList
     */
    public void setCommentInfoList(List<CommonCommentInfo> commentInfoList) {
        // Replaces the whole ordinary list, as for a first page or a refresh; addCommentInfoList
        // is the one that keeps existing entries.
        mCommentInfoList.clear();
        mCommentInfoList.addAll(commentInfoList);
        notifyDataSetChanged();
    }

    /**
     * 添加内容
     * @param commentInfoList
     */
    public void addCommentInfoList(List<CommonCommentInfo> commentInfoList) {
        // Appends without comparing ids, so a page that repeats comments already present shows
        // them twice.
        mCommentInfoList.addAll(commentInfoList);
        notifyDataSetChanged();
    }

    /**
     * 设置下载进度
     * @param progress 0 - 100(100:下载完成)，小于0:下载失败
     */
    public void setDownloadProgress(int progress) {
        // 是否下载完成
        if (progress >= 100) {
            // Only completion is remembered. On rebinding, bindIntroViewHolder uses this flag to
            // show either the done text or the plain download text, never a percentage.
            isDownload = true;
        } else {
            isDownload = false;
        }

        // Before the intro row has been bound there is no label, and only the flag above takes
        // effect.
        if (mDownloadTxt != null) {
            if (progress >= 100) {
                mDownloadTxt.setText(R.string.personal_show_music_download_done);
            } else if (progress < 0) {
                // A negative value signals failure and restores the download prompt, e.g. -1.
                mDownloadTxt.setText(R.string.tidal_pat_share_download);
            } else {
                // Values from 0 to 99 are shown as they are, e.g. 45 becomes "45%".
                mDownloadTxt.setText(progress + "%");
            }
        }
    }

    /**
     * 获取第一条评论的位置
     * @return
     */
    public int getFirstCommentPosition() {
        // Returns the adapter position of the first hot comment, or of the first ordinary comment
        // when there are no hot ones. With 2 recommendations mFlagCount is 3, so the result is 3 +
        // 2 = 5; with none, mFlagCount is 2 and the result is 2.
        if (mVideoDetailsBean == null || mVideoDetailsBean.getRecommendVideo() == null) {
            return mFlagCount;
        }
        return mFlagCount + mVideoDetailsBean.getRecommendVideo().size();
    }

    /**
     * 添加一条新的评论
     * @param commonCommentInfo
     */
    public void addNewComment(CommonCommentInfo commonCommentInfo) {
        // Goes to index 0 of the ordinary list, so the new comment appears right under the
        // ordinary title, below any hot comments, and bindCommentViewHolder gives its row the
        // title.
        mCommentInfoList.add(0, commonCommentInfo);
        notifyDataSetChanged();
    }

    /**
     * 刷新某个评论
     * @param commentId    评论ID
     * @param commentCount 回复数量
     */
    public void singleCommentChange(int commentId, int commentCount) {
        // A comment can sit in both the hot and the ordinary list, so both lists are scanned and
        // every entry with the id gets the count. An unknown id changes nothing, but the list is
        // still refreshed.
        for (CommonCommentInfo commentInfo : mCommentInfoList) {
            if (commentInfo.getId() == commentId) {
                commentInfo.setCommentNum(commentCount);
            }
        }
        for (CommonCommentInfo commentInfo : mHotCommentInfoList) {
            if (commentInfo.getId() == commentId) {
                commentInfo.setCommentNum(commentCount);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 评论回复完毕
     * @param commentId
     */
    public void replyCommentFinish(int commentId) {
        // Adds one reply to each matching entry in both lists, e.g. 4 becomes 5; unlike
        // singleCommentChange, it raises the local count instead of taking a count from the
        // caller.
        for (CommonCommentInfo commentInfo : mCommentInfoList) {
            if (commentInfo.getId() == commentId) {
                commentInfo.setCommentNum(commentInfo.getCommentNum() + 1);
            }
        }
        for (CommonCommentInfo commentInfo : mHotCommentInfoList) {
            if (commentInfo.getId() == commentId) {
                commentInfo.setCommentNum(commentInfo.getCommentNum() + 1);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * May be set or replaced at any time; click handlers read the field when tapped, not when
     * bound.
     */
    public void setOnVideoDetailsItemClickListener(OnVideoDetailsItemClickListener onVideoDetailsItemClickListener) {
        this.mOnVideoDetailsItemClickListener = onVideoDetailsItemClickListener;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Layouts are inflated with no parent, so the root gets no layout params from the
        // RecyclerView at inflation time.
        if (viewType == TYPE_POSITION_INTRO) {
            return new IntroViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_intro, null));
        } else if (viewType == TYPE_POSITION_USER) {
            return new UserViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_user, null));
        } else if (viewType == TYPE_POSITION_VIDEO_TITLE) {
            return new VideoTitleViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_video_recommend, null));
        } else if (viewType == TYPE_POSITION_RECOMMEND_VIDEO) {
            return new VideoRecommendViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_video_recommend_new, null));
        } else if (viewType == TYPE_POSITION_COMMENT_HOT) {
            return new HotCommentViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_comment_new, null));
        } else if (viewType == TYPE_POSITION_COMMENT) {
            return new CommentViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_comment_new, null));
        } else {
            return new CommentViewHolder(parent.getContext(), View.inflate(parent.getContext(), R.layout.layout_video_details_comment_new, null));
        }
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Branches on holder class. The index offsets below mirror the ranges in getItemViewType.
        if (holder instanceof IntroViewHolder) {
            bindIntroViewHolder((IntroViewHolder)holder);
        } else if (holder instanceof UserViewHolder) {
            bindUserViewHolder((UserViewHolder)holder);
        } else if (holder instanceof VideoTitleViewHolder) {
            bindVideoTitleViewHolder((VideoTitleViewHolder)holder);
        } else if (holder instanceof VideoRecommendViewHolder) {
            // Recommendations begin at position 3, so position 3 is index 0, position 4 is index
            // 1, and so on.
            bindVideoRecommendViewHolder((VideoRecommendViewHolder)holder, position - HEADER_COUNT);
        } else if (holder instanceof HotCommentViewHolder) {
            // Hot index is the position minus the header rows minus the recommendations. Example:
            // with 2 recommendations and 1 hot comment, the hot row is at 5, and 5 - 3 - 2 = 0.
            int temp = position - mFlagCount - getRecommendCount();
            bindHotCommentViewHolder((HotCommentViewHolder)holder, temp);
        } else if (holder instanceof CommentViewHolder) {
            // The ordinary index also skips the hot comments. In the same example with 3 ordinary
            // comments, positions 6 to 8 give 6 - 3 - 2 - 1 = 0 up to 2. Without recommendations
            // mFlagCount is 2, so with 1 hot comment, position 3 gives 3 - 2 - 0 - 1 = 0.
            int temp = position - mFlagCount - getRecommendCount() - mHotCommentInfoList.size();
            bindCommentViewHolder((CommentViewHolder)holder, temp);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must agree with getItemCount and with the index math in onBindViewHolder. A null
        // recommendation list counts as empty.
        if (position == 0) {
            return TYPE_POSITION_INTRO;
        } else if (position == 1) {
            return TYPE_POSITION_USER;
        } else if (getRecommendCount() > 0 && position == 2) {
            // The recommendation title and recommendation rows exist only when the list is
            // non-empty. Otherwise position 2 falls through to the comment checks, which then
            // start at 2 because mFlagCount is 2.
            return TYPE_POSITION_VIDEO_TITLE;
        } else if (getRecommendCount() > 0 && position >= 3 && position < (getRecommendCount() + 3)) {
            // Covers positions 3 up to 3 + count - 1, e.g. 3 and 4 for two recommendations.
            return TYPE_POSITION_RECOMMEND_VIDEO;
        } else if (position >= (mFlagCount + getRecommendCount())
                && position < (mFlagCount + getRecommendCount() + mHotCommentInfoList.size())) {
            // 热点评论
            return TYPE_POSITION_COMMENT_HOT;
        }
        // Everything after the hot range is an ordinary comment; positions are only requested
        // below getItemCount, so this stays inside the ordinary list.
        return TYPE_POSITION_COMMENT;
    }

    /**
     * Reads the bean without a null check. It is only reached for rows that exist, and
     * getItemCount reports none while the bean is null.
     */
    private int getRecommendCount() {
        return mVideoDetailsBean.getRecommendVideo() == null ? 0 : mVideoDetailsBean.getRecommendVideo().size();
    }

    @Override
    public int getItemCount() {
        // Zero until a bean is set, even if the comment lists already hold entries.
        int itemCount = 0;

        if (mVideoDetailsBean != null) {
            // As a side effect, sets mFlagCount to 2 without recommendations (no title row) or to
            // 3 with them; the other position methods rely on this value.
            if (mVideoDetailsBean.getRecommendVideo() == null || mVideoDetailsBean.getRecommendVideo().size() <= 0) {
                mFlagCount = HEADER_COUNT - 1;
            } else {
                mFlagCount = HEADER_COUNT;
            }

            // Example: 2 recommendations, 1 hot and 3 ordinary comments give 3 + 2 + 1 + 3 = 9
            // rows; no recommendations, 1 hot and 2 ordinary give 2 + 0 + 1 + 2 = 5.
            itemCount = mFlagCount
                    + (mVideoDetailsBean.getRecommendVideo() == null ? 0 : mVideoDetailsBean.getRecommendVideo().size()) + mHotCommentInfoList.size()
                    + mCommentInfoList.size();
        }

        return itemCount;
    }

    /**
     * 绑定简介
     * @param introViewHolder
     */
    private void bindIntroViewHolder(IntroViewHolder introViewHolder) {
        // Without media info the row keeps whatever its views last showed.
        if (mVideoDetailsBean == null || mVideoDetailsBean.getMediaInfo() == null) {
            return;
        }

        final VideoDetailsBean.MediaInfoBean mediaInfoBean = mVideoDetailsBean.getMediaInfo();

        introViewHolder.mNameTxt.setText(mediaInfoBean.getName());
        // The duration is cast to int and formatted by StringUtil, then joined to the modify time
        // with a slash.
        introViewHolder.mTimeTxt.setText(StringUtil.generateTimeFromSymbolMeter((int)mediaInfoBean.getFormatDuration())
                + "/" + mediaInfoBean.getModifyTime());
        introViewHolder.mMessageTxt.setText(mediaInfoBean.getDescribe());

        // 设置点赞
        introViewHolder.mLikeImg.setImageResource(mediaInfoBean.isIsLike() ? R.mipmap.brn_love_hl : R.mipmap.btn_love_pre);
        // A like count of zero or less shows no number; larger counts are formatted by
        // numberChangeToW.
        if (mediaInfoBean.getLikeNum() <= 0) {
            introViewHolder.mLikeTxt.setText("");
        } else {
            introViewHolder.mLikeTxt.setText(StringUtil.numberChangeToW(mediaInfoBean.getLikeNum()));
        }

        // Keeps this row's label so setDownloadProgress can update it in place. Rebinding resets
        // it to the done or plain download text, which drops any percentage being shown.
        mDownloadTxt = introViewHolder.mDownloadTxt;
        // 设置当前下载状态
        if (isDownload == true) {
            mDownloadTxt.setText(R.string.personal_show_music_download_done);
        } else {
            mDownloadTxt.setText(R.string.personal_show_music_download);
        }

        // Like and download taps only notify the host; the icon and count change only after the
        // host updates the bean and refreshes.
        introViewHolder.mLikeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onClickLikeItem();
                }
            }
        });

        introViewHolder.mDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onClickDownloadItem();
                }
            }
        });
    }

    /**
     * 绑定用户信息
     * @param userViewHolder
     */
    private void bindUserViewHolder(final UserViewHolder userViewHolder) {
        if (mVideoDetailsBean == null || mVideoDetailsBean.getUserInfo() == null) {
            return;
        }

        final VideoDetailsBean.UserInfoBean userInfoBean = mVideoDetailsBean.getUserInfo();

        // The avatar is loaded in circle style through GlideImgManager using the application
        // context.
        GlideImgManager.loadImage(AppUtil.getApplicationContext(), userInfoBean.getAvatar(), userViewHolder.mCoverImg,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        userViewHolder.mNameTxt.setText(userInfoBean.getNickname());
        // 设置粉丝数量
        userViewHolder.mFansTxt.setText(AppUtil.getApplicationContext().getString(R.string.video_details_fans,
                StringUtil.numberChangeToW(userInfoBean.getFansNum())));
        // 设置关注
        userViewHolder.mConcernTxt.setText(userInfoBean.isIsFollow() ?
                R.string.video_details_concern_already : R.string.video_details_concern);
        // 设置是否是自己(不是自己的才显示)
        userViewHolder.mConcernView.setVisibility(!TextUtils.isEmpty(BaseMainApp.getInstance().uid)
                && (userInfoBean.getUid() == Integer.parseInt(BaseMainApp.getInstance().uid)) ?
                View.GONE : View.VISIBLE);
        // 根据是否关注选择样式
        userViewHolder.mConcernView.setBackgroundResource(userInfoBean.isIsFollow() ?
                R.drawable.bg_video_details_concern : R.drawable.bg_video_details_concern_nor);
        // v标签
        userViewHolder.mVImg.setVisibility(userInfoBean.isIsAuth() ? View.VISIBLE: View.GONE);

        // Avatar and name taps open the uid from the media info, not the uid from the user info.
        userViewHolder.mCoverImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onUserClickItem(mVideoDetailsBean.getMediaInfo().getUid());
                }
            }
        });

        userViewHolder.mNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onUserClickItem(mVideoDetailsBean.getMediaInfo().getUid());
                }
            }
        });

        // Follow toggle: users who are not logged in are sent to the login screen first. Both
        // branches send the inverse of the current follow state, and only the follow branch
        // reports the play.follow event.
        userViewHolder.mConcernView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkIsLogin()) {
                    return;
                }

                // 设置关注
                if (userInfoBean.isIsFollow())
                {
                    // Unfollow request. The state flips only when finish arrives, so a failure
                    // leaves the button as it was and shows the server's message.
                    HomeAPIManager.getInstance().followUser(!userInfoBean.isIsFollow(), userInfoBean.getUid(), new HomeCallBack() {
                        @Override
                        public void finish(Object obj) {
                            // Updates the captured bean and views directly, with no adapter
                            // refresh.
                            userInfoBean.setIsFollow(!userInfoBean.isIsFollow());

                            userViewHolder.mConcernTxt.setText(userInfoBean.isIsFollow() ?
                                    R.string.video_details_concern_already : R.string.video_details_concern);
                            // 根据是否关注选择样式
                            userViewHolder.mConcernView.setBackgroundResource(userInfoBean.isIsFollow() ?
                                    R.drawable.bg_video_details_concern : R.drawable.bg_video_details_concern_nor);
                        }

                        @Override
                        public void error(String errorStr) {
                            ToastTool.showShort(AppUtil.getApplicationContext(), errorStr);
                        }
                    });
                }
                else
                {
                    // Reported before the request is sent, so the event goes out even if the
                    // follow fails.
                    EventReport.reportEvent("play.follow", String.valueOf(userInfoBean.getUid()));

                    HomeAPIManager.getInstance().followUser(!userInfoBean.isIsFollow(), userInfoBean.getUid(), new HomeCallBack() {
                        @Override
                        public void finish(Object obj) {
                            userInfoBean.setIsFollow(!userInfoBean.isIsFollow());

                            userViewHolder.mConcernTxt.setText(userInfoBean.isIsFollow() ?
                                    R.string.video_details_concern_already : R.string.video_details_concern);
                            // 根据是否关注选择样式
                            userViewHolder.mConcernView.setBackgroundResource(userInfoBean.isIsFollow() ?
                                    R.drawable.bg_video_details_concern : R.drawable.bg_video_details_concern_nor);
                        }

                        @Override
                        public void error(String errorStr) {
                            ToastTool.showShort(AppUtil.getApplicationContext(), errorStr);
                        }
                    });
                }
            }
        });
    }

    /**
     * 绑定相关推荐标题
     * @param videoTitleViewHolder
     */
    private void bindVideoTitleViewHolder(VideoTitleViewHolder videoTitleViewHolder) {
    }

    /**
     * 绑定相关推荐（新）
     * @param videoRecommendViewHolder
     * @param position
     */
    private void bindVideoRecommendViewHolder(VideoRecommendViewHolder videoRecommendViewHolder, final int position) {
        if (mVideoDetailsBean == null || mVideoDetailsBean.getRecommendVideo() == null) {
            return;
        }
        // Copies the current recommendations so the click handler below keeps the list it was
        // bound with, even if the bean is replaced later.
        final ArrayList<VideoDetailsBean.RecommendVideoBean> recommends = new ArrayList<>();
        recommends.addAll(mVideoDetailsBean.getRecommendVideo());
        // position is the index within recommendations, as computed in onBindViewHolder.
        GlideImgManager.loadImage(AppUtil.getApplicationContext(), recommends.get(position).getCover(), videoRecommendViewHolder.mCoverImg,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_LANDSCAPE));
        videoRecommendViewHolder.mNameTxt.setText(recommends.get(position).getName());
        videoRecommendViewHolder.mTimeTxt.setText(StringUtil.generateTimeFromSymbolMeter((int) recommends.get(position).getFormatDuration())
                + "/" + recommends.get(position).getModifyTime());
        videoRecommendViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    // Sends the tapped recommendation's media id to the host.
                    mOnVideoDetailsItemClickListener.onClickMediaItem(recommends.get(position).getMediaId());
                }
            }
        });
    }

    /**
     * 绑定热点评论
     *
     * @param holder
     * @param position 在热点评论中的位置
     */
    private void bindHotCommentViewHolder(final HotCommentViewHolder holder, int position) {
        // The first hot comment carries the hot section title. The title view is inserted at index
        // 0 of the row's LinearLayout the first time and reused after that; other positions remove
        // it because a recycled holder may still carry it from an earlier binding.
        if (position == 0) {
            View titleLayout = holder.mItemView.findViewById(R.id.item_video_details_comment_title_layout);
            if (titleLayout == null) {
                titleLayout = View.inflate(holder.getContext(), R.layout.layout_video_details_comment_title_new, null);
                holder.mItemView.addView(titleLayout, 0);
            }
            ((TextView)titleLayout.findViewById(R.id.item_video_details_comment_title_txt)).setText(R.string.video_details_comment_hot_title_new);
        } else {
            View titleLayout = holder.mItemView.findViewById(R.id.item_video_details_comment_title_layout);
            if (titleLayout != null) {
                holder.mItemView.removeView(titleLayout);
            }
        }

        // 最热评论数据
        final CommonCommentInfo commentInfo = mHotCommentInfoList.get(position);

        GlideImgManager.loadImage(AppUtil.getApplicationContext(), commentInfo.getAvatar(), holder.mHeadImg,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.mAuthorTxt.setText(commentInfo.getNickname());
        holder.mVImg.setVisibility(commentInfo.isAuth() ? View.VISIBLE : View.GONE);
        holder.mCommentContentTxt.setText(commentInfo.getContent());
        holder.mTimeTxt.setText(commentInfo.getCommentTime());
        // 回复数量
        holder.mReplyTxt.setText(String.format(BaseApplication.m_appContext.getString(R.string.comment_reply_count_format),
                commentInfo.getCommentNum()));
        // Hidden at zero replies, so the reply-details entry appears only when there is something
        // to open.
        holder.mReplyTxt.setVisibility(commentInfo.getCommentNum() > 0 ? View.VISIBLE : View.GONE);

        // Delete is shown only on the signed-in user's own comments, as decided by isSelf.
        holder.mDeleteTxt.setVisibility((isSelf(commentInfo.getUserId())) ? View.VISIBLE : View.GONE);

        // Shows an empty string rather than 0 when nobody has liked the comment.
        holder.mLikeTxt.setText((commentInfo.getLikeNum() == 0) ? "" : String.valueOf(commentInfo.getLikeNum()));

        // Sets the icon to match the current liked state, because a recycled view may still carry
        // the other icon.
        updatePraise(commentInfo.isIsLike(), holder.mLikeTxt);

        // Opens the commenter's personal page, passing the user id as a string.
        holder.mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(mActivity, String.valueOf(commentInfo.getUserId()));
            }
        });

        holder.mLikeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-liked comment ignores the tap, so this handler only ever likes and
                // never unlikes.
                if (commentInfo.isIsLike())
                {
                    return;
                }

                // Always requests a like here, because the check above returns early on a liked
                // comment.
                HomeAPIManager.getInstance().likeComment(!commentInfo.isIsLike(), commentInfo.getId(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        // On success the bean is flipped to liked, its count is raised by one
                        // locally (e.g. 7 becomes 8) without a refetch, and the event is reported.
                        commentInfo.setIsLike(!commentInfo.isIsLike());
                        EventReport.reportEvent("play.comment.praise", String.valueOf(commentInfo.getId()));
                        // 自动加1
                        commentInfo.setLikeNum(commentInfo.getLikeNum() + 1);

                        updatePraise(commentInfo.isIsLike(), holder.mLikeTxt);

                        // The same comment may also be in the ordinary list. This copies the hot
                        // entry's count and flag onto the ordinary entry with the same id before
                        // the full refresh redraws both.
                        checkCommentData(mCommentInfoList, mHotCommentInfoList);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void error(String errorStr) {
                        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.video_details_comment_like_fail);
                    }
                });
            }
        });

        holder.mDeleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirmation and removal from both lists happen in deleteComment.
                deleteComment(commentInfo);
            }
        });

        holder.mReplyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reply count opens the comment's details, while tapping anywhere else
                // on the row starts a reply.
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onCommentDetailsClick(commentInfo);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onCommentReplyClick(commentInfo);
                }
            }
        });
    }

    /**
     * 绑定评论（新）
     * @param holder
     */
    private void bindCommentViewHolder(final CommentViewHolder holder, int position) {
        // Same title handling as the hot list, with the ordinary comment title on index 0.
        if (position == 0) {
            View titleLayout = holder.mItemView.findViewById(R.id.item_video_details_comment_title_layout);
            if (titleLayout == null) {
                titleLayout = View.inflate(holder.getContext(), R.layout.layout_video_details_comment_title_new, null);
                holder.mItemView.addView(titleLayout, 0);
            }
            ((TextView)titleLayout.findViewById(R.id.item_video_details_comment_title_txt)).setText(R.string.video_details_comment_normal_title_new);
        } else {
            View titleLayout = holder.mItemView.findViewById(R.id.item_video_details_comment_title_layout);
            if (titleLayout != null) {
                holder.mItemView.removeView(titleLayout);
            }
        }

        final CommonCommentInfo commentInfo = mCommentInfoList.get(position);

        GlideImgManager.loadImage(AppUtil.getApplicationContext(), commentInfo.getAvatar(), holder.mHeadImg,
                new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        holder.mAuthorTxt.setText(commentInfo.getNickname());
        holder.mVImg.setVisibility(commentInfo.isAuth() ? View.VISIBLE : View.GONE);
        holder.mCommentContentTxt.setText(commentInfo.getContent());
        holder.mTimeTxt.setText(commentInfo.getCommentTime());
        // 回复数量
        holder.mReplyTxt.setText(String.format(BaseApplication.m_appContext.getString(R.string.comment_reply_count_format),
                commentInfo.getCommentNum()));
        holder.mReplyTxt.setVisibility(commentInfo.getCommentNum() > 0 ? View.VISIBLE : View.GONE);

        holder.mDeleteTxt.setVisibility((isSelf(commentInfo.getUserId())) ? View.VISIBLE : View.GONE);

        holder.mLikeTxt.setText((commentInfo.getLikeNum() == 0) ? "" : String.valueOf(commentInfo.getLikeNum()));

        updatePraise(commentInfo.isIsLike(), holder.mLikeTxt);

        holder.mHeadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startPersonalSheet(mActivity, String.valueOf(commentInfo.getUserId()));
            }
        });

        holder.mLikeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentInfo.isIsLike())
                {
                    return;
                }

                HomeAPIManager.getInstance().likeComment(!commentInfo.isIsLike(), commentInfo.getId(), new HomeCallBack() {
                    @Override
                    public void finish(Object obj) {
                        commentInfo.setIsLike(!commentInfo.isIsLike());
                        EventReport.reportEvent("play.comment.praise", String.valueOf(commentInfo.getId()));
                        // 自动加1
                        commentInfo.setLikeNum(commentInfo.getLikeNum() + 1);

                        updatePraise(commentInfo.isIsLike(), holder.mLikeTxt);

                        // Arguments are the reverse of the hot binding: the hot copy of this
                        // comment takes the ordinary copy's count and flag.
                        checkCommentData(mHotCommentInfoList, mCommentInfoList);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void error(String errorStr) {
                        ToastTool.showShort(AppUtil.getApplicationContext(), R.string.video_details_comment_like_fail);
                    }
                });
            }
        });

        holder.mDeleteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               deleteComment(commentInfo);
            }
        });

        holder.mReplyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onCommentDetailsClick(commentInfo);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoDetailsItemClickListener != null) {
                    mOnVideoDetailsItemClickListener.onCommentReplyClick(commentInfo);
                }
            }
        });
    }

    /**
     * 点赞
     * @param hasPraise
     * @param tvPraise
     */
    private void updatePraise(boolean hasPraise, TextView tvPraise) {
        Drawable drawable;
        Resources resources = BaseApplication.m_appContext.getResources();
        // Picks the highlighted icon for a liked comment and the default icon otherwise, then
        // draws it to the left of the count text.
        if (hasPraise) {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_highlight);
        } else {
            drawable = resources.getDrawable(R.mipmap.home_liebiao_zan_default);
        }
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvPraise.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 是否是自己的评论
     */
    private boolean isSelf(int userId) {
        // Compares against the signed-in user through PersonalSheetHelper, passing the id as a
        // string.
        return PersonalSheetHelper.newInstance().isSelf(String.valueOf(userId));
    }

    /**
     * 删除评论
     *
     * @param commentInfo
     */
    private void deleteComment(final CommonCommentInfo commentInfo) {
        // Nothing is sent to the server until the user confirms in the dialog.
        CommonSureDialog.show(mActivity,
                BaseApplication.m_appContext.getString(R.string.comment_del_title_tip), new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        HomeAPIManager.getInstance().deleteComment(commentInfo.getId(), new HomeCallBack() {
                            @Override
                            public void finish(Object obj) {
                                // Removes the comment by id from both lists, since it may appear
                                // in each. On error the lists stay unchanged and a toast is shown.
                                deleteFromList(mHotCommentInfoList, commentInfo);
                                deleteFromList(mCommentInfoList, commentInfo);

                                notifyDataSetChanged();
                            }

                            @Override
                            public void error(String errorStr) {
                                ToastTool.showShort(AppUtil.getApplicationContext(), R.string.video_details_comment_delete_fail);
                            }
                        });
                    }
                });
    }

    private void deleteFromList(ArrayList<CommonCommentInfo> commentInfoList, CommonCommentInfo commonCommentInfo) {
        // Removing through the iterator avoids the ConcurrentModificationException that removal
        // inside a for-each loop would raise, and every entry with the id is removed, not just the
        // first.
        Iterator<CommonCommentInfo> iterator = commentInfoList.iterator();
        while (iterator.hasNext()) {
            CommonCommentInfo commentInfo = iterator.next();
            if (commentInfo.getId() == commonCommentInfo.getId()) {
                iterator.remove();
            }
        }
    }

    /**
     * 检查是否登录
     *
     * @return
     */
    public boolean checkIsLogin() {
        // Logged in means BaseMainApp holds a non-empty uid. Otherwise the login screen is started
        // and false is returned, and the caller stops there.
        boolean isLogin = true;
        if (TextUtils.isEmpty(BaseMainApp.getInstance().uid)) {
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 检查两个评论数据是否一致
     */
    public void checkCommentData(ArrayList<CommonCommentInfo> oldImageCommentInfo, ArrayList<CommonCommentInfo> newImageCommentInfo) {

        // Copies the like count and liked flag from each entry of the second list onto every entry
        // of the first list with the same id, so only the first argument is changed. Null lists
        // make it do nothing, and since every pair is compared, the cost is the product of the two
        // sizes.
        if (oldImageCommentInfo != null && newImageCommentInfo != null) {
            for (CommonCommentInfo oldCommentListBean : oldImageCommentInfo) {

                for (CommonCommentInfo newCommentListBean : newImageCommentInfo) {
                    if (oldCommentListBean.getId() == newCommentListBean.getId()) {
                        oldCommentListBean.setLikeNum(newCommentListBean.getLikeNum());
                        oldCommentListBean.setIsLike(newCommentListBean.isIsLike());
                    }
                }
            }
        }
    }

    @Override
    public void commentAction(String content, int workId) {
        if (mOnVideoDetailsItemClickListener != null) {
        }
    }

    @Override
    public void replyCommentAction(String content, int workId, int commentId) {

    }

    /**
     * 头部简介视图(视频名，发布时间，简介，点赞，下载)
     */
    class IntroViewHolder extends CommRecyclerViewHolder {
        // 视频名字
        public TextView mNameTxt;
        // 上传时间
        public TextView mTimeTxt;
        // 简介
        public TextView mMessageTxt;
        // 点赞按钮
        public ImageView mLikeImg;
        // 下载布局
        public View      mDownloadLayout;
        // 下载按钮
        public ImageView mDownloadImg;
        // 点赞数量
        public TextView mLikeTxt;
        // 下载描述
        public TextView mDownloadTxt;

        /**
         * Looks up each child view once by id, so binding doesn't search the view tree again.
         */
        public IntroViewHolder(Context context, View itemView) {
            super(context, itemView);
            mNameTxt = (TextView)getView(R.id.item_video_details_intro_name_txt);
            mTimeTxt = (TextView)getView(R.id.item_video_details_intro_time_txt);
            mMessageTxt = (TextView)getView(R.id.item_video_details_intro_message_txt);
            mLikeImg = (ImageView)getView(R.id.item_video_details_intro_like_img);
            mDownloadLayout = getView(R.id.item_video_details_intro_download_layout);
            mDownloadImg =(ImageView)getView(R.id.item_video_details_intro_download_img);
            mLikeTxt = (TextView)getView(R.id.item_video_details_intro_like_txt);
            mDownloadTxt = (TextView)getView(R.id.item_video_details_intro_download_txt);
        }
    }

    /**
     * 用户信息
     */
    class UserViewHolder extends CommRecyclerViewHolder {
        // 头像封面
        public ImageView mCoverImg;
        // v标签
        public ImageView mVImg;
        // 用户名字
        public TextView mNameTxt;
        // 粉丝数量
        public TextView mFansTxt;
        // 关注按钮
        public View mConcernView;
        /**
         * Label inside the follow button; its text and the button's background both track the
         * follow state.
         */
        public TextView mConcernTxt;
        // 名字布局
        public View mNameLayout;

        /**
         * Resolves the avatar, badge, name, fans, follow button and name area once per holder.
         */
        public UserViewHolder(Context context, View itemView) {
            super(context, itemView);
            mCoverImg  = (ImageView)getView(R.id.item_video_details_user_cover_img);
            mVImg =      (ImageView)getView(R.id.item_video_details_user_v_img);
            mNameTxt =   (TextView)getView(R.id.item_video_details_user_name_txt);
            mFansTxt =   (TextView)getView(R.id.item_video_details_user_fans_txt);
            mConcernView = getView(R.id.item_video_details_user_concern_layout);
            mConcernTxt =  (TextView)getView(R.id.item_video_details_user_concern_txt);
            mNameLayout = getView(R.id.item_video_details_user_name_layout);
        }
    }

    /**
     * 相关推荐标题
     */
    class VideoTitleViewHolder extends CommRecyclerViewHolder {
        /**
         * The title row carries no data, so no child views are looked up.
         */
        public VideoTitleViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    /**
     * 相关推荐视频（新）
     */
    class VideoRecommendViewHolder extends CommRecyclerViewHolder {
        // 图片
        public ImageView mCoverImg;
        // 名字
        public TextView  mNameTxt;
        // 时间
        public TextView  mTimeTxt;

        /**
         * Resolves the cover, name and time views used by bindVideoRecommendViewHolder.
         */
        public VideoRecommendViewHolder(Context context, View itemView) {
            super(context, itemView);
            mCoverImg = (ImageView)getView(R.id.item_video_details_recommend_cover_img);
            mNameTxt = (TextView)getView(R.id.item_video_details_recommend_name_txt);
            mTimeTxt = (TextView)getView(R.id.item_video_details_recommend_time_txt);
        }
    }

    /**
     * 评论（新）
     */
    class CommentViewHolder extends CommRecyclerViewHolder {
        /**
         * Root LinearLayout of the row; the section title view is added at and removed from its
         * index 0.
         */
        public LinearLayout       mItemView;
        public ImageView          mHeadImg;
        public ImageView           mVImg;
        public TextView        mAuthorTxt;
        public TextView        mCommentContentTxt;
        public TextView        mLikeTxt;
        public TextView        mTimeTxt;
        public TextView        mReplyTxt;
        public TextView        mDeleteTxt;

        /**
         * Resolves the same view ids as HotCommentViewHolder, because both holders inflate the
         * same comment layout.
         */
        public CommentViewHolder(Context context, View itemView) {
            super(context, itemView);
            mItemView = (LinearLayout)getView(R.id.item_video_details_comment_layout);
            mHeadImg = (ImageView)getView(R.id.iv_comment_head);
            mVImg = (ImageView)getView(R.id.iv_comment_v);
            mAuthorTxt = (TextView) getView(R.id.tv_comment_author);
            mCommentContentTxt = (TextView) getView(R.id.tv_comment_content);
            mLikeTxt = (TextView)getView(R.id.tv_comment_praise);
            mTimeTxt = (TextView) getView(R.id.tv_comment_time);
            mReplyTxt = (TextView)getView(R.id.tv_reply);
            mDeleteTxt = (TextView) getView(R.id.tv_delete);
        }
    }

    /**
     * 热点评论（新）
     */
    class HotCommentViewHolder extends CommRecyclerViewHolder {
        /**
         * Root LinearLayout of the row, with the same title handling as the ordinary comment
         * holder.
         */
        public LinearLayout       mItemView;
        public ImageView          mHeadImg;
        public ImageView          mVImg;
        public TextView           mAuthorTxt;
        public TextView           mCommentContentTxt;
        public TextView           mLikeTxt;
        public TextView           mTimeTxt;
        public TextView           mReplyTxt;
        public TextView           mDeleteTxt;

        /**
         * Resolves the shared comment views; only the holder class tells onBindViewHolder to read
         * from the hot list.
         */
        public HotCommentViewHolder(Context context, View itemView) {
            super(context, itemView);
            mItemView = (LinearLayout)getView(R.id.item_video_details_comment_layout);
            mHeadImg = (ImageView)getView(R.id.iv_comment_head);
            mVImg = (ImageView)getView(R.id.iv_comment_v);
            mAuthorTxt = (TextView) getView(R.id.tv_comment_author);
            mCommentContentTxt = (TextView) getView(R.id.tv_comment_content);
            mLikeTxt = (TextView) getView(R.id.tv_comment_praise);
            mTimeTxt = (TextView) getView(R.id.tv_comment_time);
            mReplyTxt = (TextView) getView(R.id.tv_reply);
            mDeleteTxt = (TextView) getView(R.id.tv_delete);
        }
    }
}
