/*
 * Shows a bottom panel, 160 dp high, that offers to share a just-published item to five social
 * platforms through the UMeng share helper. The share link is built from intent extras: the type
 * chooses a show-detail or a rap-player page, and the id is appended. When the window gains focus
 * the panel slides up while the outside area fades in. Every path out goes through the overridden
 * finish: a share result, an error, a cancel, or a tap on the outside area. That finish adds a
 * custom exit animation.
 */
package com.melreto.social.main.tidalpat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.Constant;
import com.melreto.social.umengsdk.UMengShareListener;
import com.melreto.social.umengsdk.UMengUtils;
import com.melreto.social.utils.BasicTool;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ToastTool;
import com.umeng.socialize.UMShareAPI;

public class PublishTidalSuccessResultActivity extends Activity implements View.OnClickListener {
    private Context mContext;

    private ImageView imgWechat;
    private ImageView imgWechatCircle;
    private ImageView imgQQ;
    private ImageView imgQzone;
    private ImageView imgWeibo;
    private View layoutShare;
    private View layoutOutside;

    private int tidalId;
    private String imgUrl;
    private String hintTxt;
    private String name;
    private String targetUrl;
    /**
     * Read from the "point" extra; none of the methods here read it.
     */
    private int point;
    private int type; //1 分享 show-detail 页，其他分享 rap-player 页
    private TextView tvHint;
    private String SHARE_URL = "rap-player.html?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_publish_tidal_success_result);
        mContext = this;
        getIntentData();
        initView();
        initWindowSize();
    }

    /**
     * Turns the window into a full-width strip pinned to the screen bottom, so the activity looks
     * like a sheet over the previous screen.
     */
    private void initWindowSize() {
        getWindow().getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.height = DensityUtils.dp2px(160);
        getWindow().setAttributes(lp);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        tidalId = intent.getIntExtra("id", 0);
        imgUrl = intent.getStringExtra("imgUrl");
        point = intent.getIntExtra("point", 0);
        // A missing "type" extra defaults to 1, the show-detail page; a missing "id" gives 0.
        type = intent.getIntExtra("type", 1);
        name = intent.getStringExtra("name");
        hintTxt = intent.getStringExtra("msg");
        // For example, with type 1 and id 42 this gives BASE_H5_HOST + "show-detail.html?id=42";
        // with any other type it gives BASE_H5_HOST + "rap-player.html?id=42".
        targetUrl = Constant.BASE_H5_HOST + (type == 1 ? "show-detail.html?id=" : SHARE_URL) + tidalId;
    }

    private void initView() {
        imgWechat = (ImageView) findViewById(R.id.img_weixin);
        imgWechatCircle = (ImageView) findViewById(R.id.img_circle);
        imgQQ = (ImageView) findViewById(R.id.img_qq);
        imgQzone = (ImageView) findViewById(R.id.img_qzone);
        imgWeibo = (ImageView) findViewById(R.id.img_weibo);
        layoutShare = findViewById(R.id.layout_share);
        layoutOutside = findViewById(R.id.layout_outside);
        tvHint = (TextView) findViewById(R.id.tv_hint);

        // The hint line is shown only when the "msg" extra has text; otherwise it is removed from
        // the layout.
        if (BasicTool.isEmpty(hintTxt)) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hintTxt);
        }

        imgWechat.setOnClickListener(this);
        imgWechatCircle.setOnClickListener(this);
        imgQQ.setOnClickListener(this);
        imgQzone.setOnClickListener(this);
        imgWeibo.setOnClickListener(this);
        layoutOutside.setOnClickListener(onFinishClickListener);
    }

    @Override
    public void onClick(View v) {
        UMengUtils.SHARE_PLATFORM platform = null;
        switch (v.getId()) {
            case R.id.img_weixin:
                platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT;
                break;
            case R.id.img_circle:
                platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_WECHAT_CIRCLE;
                break;
            case R.id.img_qq:
                platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QQ;
                break;
            case R.id.img_qzone:
                platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_QZONE;
                break;
            case R.id.img_weibo:
                platform = UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA;
                break;
        }

        handleShare(platform);
    }

    private void handleShare(UMengUtils.SHARE_PLATFORM platform) {
        String title = null;
        String desc = null;
        // For Weibo the fixed share text becomes the title and the item name the description;
        // every other platform uses the reverse.
        if (platform == UMengUtils.SHARE_PLATFORM.SHARE_PLATFORM_SINA) {
            title = getString(R.string.share_video_desc);
            desc = name;
        } else {
            title = name;
            desc = getString(R.string.share_video_desc);
        }

        UMengUtils.share(this, platform, title, desc, targetUrl, imgUrl, true, new UMengShareListener() {
            @Override
            public void onStart(UMengUtils.SHARE_PLATFORM platform) {
                // Hides the icon row once sharing starts, leaving only the outside layer while the
                // platform app takes over.
                layoutShare.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResult(UMengUtils.SHARE_PLATFORM platform) {
                // Posted to the main thread, so the toast and finish run there whichever thread
                // delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.showShort(mContext, R.string.share_success_tip);
                        finish();
                    }
                });
            }

            @Override
            public void onError(UMengUtils.SHARE_PLATFORM platform, Throwable t) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastTool.showShort(mContext, R.string.share_fail_tip);
                        finish();
                    }
                });
            }

            @Override
            public void onCancel(UMengUtils.SHARE_PLATFORM platform) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so the SDK can finish share flows that went
        // through another app's activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus gain. Each time, the panel is made visible and slides up from 238 dp
        // below its place over 300 ms while the outside layer fades from transparent to opaque.
        if (hasFocus) {
            //设置透明度动画的参数
            AlphaAnimation myAnimation_Alpha = new AlphaAnimation(0, 1);
            //设置动画持续时长
            myAnimation_Alpha.setDuration(300);

            //设置平移动画的参数
            TranslateAnimation mytranslateanimaion = new TranslateAnimation(0f, 0f, DensityUtils.dp2px(238), 0f);
            //设置动画结束后保留结束状态
            mytranslateanimaion.setFillAfter(true);
            //设置动画持续时长
            mytranslateanimaion.setDuration(300);
            layoutShare.setVisibility(View.VISIBLE);
            //开始动画
            layoutShare.setAnimation(mytranslateanimaion);
            layoutOutside.setAnimation(myAnimation_Alpha);
        }
    }

    private View.OnClickListener onFinishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Every exit path calls finish, so all of them get the dialog_exit animation and no enter
     * animation for the screen below.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_exit);
    }
}
