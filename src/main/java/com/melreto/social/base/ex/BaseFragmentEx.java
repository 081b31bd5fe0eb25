/*
 * Base fragment for MVP pages: it attaches itself to the subclass's presenter on creation, and it
 * fills annotated view fields once its view exists.
 */
package com.melreto.social.base.ex;

import android.os.Bundle;
import android.view.View;

import com.melreto.social.base.BaseFragment;

/**
 * MVP Fragment 基类：onCreate 时绑定 Presenter，视图创建后注入 @InjectView 字段
 */
public abstract class BaseFragmentEx extends BaseFragment implements IBaseDataView {

    protected abstract BasePresenter getPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BasePresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after the view is built, so the injector can find the annotated controls in
        // it.
        ViewAnotationUtil.autoInjectAllField(this, view);
    }
}
