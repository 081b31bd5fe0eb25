/*
 * Binds each line of an ordinary goods order into a list row. The MyOrderInfo given at
 * construction is shared by all rows: its price unit picks the price template and its status picks
 * the price colour. The isTransfer flag switches the name, price and image to their resale fields.
 * setIsTransfer does not refresh the list, so it must be called before rows are bound, or followed
 * by a refresh.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.MyOrderInfo;
import com.melreto.social.bean.UserSingleOrderInfo;
import com.melreto.social.glidetolls.GlideImgManager;

/**
 *     普通商品的订单适配器
 */
public class SingleOrderNormalAdapter extends CommAdapter<UserSingleOrderInfo> {
   private static final String TAG="SingleOrderNormalAdapter";

    /**
     * 在转卖时，显示转卖的价格和名称
     */
    private boolean isTransfer =false;
    /**
     * Order-level data shared by every row; it must be non-null before the first bind.
     */
    MyOrderInfo info;

    public SingleOrderNormalAdapter(MyOrderInfo info,Context context, CustomGroup<UserSingleOrderInfo> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
        this.info =info;

    }

    public void setIsTransfer(boolean bl){isTransfer =bl;}

    @Override
    public void convert(CommViewHolder holder, UserSingleOrderInfo data) {
        holder.setText(R.id.tv_name,isTransfer?data.getPerformName():data.getGoodsName());
        holder.setText(R.id.tv_num,String.format(mContext.getString(R.string.user_my_order_item_num),data.getNum()));
        // The unit string chooses the template: "rmb", "gold" or "point". Any other value leaves
        // tv_price as it was, so a recycled row would keep its old price text.
        if(info.getPricePer().equals("rmb")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_rmb),isTransfer?data.getTransferPrice():data.getSalePrice()));
        }else if(info.getPricePer().equals("gold")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_gold),isTransfer?data.getTransferPrice():data.getSalePrice()));
        }else if(info.getPricePer().equals("point")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_inte),isTransfer?data.getTransferPrice():data.getSalePrice()));
        }

        TextView textPrice = holder.getView(R.id.tv_price);
        // Status 0 shows the price in dark grey and any other status shows it in red.
        if(info.getOrderStatus()==0){
            textPrice.setTextColor(Color.parseColor("#363E48"));
        }else{
            textPrice.setTextColor(Color.parseColor("#ff383b"));
        }

        ImageView view = holder.getView(R.id.iv_pic);
        // In resale mode the cover comes from getCover instead of the goods cover picture.
        GlideImgManager.loadImage(mContext,isTransfer ? data.getCover() : data.getGoodsCoverPic(),view);
    }



}
