/*
 * Shows a full-screen gallery of remote images. startImageBrowse packs an ImageInfo.MediaInfoBean
 * into the intent, and initDatas reads it back and turns each of its remote URLs into a
 * PreViewInfo for the preview layout, opening at the bean's current index. The layout calls back
 * through LocalOperate: doSave defers its task to the storage-write permission flow, and exit
 * finishes the activity.
 */
package com.melreto.social.main.images;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseTempleteActivity;
import com.melreto.social.main.images.beans.ImageInfo;
import com.melreto.social.main.images.views.ImageBrowsePreViewLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 */
public class ImageBrowsePreViewActivity extends BaseTempleteActivity implements ImageBrowsePreViewLayout.LocalOperate {

    private ImageBrowsePreViewLayout preViewLayout;

    /**
     * Extra key shared by startImageBrowse, which writes the bean, and initDatas, which reads it
     * back.
     */
    private final static String IMAGES_PARAM_KEY = "imageParam";

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_browse_preview;
    }

    @Override
    public void initViews() {
        preViewLayout = (ImageBrowsePreViewLayout) getViewById(R.id.pre_view);
        // Registers this activity as the layout's callback, so the layout's save and exit actions
        // reach doSave and exit.
        preViewLayout.setLocalOperate(this);
        hideTitle();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initDatas() {
        ImageInfo.MediaInfoBean param = (ImageInfo.MediaInfoBean) getIntent().getSerializableExtra(IMAGES_PARAM_KEY);
        // A missing extra or an empty URL list leaves the layout without any data, because the
        // whole setup below is skipped.
        List<String> data = param != null ? param.getRemoteUrl() : null;
        if (param != null && data != null && data.size() > 0) {
            List<ImageBrowsePreViewLayout.PreViewInfo> infoList = new ArrayList<>(0);
            for (String info : data) {
                infoList.add(ImageBrowsePreViewLayout.PreViewInfo.create(info));
            }

            // setInfos returns the layout, so the starting index is applied in the same chain; for
            // example, three URLs and index 1 open on the second image.
            preViewLayout.setInfos(infoList).currentIndex(param.getCurrentIndex());
        }
    }

    /**
     * 启动图片浏览界面
     *
     * @param context 上下文
     * @param param   图片的参数
     */
    public static void startImageBrowse(Context context, ImageInfo.MediaInfoBean param) {
        // The intent is built with the application context but started from the caller's context.
        Intent intent = new Intent(BaseApplication.m_appContext, ImageBrowsePreViewActivity.class);
        intent.putExtra(IMAGES_PARAM_KEY, param);
        context.startActivity(intent);
    }

    @Override
    public void processClick(View v) {

    }

    @Override
    public void doSave(final Runnable runnable) {
        // The save task is not run here; it runs only from the permission task's operate callback.
        applyPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                runnable.run();
            }
        });
    }

    @Override
    public void exit() {
        finish();
    }
}
