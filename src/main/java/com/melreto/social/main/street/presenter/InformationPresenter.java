/*
 * Requests the detail of one news item by mediaId and forwards the InformationInfo payload, or the
 * error code and message, to the attached IInformationDetailView without transforming or caching
 * anything.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.street.bean.InformationInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.main.street.views.IInformationDetailView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

/**
 * @Description 新闻详情控制器
*/
public class InformationPresenter extends BasePresenter<IInformationDetailView> {

    public void getInformationDetail(int mediaId) {
        StreetNetManager.getInstance().getInformationDetail(mediaId, new PostUI<InformationInfo>() {
            @Override
            public void onSucceed(HttpResponseData<InformationInfo> data) {
                // The payload is passed without a null check, so the view receives whatever
                // data.getData() returns.
                mDataView.onInformationSuccess(data.getData());
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                mDataView.onInformationFail(errorCode, errorMsg);
            }
        });
    }
}
