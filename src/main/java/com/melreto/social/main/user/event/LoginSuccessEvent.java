/*
 * Fieldless marker object; create returns a new instance on every call.
 */
package com.melreto.social.main.user.event;

public class LoginSuccessEvent {

    public static LoginSuccessEvent create(){
        return new LoginSuccessEvent();
    }
}
