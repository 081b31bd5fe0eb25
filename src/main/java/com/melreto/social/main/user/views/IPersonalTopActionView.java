/*
 * Defines the result callbacks for a top action: plain success, or a failure code and message.
 */
package com.melreto.social.main.user.views;

public interface IPersonalTopActionView {
    void onPersonalTopSuccess();
    void onPersonalTopFail(int errorCode,String errorMsg);
}
