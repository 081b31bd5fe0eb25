/*
 * Adds a presenter to the template activity. onCreate attaches the presenter to this view before
 * super.onCreate, so initViews, initEvents and initDatas, which the template runs there, already
 * find it attached. A null presenter is skipped.
 */
package com.melreto.social.base;

import android.content.Context;
import android.os.Bundle;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.IBaseDataView;

/**
 * 带 Presenter 的模板页面基类：Presenter 在模板方法之前绑定
 */
public abstract class BaseMvpTempleteActivity extends BaseTempleteActivity implements IBaseDataView {

    protected abstract BasePresenter getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
