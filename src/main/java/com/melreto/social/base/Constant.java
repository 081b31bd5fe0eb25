/*
 * Holds process-wide constants: server and H5 base addresses, each taken from a system property
 * with a fallback, plus a set of local directory paths under one root. The root is resolved once,
 * when the class is first initialized, so every path here depends on whether the application
 * context exists at that moment.
 */
package com.melreto.social.base;

import java.io.File;

/**
 * 全局常量：服务器地址与本地文件目录
 */
public class Constant {

    /** 是否正式环境 */
    public static boolean online = true;

    /** 服务器地址（末尾不带 /），由系统属性 melreto.server 指向本机 */
    public static final String BASE_ONLINE_SERVER = System.getProperty("melreto.server", "http://127.0.0.1:18090");

    /** H5 页面地址（末尾带 /） */
    public static final String BASE_H5_HOST = System.getProperty("melreto.h5", BASE_ONLINE_SERVER + "/h5/");

    /** 应用自己的存储目录 */
    public static final String ROOT_PATH = rootPath();

    /**
     * Each path is ROOT_PATH, the platform separator and a fixed folder name; only the string is
     * built here, and no directory is created.
     */
    public static final String DOWNLOAD_PATH = ROOT_PATH + File.separator + "download";
    public static final String IMAGE_SAVE_PATH = ROOT_PATH + File.separator + "image";
    public static final String INDEX_CACHE_PATH = ROOT_PATH + File.separator + "index";
    public static final String BREAK_POINT_PATH = ROOT_PATH + File.separator + "breakpoint";
    public static final String PIC_UPLOAD_LOG_PATH = ROOT_PATH + File.separator + "uploadlog";
    public static final String MIXTURE_RECORD_PATH = ROOT_PATH + File.separator + "mixture_record";
    public static final String MIXTURE_VOICE_PATH = ROOT_PATH + File.separator + "mixture_voice";
    public static final String RECORD_AUDIO_PATH_TEMP = ROOT_PATH + File.separator + "record_audio";
    public static final String RECORD_AUDIO_CACHE_PATH_TEMP = ROOT_PATH + File.separator + "record_audio_cache";
    public static final String RECORD_CROP_PHOTO_CACHE_PATH = ROOT_PATH + File.separator + "crop_photo";
    public static final String RECORD_VIDEO_PATH_TEMP = ROOT_PATH + File.separator + "record_video";
    public static final String RECORD_VIDEO_TEMP_PATH = ROOT_PATH + File.separator + "record_video_temp";

    private static String rootPath() {
        // This is read during class initialization, and ROOT_PATH is final, so a context that is
        // set later does not change the root.
        if (BaseApplication.m_appContext != null) {
            return BaseApplication.m_appContext.getFilesDir().getAbsolutePath();
        }
        return "/data/data/com.melreto.social/files";
    }
}
