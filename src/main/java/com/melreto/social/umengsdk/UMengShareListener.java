/*
 * Callbacks for the start, result, error and cancellation of a share, each given the
 * SHARE_PLATFORM involved.
 */
package com.melreto.social.umengsdk;

import com.melreto.social.umengsdk.UMengUtils.SHARE_PLATFORM;

public interface UMengShareListener {

    public void onStart(SHARE_PLATFORM platform);
    public void onResult(SHARE_PLATFORM platform);

    public void onError(SHARE_PLATFORM platform, Throwable t);

    public void onCancel(SHARE_PLATFORM platform);

}
