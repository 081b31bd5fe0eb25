/*
 * Backs a RecyclerView of ticket search results. The adapter keeps its own list of
 * SearchTicketBean, which setData replaces and addData extends, and each of them ends with a full
 * notifyDataSetChanged. onCreateViewHolder inflates one row layout into a SearchTicketHolder.
 * onBindViewHolder fills that holder's image and four text fields from the bean at the given
 * position and wires a row click that passes the bean and position to an optional listener.
 */
package com.melreto.social.main.home.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.search.model.SearchTicketBean;
import com.melreto.social.utils.AppUtil;

import java.util.ArrayList;

public class HomeSearchResultTicketAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {
    /**
     * The adapter's own list: setData and addData copy the caller's elements into it with addAll,
     * so later adds or removes on the caller's list do not change what is shown.
     */
    private ArrayList<SearchTicketBean> mSearchTicketBeen = new ArrayList<>();
    private OnClickTicketItemListener mOnClickTicketItemListener;


    /**
     * Clears the list, then copies in the new results. A null argument leaves the list empty, so
     * setData(null) after five items makes getItemCount return 0 and the list blank.
     */
    public void setData(ArrayList<SearchTicketBean> searchMediaBeen) {
        mSearchTicketBeen.clear();
        if (searchMediaBeen != null) {
            mSearchTicketBeen.addAll(searchMediaBeen);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page to the end of the current items. A null argument keeps the list as it
     * is but still triggers a full refresh.
     */
    public void addData(ArrayList<SearchTicketBean> searchMediaBeen) {
        if (searchMediaBeen != null) {
            mSearchTicketBeen.addAll(searchMediaBeen);
        }
        notifyDataSetChanged();
    }

    public void setOnClickTicketItemListener(OnClickTicketItemListener onClickTicketItemListener) {
        mOnClickTicketItemListener = onClickTicketItemListener;
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_ticket, parent, false);
        return new SearchTicketHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns SearchTicketHolder, so this check passes for every
        // row; any other holder type would be left unbound.
        if (holder instanceof SearchTicketHolder) {
            bindSearchTicketHolder((SearchTicketHolder) holder, position);
        }
    }

    private void bindSearchTicketHolder(SearchTicketHolder holder, final int position) {
        final SearchTicketBean ticketBean = mSearchTicketBeen.get(position);
        GlideImgManager.loadImage(holder.getContext(), ticketBean.getCoverPicture(), holder.mImageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
        holder.mContentTxt.setText(ticketBean.getName());
        // The start time and city place are inserted into placeholders of string resources through
        // the application context, not the row's context.
        holder.mTimeTxt.setText(AppUtil.getApplicationContext().getString(R.string.home_search_ticket_time, ticketBean.getStartTime()));
        holder.mLocationTxt.setText(AppUtil.getApplicationContext().getString(R.string.home_search_ticket_location, ticketBean.getCityPlace()));
        holder.mPriceTxt.setText(ticketBean.getPriceRange());
        // The bean and position are captured when the row is bound. The listener field is read
        // only when the click happens, so a listener set after binding still receives the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click on the row does nothing.
                if (mOnClickTicketItemListener != null) {
                    mOnClickTicketItemListener.onClickItem(ticketBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSearchTicketBeen.size();
    }


    public interface OnClickTicketItemListener {
        void onClickItem(SearchTicketBean ticketBean, int position);
    }

    /**
     * View references are looked up once, when the holder is created, and are reused on every
     * rebind of a recycled row.
     */
    public class SearchTicketHolder extends CommRecyclerViewHolder {
        public ImageView mImageView;
        public TextView mContentTxt;
        public TextView mTimeTxt;
        public TextView mLocationTxt;
        public TextView mPriceTxt;

        public SearchTicketHolder(Context context, View itemView) {
            super(context, itemView);

            mImageView = getView(R.id.item_search_ticket_img);
            mContentTxt = getView(R.id.item_search_ticket_content_txt);
            mTimeTxt = getView(R.id.item_search_ticket_time_txt);
            mLocationTxt = getView(R.id.item_search_ticket_location_txt);
            mPriceTxt = getView(R.id.item_search_ticket_price_txt);
        }
    }
}
