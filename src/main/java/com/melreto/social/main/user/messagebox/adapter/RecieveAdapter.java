/*
 * Binds received comment messages held in a CustomGroup to a RecyclerView, as either a comment on
 * a media item or a reply to another comment. The message's type string chooses one of two
 * ItemType ordinals, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills the views from the message at that position. The isReceive flag given at
 * construction decides whether the reply target is labelled with a fixed string or with the
 * replied comment's nickname. Row, media block and avatar clicks hand the bound message to the
 * listener, which is looked up only at click time.
 */
package com.melreto.social.main.user.messagebox.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;

public class RecieveAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * Optional; each click handler checks it for null, so clicks before it is set do nothing.
     */
    private OnCommentItemClickListener onCommentItemClickListener;

    /**
     * Read only through get(position) and size(); the adapter keeps the caller's instance, so the
     * caller updates it and then notifies the adapter.
     */
    private CustomGroup<RecieveMessageInfo> list;
    private Context mContext;
    /**
     * True replaces the reply target's nickname with the image_comment_reply_to_me string in user
     * rows.
     */
    private boolean isReceive;

    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;

    /**
     * Type strings compared with equals in getItemViewType; matching is exact and case-sensitive,
     * so "Media" would match neither.
     */
    public static final String TYPE_MEDIA = "media";
    public static final String TYPE_USER = "user";



    /**
     * The handlers read this field when clicked, so setting it after binding needs no rebind.
     */
    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    public RecieveAdapter(Context context, CustomGroup<RecieveMessageInfo> list, boolean isReceive) {
        this.mContext = context;
        this.list = list;
        this.isReceive = isReceive;
    }

    @Override
    public int getItemViewType(int position) {
        // "media" maps to ordinal 0 and "user" to ordinal 1; anything else gives -1. getType()
        // must be non-null, since equals is called on its result.
        return list.get(position).getType().equals(TYPE_MEDIA)?
                ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal()
                :list.get(position).getType().equals(TYPE_USER)?
                ItemType.RECYCLEVIEW_ITEM_TYPE_2.ordinal():-1;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        CommRecyclerViewHolder holder = null;
        View mView;

        // Each ordinal pairs with one layout and holder class, which onBindViewHolder relies on
        // when it tests the holder's class.
        if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            // attachToRoot is false because RecyclerView attaches item views itself; parent only
            // provides layout params.
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_recieve_to_object, parent, false);
            holder = new ViewHolderToObject(parent.getContext(), mView);
        } else if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_2.ordinal()) {
            mView = LayoutInflater.from(mContext).inflate(R.layout.item_recieve_to_user, parent, false);
            holder = new ViewHolderToUser(parent.getContext(), mView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Final so the anonymous click handlers below capture this message for when they run
        // later.
        final RecieveMessageInfo info = list.get(position);

        if (holder instanceof ViewHolderToObject) {
            ViewHolderToObject holderToObject = (ViewHolderToObject) holder;
            // Commenter fields sit on the message itself, while the publisher, title and cover
            // come from getMediaInfo(), which must be non-null for media messages.
            holderToObject.tvNick.setText(info.getNickname() + "");
            holderToObject.tvTime.setText(info.getCommentTime());
            holderToObject.tvContent.setText(info.getContent());
            holderToObject.tvMediaPublisher.setText(info.getMediaInfo().getNickname());
            holderToObject.tvMediaTitle.setText(info.getMediaInfo().getName());

            // The media cover loads with the head style and the commenter's avatar with the circle
            // style.
            GlideImgManager.loadImage(mContext, info.getMediaInfo().getCover(), holderToObject.imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            GlideImgManager.loadImage(mContext, info.getAvatar(), holderToObject.imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            // Set in both directions so a reused holder never keeps the badge of an earlier
            // authenticated message.
            holderToObject.imgLevel.setVisibility(info.isAuth() ? View.VISIBLE : View.GONE);

            // Replaces any handler left by an earlier binding of this holder, so the click reports
            // the current message.
            holderToObject.linMedia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentItemClickListener != null) {
                        onCommentItemClickListener.onItemMediaClick(info);
                    }
                }
            });

            holderToObject.imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCommentItemClickListener!=null){
                        onCommentItemClickListener.onItemTopHeadClick(info);
                    }
                }
            });

        } else if (holder instanceof ViewHolderToUser) {
            ViewHolderToUser holderToUser = (ViewHolderToUser) holder;

            holderToUser.tvNick.setText(info.getNickname() + "");
            holderToUser.tvTime.setText(info.getCommentTime());
            // getCommentInfo() is the comment being replied to and must be non-null for user
            // messages; its nickname gets a trailing colon, so "Ann" shows as "Ann:".
            holderToUser.tvToUserNick.setText(info.getCommentInfo().getNickname() + ":");
            holderToUser.tvTouserTime.setText(info.getCommentInfo().getCommentTime());
            holderToUser.tvToUserContent.setText(info.getCommentInfo().getContent());

            GlideImgManager.loadImage(mContext, info.getAvatar(), holderToUser.imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            holderToUser.imgLevel.setVisibility(info.isAuth() ? View.VISIBLE : View.GONE);

            // Emptied before the appends below; a recycled holder would otherwise keep the
            // previous message's text and the new text would be added after it.
            holderToUser.tvContent.setText("");
            // Example: isReceive true and reply content "thanks" yields the image_comment_reply
            // string, the image_comment_reply_to_me string coloured theme_yellow_new, then
            // ":thanks". The span covers the whole label, index 0 to its length.
            SpannableString toNickname = new SpannableString(isReceive?mContext.getString(R.string.image_comment_reply_to_me):info.getCommentInfo().getNickname());
            toNickname.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_yellow_new)), 0, toNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holderToUser.tvContent.append(mContext.getString(R.string.image_comment_reply));
            holderToUser.tvContent.append(toNickname);
            holderToUser.tvContent.append(":");
            holderToUser.tvContent.append(info.getContent());

            holderToUser.imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCommentItemClickListener!=null){
                        onCommentItemClickListener.onItemTopHeadClick(info);
                    }
                }
            });


        }

        // Applies to both row kinds; taps on the avatar or media block go to those children's
        // listeners instead of this one.
        holder.getmConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentItemClickListener != null) {
                    onCommentItemClickListener.onItemClick(info);
                }
            }
        });

    }



    @Override
    public int getItemCount() {
        // Count of the group; the group must be non-null, as it is read without a check.
        return list.size();
    }

    /**
     * 类型枚举
     */
    public enum ItemType {
        /**
         * The ordinals 0 and 1 serve as the view-type ints, kept consistent because both
         * getItemViewType and onCreateViewHolder take them from here.
         */
        RECYCLEVIEW_ITEM_TYPE_1,
        RECYCLEVIEW_ITEM_TYPE_2
    }

    /**
     * Holder for reply rows from item_recieve_to_user; its views are found once at creation and
     * reused on every bind.
     */
    class ViewHolderToUser extends CommRecyclerViewHolder {

        TextView tvNick;
        TextView tvTime;
        TextView tvToUserNick;
        TextView tvToUserContent;
        TextView tvContent;
        TextView tvTouserTime;
        ImageView imgLevel;
        ImageView imgHead;

        public ViewHolderToUser(Context context, View itemView) {
            super(context, itemView);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            tvToUserNick = (TextView) itemView.findViewById(R.id.tv_to_user);
            tvTouserTime = (TextView) itemView.findViewById(R.id.tv_to_user_time);
            tvToUserContent = (TextView) itemView.findViewById(R.id.tv_to_user_content);
            imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
        }
    }

    /**
     * Holder for media-comment rows from item_recieve_to_object; linMedia is the tappable media
     * block and imgCover its cover image.
     */
    class ViewHolderToObject extends CommRecyclerViewHolder {
        TextView tvMediaPublisher;
        TextView tvNick;
        TextView tvTime;
        TextView tvContent;
        TextView tvMediaTitle;
        ImageView imgHead;
        ImageView imgCover;
        LinearLayout linMedia;
        ImageView imgLevel;

        public ViewHolderToObject(Context context, View itemView) {
            super(context, itemView);
            tvMediaPublisher = (TextView) itemView.findViewById(R.id.tv_media_publisher);
            tvNick = (TextView) itemView.findViewById(R.id.tv_nick);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvMediaTitle = (TextView) itemView.findViewById(R.id.tv_media_title);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            imgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            linMedia = (LinearLayout) itemView.findViewById(R.id.lin_media);
            imgLevel = (ImageView) itemView.findViewById(R.id.img_level);
        }
    }

    /**
     * onItemMediaClick comes only from media rows, onItemTopHeadClick from the avatar in both row
     * kinds, and onItemClick from the row view; each receives the bound message.
     */
    public interface OnCommentItemClickListener{
        void onItemClick(RecieveMessageInfo info);
        void onItemMediaClick(RecieveMessageInfo info);
        void onItemTopHeadClick(RecieveMessageInfo info);
    }

}
