/*
 * Fieldless marker object with only an empty public constructor.
 */
package com.melreto.social.main.user.event;

public class PersonalHeadEvent {

    public PersonalHeadEvent() {
    }


}
