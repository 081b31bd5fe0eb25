/*
 * Selects one of two tabs through an int type; the two factories set it and the two predicates
 * test it.
 */
package com.melreto.social.main.user.event;

public class PersonalCollectEvent {


    /**
     * 0 means the collect tab and 1 the product tab; a plain new instance stays 0, and any other
     * value satisfies neither predicate.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static PersonalCollectEvent createCollectTabEvent(){
        PersonalCollectEvent event = new PersonalCollectEvent();
        event.setType(0);
        return event;
    }

    public static PersonalCollectEvent createProductTabEvent(){
        PersonalCollectEvent event = new PersonalCollectEvent();
        event.setType(1);
        return event;
    }

    public boolean isCollectTab(){
        return getType() == 0;
    }

    public boolean isProductTab(){
        return getType() == 1;
    }
}
