/*
 * Marks a view type that adds nothing to the base list view contract.
 */
package com.melreto.social.main.user.views;

import com.melreto.social.base.ex.IBaseListView;

public interface ICollectMusicView extends IBaseListView {
}
