/*
 * A ScrollPickerView of category groups that labels each PartitionInfo with its category name.
 * Drawing, dragging and selection are left to the base class.
 */
package com.melreto.social.main.user.userupload.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melreto.social.main.user.userupload.bean.PartitionInfo;

/**
 * The wheel of category groups.
 */
public class PartitionScrollPicker extends ScrollPickerView<PartitionInfo> {

    public PartitionScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(PartitionInfo item) {
        return item.getCategoryName();
    }
}
