/*
 * Receives business API results: finish gets the payload, error a message.
 */
package com.melreto.social.main.user.api;

public interface UserBusinessCallBack {
    void finish(Object obj);
    void error(Object obj);
}
