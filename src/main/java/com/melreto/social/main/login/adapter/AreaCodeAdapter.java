/*
 * Shows a flat list of AreaCodeBean entries in a RecyclerView, where entries whose isTitle() is
 * true render as letter headers and the rest as a name plus a "+code" row. getItemViewType picks
 * the type for each position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches by holder class to the bind method for that row kind. Tapping a code
 * row hands its bean to the click listener when one is set. The adapter keeps the caller's list
 * itself rather than a copy, so positions always refer to its current contents.
 */
package com.melreto.social.main.login.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.bean.AreaCodeBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaCodeAdapter extends RecyclerView.Adapter<CommRecyclerViewHolder> {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; they only need
     * to differ from each other.
     */
    private int TYPE_HEAD = 0x01;
    private int TYPE_AREA = 0x02;

    private List<AreaCodeBean> list;
    private Context mContext;
    private OnAreaItemClickListener onAreaItemClickListener;

    /**
     * Handed out by reference from getIndexMap, so callers share this same map instance with the
     * adapter.
     */
    private Map<String, Integer> indexMap=new HashMap<String, Integer>();//用来存放首字母

    public AreaCodeAdapter(Context context, List<AreaCodeBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnAreaItemClickListener(OnAreaItemClickListener onAreaItemClickListener) {
        this.onAreaItemClickListener = onAreaItemClickListener;
    }

    public Map<String, Integer> getIndexMap() {
        return indexMap;
    }

    @Override
    public int getItemViewType(int position) {
        // Position must be inside the list; the RecyclerView only asks for positions below
        // getItemCount.
        if (list.get(position).isTitle()) {
            return TYPE_HEAD;
        }
        return TYPE_AREA;
    }

    @Override
    public void onViewRecycled(CommRecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEAD) {
            return new AreaTitleViewHolder(mContext, inflater.inflate(R.layout.item_area_title, parent, false));
        } else if (viewType == TYPE_AREA) {
            return new AreaViewHolder(mContext, inflater.inflate(R.layout.item_area_code, parent, false));
        }
        // Only reached for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        // Dispatch is by holder class, not view type, so each holder class must stay tied to
        // exactly one layout in onCreateViewHolder.
        if (holder instanceof AreaTitleViewHolder) {
            AreaTitleViewHolder areaTitleViewHolder = (AreaTitleViewHolder) holder;
            bindTitleHolder(areaTitleViewHolder, position);
        } else if (holder instanceof AreaViewHolder) {
            AreaViewHolder areaViewHolder = (AreaViewHolder) holder;
            bindAreaHolder(areaViewHolder, position);
        }
    }

    private void bindTitleHolder(AreaTitleViewHolder areaTitleViewHolder, int position) {
        // Header rows display only the entry's first letter.
        areaTitleViewHolder.tvTitle.setText(list.get(position).getFirstLetter());
    }

    private void bindAreaHolder(AreaViewHolder areaViewHolder, int position) {
        // Final so the anonymous click listener captures the bean bound now; every rebind installs
        // a new listener, so a recycled row reports its current bean, not an old one.
        final AreaCodeBean areaCodeBean = list.get(position);
        areaViewHolder.tvName.setText(areaCodeBean.getAreaName());
        // A code of 86, for example, shows as "+86".
        areaViewHolder.tvCode.setText("+"+areaCodeBean.getCode());
        areaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks.
                if (onAreaItemClickListener != null) {
                    onAreaItemClickListener.onAreaItemClick(areaCodeBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Holder for header rows, holding the letter text view from item_area_title.
     */
    private class AreaTitleViewHolder extends CommRecyclerViewHolder {

        TextView tvTitle;

        public AreaTitleViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_letter);
        }
    }

    /**
     * Holder for code rows, holding the name and code text views from item_area_code.
     */
    private class AreaViewHolder extends CommRecyclerViewHolder {

        TextView tvName;
        TextView tvCode;

        public AreaViewHolder(Context context, View itemView) {
            super(context, itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvCode = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }

    /**
     * Receives the bean of the tapped code row; header rows never call it.
     */
    public interface OnAreaItemClickListener {
        void onAreaItemClick(AreaCodeBean areaCodeBean);
    }
}
