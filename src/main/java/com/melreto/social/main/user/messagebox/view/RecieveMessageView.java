/*
 * Receives the outcome of RecieveMessagePresenter's requests. The received and sent lists each
 * have a success and failure pair for the first page and another pair for load-more.
 */
package com.melreto.social.main.user.messagebox.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.CustomGroup;
import com.melreto.social.main.user.messagebox.bean.RecieveMessageInfo;

/**
 * Callbacks of the received and sent comment lists, first page and load-more.
 */
public interface RecieveMessageView extends IBaseDataView {

    void onGetRecieveMessageSuccess(CustomGroup<RecieveMessageInfo> infos);

    void onGetRecieveMessageFail(int code, String msg);

    /**
     * Called for a page fetched with a nonzero start. infos is the CustomGroup taken from that
     * request's response.
     */
    void onGetRecieveMessageMoreSuccess(CustomGroup<RecieveMessageInfo> infos);

    void onGetRecieveMessageMoreFail(int code, String msg);

    void onGetSendMessageSuccess(CustomGroup<RecieveMessageInfo> infos);

    void onGetSendMessageFail(int code, String msg);

    void onGetSendMessageMoreSuccess(CustomGroup<RecieveMessageInfo> infos);

    void onGetSendMessageMoreFail(int code, String msg);
}
