/*
 * Callbacks a player view sends its host: each PlayStatusType change, current progress against
 * total duration, and a failure message.
 */
package com.melreto.social.main.home.play.weight.playview.listener;

import com.melreto.social.main.home.play.weight.playview.controller.PlayViewParentController;

/***
 * PlayViewParentView功能
 */
public interface PlayViewParentListener {

    public void playStatusChange(PlayViewParentController.PlayStatusType statusType);

    public void playProgress(int currentProgress,int totalDuration);

    public void playFail(String str);
}
