/*
 * Fieldless marker object; create simply returns a fresh instance each time.
 */
package com.melreto.social.main.user.event;

public class MelreToMsgEvent {

    public static MelreToMsgEvent create(){
        return new MelreToMsgEvent();
    }

}
