/*
 * Result contract: finish() receives a success value, and error() receives a message string.
 */
package com.melreto.social.main.friends.httpmanager;

public interface FriendCallback {
    void finish(Object result);
    void error(String errorStr);
}
