/*
 * Sends home-screen click events to the MobclickAgent analytics API through a lazily created
 * singleton. Each public push method picks an EventType and, where the event has attributes,
 * parallel key and value arrays; the private pushMob zips those arrays into a map and sends it
 * under the enum's event name, or sends the name alone when there are none.
 */
package com.melreto.social.statistics;

import com.melreto.social.R;
import com.melreto.social.utils.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Comments: 友盟统计管理类
 */
public class MobclickAgentManager {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile MobclickAgentManager mInstance;

    private MobclickAgentManager() {

    }

    public static MobclickAgentManager getInstance() {
        // This unlocked check skips synchronization on every call once the instance exists.
        if (mInstance == null) {
            // 避免出现重复创建MobclickAgentManager
            synchronized (MobclickAgentManager.class) {
                if (mInstance == null) {
                    mInstance = new MobclickAgentManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 首页轮播图-点击
     *
     * @param id 轮播图唯一值ID
     */
    public void pushBannerClick(String id) {

        // The banner event carries one id attribute: id "12" is sent as the map {id=12}.
        pushSingleIdParams(EventType.HOME_BANNER, id);
    }

    /**
     * 首页分类模块-点击
     *
     * @param id 分类模块唯一值ID
     * @param name 分类模块名字
     */
    public void pushClassifyClick(String id, String name) {
        // Keys pair with values by index, so id "5" and name "Music" are sent as {id=5,
        // name=Music}.
        pushMob(EventType.HOME_CLASSIFY, new String[]{KEY_ID, KEY_NAME}, new String[]{id, name});

    }

    /**
     * 首页全部分类-点击
     */
    public void pushAllClassifyClick() {
        // Only the event name is sent here, with no attribute map.
        pushMob(EventType.HOME_ALL_CLASSIFY);
    }

    /**
     * 首页cell标题-点击
     *
     * @param id 版块唯一ID
     * @param name 版块名称
     */
    public void pushModuleTitleClick(String id, String name) {
        pushMob(EventType.HOME_CELL_TITLE, new String[]{KEY_ID, KEY_NAME}, new String[]{id, name});

    }

    /**
     * 首页每个cell-点击
     *
     * @param id 视频ID
     * @param name 视频标题
     */
    public void pushModuleItemClick(String id, String name) {

        pushMob(EventType.HOME_CELL_ITEM, new String[]{KEY_ID, KEY_NAME}, new String[]{id, name});

    }

    /**
     * 首页底部（一站式服务）点击
     * @param id ID
     * @param userName 名称
     */
    public void pushHomeVideoClick(String id, String userName) {
        // userName is recorded under the same name key as the other two-field events.
        pushMob(EventType.HOME_BOTTOM_VIDEO, new String[]{KEY_ID, KEY_NAME}, new String[]{id, userName});
    }

    /**
     * 传入带单独Id参数的事件进行统计的方法
     *
     * @param eventType 事件
     * @param value Value
     */
    private void pushSingleIdParams(EventType eventType, String value) {

        pushSingleParams(eventType, KEY_ID, value);
    }

    /**
     * 传入带单独参数的事件进行统计的方法
     *
     * @param eventType 事件
     * @param key Key
     * @param value Value
     */
    private void pushSingleParams(EventType eventType, String key, String value) {

        pushMob(eventType, new String[]{key}, new String[]{value});
    }

    /**
     * 友盟进行事件统计
     *
     * @param eventType 事件
     * @param key 参数Key
     * @param value 参数Value
     */
    private void pushMob(EventType eventType, String[] key, String[] value) {
        Map<String, String> map = new HashMap<>();
        // Arrays of different lengths throw IllegalArgumentException with a message from string
        // resources before anything is sent.
        if (key.length != value.length) {
            throw new IllegalArgumentException(
                    AppUtil.getApplicationContext().getString(R.string.push_mob_params_not_format));
        }

        for (int i = 0; i < key.length; i++) {
            // A repeated key keeps only its last value, since HashMap holds one value per key.
            map.put(key[i], value[i]);
        }

        MobclickAgent.onEvent(AppUtil.getApplicationContext(), eventType.getEventName(), map);
    }

    /**
     * 友盟进行事件统计
     *
     * @param eventType 事件
     */
    private void pushMob(EventType eventType) {
        MobclickAgent.onEvent(AppUtil.getApplicationContext(), eventType.getEventName());
    }



    /**
     * Each constant's eventName equals its own constant name, and getEventName supplies it as the
     * event id passed to MobclickAgent.onEvent.
     */
    public enum EventType {

        /** 首页轮播图点击事件 */
        HOME_BANNER("HOME_BANNER"),
        /** 首页全部分类点击事件 */
        HOME_ALL_CLASSIFY("HOME_ALL_CLASSIFY"),
        /** 首页分类模块点击事件 */
        HOME_CLASSIFY("HOME_CLASSIFY"),
        /** 首页Cell标题点击事件 */
        HOME_CELL_TITLE("HOME_CELL_TITLE"),
        /** 首页Cell Item点击事件 */
        HOME_CELL_ITEM("HOME_CELL_ITEM"),
        /** 首页底部（一站式服务）点击事件*/
        HOME_BOTTOM_VIDEO("HOME_BOTTOM_VIDEO");

        private String eventName;

        EventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }
}
