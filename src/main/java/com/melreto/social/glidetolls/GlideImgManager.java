/*
 * Loads a URL into an ImageView through Glide with DiskCacheStrategy.ALL. The three-argument
 * loadImage passes a default GlideConfigInfo to the config overload. That overload sets the
 * placeholder and error image, the fade, and a crop or shape transform from the config. The
 * five-argument overload takes resource ids and always center-crops and fades. RoundTransform
 * gives the rounded corners; GlideCircleTransform gives the circle.
 */
package com.melreto.social.glidetolls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melreto.social.utils.DensityUtils;

/**
 * 统一的 Glide 图片加载
 */
public class GlideImgManager {

    /**
     * 默认图：没有指定时为浅灰色
     */
    private static final int DEFAULT_COLOR = 0xFFE5E5E5;

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT));
    }

    /**
     * 加载中显示 placeholderRes，失败显示 errorRes
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes) {
        // A null context or view returns at once, with no request made.
        if (context == null || imageView == null) {
            return;
        }
        // A null url is replaced by an empty string before load is called.
        Glide.with(context).load(url == null ? "" : url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholderRes).error(errorRes).centerCrop().crossFade().into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, GlideConfigInfo configInfo) {
        if (context == null || imageView == null) {
            return;
        }
        // A null config is treated as the default type with its defaults.
        if (configInfo == null) {
            configInfo = new GlideConfigInfo(GlideConfigType.IMG_TYPE_DEFAULT);
        }
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url == null ? "" : url)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The same resource serves as both placeholder and error image; with 0, an opaque light
        // grey ColorDrawable is used for both.
        if (configInfo.getDefaultImgRes() != 0) {
            builder = builder.placeholder(configInfo.getDefaultImgRes()).error(configInfo.getDefaultImgRes());
        } else {
            builder = builder.placeholder(new ColorDrawable(DEFAULT_COLOR)).error(new ColorDrawable(DEFAULT_COLOR));
        }
        builder = configInfo.isCrossFade() ? builder.crossFade() : builder.dontAnimate();
        // A null type throws NullPointerException at this switch, so each config needs a type.
        switch (configInfo.getType()) {
            case IMG_TYPE_CIRCLE:
            case IMG_TYPE_HEAD_ROUND:
                // CenterCrop runs first, so the circle is cut from an image already cropped to the
                // target size.
                builder = builder.transform(new CenterCrop(context), new GlideCircleTransform(context));
                break;
            case IMG_TYPE_DEFAULT_ROUND:
            case IMG_TYPE_LANDSCAPE_ROUND:
            case IMG_TYPE_PORTRAIT_ROUND:
                // A radius of 0 or less becomes 5 dp. The dp value is converted to pixels by
                // DensityUtils.dp2px before it reaches RoundTransform.
                int radius = DensityUtils.dp2px(context, configInfo.getRoundRadius() > 0 ? configInfo.getRoundRadius() : 5);
                builder = builder.transform(new CenterCrop(context), new RoundTransform(context, radius));
                break;
            // Covers IMG_TYPE_DEFAULT and every other type not named above.
            default:
                if (!configInfo.isUseSelfScaleType()) {
                    builder = builder.centerCrop();
                }
                break;
        }
        builder.into(imageView);
    }

    /**
     * 圆角
     */
    private static class RoundTransform extends BitmapTransformation {

        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Keeps the input's full size and paints it with corners of radius pixels; outWidth
            // and outHeight are not used.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, toTransform.getWidth(), toTransform.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so radius 10 and radius 15 give ids ending in
            // $RoundTransform10 and $RoundTransform15.
            return getClass().getName() + radius;
        }
    }
}
