/*
 * Binds each line of a ticket-type order into a list row. As in the ordinary order adapter, the
 * shared MyOrderInfo picks the price template and colour, and isTransfer picks resale name and
 * price. The order type then overrides the name and chooses which time strings fill the start and
 * end fields. Type 1 shows the goods name and type 2 the performance name with its start and end
 * times. Type 4 shows the activity times, and type 3 keeps the name set earlier and leaves the
 * time fields unchanged.
 */
package com.melreto.social.main.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommAdapter;
import com.melreto.social.adapter.CommViewHolder;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.bean.MyOrderInfo;
import com.melreto.social.bean.UserSingleOrderInfo;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.utils.DateUtil;

/**
 *  门票类的订单适配器
 */
public class SingleOrderTicketAdapter extends CommAdapter<UserSingleOrderInfo> {
    private static final String TAG ="SingleOrderNormalAdapter";
    MyOrderInfo info;

    public SingleOrderTicketAdapter(MyOrderInfo info,Context context, CustomGroup<UserSingleOrderInfo> datas, int itemLayoutResId) {
        super(context, datas, itemLayoutResId);
        this.info =info;
    }

    /**
     * Must be set before rows are bound; setIsTransfer does not refresh the list.
     */
    private boolean isTransfer =false;
    public void setIsTransfer(boolean bl){isTransfer =bl;}

    @Override
    public void convert(CommViewHolder holder, UserSingleOrderInfo data) {
        // This name can be overwritten below for order types 1 and 2, so the resale name remains
        // only for other types.
        holder.setText(R.id.tv_name,isTransfer?data.getPerformName():data.getName());//在转卖中，显示商品的命名是转卖的，
        holder.setText(R.id.tv_num,String.format(mContext.getString(R.string.user_my_order_item_num),data.getNum()));

        // Only "rmb", "gold" and "point" set a price; for any other unit the field keeps whatever
        // it held before.
        if(info.getPricePer().equals("rmb")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_rmb),isTransfer?data.getTransferPrice():data.getPrice()));
        }else if(info.getPricePer().equals("gold")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_gold),isTransfer?data.getTransferPrice():data.getPrice()));
        }else if(info.getPricePer().equals("point")){
            holder.setText(R.id.tv_price,String.format(mContext.getString(R.string.user_my_order_single_price_inte),isTransfer?data.getTransferPrice():data.getPrice()));
        }
        holder.setText(R.id.tv_city,data.getCity());
        holder.setText(R.id.tv_address,data.getPlace());

        if(info.getType()==1){
            holder.setText(R.id.tv_name,data.getGoodsName());
        }else if(info.getType()==2){
            holder.setText(R.id.tv_name,data.getPerformName());

            long time = 0;
            // A time string such as "12" (seconds) becomes "12000", which parses to 12000
            // milliseconds; empty, null or non-digit strings leave the value at 0.
            if(!TextUtils.isEmpty(data.getStartTime())){//startTime是秒，拼接"000"转成毫秒
                if(isNumeric(data.getStartTime())){//不是数字直接不管
                    // Parsing can still fail even after the digit check, for example when the
                    // digits plus "000" exceed the long range; the value then stays 0 and is
                    // treated as unset.
                    try {
                        time = Long.parseLong(data.getStartTime()+"000");
                    } catch (Exception e) {
                    }
                }
            }
            long endtime = 0;
            if(!TextUtils.isEmpty(data.getEndTime())){
                if(isNumeric(data.getEndTime())){
                    try {
                        endtime = Long.parseLong(data.getEndTime()+"000");
                    } catch (Exception e) {
                    }
                }
            }

            // Any non-zero seconds value parses to at least 1000 ms, so a value below 1000 means
            // the time was missing, "0" or unparsable.
            if(time<1000){//time<1000，开始时间无作用
                if(endtime<1000){
                    holder.setText(R.id.tv_start_time, "");
                    holder.setText(R.id.tv_end_time,"");
                }else if(endtime>1000){
                    holder.setText(R.id.tv_end_time, "");
                    String date2 = DateUtil.getFormatStringOrderDate(endtime);
                    holder.setText(R.id.tv_start_time, date2);//只显示结束时间
                }
            } else if(time>1000){
                if(endtime<1000){
                    String date1 = DateUtil.getFormatStringOrderDate(time);//格式化生成日期
                    holder.setText(R.id.tv_start_time, date1);
                    holder.setText(R.id.tv_end_time,"");
                }else if(endtime>1000){
                    String date1 = DateUtil.getFormatStringOrderDate(time);//格式化生成日期
                    holder.setText(R.id.tv_start_time, date1);

                    String date2 = DateUtil.getFormatStringOrderDate(endtime);
                    holder.setText(R.id.tv_end_time, String.format(mContext.getString(R.string.user_my_order_end_time),date2));
                }
            }

        }else if(info.getType()==3){
            // type 3 shows no time fields
        }else if(info.getType()==4){

            // Type 4 uses the same seconds-to-milliseconds conversion and display rules, but reads
            // the activity start and end times.
            long time = 0;
            if(!TextUtils.isEmpty(data.getActivityTime())){//activityTime是秒，拼接"000"转成毫秒
                if(isNumeric(data.getActivityTime())){//不是数字直接不管
                    try {
                        time = Long.parseLong(data.getActivityTime()+"000");
                    } catch (Exception e) {
                    }
                }
            }
            long endtime = 0;
            if(!TextUtils.isEmpty(data.getActivityTimeEnd())){
                if(isNumeric(data.getActivityTimeEnd())){
                    try {
                        endtime = Long.parseLong(data.getActivityTimeEnd()+"000");
                    } catch (Exception e) {
                    }
                }
            }

            if(time<1000){//time<1000，开始时间无作用
                if(endtime<1000){
                    holder.setText(R.id.tv_start_time, "");
                    holder.setText(R.id.tv_end_time,"");
                }else if(endtime>1000){
                    holder.setText(R.id.tv_end_time, "");
                    String date2 = DateUtil.getFormatStringOrderDate(endtime);
                    holder.setText(R.id.tv_start_time, date2);//只显示结束时间
                }
            } else if(time>1000){
                if(endtime<1000){
                    String date1 = DateUtil.getFormatStringOrderDate(time);//格式化生成日期
                    holder.setText(R.id.tv_start_time, date1);
                    holder.setText(R.id.tv_end_time,"");
                }else if(endtime>1000){
                    String date1 = DateUtil.getFormatStringOrderDate(time);//格式化生成日期
                    holder.setText(R.id.tv_start_time, date1);

                    String date2 = DateUtil.getFormatStringOrderDate(endtime);
                    holder.setText(R.id.tv_end_time, String.format(mContext.getString(R.string.user_my_order_end_time),date2));
                }


            }
        }

        TextView textPrice = holder.getView(R.id.tv_price);
        // Status 0 shows the price in dark grey and any other status shows it in red, matching the
        // ordinary order adapter.
        if(info.getOrderStatus()==0){
            textPrice.setTextColor(Color.parseColor("#363E48"));
        }else{
            textPrice.setTextColor(Color.parseColor("#ff383b"));
        }

        holder.setText(R.id.tv_address, data.getPlace());
        ImageView view = holder.getView(R.id.iv_pic);
        // Unlike the ordinary order adapter, the image always comes from getCover, whether or not
        // resale mode is on.
        GlideImgManager.loadImage(mContext,data.getCover(),view);
    }


    /**
     * 判断是否是数字的方法
     * @param str
     * @return
     */
    public boolean isNumeric(String str){
        for (int i = 0; i < str.length(); i++){
            if (!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }
}
