/*
 * Callback pair for progress animations: each value update, then end.
 */
package com.melreto.social.customview;

public interface ProgressAnimationListener {
    void onAnimationEnd();

    void onValueChanged(float value);
}
