/*
 * Declares no methods of its own, so it carries exactly the IBaseListView contract.
 */
package com.melreto.social.main.street.views;

import com.melreto.social.base.ex.IBaseListView;

public interface IStreetCategoryListView extends IBaseListView {
}
