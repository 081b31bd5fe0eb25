/*
 * List screen that exposes its pull-to-refresh container so other code can drive or read the
 * refresh state.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseListView;
import com.pulltorefresh.cube.views.ptr.PullToRefreshFrameLayout;

public interface ITidalPlayDetailParentView extends IBaseListView {
    public abstract PullToRefreshFrameLayout getPullToRefreshView();
}
