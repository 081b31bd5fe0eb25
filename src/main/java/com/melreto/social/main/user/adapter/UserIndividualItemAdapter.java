/*
 * Backs the user-centre menu list, in which each entry is identified by an item id rather than by
 * its position. convert binds the icon, name and message hint and makes the cell clickable.
 * process maps the clicked id to an action: it optionally reports an event, then opens a screen.
 * getItem finds an entry by building a probe with the wanted id and calling List.indexOf, so
 * lookups depend on how UserIndividualItemInfo defines equality. updateMsg uses that lookup to
 * toggle the hint on the entry with id 0, the only entry whose hint convert will show.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.BaseH5Activity;
import com.melreto.social.utils.H5Util;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.bean.UserIndividualItemInfo;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.ticket.activity.NewOrderActivity;
import com.melreto.social.main.user.AddressListActivity;
import com.melreto.social.main.user.UserSettingActivity;
import com.melreto.social.main.user.UserUnlineCacheActivity;
import com.melreto.social.main.user.userupload.view.VideoAudioUploadActivity;

import java.util.ArrayList;
import java.util.List;

public class UserIndividualItemAdapter extends CommRecyclerViewAdapter<UserIndividualItemInfo> {

    public UserIndividualItemAdapter(Context context) {
        // Starts with an empty mutable list so that setData can clear it and fill it in place.
        super(context,new ArrayList<UserIndividualItemInfo>(), R.layout.item_use_individual_center);
    }

    public UserIndividualItemAdapter(Context context, List<UserIndividualItemInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    /**
     * Replaces the contents of the existing list instead of swapping the reference, so the base
     * adapter keeps the same list object.
     */
    public void setData(List<UserIndividualItemInfo> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void updateMsg(boolean isShow) {
        // Looks up the entry whose id is 0, not the entry at position 0; if no such entry exists,
        // nothing changes and nothing is redrawn.
        UserIndividualItemInfo itemInfo = getItem(0);
        if (itemInfo != null) {
            itemInfo.setShowMsgHint(isShow);
            notifyDataSetChanged();
        }
    }

    public UserIndividualItemInfo getItem(int id) {
        UserIndividualItemInfo itemInfo = new UserIndividualItemInfo();
        itemInfo.setItemId(id);
        // indexOf compares by equals, so this finds the entry only if equality considers the item
        // id.
        int index = mDatas.indexOf(itemInfo);
        // no item with this id
        return index >= 0 ? mDatas.get(index) : null;
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final UserIndividualItemInfo userIndividualItemInfo) {
        ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
        View viewDivider = holder.getView(R.id.view_divider);
        View viewArea = holder.getView(R.id.view_area);
        TextView tvMsgHint = (TextView) holder.getView(R.id.tv_msg_hint);

        int itemId = userIndividualItemInfo.getItemId();
        boolean isBig = (itemId == 3
                || itemId == 6
                || itemId == 8);
        if (isBig) {
            viewDivider.setVisibility(View.GONE);
            viewArea.setVisibility(View.GONE);
        } else {
            viewArea.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }
        ivItem.setImageResource(userIndividualItemInfo.getItemRid());
        TextView tvItemName = (TextView) holder.getView(R.id.tv_item_name);
        tvItemName.setText(userIndividualItemInfo.getItemName());
        // The hint appears only for the entry with id 0, and only after updateMsg has set its
        // flag.
        tvMsgHint.setVisibility(itemId == 0 && userIndividualItemInfo.isShowMsgHint()
                ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                process(userIndividualItemInfo);
            }
        });
    }

    /**
     * Cases 2 and 3 start their screens directly and leave intent null; ids 0 and 6 both open
     * settings with the same event. Any id without a case does nothing.
     */
    private void process(UserIndividualItemInfo mItem) {
        Intent intent = null;
        String userId = BaseMainApp.getInstance().uid;
        switch (mItem.getItemId()) {
            case 0:
                EventReport.reportEvent("user.center.setting",userId);
                intent = new Intent(mContext, UserSettingActivity.class);
                break;

            case 1:
                EventReport.reportEvent("user.center.order",userId);
                intent = new Intent(mContext, NewOrderActivity.class);
                break;

            case 2:
                BaseH5Activity.startWeb(mContext,H5Util.TYPE_WALLET);
                break;

            case 3:
                mContext.startActivity(new Intent(mContext, AddressListActivity.class));
                break;

            case 4: {
                //用户中心-发布mv
                EventReport.reportEvent("me.uploadmv.click",userId);
                intent = new Intent(mContext, VideoAudioUploadActivity.class);
                // The upload screen receives editType 101 and from "home" as extras.
                intent.putExtra("editType", 101);
                intent.putExtra("from","home");
                break;
            }

            case 5:
                intent = new Intent(mContext, UserUnlineCacheActivity.class);
                break;

            case 6:
                EventReport.reportEvent("user.center.setting",userId);
                intent = new Intent(mContext, UserSettingActivity.class);
                break;

            default:
                break;

        }
        // A null intent means either the case already started its own screen or the id had no
        // action.
        if (null != intent){
            mContext.startActivity(intent);
        }
    }

}
