/*
 * Defines the callbacks that receive collected tickets as the TicketInfo entries nested in
 * UserPersonalCollectionsInfo, or an error code and message when the request fails.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.UserPersonalCollectionsInfo;

import java.util.List;

public interface IPersonalCollectTicketsListView extends IBaseDataView {

    void onPersonalCollectTicketsSuccess(List<UserPersonalCollectionsInfo.TicketInfo> data);
    void onPersonalCollectTicketsFail(int errorCode,String errorMsg);

}
