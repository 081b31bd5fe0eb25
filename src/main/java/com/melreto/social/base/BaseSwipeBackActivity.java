/*
 * Base for swipe-back screens; scrollToFinishActivity simply finishes the activity.
 */
package com.melreto.social.base;

import com.melreto.social.base.ex.BaseActivityEx;

/**
 * 可滑动返回的页面基类
 */
public abstract class BaseSwipeBackActivity extends BaseActivityEx {

    /**
     * 滑动返回：结束当前页面
     */
    public void scrollToFinishActivity() {
        finish();
    }
}
