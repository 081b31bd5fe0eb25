/*
 * Defines the result callbacks for setting a cover: plain success, or a failure code and message.
 */
package com.melreto.social.main.user.views;

public interface IPersonalSetCoverActionView {
    void onPersonalCoverSuccess();
    void onPersonalCoverFail(int errorCode,String errorMsg);
}
