/*
 * Image viewer that pages through the URLs passed in the intent, shows a position counter and can
 * save the current image. Each page first loads its URL into a preview ImageView while a progress
 * view shows. Glide then loads the full bitmap into a PhotoView, hides both, and stores the bitmap
 * in mSoftBitmaps under the page position. destroyItem removes that entry, so saving works only
 * for pages that are alive and fully loaded. A tap that moves at most 3 px posts a delayed message
 * that finishes the activity, and a second touch within 300 ms cancels it.
 */
package com.melreto.social.main.home.concern;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melreto.social.R;
import com.melreto.social.base.BaseActivity;
import com.melreto.social.base.Constant;
import com.melreto.social.customview.photoview.PhotoView;
import com.melreto.social.customview.photoview.PhotoViewAttacher;
import com.melreto.social.glidetolls.GlideConfigInfo;
import com.melreto.social.glidetolls.GlideConfigType;
import com.melreto.social.glidetolls.GlideImgManager;
import com.melreto.social.main.home.weight.NotBugViewPager;
import com.melreto.social.utils.FileUtils;
import com.melreto.social.utils.ToastTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SINGLE_CLICK_HANDLER_TIME (300 ms) is the window in which a second touch cancels the close;
 * mDownX/mDownY hold the first touch's position and are reset to 0 after each tap.
 */
public class HomeImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 图片的路径
     */
    private ArrayList<String> mImageUrls;
    /**
     * 当前的第几张图片
     */
    private TextView mImgCountTxt;
    /**
     * 图片预览VP
     */
    private NotBugViewPager mViewPager;
    /**
     * 存储的bitmap对象的集合 VP每个页面的下标为KEY
     */
    private HashMap<Integer, Bitmap> mSoftBitmaps;
    /**
     * 单击Handler 消息标记
     */
    private final int SINGLE_CLICK_HANDLER_WHAT = 1001;
    /**
     * 单击监听的时长
     */
    private final int SINGLE_CLICK_HANDLER_TIME = 300;
    /**
     * Down事件的x坐标
     */
    private float mDownX;
    /**
     * Down事件的y坐标
     */
    private float mDownY;
    /**
     * 单击事件Handler
     */
    private SingleClickHandler mSingleClickHandler;
    /**
     * 是否支持保存
     */
    private boolean isCanSave = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_image_preview);
        // Created before the adapter is set, because instantiateItem's Glide listener writes into
        // it.
        mSoftBitmaps = new HashMap<>();
        mImageUrls = getIntent().getStringArrayListExtra("ImageUrls");
        // Defaults to true when the extra is absent.
        isCanSave = getIntent().getBooleanExtra("isCanSave",true);
        // Must exist before any page can be touched; with no Looper argument it binds to the
        // Looper of the thread running onCreate.
        mSingleClickHandler = new SingleClickHandler();
        if (mImageUrls != null && mImageUrls.size() > 0) {
            mImgCountTxt = (TextView) findViewById(R.id.home_image_preview_count_txt);
            mViewPager = (NotBugViewPager) findViewById(R.id.home_image_preview_viewpager);
            mViewPager.setAdapter(new PreviewPagerAdapter());
            // The pager opens on item 0, so five URLs start the counter at "1/5".
            mImgCountTxt.setText("1/" + mImageUrls.size());
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Position is zero-based, so selecting index 2 of 5 shows "3/5".
                    mImgCountTxt.setText((position + 1) + "/" + mImageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            findViewById(R.id.home_image_preview_save).setOnClickListener(this);
            if(!isCanSave) {
                findViewById(R.id.home_image_preview_save).setVisibility(View.GONE);
                mImgCountTxt.setVisibility(View.GONE);
            }
        } else {
            //传入的路径集合数据异常
            ToastTool.showShort(this, R.string.home_data_error);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Requests no transition animation for the close that super.onBackPressed() starts.
        overridePendingTransition(0, 0);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_image_preview_save:
                // 保存图片
                if (mSoftBitmaps == null) {
                    ToastTool.showShort(this, R.string.home_plaza_image_save_fail);
                    return;
                }
                // Null here means the current page's full bitmap has not loaded, failed to load,
                // or was dropped with its page.
                Bitmap bitmap = mSoftBitmaps.get(mViewPager.getCurrentItem());
                if(bitmap == null) {
                    ToastTool.showShort(this, R.string.home_plaza_image_save_fail);
                    return;
                }
                String bitmapSaveName = "" + System.currentTimeMillis();
                // 保存的图片名称为时间戳命名
                boolean isSaveSucceed = FileUtils.saveBitmapAndInsertImage(this, bitmap, bitmapSaveName, Constant.IMAGE_SAVE_PATH);
                // 提示用户保存结果
                ToastTool.showShort(this, (isSaveSucceed ? getString(R.string.home_plaza_image_save_succeed, Constant.IMAGE_SAVE_PATH) + "," :
                        getString(R.string.home_plaza_image_save_fail)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁的时候释放图片资源
        if (mSoftBitmaps != null && mSoftBitmaps.size() > 0) {
            // Each entry is nulled through the iterator before the map is cleared, dropping the
            // map's references to the bitmaps.
            Iterator<Map.Entry<Integer, Bitmap>> iterator = mSoftBitmaps.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next().setValue(null);
            }
            mSoftBitmaps.clear();
            mSoftBitmaps.clear();
        }
    }

    class PreviewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per URL; the adapter is attached only when the list is non-empty.
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key, so identity
            // comparison suffices.
            return view == object;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Not attached on inflate because addView below attaches it with explicit MATCH_PARENT
            // sizes.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_home_image_preview, container, false);
            final ImageView previewImg = (ImageView) view.findViewById(R.id.item_home_image_preview_preview_img);
            final View proView = view.findViewById(R.id.item_home_image_preview_pro);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.item_home_image_preview_photo_view);
            // The attacher supplies the down and up callbacks used for the single-tap detection
            // below.
            PhotoViewAttacher viewAttacher = new PhotoViewAttacher(photoView);
            // 设置按下、抬起监听，单击时关闭页面
            viewAttacher.setOnTouchDwon(new PhotoViewAttacher.OnTouchDwonListener() {
                // A down arriving while a close is pending is the second touch of a double tap, so
                // the pending close is cancelled and the coordinates stay at the 0 set by the
                // first tap.
                @Override
                public void onTouchDwon(float x, float y) {
                    // 单击事件的判断
                    if (mSingleClickHandler.hasMessages(SINGLE_CLICK_HANDLER_WHAT)) {
                        // 二次单击，移除消息
                        mSingleClickHandler.removeMessages(SINGLE_CLICK_HANDLER_WHAT);
                    } else {
                        // 第一次单击
                        mDownX = x;
                        mDownY = y;
                    }
                }

                @Override
                public void onTouchUp(PhotoViewAttacher mAttacher, float x, float y) {
                    // 抬起的时候进入单击计算流程
                    if (Math.abs(mDownX - x) <= 3 && Math.abs(mDownY - y) <= 3) {
                        // Example: a down at (100,200) and an up at (101,202) differ by at most 3
                        // px, so the coordinates reset to 0 and the close is scheduled. A second
                        // down cancels it, and that touch's up at (100,200) fails the check
                        // against 0, so nothing is rescheduled. A drag of more than 3 px schedules
                        // nothing.
                        mDownX = 0;
                        mDownY = 0;
                        mSingleClickHandler.sendEmptyMessageDelayed(SINGLE_CLICK_HANDLER_WHAT, SINGLE_CLICK_HANDLER_TIME);
                    }
                }
            });
            // 加载预览图
            GlideImgManager.loadImage(HomeImagePreviewActivity.this, mImageUrls.get(position), previewImg
                    , new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT));
            // 开始大图加载
            Glide.with(HomeImagePreviewActivity.this)
                    .load(mImageUrls.get(position))
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        // Returning false leaves failure handling to Glide; the preview and
                        // progress views stay visible.
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        // position is captured from instantiateItem, so the bitmap is stored under
                        // the key of the page it belongs to.
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // 大图加载成功 取消预览图的展示，进度条的展示
                            previewImg.setVisibility(View.GONE);
                            proView.setVisibility(View.GONE);
                            if (mSoftBitmaps != null) {
                                // 存入集合，防后续保存使用
                                mSoftBitmaps.put(position, resource);
                            }
                            // Returning false lets Glide still deliver the bitmap into the
                            // PhotoView.
                            return false;
                        }
                    })
                    .into(photoView);
            // 添加View显示
            container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // 释放集合总的数据，防泄漏
            if (mSoftBitmaps != null) {
                // Once the entry is removed, that page cannot be saved until it is rebuilt and its
                // full image loads again.
                mSoftBitmaps.remove(position);
            }
        }
    }

    class SingleClickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SINGLE_CLICK_HANDLER_WHAT:
                    // Reached only when no second touch arrived within 300 ms of a tap.
                    finish();
                    break;
            }
        }
    }

}
