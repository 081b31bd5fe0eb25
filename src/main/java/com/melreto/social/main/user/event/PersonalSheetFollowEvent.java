/*
 * Fieldless marker; post builds a fresh instance and publishes it on the default EventBus to that
 * bus's subscribers.
 */
package com.melreto.social.main.user.event;

import org.greenrobot.eventbus.EventBus;

public class PersonalSheetFollowEvent {

    public static PersonalSheetFollowEvent build(){
        return new PersonalSheetFollowEvent();
    }

    public static void post(){
        EventBus.getDefault().post(PersonalSheetFollowEvent.build());
    }
}
