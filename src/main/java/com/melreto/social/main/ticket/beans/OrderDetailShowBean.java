/*
 * Describes one row of an order-detail display. A row has a name and a value, each with its own
 * size and colour ints, plus an optional click listener, a flag for the "more" arrow, a divider
 * flag, a viewType int and an optional TicketQrCodeInfo. The class is a plain holder with no
 * logic, and unlike most beans here it is not Serializable.
 */
package com.melreto.social.main.ticket.beans;

import android.view.View;

/**
 * @Desc: 将订单的基本信息都抽取至此
 */
public class OrderDetailShowBean {
    private boolean hasMoreInfo; //是否有右箭头，跳转更多信息
    /**
     * Held alongside hasMoreInfo but set independently; nothing here requires a listener when the
     * arrow is shown.
     */
    private View.OnClickListener listener;
    private String value;
    private boolean showDividerLine;//显示分割线
    private String name;
    /**
     * Sizes and colours are bare ints with no unit or resource check, and they default to 0 when
     * never set.
     */
    private int nameSize;
    private int nameColor;
    private int valueSize;
    private int valueColor;
    /**
     * Defaults to 0, so a row built without setViewType reports type 0.
     */
    private int viewType;

    /**
     * Its getter and setter keep the m prefix in their names, unlike the other accessors.
     */
    private TicketQrCodeInfo mQrCodeInfo;

    public boolean isHasMoreInfo() {
        return hasMoreInfo;
    }

    public void setHasMoreInfo(boolean hasMoreInfo) {
        this.hasMoreInfo = hasMoreInfo;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isShowDividerLine() {
        return showDividerLine;
    }

    public void setShowDividerLine(boolean showDividerLine) {
        this.showDividerLine = showDividerLine;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameSize() {
        return nameSize;
    }

    public void setNameSize(int nameSize) {
        this.nameSize = nameSize;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public int getValueSize() {
        return valueSize;
    }

    public void setValueSize(int valueSize) {
        this.valueSize = valueSize;
    }

    public int getValueColor() {
        return valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public TicketQrCodeInfo getmQrCodeInfo() {
        return mQrCodeInfo;
    }

    public void setmQrCodeInfo(TicketQrCodeInfo mQrCodeInfo) {
        this.mQrCodeInfo = mQrCodeInfo;
    }
}
