/*
 * Fieldless marker object; create returns a new instance per call.
 */
package com.melreto.social.main.user.event;

public class PersonalInitEvent {

    public static PersonalInitEvent create(){
        return new PersonalInitEvent();
    }
}
