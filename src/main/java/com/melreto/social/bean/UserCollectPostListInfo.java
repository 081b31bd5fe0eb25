package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 收藏的帖子
 */
public class UserCollectPostListInfo implements AutoType, Serializable {
}
