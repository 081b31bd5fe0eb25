/*
 * Shows an order's details as rows of two kinds: name and value lines, and electronic-ticket rows
 * with a QR code. getItemViewType maps each OrderDetailShowBean's own view type to one of the two
 * constants. onCreateViewHolder then inflates the matching layout, and onBindViewHolder fills it.
 * For name and value rows, each bean can override text colour and size, and the holder saves the
 * layout's defaults so a recycled row can return to them.
 */
package com.melreto.social.main.ticket.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.adapter.CommRecyclerViewAdapter;
import com.melreto.social.adapter.CommRecyclerViewHolder;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.base.ex.ViewAnotationUtil;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.ticket.beans.OrderDetailShowBean;
import com.melreto.social.main.ticket.beans.TicketQrCodeInfo;

import java.util.List;

public class OrderDetailAdapter extends CommRecyclerViewAdapter<OrderDetailShowBean> {

    private Context mContext;
    List<OrderDetailShowBean> mData;

    /**
     * The list is kept by reference, and counts and binds always read it.
     */
    public OrderDetailAdapter(Context context, List<OrderDetailShowBean> data) {
        super(context, data, R.layout.layout_order_detail_item);
        mContext = context;
        mData = data;
    }

    /**
     * Binding is done in the onBindViewHolder override, so this stays empty.
     */
    @Override
    public void convert(CommRecyclerViewHolder holder, OrderDetailShowBean orderDetailShowBean) {

    }

    @Override
    public CommRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderDetailViewHolder holder = null;
        View v = null;
        // The holder keeps viewType, so binding can tell which layout its fields came from.
        if (viewType == VIEW_TYPE_ELECTRIC_TICKET) {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_electronic_ticket_item, null);
            holder = new OrderDetailViewHolder(mContext, v, viewType);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_order_detail_item, null);
            holder = new OrderDetailViewHolder(mContext, v, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CommRecyclerViewHolder holder, int position) {
        final OrderDetailViewHolder viewHolder = (OrderDetailViewHolder) holder;
        final OrderDetailShowBean bean = mData.get(position);
        if (viewHolder.viewType == VIEW_TYPE_ELECTRIC_TICKET) {
            TicketQrCodeInfo qrCodeInfo = bean.getmQrCodeInfo();
            // The expired overlay is shown only when ticketStatus is exactly 1.
            viewHolder.ticket_qr_code_outdate.setVisibility(qrCodeInfo.getTicketStatus() == 1 ? View.VISIBLE : View.GONE);
            GlideImgManager.loadImage(mContext, qrCodeInfo.getUrl(), viewHolder.ticket_qr_code);
            // The ticket number is turned into a string with String.valueOf.
            viewHolder.tv_ticket_id.setText(String.valueOf(qrCodeInfo.getTicketSn()));
        } else {
            viewHolder.tv_name.setText(bean.getName());
            // Zero means no override. A non-zero value is used as a colour resource id and
            // resolved through the Context's resources.
            if (bean.getNameColor() != 0)
                viewHolder.tv_name.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(bean.getNameColor())));
            else
                viewHolder.tv_name.setTextColor(viewHolder.defaultNameColors);
            // An override such as 14 is passed to setTextSize(float), which uses scaled-pixel
            // units. The saved default is restored with COMPLEX_UNIT_PX because getTextSize
            // reported it in pixels.
            if (bean.getNameSize() != 0)
                viewHolder.tv_name.setTextSize((float) bean.getNameSize());
            else
                viewHolder.tv_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultNameSize);

            viewHolder.tv_value.setText(bean.getValue());
            // Value colour and size follow the same rule as the name: zero restores the saved
            // default.
            if (bean.getValueColor() != 0)
                viewHolder.tv_value.setTextColor(ColorStateList.valueOf(mContext.getResources().getColor(bean.getValueColor())));
            else
                viewHolder.tv_value.setTextColor(viewHolder.defaultValueColors);
            if (bean.getValueSize() != 0)
                viewHolder.tv_value.setTextSize((float) bean.getValueSize());
            else
                viewHolder.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultValueSize);

            viewHolder.divider_line.setVisibility(bean.isShowDividerLine() ? View.VISIBLE : View.GONE);
            viewHolder.iv_more_action.setVisibility(bean.isHasMoreInfo() ? View.VISIBLE : View.GONE);
            // Rows without more info get a null click listener, so a recycled holder does not keep
            // the previous row's handler. The bean's own listener is read at tap time and may be
            // null.
            if (bean.isHasMoreInfo()) {
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getListener() != null) {
                            bean.getListener().onClick(v);
                        }
                    }
                });
            } else {
                viewHolder.rootView.setOnClickListener(null);
            }
        }
    }

    /**
     * A single holder type serves both layouts; only the fields for the inflated layout are used
     * during binding.
     */
    class OrderDetailViewHolder extends CommRecyclerViewHolder {

        View rootView;
        private int viewType;

        // Layout defaults of the normal row, restored when a row has no override.
        private ColorStateList defaultNameColors;
        private ColorStateList defaultValueColors;
        private float defaultNameSize;
        private float defaultValueSize;


        //common order detail view
        @InjectView(id = R.id.tv_name)
        private TextView tv_name;
        @InjectView(id = R.id.tv_value)
        private TextView tv_value;

        @InjectView(id = R.id.iv_more_action)
        ImageView iv_more_action;

        @InjectView(id = R.id.divider_line)
        private View divider_line;

        //electric ticket view
        @InjectView(id = R.id.ticket_qr_code)
        private ImageView ticket_qr_code;
        @InjectView(id = R.id.ticket_qr_code_outdate)
        private ImageView ticket_qr_code_outdate;
        @InjectView(id = R.id.tv_ticket_id)
        private TextView tv_ticket_id;

        public OrderDetailViewHolder(Context context, View itemView, int viewType) {
            super(context, itemView);
            rootView = itemView;
            this.viewType = viewType;
            ViewAnotationUtil.autoInjectAllField(this, itemView);
            // Ticket rows skip this step; their binding never reads tv_name or tv_value.
            if (viewType != VIEW_TYPE_ELECTRIC_TICKET) {
                defaultNameColors = tv_name.getTextColors();
                defaultValueColors = tv_value.getTextColors();
                defaultNameSize = tv_name.getTextSize();
                defaultValueSize = tv_value.getTextSize();
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        OrderDetailShowBean bean = mData.get(position);
        // A bean view type of 2 becomes a ticket row; every other value, including 0, becomes a
        // normal row.
        return bean.getViewType() == 2 ? VIEW_TYPE_ELECTRIC_TICKET : VIEW_TYPE_ELECTRIC_NORMAL;
    }

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder and in the holder
     * constructor.
     */
    public static final int VIEW_TYPE_ELECTRIC_NORMAL = 1;
    public static final int VIEW_TYPE_ELECTRIC_TICKET = 2;
}
