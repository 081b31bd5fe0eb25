/*
 * Keeps a local history of performance search keywords in the database through PersistentUtils,
 * and fetches hot keywords from the server. doSearch records a non-empty keyword. If an entry with
 * the same text already exists, only its time is refreshed. Otherwise a new row is added, and rows
 * beyond the five newest are deleted. The history is read newest first, and the trimming relies on
 * that order. Hot keywords reach the view only from a successful response with a non-null payload.
 */
package com.melreto.social.main.ticket.presenter;

import android.text.TextUtils;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.databases.PersistentUtils;
import com.melreto.social.main.ticket.HttpInterfaceManager;
import com.melreto.social.main.ticket.beans.PerformanceSearchHistoryBean;
import com.melreto.social.main.ticket.views.IPerformanceSearchView;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.DebugTool;

import java.util.List;

public class PerformanceSearchPresenter extends BasePresenter<IPerformanceSearchView> {
    public List<PerformanceSearchHistoryBean> getSearchHistoryList() {
        // Sorting by searchTime descending puts the newest entry at index 0, and addSearchHistory
        // depends on this to treat index 5 onward as the oldest.
        return PersistentUtils.getModelList(PerformanceSearchHistoryBean.class, " modelId >= 0 order by searchTime desc ");
    }

    public void doSearch(String keywords) {
        // TextUtils.isEmpty treats null as empty, so neither null nor "" is recorded.
        if (!TextUtils.isEmpty(keywords)) {
            addSearchHistory(keywords);
        }
    }

    private void addSearchHistory(String keywords) {
        PerformanceSearchHistoryBean bean = new PerformanceSearchHistoryBean();
        bean.setSearchContent(keywords);
        bean.setSearchTime(System.currentTimeMillis());

        List<PerformanceSearchHistoryBean> list = getSearchHistoryList();
        for (PerformanceSearchHistoryBean searchBean : list) {
            // Matching is exact and case-sensitive. On a match the existing row is re-stamped and
            // updated instead of inserting a duplicate, so the count is unchanged and no trim is
            // needed.
            if (TextUtils.equals(keywords, searchBean.getSearchContent())) {
                searchBean.setSearchTime(bean.getSearchTime());
                PersistentUtils.update(searchBean);
                return;
            }
        }

        PersistentUtils.addModel(bean);
        // Reloading after the insert includes the new row in time order. For example, with five
        // stored entries the sixth makes the size 6, so the entry at index 5 (the oldest) is
        // deleted by modelId and the loop stops at size 5.
        list = getSearchHistoryList();
        // keep only the five most recent entries
        while (list.size() > 5) {
            PerformanceSearchHistoryBean removeBean = list.get(5);
            // Removing from the in-memory list as well is what shrinks list.size(), so the loop
            // ends.
            list.remove(5);
            PersistentUtils.execDeleteData(PerformanceSearchHistoryBean.class, " modelId=" + removeBean.getModelId());
            DebugTool.debug(TAG, "remove  search history : " + removeBean.toString());
        }
    }

    public void deleteSearchHistory(PerformanceSearchHistoryBean bean) {
        PersistentUtils.delete(bean);
    }

    public void clearSearchHistory() {
        PersistentUtils.execDeleteData(PerformanceSearchHistoryBean.class, " modelId >= 0");
    }

    public void getHotKeywords() {
        HttpInterfaceManager.getInstance().getHotKeywords(new PostUI<List<String>>() {
            @Override
            public void onSucceed(HttpResponseData<List<String>> data) {
                // A null response or null payload is not forwarded to the view.
                if (data != null && data.getData() != null) {
                    mDataView.onRetrieveHotKeywordsSucceed(data.getData());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }
}
