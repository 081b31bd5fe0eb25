/*
 * Share action for the play detail page. share takes no arguments and returns nothing.
 */
package com.melreto.social.main.tidalpat.frag;

/**
 * 播放详情页分享
 */

public final class TidalPlayVideoShare {
    public void share() {

    }
}
