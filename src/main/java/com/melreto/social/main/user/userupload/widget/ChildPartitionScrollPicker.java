/*
 * A ScrollPickerView of child categories that labels each ChildBean with its category name.
 * Drawing, dragging and selection are left to the base class.
 */
package com.melreto.social.main.user.userupload.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melreto.social.main.user.userupload.bean.PartitionInfo;

/**
 * The wheel of the categories in the chosen group.
 */
public class ChildPartitionScrollPicker extends ScrollPickerView<PartitionInfo.ChildBean> {

    public ChildPartitionScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(PartitionInfo.ChildBean item) {
        return item.getCategoryName();
    }
}
