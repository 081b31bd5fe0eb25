/*
 * Event wrapping one SearchChallengeBean. The challenge stays null until setChallenge is called,
 * so getChallenge may return null.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.main.home.search.model.SearchChallengeBean;

public class TidalPatAddChallengeEvent {

    /** 挑战Model*/
    private SearchChallengeBean mChallenge;

    public SearchChallengeBean getChallenge() {
        return mChallenge;
    }

    public void setChallenge(SearchChallengeBean mChallenge) {
        this.mChallenge = mChallenge;
    }
}
