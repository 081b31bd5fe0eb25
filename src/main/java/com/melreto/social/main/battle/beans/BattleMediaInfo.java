package com.melreto.social.main.battle.beans;

import com.melreto.social.main.tidalpat.bean.TidalPatHomeBean;

/**
 * A battle entry: a media of the tidal feed's shape (shared by TidalShareHelper and the tidal detail
 * screen) plus its rank in the battle.
 */
public class BattleMediaInfo extends TidalPatHomeBean {

    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
