/*
 * Base activity for MVP pages: on creation it attaches itself to the subclass's presenter, and
 * whenever content is set it fills the subclass's annotated view fields from that content.
 */
package com.melreto.social.base.ex;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.melreto.social.base.BaseAppCompatActivity;

/**
 * MVP 页面基类：onCreate 时绑定 Presenter，setContentView 时注入 @InjectView 字段
 */
public abstract class BaseActivityEx extends BaseAppCompatActivity implements IBaseDataView {

    protected abstract BasePresenter getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasePresenter presenter = getPresenter();
        // A null presenter is simply not attached; presenters treat an unattached view as
        // destroyed.
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The search runs from the content frame, after super.setContentView has placed the layout
        // there.
        ViewAnotationUtil.autoInjectAllField(this, findViewById(android.R.id.content));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewAnotationUtil.autoInjectAllField(this, view);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
