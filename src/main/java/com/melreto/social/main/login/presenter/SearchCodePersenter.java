/*
 * Fetches all area codes on a background thread and delivers them to an ISearchCodeView.
 * getAreaCodeList spawns a thread that calls AreaCodeUtils.getAllAreaCodes and sends a Message to
 * handler, with what 1 and the list on success or what 2 on any exception. The handler then calls
 * onGetAreaCodeSuccess or onGetAreaCodefailed on its own thread, which is the looper of whichever
 * thread created this presenter.
 */
package com.melreto.social.main.login.presenter;

import android.os.Handler;
import android.os.Message;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.bean.AreaCodeBean;
import com.melreto.social.main.login.view.ISearchCodeView;
import com.melreto.social.utils.AreaCodeUtils;

import java.util.List;

public class SearchCodePersenter extends BasePresenter<ISearchCodeView> {
    /*
         描述：声明一个处理主线程事件的对象
         */
    private Handler handler = new Handler() {
        // 这里处理接受过来的消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 carries the list in obj and code 2 signals failure; mDataView, from
            // BasePresenter, is called without a null check.
            if (msg.what == 1) {
                mDataView.onGetAreaCodeSuccess((List<AreaCodeBean>) msg.obj);
            } else if (msg.what == 2) {
                mDataView.onGetAreaCodefailed();
            }
        }

    };

    /**
     * Each call spawns a fresh thread; repeated calls produce repeated callbacks.
     */
    public void getAreaCodeList() {
        //开启一个子线程去执行耗时操作
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 耗时操作，任务执行
                    List<AreaCodeBean> list = AreaCodeUtils.getAllAreaCodes();

                    // 任务处理得到的数据成功，处理的数据交给主线程来执行
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = list;
                    // 发送到主线程，让主线程更新UI
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Sent for any exception from the loading call, with nothing in obj.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            }
        }).start();

    }
}
