/*
 * Carries no fields; build returns a new instance, so only its type carries meaning.
 */
package com.melreto.social.main.tidalpat.bean;

public class TidalPatCommentEvent {

    public static TidalPatCommentEvent build(){
        return new TidalPatCommentEvent();
    }
}
