/*
 * Fieldless marker object; build just wraps the public no-argument constructor.
 */
package com.melreto.social.main.user.event;

public class UserModifyPhoneEvent {

    public UserModifyPhoneEvent() {
    }

    public static UserModifyPhoneEvent build(){
        return new UserModifyPhoneEvent();
    }
}
