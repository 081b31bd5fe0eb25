/*
 * Full-screen image preview: startActivity() passes an image URL in the intent, initDatas() loads
 * it with Glide into a PhotoView over a black background, and tapping the photo closes the screen.
 */
package com.melreto.social.main.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMvpTempleteActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.preview.PhotoView;

/**
 * @Title: UserBigHeadActivity.java
 * @Package com.melreto.social.main.user
 * @Description: 大图预览
 */

public class UserBigHeadActivity extends BaseMvpTempleteActivity {

    /**
     * Intent extra key shared by startActivity() and initDatas(), so both must use this constant.
     */
    private static final String URL_KEY = "urlKey";

    @InjectView(id = R.id.photo_view)
    PhotoView photoView;

    @InjectView(id = R.id.rl_container)
    RelativeLayout rlContainer;

    public static void startActivity(Context context, String url) {
        // The intent is built with the application context but started from the caller's context.
        Intent it = new Intent(BaseApplication.m_appContext, UserBigHeadActivity.class);
        it.putExtra(URL_KEY, url);
        context.startActivity(it);
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.actvitity_big_head;
    }

    @Override
    public void initViews() {
        hideTitle();
        rlContainer.setBackgroundColor(Color.BLACK);
        photoView.enable();
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void initEvents() {
        // Closing is wired directly on the photo, so processClick has nothing to handle.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initDatas() {
        Intent intent = getIntent();
        String url = intent.getStringExtra(URL_KEY);
        // The same image serves as placeholder while loading and as the fallback when loading
        // fails.
        Glide.with(BaseApplication.m_appContext)
                .load(url)
                .placeholder(R.mipmap.bg_big_header)
                .error(R.mipmap.bg_big_header)
                .into(photoView);
    }

    @Override
    public void processClick(View view) {

    }
}
