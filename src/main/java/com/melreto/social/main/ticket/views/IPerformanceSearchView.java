/*
 * Search screen callback that receives the hot keyword list fetched by PerformanceSearchPresenter.
 */
package com.melreto.social.main.ticket.views;

import com.melreto.social.base.ex.IBaseDataView;

import java.util.List;

public interface IPerformanceSearchView extends IBaseDataView {
    void onRetrieveHotKeywordsSucceed(List<String> keywords);
}
