/*
 * Feeds a TagLayout one chip per TicketSeasonInfo, labelled with the group's ticketGroup text. A
 * chip is coloured yellow with black text when selected and dark with white text otherwise. Unlike
 * TicketAdapter there is no sold-out state, so a group with no remaining tickets still draws as
 * available. Data is replaced or appended through clearAndAddAll and onlyAddAll, which trigger a
 * redraw, and isSelectedPosition answers from the same selected flag getView colours by.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.main.ticket.beans.TicketSeasonInfo;
import com.melreto.social.main.user.userupload.widget.TagLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Desc: 季节Adapter TicketGroup
 */

public class TicketSeasonAdapter extends BaseAdapter implements TagLayout.OnInitSelectedPosition {
    private final Context mContext;
    /**
     * Changed only through onlyAddAll and clearAndAddAll; positions used by getView and
     * isSelectedPosition index this list.
     */
    private final List<TicketSeasonInfo> mDataList;

    public TicketSeasonAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates a fresh view each time and ignores the recycled one, so every row starts from
        // the layout's defaults.
        view = LayoutInflater.from(mContext).inflate(R.layout.upload_tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tag);
        TicketSeasonInfo ticketSeasonInfo = mDataList.get(position);

        // Only the group's own selected flag is checked here; the adapter never sets it, so
        // callers must update it and refresh the list.
        if (ticketSeasonInfo.isSelected()) {//选中
            textView.setTextColor(mContext.getResources().getColor(R.color.common_black_text_color));
            textView.setBackgroundResource(R.drawable.bg_round_yellow);
        } else {//可选
            textView.setTextColor(mContext.getResources().getColor(R.color.pure_white));
            textView.setBackgroundResource(R.drawable.bg_round_dark);
        }

        textView.setText(ticketSeasonInfo.getTicketGroup());

        return view;
    }

    public void onlyAddAll(List<TicketSeasonInfo> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<TicketSeasonInfo> datas) {
        // Clearing before delegating gives one notifyDataSetChanged for the whole replacement.
        mDataList.clear();
        onlyAddAll(datas);
    }

    @Override
    public boolean isSelectedPosition(int position) {
        return mDataList.get(position).isSelected();
    }
}
