/*
 * Declares the two callbacks a caller implements to receive either a result object when work
 * finishes or an error message string.
 */
package com.melreto.social.main.home.manager.callback;

public interface HomeCallBack{
    public void finish(Object result);
    public void error(String error);

}
