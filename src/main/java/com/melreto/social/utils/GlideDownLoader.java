/*
 * Starts a new thread for each call, blocks on Glide's downloadOnly future for the url at original
 * size, and reports the file or a failure on that same thread.
 */
package com.melreto.social.utils;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 在后台线程用 Glide 下载图片到磁盘缓存，回调在该后台线程
 */
public class GlideDownLoader {

    public interface DownCallBack {
        void onDownLoadSuccess(File file);

        void onDownLoadFailed();
    }

    public static void start(final String url, final DownCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = Glide.with(AppUtil.getApplicationContext()).load(url)
                            .downloadOnly(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                                    com.bumptech.glide.request.target.Target.SIZE_ORIGINAL).get();
                    // Any exception from the blocking get, or a missing file, ends in
                    // onDownLoadFailed; callers must switch to the main thread themselves before
                    // touching views.
                    if (file != null && file.exists()) {
                        callBack.onDownLoadSuccess(file);
                    } else {
                        callBack.onDownLoadFailed();
                    }
                } catch (Exception e) {
                    callBack.onDownLoadFailed();
                }
            }
        }).start();
    }
}
