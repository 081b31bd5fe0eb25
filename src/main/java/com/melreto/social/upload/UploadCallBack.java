/*
 * Callback contract for one upload step, keyed by the uploaded item's model id.
 */
package com.melreto.social.upload;

public interface UploadCallBack {
    public void finish(int modelId, Object obj);

    public void error(int modelId, Object obj);

    public void progress(int modelId, double progress);

    public boolean stopTask(int modelId);
}
