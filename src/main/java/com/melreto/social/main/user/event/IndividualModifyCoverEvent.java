package com.melreto.social.main.user.event;

/**
 * Posted when the own cover was saved; carries the new cover's url.
 */
public class IndividualModifyCoverEvent {

    private String cover;

    public static IndividualModifyCoverEvent create(String cover) {
        IndividualModifyCoverEvent event = new IndividualModifyCoverEvent();
        event.cover = cover;
        return event;
    }

    public String getCover() {
        return cover;
    }
}
