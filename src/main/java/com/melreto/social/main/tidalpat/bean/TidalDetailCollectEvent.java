package com.melreto.social.main.tidalpat.bean;

/**
 * Posted when a video is favourited (collect) or unfavourited in the play screen.
 */
public class TidalDetailCollectEvent {

    private int id;
    private boolean collect;

    public int getId() {
        return id;
    }

    public boolean isCollect() {
        return collect;
    }

    public TidalDetailCollectEvent(int id, boolean collect) {
        this.id = id;
        this.collect = collect;
    }
}
