/*
 * Shows the URLs passed in the "webViewParam" extra in a PreViewLayout, opened at the requested
 * index. It also acts as the layout's LocalOperate, so each save request first goes through a
 * storage permission check. initViews() must have bound preViewLayout before initDatas() fills it.
 */
package com.melreto.social.main;

import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.customview.PreViewLayout;
import com.melreto.social.utils.ApiScopeForJs;

import java.util.ArrayList;
import java.util.List;

public class PreViewActivity extends BaseTempleteActivity implements PreViewLayout.LocalOperate {
    private PreViewLayout preViewLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_view;
    }

    @Override
    public void initViews() {
        preViewLayout = (PreViewLayout) getViewById(R.id.pre_view);
        preViewLayout.setLocalOperate(this);
        setBack();
        setHeadTitle(R.string.pre_view_title);
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        // With no parameter or an empty URL list the layout gets no items; getCurrentIndex() is
        // passed on unchanged.
        ApiScopeForJs.PreViewParam preViewParam = (ApiScopeForJs.PreViewParam) getIntent().getSerializableExtra("webViewParam");
        if (preViewParam!=null){
            List<String> urls = preViewParam.getUrls();
            if (urls!=null&&urls.size()!=0){
                List<PreViewLayout.PreViewInfo> infos = new ArrayList<>(0);
                for (String s : urls) {
                    infos.add(PreViewLayout.PreViewInfo.create(s));
                }
                preViewLayout.setInfos(infos)
                        .currentIndex(preViewParam.getCurrentIndex());
            }
        }
    }

    @Override
    public void processClick(View view) {

    }

    @Override
    public void doSave(final Runnable runnable) {
        // The save action supplied by the layout runs only when applyPermission invokes operate();
        // otherwise it never runs.
        applyPermission("android.permission.WRITE_EXTERNAL_STORAGE", new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                runnable.run();
            }
        });
    }
}
