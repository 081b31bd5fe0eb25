/*
 * Holds one destination page string, set through the constructor or the setter and read with
 * getJumPage, for posting as an event.
 */
package com.melreto.social.main.user.userupload.view;

public class UploadFinishJumpEvent {
    private String jumPage;

    public  UploadFinishJumpEvent(){}

    public UploadFinishJumpEvent(String dest)
    {
        this.jumPage=dest;
    }

    public String getJumPage() {
        return jumPage;
    }

    public void setJumPage(String jumPage) {
        this.jumPage = jumPage;
    }
}
