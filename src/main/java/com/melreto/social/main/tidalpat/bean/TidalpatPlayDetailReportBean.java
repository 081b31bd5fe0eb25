/*
 * Sends a complaint for a media id and type through HomeAPIManager and reports to a
 * VideoDetailsModeImpl. Success calls complainFinish, and failure passes the server text to
 * complainError.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.R;
import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.home.newplay.impl.VideoDetailsModeImpl;
import com.melreto.social.utils.AppUtil;
import com.melreto.social.utils.NetUtil;

/**
 * Description:Tidalpat播放详情相关事件
 */

public class TidalpatPlayDetailReportBean {

    public   void doComplain(int mediaId, int type, final VideoDetailsModeImpl videoDetailsModeImpl){
        // With no network the request is skipped and complainError gets the no-network string; no
        // login check is made.
        if (!NetUtil.isNetworkAvailable(AppUtil.getApplicationContext())) {
            videoDetailsModeImpl.complainError(AppUtil.getApplicationContext().getString(R.string.personal_show_download_fail_not_net));
            return;
        }
        HomeAPIManager.getInstance().doComplain(mediaId, type, new HomeCallBack() {
            @Override
            public void finish(Object obj) {
                videoDetailsModeImpl.complainFinish();
            }

            @Override
            public void error(String errorStr) {
                videoDetailsModeImpl.complainError(errorStr);
            }
        });
    }
}
