/*
 * Defines the result callbacks for collecting and for cancelling a collect. Success carries no
 * data; failure carries a code and a message.
 */
package com.melreto.social.main.user.views;

public interface IPersonalCollectActionView {
    void onPersonalCollectSuccess();
    void onPersonalCollectFail(int errorCode,String errorMsg);
    void onPersonalCancelCollectSuccess();
    void onPersonalCancelCollectFail(int errorCode,String errorMsg);
}
