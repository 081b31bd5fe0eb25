/*
 * Feeds a RecyclerView for the discover home screen in one of two modes chosen by hasData. With
 * data, it shows a header row followed by media cards from mediaInfos; without, it shows a
 * contacts header row followed by recommended users from contactInfos. Position 0 is always the
 * header, and each later position p maps to element p - 1 of the active list. getItemViewType
 * picks a type per position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * dispatches by holder class to a bind method. Clicks go to an optional HomeConcernClickListener,
 * and setHasData swaps modes and refreshes the whole list.
 */
package com.melreto.social.main.discorvery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.discorvery.bean.HomeHeadBean;
import com.melreto.social.main.home.homenew.bean.HomeConcernMediaInfo;
import com.melreto.social.main.home.homenew.bean.HomeRecommandUserInfo;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtils;

import java.util.List;

public class DiscoverHomeAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; 1, 2 and 4 are
     * list items, while 3 and 5 are the header rows of the user and media modes.
     */
    private int TYPE_MEDIA = 1;
    private int TYPE_USER = 2;
    private int TYPE_USER_HEAD = 3;
    private int TYPE_TIDAL = 4;
    private int TYPE_MEDIA_HEAD = 5;
    private Context mContext;
    private List<HomeConcernMediaInfo> mediaInfos;
    private List<HomeRecommandUserInfo> contactInfos;
    private HomeHeadBean homeHeadBean;
    /**
     * Selects the mode: true shows mediaInfos under the discover header, false shows contactInfos
     * under the contacts header. Click handlers also read it at click time to decide whether media
     * or user row clicks are forwarded.
     */
    private boolean hasData;
    private HomeConcernClickListener homeConcernClickListener;

    public DiscoverHomeAdapter(Context mContext, List<HomeConcernMediaInfo> mediaInfos, List<HomeRecommandUserInfo> contactInfos, boolean hasData, HomeHeadBean homeHeadBean) {
        this.mContext = mContext;
        this.mediaInfos = mediaInfos;
        this.contactInfos = contactInfos;
        this.hasData = hasData;
        this.homeHeadBean = homeHeadBean;
    }

    /**
     * Only stores the bean without notifying, so the header shows the new data the next time row 0
     * is bound.
     */
    public void setHomeHeadBean(HomeHeadBean homeHeadBean) {
        this.homeHeadBean = homeHeadBean;
    }

    public void setHomeConcernClickListener(HomeConcernClickListener homeConcernClickListener) {
        this.homeConcernClickListener = homeConcernClickListener;
    }

    /**
     * Switching mode changes the item count and every view type, so the whole list is rebound
     * rather than single rows.
     */
    public void setHasData(boolean hasData) {
        this.hasData = hasData;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is the header of the current mode. In media mode row p is typed from
        // mediaInfos.get(p - 1), where media type 6 selects the tidal card. Example: with hasData
        // true and mediaInfos[1] of type 6, row 2 is TYPE_TIDAL; with hasData false every row
        // after 0 is TYPE_USER.
        return !hasData ? position == 0 ? TYPE_USER_HEAD : TYPE_USER : position == 0 ? TYPE_MEDIA_HEAD : (mediaInfos.get(position - 1).getMedia().getType() == 6 ? TYPE_TIDAL : TYPE_MEDIA);
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Media and tidal rows share one layout and holder class; the boolean tells the holder to
        // size the cover as tall portrait rather than landscape.
        return viewType == TYPE_MEDIA ?
                new ConcernVideoViewHolder(mContext, inflater.inflate(R.layout.item_home_concern_media_new, parent, false), false)
                :
                (viewType == TYPE_USER ?
                        new ConcernUserViewHolder(mContext, inflater.inflate(R.layout.item_contact, parent, false)) :
                        (viewType == TYPE_USER_HEAD ?
                                new ConcernUserHeadViewHolder(mContext, inflater.inflate(R.layout.layout_home_concern_new_contact_head, parent, false)) :
                                (viewType == TYPE_TIDAL ?
                                        new ConcernVideoViewHolder(mContext, inflater.inflate(R.layout.item_home_concern_media_new, parent, false), true) :
                                        (viewType == TYPE_MEDIA_HEAD ?
                                                new DiscoverHeadViewHolder(mContext, inflater.inflate(R.layout.layout_discover_head, parent, false)) : null)
                                )
                        )
                );
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Dispatches by holder class rather than view type, so media and tidal rows both go
        // through bindMediaHolder.
        if (holder instanceof ConcernVideoViewHolder) {
            bindMediaHolder((ConcernVideoViewHolder) holder, position);
        } else if (holder instanceof ConcernUserViewHolder) {
            bindUserHolder((ConcernUserViewHolder) holder, position);
        } else if (holder instanceof ConcernUserHeadViewHolder) {
            bindUserHeadHolder((ConcernUserHeadViewHolder) holder, position);
        } else if (holder instanceof DiscoverHeadViewHolder) {
            bindHeadHolder((DiscoverHeadViewHolder) holder);
        }
    }

    /**
     * 绑定头部数据
     *
     * @param holder
     */
    private void bindHeadHolder(DiscoverHeadViewHolder holder) {
        // With no header bean the header row keeps whatever views and click listener it already
        // had.
        if (homeHeadBean != null) {
            List<HomeHeadBean.ConcernUser> users = homeHeadBean.getUser();
            List<HomeHeadBean.ConcernMedia> medias = homeHeadBean.getMedia();
            // At most four covers are loaded because the holder has exactly four image slots; with
            // two medias only imgs[0] and imgs[1] get new images.
            int mediaLength = 4;
            if (medias.size() <= 4) {
                mediaLength = medias.size();
            }
            for (int i = 0; i < mediaLength; i++) {
                GlideImgManager.loadImage(mContext, medias.get(i).getCover(), holder.imgs[i], new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            }
            // Header rows are recycled, so old avatars must be removed before adding new ones or
            // they would stack up on every bind.
            holder.linImages.removeAllViews();
            // Avatars are 40dp wide and offset 30dp per index, so each overlaps its neighbour by
            // 10dp. Iterating from the last user means user 0 is added last and drawn on top.
            // Example: three users sit at left margins 60dp, 30dp and 0dp.
            for (int j = users.size() - 1; j >= 0; j--) {
                ImageView imgview = new ImageView(mContext);
                imgview.setBackgroundResource(R.drawable.bg_circle_white);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(40), DensityUtils.dp2px(40));
                GlideImgManager.loadImage(mContext, users.get(j).getAvatar(), imgview, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
                layoutParams.leftMargin = DensityUtils.dp2px(30) * j;
                imgview.setPadding(DensityUtils.dp2px(2), DensityUtils.dp2px(2), DensityUtils.dp2px(2), DensityUtils.dp2px(2));
                holder.linImages.addView(imgview, layoutParams);
            }
            holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeConcernClickListener != null) {
                        homeConcernClickListener.onHeadClick();
                    }
                }
            });
        }

    }

    /**
     * Fills a media or tidal card from mediaInfos.get(position - 1); these holders are only typed
     * while hasData is true.
     */
    private void bindMediaHolder(ConcernVideoViewHolder holder, int position) {
        final HomeConcernMediaInfo concernMediaInfo = getPositionMediaData(position);
        final HomeConcernMediaInfo.MediaOwnerInfo ownerInfo = concernMediaInfo.getOwnerInfo();
        final HomeConcernMediaInfo.MediaInfo mediaInfo = concernMediaInfo.getMedia();
        holder.imgLevel.setVisibility(ownerInfo.isAuth() ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(mediaInfo.getName());
        // The play overlay is hidden for media type 3 and shown for every other type.
        holder.imgPause.setVisibility(mediaInfo.getType() == 3 ? View.GONE : View.VISIBLE);
        holder.tvPublisherName.setText(ownerInfo.getName());
        holder.tvPublisherFans.setText(mContext.getString(R.string.home_concern_fans) + ownerInfo.getFans());
        holder.tvPublishTime.setText(mediaInfo.getAddTimeStr());
        // Publish time and the follow button are mutually exclusive: a followed owner shows the
        // time, and an unfollowed one shows the follow button.
        holder.tvPublishTime.setVisibility(ownerInfo.isConcern() ? View.VISIBLE : View.GONE);
        holder.tvConcern.setVisibility(ownerInfo.isConcern() ? View.GONE : View.VISIBLE);
        GlideImgManager.loadImage(mContext, ownerInfo.getAvatar(), holder.imgPublisherHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        // Tidal media (type 6) loads its cover with the head config instead of landscape, matching
        // the taller cover set by the tidal holder.
        GlideConfigType glideConfigType = mediaInfo.getType() == 6 ? GlideConfigType.IMG_TYPE_HEAD : GlideConfigType.IMG_TYPE_LANDSCAPE;
        GlideImgManager.loadImage(mContext, mediaInfo.getCover(), holder.imgCover, new GlideConfigInfo(glideConfigType));
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hasData is read when the click happens, not when the row was bound, so a click
                // after switching to user mode is not forwarded.
                if (hasData && homeConcernClickListener != null)
                    homeConcernClickListener.onMediaItemClick(concernMediaInfo);
            }
        });

        holder.imgPublisherHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasData && homeConcernClickListener != null)
                    homeConcernClickListener.onMediaItemHeadClick(concernMediaInfo);
            }
        });
    }

    /**
     * Fills a recommended-user row from contactInfos.get(position - 1).
     */
    private void bindUserHolder(ConcernUserViewHolder holder, int position) {
        final HomeRecommandUserInfo homeRecommandUserInfo = getPositionUserData(position);
        holder.tvTitle.setText(homeRecommandUserInfo.getNickName());
        holder.tvSign.setText(homeRecommandUserInfo.getSignature());
        holder.imgLevel.setVisibility(homeRecommandUserInfo.isAuth() ? View.VISIBLE : View.GONE);
        GlideImgManager.loadImage(mContext, homeRecommandUserInfo.getAvatar(), holder.imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
        // A followed user shows the right arrow in place of the follow button, and only the
        // unfollowed branch attaches the follow click.
        if (homeRecommandUserInfo.isFollow()) {
            holder.tvConcern.setVisibility(View.GONE);
            holder.imgRight.setVisibility(View.VISIBLE);
        } else {
            holder.tvConcern.setVisibility(View.VISIBLE);
            holder.imgRight.setVisibility(View.GONE);
            holder.tvConcern.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (homeConcernClickListener != null) {
                        // position is the adapter position including the header, so the first user
                        // reports 1, not 0.
                        homeConcernClickListener.onConcernItemClick(homeRecommandUserInfo, position);
                    }
                }
            });
        }
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasData && homeConcernClickListener != null) {
                    homeConcernClickListener.onUserItemClick(homeRecommandUserInfo);
                }
            }
        });
    }

    /**
     * Only wires the contacts link; the header binds no data and position is not used.
     */
    private void bindUserHeadHolder(ConcernUserHeadViewHolder holder, int position) {
        holder.tvContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (homeConcernClickListener != null)
                    homeConcernClickListener.onContactListClick();
            }
        });
    }

    /**
     * Maps an adapter position to its list element by skipping the header row; returns null
     * outside media mode.
     */
    public HomeConcernMediaInfo getPositionMediaData(int position) {
        return hasData ? mediaInfos.get(position - 1) : null;
    }

    /**
     * Mirror of getPositionMediaData for user mode; returns null while hasData is true.
     */
    public HomeRecommandUserInfo getPositionUserData(int position) {
        return !hasData ? contactInfos.get(position - 1) : null;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header in both modes, so an empty list still shows its header.
        return hasData ? mediaInfos.size() + 1 : contactInfos.size() + 1;
    }

    /**
     * 关注点击事件监听
     */
    public interface HomeConcernClickListener {
        /**
         * Fired from the contacts link in the user-mode header.
         */
        void onContactListClick();

        /**
         * Fired when a user row is clicked, only while hasData is false.
         */
        void onUserItemClick(HomeRecommandUserInfo userInfo);

        /**
         * Fired when a media card is clicked, only while hasData is true.
         */
        void onMediaItemClick(HomeConcernMediaInfo mediaInfo);

        /**
         * Fired when a media card's publisher avatar is clicked, only while hasData is true.
         */
        void onMediaItemHeadClick(HomeConcernMediaInfo mediaInfo);

        /**
         * Fired from an unfollowed user's follow button, with the row's adapter position.
         */
        void onConcernItemClick(HomeRecommandUserInfo userInfo, int position);

        /**
         * Fired when the media-mode header row is clicked.
         */
        void onHeadClick();
    }


    /**
     * Media card holder; the constructor fixes the cover height once, because whether a holder is
     * tidal is decided at creation and never changes.
     */
    public class ConcernVideoViewHolder extends CommRecyclerViewHolder {

        public TextView tvTitle;
        public ImageView imgCover;
        public ImageView imgPause;
        private ImageView imgPublisherHead;
        private TextView tvPublisherName;
        private TextView tvPublisherFans;
        private TextView tvPublishTime;
        private TextView tvConcern;
        private ImageView imgLevel;

        public ConcernVideoViewHolder(Context context, View itemView, boolean isTidal) {
            super(context, itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            imgPause = (ImageView) itemView.findViewById(R.id.img_pause);
            imgPublisherHead = (ImageView) itemView.findViewById(R.id.img_publisher);
            tvPublisherName = (TextView) itemView.findViewById(R.id.tv_publisher_name);
            tvPublisherFans = (TextView) itemView.findViewById(R.id.tv_publisher_fans_num);
            tvPublishTime = (TextView) itemView.findViewById(R.id.tv_publish_time);
            tvConcern = (TextView) itemView.findViewById(R.id.tv_concern);
            imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
            ViewGroup.LayoutParams platViewParams = imgCover.getLayoutParams();
            // Tidal covers are 4:3 portrait relative to the screen width; others keep a 750:400
            // landscape ratio. Example: on a 1080px wide screen a tidal cover is 1080 * 4 / 3 =
            // 1440px tall and a normal one 1080 * 400 / 750 = 576px.
            if (isTidal) {
                platViewParams.height = ScreenUtils.getScreenWidth() * 4 / 3;
            } else {
                platViewParams.height = (int) (ScreenUtils.getScreenWidth() * 400.0F / 750.0F);
            }
            imgCover.setLayoutParams(platViewParams);
        }
    }

    public class ConcernUserViewHolder extends CommRecyclerViewHolder {

        private TextView tvTitle;
        private TextView tvSign;
        private TextView tvConcern;
        private ImageView imgHead;
        private ImageView imgRight;
        private ImageView imgLevel;

        public ConcernUserViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_contact_name);
            tvSign = (TextView) itemView.findViewById(R.id.tv_contact_number);
            tvConcern = (TextView) itemView.findViewById(R.id.tv_concern);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            imgRight = (ImageView) itemView.findViewById(R.id.img_right);
            imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
        }
    }

    public class ConcernUserHeadViewHolder extends CommRecyclerViewHolder {

        private TextView tvContacts;

        public ConcernUserHeadViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvContacts = (TextView) itemView.findViewById(R.id.tv_contacts);
        }
    }

    public class DiscoverHeadViewHolder extends CommRecyclerViewHolder {

        private RelativeLayout linImages;
        /**
         * Four cover slots, filled by bindHeadHolder up to the number of header medias.
         */
        private ImageView[] imgs = new ImageView[4];

        public DiscoverHeadViewHolder(Context context, View itemView) {
            super(context, itemView);
            imgs[0] = (ImageView) itemView.findViewById(R.id.img1);
            imgs[1] = (ImageView) itemView.findViewById(R.id.img2);
            imgs[2] = (ImageView) itemView.findViewById(R.id.img3);
            imgs[3] = (ImageView) itemView.findViewById(R.id.img4);
            linImages = (RelativeLayout) itemView.findViewById(R.id.lin_imgs);
        }
    }
}
