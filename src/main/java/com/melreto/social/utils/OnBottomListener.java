/*
 * Declares one no-argument callback, onBottom, for implementers to supply.
 */
package com.melreto.social.utils;

public interface OnBottomListener {
    void onBottom();
}
