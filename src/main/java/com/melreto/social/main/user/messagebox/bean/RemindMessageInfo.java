package com.melreto.social.main.user.messagebox.bean;

/**
 * One row of /app3/message_box/get_remind.
 */
public class RemindMessageInfo {
}
