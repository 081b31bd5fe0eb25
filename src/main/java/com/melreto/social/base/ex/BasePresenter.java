/*
 * Base presenter that holds the attached view and tells whether that view can still be updated,
 * judged by its context and, for activities, whether the activity is finishing.
 */
package com.melreto.social.base.ex;

import android.app.Activity;
import android.content.Context;

/**
 * MVP 中 Presenter 的基类，持有页面 mDataView
 */
public class BasePresenter<V extends IBaseDataView> {

    protected final String TAG = getClass().getSimpleName();

    protected V mDataView;

    public void attachView(V view) {
        mDataView = view;
    }

    /**
     * 页面已不存在（未绑定、Fragment 已脱离或 Activity 正在结束）
     */
    public boolean isViewDestroyed() {
        if (mDataView == null) {
            return true;
        }
        Context context = mDataView.getContext();
        if (context == null) {
            return true;
        }
        // A context that is not an Activity is never treated as finishing.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
