/*
 * Combines the collect, report, top and set-cover action callbacks with the base data view in one
 * type.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseDataView;

public interface IPersonalActionView extends IPersonalCollectActionView, IPersonalReportActionView, IPersonalTopActionView, IPersonalSetCoverActionView, IBaseDataView {
}
