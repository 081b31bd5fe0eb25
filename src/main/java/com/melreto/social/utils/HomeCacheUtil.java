/*
 * Stores page data with Java serialization, one file per string key in a home_cache folder under
 * the app's files directory. Keys come either from CacheType values through saveObject and
 * getObject, or from the private constants behind the typed helpers, and every path ends in the
 * synchronized save and read. Reads return null when nothing is stored or deserialization fails,
 * so callers treat null as no cache.
 */
package com.melreto.social.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 首页等页面的本地缓存：对象序列化后存在 files/home_cache 下，一个键一个文件。
 * 存 null 即删除该缓存。
 */
public class HomeCacheUtil {

    /**
     * Each value string becomes a file name, so values must stay unique and must not clash with
     * the private key constants below; renaming one leaves the old file behind unread.
     */
    public enum CacheType {
        RECORDING_STUDIO_CACHE("recording_studio_cache"),
        TIDAL_PAT_RECORD_CACHE("tidal_pat_record_cache"),
        RECORDING_STUDIO_GUIDE("recording_studio_guide"),
        RECORDING_STUDIO_GUIDE_S("recording_studio_guide_s"),
        RECORDING_STUDIO_GUIDE_M("recording_studio_guide_m"),
        RECORDING_STUDIO_GUIDE_TRACK("recording_studio_guide_track"),
        TIDAL_PAT_RECOMMEND_VIDEO("tidal_pat_recommend_video"),
        TIDAL_PAT_LATEST_VIDEO("tidal_pat_latest_video"),
        TIDAL_PAT_CHALLENGE_BANNER("tidal_pat_challenge_banner"),
        HOME_SAVE_KEY_RAP_SPECIALIST("home_save_key_rap_specialist"),
        HOME_SAVE_KEY_PLAZA_DATA("home_save_key_plaza_data"),
        HOME_SAVE_KEY_PLAZA_BANNER("home_save_key_plaza_banner");

        private final String value;

        CacheType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * File names for the typed list helpers, with each constant being one cache file.
     */
    private static final String MUSIC_LIST = "music_list";
    private static final String MUSIC_CLASSIFY_LIST = "music_classify_list";
    private static final String HOME_CLASSIFY = "home_classify";
    private static final String HOME_TIDAL_NEW_LIST = "home_tidal_new_list";
    private static final String STREET_TIDAL_PAT_LIST = "street_tidal_pat_list";
    private static final String STREET_CATEGORY_LIST = "street_category_list";
    private static final String STREET_DAILY_HOT = "street_daily_hot";
    private static final String STREET_CATEGORY_VIDEO_LIST = "street_category_video_list";
    private static final String DISCOVER_MEDIA_LIST = "discover_media_list";
    private static final String DISCOVER_USER_LIST = "discover_user_list";
    private static final String DISCOVER_HEAD_DATA = "discover_head_data";
    private static final String DISCOVER_HAS_DATA = "discover_has_data";

    private static File cacheFile(String key) {
        // Calling mkdirs on every access keeps save working even if the folder was removed.
        File dir = new File(AppUtil.getApplicationContext().getFilesDir(), "home_cache");
        dir.mkdirs();
        return new File(dir, key);
    }

    /**
     * Both save and read lock on the class, so a read never sees a half-written file from another
     * thread of this process.
     */
    private static synchronized void save(String key, Object object) {
        File file = cacheFile(key);
        if (object == null) {
            // Saving null removes the entry, so the next read returns null.
            file.delete();
            return;
        }
        // The object and everything it references must be Serializable; otherwise writeObject
        // throws and the half-written file is deleted so that later reads do not fail on it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            file.delete();
            DebugTool.warn("HomeCacheUtil", "save " + key + " failed: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> T read(String key) {
        File file = cacheFile(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (Exception e) {
            DebugTool.warn("HomeCacheUtil", "read " + key + " failed: " + e);
            return null;
        }
    }

    public static void saveObject(CacheType type, Object object) {
        save(type.getValue(), object);
    }

    /**
     * Returns the raw Object, and callers cast it to the type they saved under that CacheType.
     */
    public static Object getObject(CacheType type) {
        return read(type.getValue());
    }

    public static void saveMusicList(List<?> list) {
        save(MUSIC_LIST, list);
    }

    /**
     * T is inferred from the caller and is not checked against what was saved.
     */
    public static <T> List<T> getMusicList() {
        return read(MUSIC_LIST);
    }

    public static void saveMusicClassifyList(List<?> list) {
        save(MUSIC_CLASSIFY_LIST, list);
    }

    public static <T> List<T> getMusicClassifyList() {
        return read(MUSIC_CLASSIFY_LIST);
    }

    public static <T> List<T> getHomeClassify() {
        return read(HOME_CLASSIFY);
    }

    public static void saveHomeTidalNewList(List<?> list) {
        save(HOME_TIDAL_NEW_LIST, list);
    }

    public static <T> List<T> getHomeTidalNewList() {
        return read(HOME_TIDAL_NEW_LIST);
    }

    public static <T> List<T> getStreetTidalPatListData() {
        return read(STREET_TIDAL_PAT_LIST);
    }

    public static void saveStreetCategoryListModule(List<?> list) {
        save(STREET_CATEGORY_LIST, list);
    }

    public static <T> List<T> getStreetCategoryListData() {
        return read(STREET_CATEGORY_LIST);
    }

    public static void saveStreetDailyHot(List<?> list) {
        save(STREET_DAILY_HOT, list);
    }

    public static <T> List<T> getStreetDaolyHotListData() {
        return read(STREET_DAILY_HOT);
    }

    public static void saveStreetCategoryVideoListModule(List<?> list) {
        save(STREET_CATEGORY_VIDEO_LIST, list);
    }

    public static <T> List<T> getStreetCategoryVideoListData() {
        return read(STREET_CATEGORY_VIDEO_LIST);
    }

    public static void saveDiscoverMediaList(List<?> list) {
        save(DISCOVER_MEDIA_LIST, list);
    }

    public static <T> List<T> getDiscoverMediaList() {
        return read(DISCOVER_MEDIA_LIST);
    }

    public static void saveDiscoverUserList(List<?> list) {
        save(DISCOVER_USER_LIST, list);
    }

    public static <T> List<T> getDiscoverUserList() {
        return read(DISCOVER_USER_LIST);
    }

    public static void saveDiscoverHeadData(Object head) {
        save(DISCOVER_HEAD_DATA, head);
    }

    public static <T> T getDiscoverHeadData() {
        return read(DISCOVER_HEAD_DATA);
    }

    /**
     * The boolean is boxed to Boolean before serialization.
     */
    public static void saveDiscoverHasData(boolean hasData) {
        save(DISCOVER_HAS_DATA, hasData);
    }

    public static boolean getDiscoverHasData() {
        // A missing or unreadable entry counts as false.
        Boolean hasData = read(DISCOVER_HAS_DATA);
        return hasData != null && hasData;
    }
}
