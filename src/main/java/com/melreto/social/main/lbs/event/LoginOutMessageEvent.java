/*
 * Carries no data: its only member is a private static TAG constant.
 */
package com.melreto.social.main.lbs.event;

public class LoginOutMessageEvent{

    private static final String TAG = "";

}
