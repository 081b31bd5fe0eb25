/*
 * onCreate builds every template screen the same way. It sets the shared frame, optionally swaps
 * the title bar, inflates the subclass's layout into base_content and injects annotated fields
 * from the title and then the content. Only then does it call initViews, initEvents and initDatas,
 * in that order. Clicks on views that use this activity as their listener go to processClick.
 */
package com.melreto.social.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.melreto.social.R;
import com.melreto.social.base.ex.ViewAnotationUtil;

/**
 * 模板页面基类：标题栏 + getLayoutId() 的内容，之后依次 initViews、initEvents、initDatas
 */
public abstract class BaseTempleteActivity extends BaseAppCompatActivity implements View.OnClickListener {

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void initDatas();

    public abstract void processClick(View v);

    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_templete);
        View title = findViewById(R.id.ll_common_title);
        View customTitle = getCustomTitle();
        if (customTitle != null) {
            // The frame layout must contain ll_common_title; the custom title takes the same
            // index, so the order of the children is kept.
            ViewGroup frame = (ViewGroup) title.getParent();
            int index = frame.indexOfChild(title);
            frame.removeView(title);
            frame.addView(customTitle, index);
            title = customTitle;
        }
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // Inflating against content with attachToRoot false applies its layout params, and addView
        // then attaches the view.
        mContentView = getLayoutInflater().inflate(getLayoutId(), content, false);
        content.addView(mContentView);
        // 先标题后内容：两处都有的 id 以内容中的为准
        ViewAnotationUtil.autoInjectAllField(this, title);
        ViewAnotationUtil.autoInjectAllField(this, mContentView);
        initViews();
        initEvents();
        initDatas();
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * 代替默认标题栏的自定义标题，默认没有
     */
    protected View getCustomTitle() {
        return null;
    }

    /**
     * getLayoutId() 对应的内容视图
     */
    public View getContentView() {
        return mContentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getViewById(int id) {
        // Unchecked cast to the caller's type; a mismatch fails with ClassCastException where the
        // result is used.
        return (T) findViewById(id);
    }
}
