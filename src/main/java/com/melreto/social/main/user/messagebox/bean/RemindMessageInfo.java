package com.melreto.social.main.user.messagebox.bean;

import com.melreto.social.bean.AutoType;

/**
 * One row of /app3/message_box/get_remind.
 */
public class RemindMessageInfo implements AutoType {
}
