/*
 * Binds a list of post-bar message entries to a RecyclerView, showing each entry either as a
 * comment on a post (with the post's cover, title and publisher) or as a reply to another comment.
 * getItemViewType turns the entry's comment type into one of two ItemType ordinals,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills that
 * holder's views from the entry at the position. The isReceive flag fixed at construction decides
 * how the reply target is labelled. Clicks on the row, the post block and the commenter's avatar
 * hand the bound entry to the listener, which is read at click time and may be set at any point.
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
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.user.messagebox.bean.PostBarMessageInfo;

import java.util.List;

public class PostBarMessageAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * Receiver of row, media and avatar clicks; it may stay null, and then clicks do nothing
     * because every click handler checks it first.
     */
    private OnCommentItemClickListener onCommentItemClickListener;

    /**
     * The caller's list instance is kept as is, so the caller changes it and then notifies the
     * adapter; it must be non-null, as getItemCount and binding read it directly.
     */
    private List<PostBarMessageInfo> list;
    private Context mContext;
    /**
     * When true, the reply row names the target with the fixed image_comment_reply_to_me string;
     * when false, with the source comment's nickname.
     */
    private boolean isReceive;

    public static final int TYPE_SEND = 1;
    public static final int TYPE_RECEIVE = 2;

    /**
     * Comment-type values that getItemViewType recognises: 1 selects the post-comment layout, 2
     * the reply-to-user layout.
     */
    public static final int TYPE_MEDIA = 1;
    public static final int TYPE_USER = 2;



    /**
     * Can be called before or after rows are bound; the handlers read the field when clicked, so
     * no rebind is needed for a new listener to take effect.
     */
    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    public PostBarMessageAdapter(Context context, List<PostBarMessageInfo> list, boolean isReceive) {
        this.mContext = context;
        this.list = list;
        this.isReceive = isReceive;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: comment type 1 gives ordinal 0, type 2 gives ordinal 1, and any other value
        // gives -1, for which onCreateViewHolder creates no holder.
        return list.get(position).getCommentType()==TYPE_MEDIA?
                ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal()
                :list.get(position).getCommentType()==TYPE_USER?
                ItemType.RECYCLEVIEW_ITEM_TYPE_2.ordinal():-1;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null unless the view type equals one of the two ItemType ordinals.
        CommRecyclerViewHolder holder = null;
        View mView;

        if (viewType == ItemType.RECYCLEVIEW_ITEM_TYPE_1.ordinal()) {
            // attachToRoot is false because RecyclerView adds the item view to the list itself;
            // parent still supplies the layout params.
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
        // Final so the click handlers created below refer to this entry even though they run
        // later.
        final PostBarMessageInfo info = list.get(position);

        // The holder's class picks the branch; this matches the view type because
        // onCreateViewHolder creates each class for exactly one ordinal.
        if (holder instanceof ViewHolderToObject) {
            // A post-comment entry needs both getCommentInfo() and getPostInfo() non-null: the
            // commenter's name, time and text come from the comment, the publisher and title from
            // the post.
            PostBarMessageInfo.PostCommentInfo commentInfo = info.getCommentInfo();
            PostBarMessageInfo.PostInfo postInfo = info.getPostInfo();

            ViewHolderToObject holderToObject = (ViewHolderToObject) holder;
            holderToObject.tvNick.setText(commentInfo.getNickname() + "");
            holderToObject.tvTime.setText(commentInfo.getAddTime());
            holderToObject.tvContent.setText(commentInfo.getContent());
            holderToObject.tvMediaPublisher.setText(postInfo.getNickname());
            holderToObject.tvMediaTitle.setText(postInfo.getName());

            // The post's avatar URL fills the cover image with the head style, while the
            // commenter's avatar uses the circle style.
            GlideImgManager.loadImage(mContext, postInfo.getAvatar(), holderToObject.imgCover, new GlideConfigInfo(GlideConfigType.IMG_TYPE_HEAD));
            GlideImgManager.loadImage(mContext, commentInfo.getAvatar(), holderToObject.imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            // Visibility is set both ways because holders are reused; setting only VISIBLE would
            // leave the badge from an earlier authenticated entry on an unauthenticated one.
            holderToObject.imgLevel.setVisibility(commentInfo.isAuth() ? View.VISIBLE : View.GONE);

            // setOnClickListener replaces the handler from any earlier binding of this recycled
            // holder, so a click always reports the entry now shown.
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
            // A reply entry needs a non-null source comment, the comment replied to that fills the
            // tvToUser views, and a non-null comment info, the reply itself.
            PostBarMessageInfo.PostCommentInfo sourceComment = info.getSourceComment();
            PostBarMessageInfo.PostCommentInfo commentInfo = info.getCommentInfo();

            holderToUser.tvNick.setText(commentInfo.getNickname() + "");
            holderToUser.tvTime.setText(commentInfo.getAddTime());
            holderToUser.tvToUserNick.setText(sourceComment.getNickname() + ":");
            holderToUser.tvTouserTime.setText(sourceComment.getAddTime());
            holderToUser.tvToUserContent.setText(sourceComment.getContent());

            GlideImgManager.loadImage(mContext, commentInfo.getAvatar(), holderToUser.imgHead, new GlideConfigInfo(GlideConfigType.IMG_TYPE_CIRCLE));
            holderToUser.imgLevel.setVisibility(commentInfo.isAuth() ? View.VISIBLE : View.GONE);

            // Cleared first because the text below is built with append and a recycled holder
            // still carries the previous row's text; without this, rows would accumulate text.
            holderToUser.tvContent.setText("");
            // Example: with isReceive false, source nickname "Ann" and reply content "ok", the
            // view reads the image_comment_reply string, then "Ann" in theme_pink, then ":ok". The
            // span runs from 0 to the label length, so only the label is coloured.
            SpannableString toNickname = new SpannableString(isReceive?mContext.getString(R.string.image_comment_reply_to_me):sourceComment.getNickname());
            toNickname.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.theme_pink)), 0, toNickname.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holderToUser.tvContent.append(mContext.getString(R.string.image_comment_reply));
            holderToUser.tvContent.append(toNickname);
            holderToUser.tvContent.append(":");
            holderToUser.tvContent.append(commentInfo.getContent());

            holderToUser.imgHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCommentItemClickListener!=null){
                        onCommentItemClickListener.onItemTopHeadClick(info);
                    }
                }
            });


        }

        // Set for both view types; a tap on the avatar or media block is consumed by that child's
        // own listener, so onItemClick fires for taps elsewhere on the row.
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
        return list.size();
    }

    /**
     * 类型枚举
     */
    public enum ItemType {
        /**
         * Only the ordinals are used, as view-type ints 0 and 1; getItemViewType and
         * onCreateViewHolder both read them from this enum, so reordering keeps them in step.
         */
        RECYCLEVIEW_ITEM_TYPE_1,
        RECYCLEVIEW_ITEM_TYPE_2
    }

    /**
     * Holder for reply rows; finds its child views once when created so each bind only sets
     * content.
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
     * Holder for post-comment rows; linMedia is the clickable block showing the post, with
     * imgCover as its picture.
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
     * Each callback gets the bound entry: onItemMediaClick comes only from post-comment rows,
     * onItemTopHeadClick from the avatar in either row kind, onItemClick from the row view.
     */
    public interface OnCommentItemClickListener{
        void onItemClick(PostBarMessageInfo info);
        void onItemMediaClick(PostBarMessageInfo info);
        void onItemTopHeadClick(PostBarMessageInfo info);
    }

}
