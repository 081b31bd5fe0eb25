/*
 * String constants shared by the chat UI: special username values that mark list entries for
 * groups, friend requests, chat rooms and robots, reasons an account session ends, a robot message
 * attribute key, and two action names for group and contact changes.
 */
package com.melreto.social.easemob.easeui.utils;

/**
 * 操作常量
 */

public class EaseOperateConstant {

 /**
  * 根据username属性判断是否是群聊
  */
 public static final String GROUP_USERNAME = "item_groups";

 /**
  * 好友请求,根据username判断
  */
 public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

 /**
  * 根据username属性判断是否是聊天室
  */
 public static final String CHAT_ROOM = "item_chatroom";

 /**
  * 根据username属性判断是否是机器人
  */
 public static final String CHAT_ROBOT = "item_robots";


 /**
  * 被t掉后的常量
  */
 public static final String ACCOUNT_REMOVED = "account_removed";
 public static final String ACCOUNT_CONFLICT = "conflict";
 public static final String ACCOUNT_FORBIDDEN = "user_forbidden";


 /**
  * 机器人消息类型
  */
 public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";



 public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
 public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

}
