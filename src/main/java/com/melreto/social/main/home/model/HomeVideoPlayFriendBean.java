/*
 * An AutoType with no fields or methods of its own.
 */
package com.melreto.social.main.home.model;

import com.melreto.social.bean.AutoType;

public class HomeVideoPlayFriendBean implements AutoType {
}
