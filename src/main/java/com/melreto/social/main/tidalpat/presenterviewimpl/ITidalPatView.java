/*
 * A list-view type that adds no methods to IBaseListView.
 */
package com.melreto.social.main.tidalpat.presenterviewimpl;

import com.melreto.social.base.ex.IBaseListView;

public interface ITidalPatView extends IBaseListView {
}
