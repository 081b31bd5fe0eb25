/*
 * Adds a listener type whose callback takes a TagLayout instead of a FlowTagLayout.
 * setOnTagSelectListener adapts it by registering an inner FlowTagLayout listener that forwards
 * each selection list.
 */
package com.melreto.social.main.user.userupload.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.melreto.social.customview.FlowTagLayout;

import java.util.List;

/**
 * The upload screens' FlowTagLayout: its select listener is told of this TagLayout.
 */
public class TagLayout extends FlowTagLayout {

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads the parent's setter rather than overriding it, since the parameter type
     * differs. A caller holding a FlowTagLayout reference reaches the parent's version.
     */
    public void setOnTagSelectListener(final OnTagSelectListener listener) {
        super.setOnTagSelectListener(new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                listener.onItemSelect(TagLayout.this, selectedList);
            }
        });
    }

    public interface OnTagSelectListener {
        void onItemSelect(TagLayout parent, List<Integer> selectedList);
    }
}
