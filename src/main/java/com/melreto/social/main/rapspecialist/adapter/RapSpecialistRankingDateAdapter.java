/*
 * Shows a row of ranking dates and highlights the one equal to the selected date with black text
 * on a gold background; every other date gets white text and no background. setData replaces the
 * dates and selects the first one, and setSelectedDate moves the highlight. Taps report the
 * position and date to the listener, but the adapter never changes the selection itself, so the
 * caller must call setSelectedDate to move the highlight.
 */
package com.melreto.social.main.rapspecialist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 排行榜日期
 */

public class RapSpecialistRankingDateAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    private ArrayList<String> mDates = new ArrayList<>();
    /**
     * Matched against each date with equals. While it is null or empty, binding applies no styling
     * at all.
     */
    private String mSelectedDate;
    private OnRankingItemClickListener mListener;

    public void setData(List<String> dates) {
        mDates.clear();
        mDates.addAll(dates);
        // An empty list leaves the previous selection in place.
        if (mDates.size() > 0) {
            mSelectedDate = mDates.get(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Accepts any string; a date that is not in the list highlights no row.
     */
    public void setSelectedDate(String date) {
        mSelectedDate = date;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRankingItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rap_specialist_ranking_date, parent, false);
        return new RankingDateViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        if (holder instanceof RankingDateViewHolder) {
            ((RankingDateViewHolder) holder).mDateTxt.setText(mDates.get(position));
            // With no selected date, text color and background are left as the view already has
            // them.
            if (!TextUtils.isEmpty(mSelectedDate)) {
                ((RankingDateViewHolder) holder).mDateTxt.setTextColor(mSelectedDate.equals(mDates.get(position)) ? Color.BLACK : Color.WHITE);
                ((RankingDateViewHolder) holder).mDateTxt.setBackgroundResource(mSelectedDate.equals(mDates.get(position)) ? R.drawable.bg_rap_specialist_gold_round : 0);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reports the bound position and its date; the highlight does not change until
                    // the caller calls setSelectedDate.
                    mListener.onItemClick(position, mDates.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public interface OnRankingItemClickListener {
        void onItemClick(int position, String date);
    }

    public class RankingDateViewHolder extends CommRecyclerViewHolder {
        public TextView mDateTxt = (TextView) getView(R.id.layout_rap_specialist_ranking_date_txt);

        public RankingDateViewHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
