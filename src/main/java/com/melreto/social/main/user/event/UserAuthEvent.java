/*
 * Fieldless marker object; build returns a new instance each call.
 */
package com.melreto.social.main.user.event;

public class UserAuthEvent {

    public static UserAuthEvent build() {
        return new UserAuthEvent();
    }
}
