/*
 * Fetches a page of battle entries from StreetNetManager and reshapes each one into a
 * StreetListInfo before handing the page to the inherited list handling. loadPageData sends the
 * request. On success, convertData copies fields into new items and refreshData receives them with
 * the caller's loadStatus. On failure, loadDataError receives the code, message and that same
 * status.
 */
package com.melreto.social.main.street.presenter;

import com.melreto.social.base.ex.BaseListPresenter;
import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.street.bean.BattleBean;
import com.melreto.social.main.street.bean.StreetListInfo;
import com.melreto.social.main.street.net.StreetNetManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;

import java.util.ArrayList;
import java.util.List;

/**
* @Description 豪赌控制器
*/
public class BattlePresenter  extends BaseListPresenter<IBaseListView, StreetListInfo> {

    @Override
    public void loadPageData(final int start, int limit, final int loadStatus, Object... objs) {
        StreetNetManager.getInstance().getBattleList(start, limit, new PostUI<List<BattleBean>>() {
            @Override
            public void onSucceed(HttpResponseData<List<BattleBean>> data) {
                // The list is created before the null check, so a missing response or payload
                // still reaches refreshData as an empty list rather than null.
                List<StreetListInfo> listInfos = new ArrayList<StreetListInfo>();
                if(data != null && data.getData() != null){
                    convertData(data.getData(), listInfos);
                }
                refreshData(listInfos, loadStatus);
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                loadDataError(code, errorMsg, loadStatus);
            }
        });
    }

    private void convertData(List<BattleBean> bean, List<StreetListInfo> listInfos){
        // Each bean yields exactly one item, in the same order as received.
        for(BattleBean img : bean){
            StreetListInfo item = new StreetListInfo();
            item.setName(img.getName());
            item.setFormatDuration(img.getFormatDuration());
            item.setMediaId(img.getMediaId());
            item.setModifyTime(img.getModifyTime());

            // The single cover string is wrapped in a one-element list because StreetListInfo
            // holds covers as a list; a null cover is still added as that one element.
            List<String> covers = new ArrayList<>();
            covers.add(img.getCover());
            item.setCover(covers);
            // Every converted item is tagged with type 1.
            item.setType(1);
            listInfos.add(item);
        }
    }
}
