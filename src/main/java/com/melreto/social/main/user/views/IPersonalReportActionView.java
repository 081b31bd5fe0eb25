/*
 * Defines the result callbacks for a report action: plain success, or failure with a code and
 * message.
 */
package com.melreto.social.main.user.views;

public interface IPersonalReportActionView {
    void onPersonalReportSuccess();
    void onPersonalReportFail(int errorCode,String errorMsg);
}
