/*
 * Binds one show group per row, with its title, formatted show count and a nested horizontal list
 * of that group's shows, using a row layout chosen by the caller. The nested list adds a trailing
 * more cell once a group holds more than two shows. Header taps, show taps and more-cell taps all
 * go through one optional listener, which is read when each tap happens, so it can be set before
 * or after binding.
 */
package com.melreto.social.main.tidalpat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.customview.ComParamsSet;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalPatHomeSuperBean;
import com.melreto.social.utils.StringUtil;

import java.util.List;

public class TidalPatHomeNewAdapter extends CommRecyclerViewAdapter<TidalPatHomeSuperBean> {

    public interface TidalPatHomeNewListener {
        public void onTidalListHeadClick(TidalPatHomeSuperBean tidalPatHomeSuperBeanList);
        public void onTidalListShowItemClick(TidalPatHomeSuperBean tidalPatHomeSuperBeanList,TidalPatHomeBean tidalPatHomeBeanShowlist,int itemPosition);
        public void onTidalListScrollOver(TidalPatHomeSuperBean tidalPatHomeSuperBeanList);
    }
    private TidalPatHomeNewListener tidalPatHomeNewListener;
    /**
     * The layout passed here must contain tv_title, tv_show_num, tidal_recycler_view and lin_head,
     * because convert looks up each of them.
     */
    public TidalPatHomeNewAdapter(Context context, List<TidalPatHomeSuperBean> data, int itemLayoutId) {
        super(context, data, itemLayoutId);
    }
    int dowx=-1;
    public void setTidalPatHomeNewListener(TidalPatHomeNewListener tidalPatHomeNewListener) {
        this.tidalPatHomeNewListener = tidalPatHomeNewListener;
    }

    @Override
    public void convert(CommRecyclerViewHolder holder, final TidalPatHomeSuperBean tidalPatHomeSuperBean) {
        holder.setText(R.id.tv_title,tidalPatHomeSuperBean.getName());
        holder.setText(R.id.tv_show_num,""+StringUtil.numberChangeToW(tidalPatHomeSuperBean.getShowNum()));
        RecyclerView recyclerView=holder.getView(R.id.tidal_recycler_view);
        // A new layout manager and inner adapter are made on every convert, so a recycled row
        // always shows the current group's shows.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false);
        final List<TidalPatHomeBean> showList=tidalPatHomeSuperBean.getShowList();


        CommRecyclerViewAdapter<TidalPatHomeBean> adapter=new CommRecyclerViewAdapter<TidalPatHomeBean>(mContext,showList,R.layout.item_tidal_home_show_list) {
            @Override
            public void convert(final CommRecyclerViewHolder itemholder, final TidalPatHomeBean tidalPatHomeBean) {
                ImageView imgShow=itemholder.getView(R.id.img_show);
                TextView tvmore=itemholder.getView(R.id.tv_more);
                ComParamsSet.setTidalNewHomeImgHeight(mContext,itemholder.getmConvertView());
                // Position showList.size() is the extra cell beyond the last show; it shows the
                // more label and hides the cover.
                if (itemholder.getAdapterPosition()==showList.size()){
                    tvmore.setVisibility(View.VISIBLE);
                    imgShow.setVisibility(View.GONE);
                }else{
                    tvmore.setVisibility(View.GONE);
                    imgShow.setVisibility(View.VISIBLE);
                    GlideImgManager.loadImage(mContext,tidalPatHomeBean.getCover(),imgShow,new GlideConfigInfo(GlideConfigType.IMG_TYPE_PORTRAIT));
                }
                itemholder.getmConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tidalPatHomeNewListener != null) {
                            // The position is read again when tapped. The extra cell asks for more
                            // of the group, and any other cell passes its show and its index in
                            // showList.
                            if (itemholder.getAdapterPosition()==showList.size()){
                                tidalPatHomeNewListener.onTidalListScrollOver(tidalPatHomeSuperBean);
                            }else{
                                tidalPatHomeNewListener.onTidalListShowItemClick(tidalPatHomeSuperBean, tidalPatHomeBean, itemholder.getAdapterPosition());
                            }
                        }
                    }
                });


            }

            @Override
            public int getItemCount() {
                // For example, 4 shows give 5 cells, while 1 or 2 shows give no more cell.
                if (showList.size()>2)
                    return showList.size()+1;
                return showList.size();
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The head view reports taps for the whole group.
        holder.getView(R.id.lin_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tidalPatHomeNewListener!=null){
                    tidalPatHomeNewListener.onTidalListHeadClick(tidalPatHomeSuperBean);
                }
            }
        });
    }
}
