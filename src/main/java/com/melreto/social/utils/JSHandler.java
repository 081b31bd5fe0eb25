/*
 * Singleton bridge between a web page's JS commands and the native screen hosting it. JS-side
 * calls store the pending ApiScopeForJs.Command in mCommand and forward the action to the HandleH5
 * set with setH5. Results travel back as WebEvent posts on EventBus, which onWebEvent receives on
 * the main thread and hands to the stored command. Only one command is held at a time, so a newer
 * call replaces an older one before its result arrives.
 */
package com.melreto.social.utils;

import android.text.TextUtils;

import com.melreto.social.main.user.event.WebEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 协议模块与html交互的中介类
 * </pre>
 */

public class JSHandler {

    public static final String TAG = "js";
    private static JSHandler instance;

    /**
     * Null until setH5 is called; every forwarding method checks it and does nothing while it is
     * null.
     */
    private HandleH5 refH5;
    /**
     * The command that the next WebEvent completes; it is not cleared after use, so a later event
     * reaches the same command again.
     */
    private ApiScopeForJs.Command mCommand;

    private JSHandler() {
        // Registration happens in the single instance's constructor, so onWebEvent receives every
        // WebEvent posted on the default bus.
        EventBus.getDefault().register(this);
    }

    public void setH5(HandleH5 H5) {
        this.refH5 = H5;
    }

    public static JSHandler get() {
        if (instance == null) {
            synchronized (JSHandler.class) {
                if (instance == null) {
                    instance = new JSHandler();
                }
            }
        }
        return instance;
    }

    public interface HandleH5 {

        void startPage(int page);

        void startPage(int page, Serializable param);

        void payRequest(String orderIds, String payType, double totalPrice);

        void share(Serializable param);

        void close();

        void back();

        void navigation(Serializable param);

        void showShare(Serializable param);

        void copy(String content);
    }

    public void startPage(int page, String key, Serializable param) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebEvent(WebEvent webEvent) {
        DebugTool.info("onWebEvent-------->>>result:" + webEvent.getResult());
        if (mCommand != null) {
            // A success with an empty or null result is reported as ""; an event that is neither
            // success nor fail counts as a cancel.
            if (webEvent.isSuccess()) {
                mCommand.success(TextUtils.isEmpty(webEvent.getResult()) ? "" : webEvent.getResult());
            } else if (webEvent.isFail()) {
                mCommand.fail(webEvent.getMsg());
            } else {
                mCommand.cancel();
            }
        }
    }

    /**
     * Posts without setting mCommand, so the result goes to whichever command was stored last, if
     * any.
     */
    public void postH5(String msg) {
        EventBus.getDefault().post(WebEvent.success(msg));
    }

    public void postH5(ApiScopeForJs.Command command, String msg) {
        mCommand = command;
        EventBus.getDefault().post(WebEvent.success(msg));
    }

    public void postError(ApiScopeForJs.Command command, WebEvent webEvent) {
        // Success events return early, so only fail or cancel events are posted through either
        // postError.
        if (webEvent.isSuccess()) return;
        mCommand = command;
        EventBus.getDefault().post(webEvent);
    }

    public void postError(WebEvent webEvent) {
        if (webEvent.isSuccess()) return;
        EventBus.getDefault().post(webEvent);
    }


    /**
     * 跳转原生界面
     */

    public void startPage(ApiScopeForJs.Command command, int page) {
        mCommand = command;
        if (refH5 != null) refH5.startPage(page);
    }


    public void startPage(ApiScopeForJs.Command command, int page, Serializable param) {
        mCommand = command;
        if (refH5 != null) refH5.startPage(page, param);
    }

    /**
     * 支付
     */
    public void payOrder(ApiScopeForJs.Command command, String orderIds, String payType, double totalPrice) {
        mCommand = command;
        if (refH5 != null) refH5.payRequest(orderIds, payType, totalPrice);
    }

    /**
     * 分享
     */
    public void share(ApiScopeForJs.ShareParam param) {
        // share, back, close, navigation and showShare leave mCommand unchanged, so an earlier
        // pending command stays in place.
        if (refH5 != null) refH5.share(param);
    }

    /**
     * 返回
     */
    public void back() {
        if (refH5 != null) refH5.back();
    }

    /**
     * 关闭
     */
    public void close() {
        if (refH5 != null) refH5.close();
    }

    /**
     * 导航
     */
    public void navigation(ApiScopeForJs.LocationParam para) {
        if (refH5 != null) refH5.navigation(para);
    }

    /**
     * 分享
     */
    public void showShare(Serializable para) {
        if (refH5 != null) refH5.showShare(para);
    }

    /**
     * 复制
     */
    public void copy(ApiScopeForJs.Command command, ApiScopeForJs.CopyParam content) {
        mCommand = command;
        if (refH5 != null) {
            refH5.copy(content.getContent());
        }
    }


}
