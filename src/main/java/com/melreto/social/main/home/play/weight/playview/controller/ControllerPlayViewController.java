/*
 * Extends the parent player control contract with seeking to a playback position.
 */
package com.melreto.social.main.home.play.weight.playview.controller;

public interface ControllerPlayViewController extends PlayViewParentController {
    void seekTo(int position);
}
