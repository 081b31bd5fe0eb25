/*
 * Follows-list view contract reused as-is for choosing friends to mention, with no added methods.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.main.user.views.IPersonalFollowsListView;

public interface ITidalPatCallFriendsView extends IPersonalFollowsListView{
}
