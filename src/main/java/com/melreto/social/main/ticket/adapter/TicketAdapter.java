/*
 * Feeds a TagLayout one chip per TicketInfo. Each chip shows the ticket description and is drawn
 * in one of three states: sold out when its quantity is zero or less, selected, or available. Data
 * enters only through clearAndAddAll or onlyAddAll, and both call notifyDataSetChanged so the
 * layout redraws. isSelectedPosition reads the same selected flag that getView uses for colouring.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.ticket.beans.TicketInfo;
import com.melreto.social.main.user.userupload.widget.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Desc: 演出场次信息Adapter
 */

public class TicketAdapter extends BaseAdapter implements TagLayout.OnInitSelectedPosition {
    private final Context mContext;
    /**
     * Owned by the adapter and changed only by onlyAddAll and clearAndAddAll; getItem and
     * isSelectedPosition index into it directly.
     */
    private final List<TicketInfo> mDataList;

    public TicketAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids move when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the passed-in view is not reused, so no colours
        // or text from an earlier row can carry over.
        view = LayoutInflater.from(mContext).inflate(R.layout.upload_tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tag);
        TicketInfo ticketInfo = mDataList.get(position);

        // Stock is tested before selection, so a ticket with quantity 0 or below always shows as
        // unavailable. For example, quantity 0 with selected=true still gets the dark background
        // and disabled text colour.
        if (ticketInfo.getQuantity() <= 0) {//无票
            textView.setTextColor(mContext.getResources().getColor(R.color.common_unable_text_color));
            textView.setBackgroundResource(R.drawable.bg_round_dark);
        } else if (ticketInfo.isSelected()) {//选中
            textView.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
            textView.setBackgroundResource(R.drawable.bg_round_yellow);
        } else {//可选
            textView.setTextColor(mContext.getResources().getColor(R.color.pure_white));
            textView.setBackgroundResource(R.drawable.bg_round_dark);
        }

        textView.setText(ticketInfo.getTicketDesc());

        return view;
    }

    public void onlyAddAll(List<TicketInfo> datas) {
        // Appends after any existing entries; use clearAndAddAll to replace the list instead.
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<TicketInfo> datas) {
        // Clearing first and then delegating means the replacement raises a single
        // notifyDataSetChanged.
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // A position outside the current list throws IndexOutOfBoundsException, like getItem.
        return mDataList.get(position).isSelected();
    }
}
