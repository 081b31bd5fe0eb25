/*
 * Pairs one IndividualInfo with a list of IndividualMediaInfo entries. Both start null, and the
 * setters store the given references without copying them.
 */
package com.melreto.social.bean;

import java.io.Serializable;
import java.util.List;

public class IndividualDetailInfo implements AutoType,Serializable{
    private IndividualInfo userInfo;
    private List<IndividualMediaInfo> mediaInfo;

    public IndividualInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(IndividualInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<IndividualMediaInfo> getMediaInfo() {
        return mediaInfo;
    }

    public void setMediaInfo(List<IndividualMediaInfo> mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
