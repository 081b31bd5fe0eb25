/*
 * Empty marker type implementing AutoType, with no fields or behavior.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchUserRecommendBean implements AutoType {

}
