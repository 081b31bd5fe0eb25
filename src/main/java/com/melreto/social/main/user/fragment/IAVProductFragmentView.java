/*
 * Extends the base list view with a callback that hands over one retrieved draft item.
 */
package com.melreto.social.main.user.fragment;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.bean.IndividualMediaInfo;

public interface IAVProductFragmentView extends IBaseListView {

    void onRetrieveDrafSucced(IndividualMediaInfo info);
}
