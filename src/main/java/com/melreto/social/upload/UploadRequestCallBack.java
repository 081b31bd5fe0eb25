/*
 * Reports one request's outcome: a result object on success or failure.
 */
package com.melreto.social.upload;

public interface UploadRequestCallBack {
    public void finish(Object obj);

    public void error(Object obj);
}
