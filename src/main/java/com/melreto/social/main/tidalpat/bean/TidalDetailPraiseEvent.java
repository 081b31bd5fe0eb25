package com.melreto.social.main.tidalpat.bean;

/**
 * Posted when a video is liked in the play screen; a like always counts as collect.
 */
public class TidalDetailPraiseEvent {

    private int id;
    private boolean collect;

    public int getId() {
        return id;
    }

    public boolean isCollect() {
        return collect;
    }

    public TidalDetailPraiseEvent(int id) {
        this.id = id;
        this.collect = true;
    }
}
