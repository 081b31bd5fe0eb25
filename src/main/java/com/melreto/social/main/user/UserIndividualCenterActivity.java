/*
 * Shell for the personal center: it hides the base title bar and places a
 * UserIndividualCenterFragment in fl_container when initDatas runs, with no presenter and no click
 * handling of its own.
 */
package com.melreto.social.main.user;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.fragment.UserIndividualCenterFragment;

/**
 * 个人中心
 * <p>
 * {@link UserIndividualCenterFragment}
 */
public class UserIndividualCenterActivity extends BaseMvpTempleteActivity {
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_individual_center;
    }

    @Override
    public void initViews() {
        hideTitle();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replacing keeps at most one fragment in fl_container, and the commit proceeds even after
        // instance state was saved.
        transaction.replace(R.id.fl_container, UserIndividualCenterFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    public void processClick(View v) {

    }
}
