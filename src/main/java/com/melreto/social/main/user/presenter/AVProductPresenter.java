/*
 * Loads pages of the signed-in user's own works of one product type from the server and hands them
 * to the list base class through refreshData, or to loadDataError on failure. For product type 1,
 * a refresh (loadStatus 1) then reads the local draft records and rebuilds the list with the first
 * draft placed ahead of the server items. The draft step reads getData(), so it has to run after
 * refreshData has taken the server page. Otherwise the two steps share no state beyond the list
 * held by the base class.
 */
package com.melreto.social.main.user.presenter;

import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.bean.IndividualMediaInfo;
import com.melreto.social.bean.IndividualMediaInfoAdapter;
import com.melreto.social.bean.UserPeronalProductionInfo;
import com.melreto.social.main.user.fragment.IAVProductFragmentView;
import com.melreto.social.main.user.manager.IndividualDataManager;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;
import java.util.List;

public class AVProductPresenter extends BaseListPresenter<IAVProductFragmentView, IndividualMediaInfo> {

    /**
     * Set only by the constructor. It is sent to getUserProducts as the product type, and the
     * value 1 alone turns on the draft step.
     */
    private int mProductType = -1;

    public AVProductPresenter(int product) {
        mProductType = product;
    }

    @Override
    public void loadPageData(int start, int limit, final int loadStatus, Object... params) {
        // The user id always comes from the current app user, and the extra params are not read,
        // so this presenter only ever lists the signed-in user's works.
        IndividualDataManager.newInstance().getUserProducts(mProductType, BaseMainApp.getInstance().uid, start, limit, new PostUI<List<IndividualMediaInfo>>() {
            @Override
            public void onSucceed(HttpResponseData<List<IndividualMediaInfo>> result) {
                // A new list is built on every success, so refreshData gets an empty list rather
                // than null when the result or its data is missing.
                List<IndividualMediaInfo> videoList = new ArrayList<IndividualMediaInfo>();
                if (result != null && result.getData() != null) {
                    videoList.addAll(result.getData());
                }
                refreshData(videoList, loadStatus);
                // Drafts are added only on a refresh of type 1, not on load-more, so they appear
                // once at the top and are not appended to later pages.
                if (loadStatus == 1 && mProductType == 1) {
                    // 只刷新填充草稿数据
                    getDraf(BaseMainApp.getInstance().uid);
                }
            }

            @Override
            public void onFailed(int error, String msg) {
                loadDataError(error, msg, loadStatus);
            }
        });
    }

    /**
     * Reads local draft records for the uid and, when there is at least one, prepends it to the
     * items already shown. Null, empty or failed reads leave the list as it is.
     */
    public void getDraf(String uid) {
        PersonalDaoImpl.newIntance().getLocalTidalRecords(uid, new PersonalDaoImpl.PersonalTask<List<UserPeronalProductionInfo.MediaInfoBean>>() {
            @Override
            public void success(List<UserPeronalProductionInfo.MediaInfoBean> bean) {
                if (null != bean && !bean.isEmpty()) {
                    List<IndividualMediaInfo> result = new ArrayList<IndividualMediaInfo>();
                    // Only the first local record is used; it is wrapped in
                    // IndividualMediaInfoAdapter so it fits the IndividualMediaInfo list.
                    result.add(new IndividualMediaInfoAdapter(bean.get(0)));
                    result.addAll(getData());
                    // The combined list is sent with status 1, the same status as the refresh that
                    // started this, e.g. one draft plus 20 server items gives 21 entries.
                    refreshData(result, 1);
                }
            }

            @Override
            public void fail() {

            }
        });
    }

}
