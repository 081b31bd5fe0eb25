/*
 * Singleton front end for BrandParam requests. The four static methods pick GET or POST and
 * whether login fields are added. Each then calls _getAsync or _postAsync, which build the field
 * map with createParam and send it through OkHttpManager to the param's own url. The result goes
 * to the given NetCallBack.
 */
package com.melreto.social.utils;

import com.melreto.social.bean.BrandParam;
import com.melreto.social.network.NetCallBack;
import com.melreto.social.network.OkHttpManager;
import com.melreto.social.network.Result;

public class BrandDataManager extends BaseDataManager {
    private static BrandDataManager instance;
    public static final String TAG = "brandData";

    private BrandDataManager() {
    }

    /**
     * Lazy creation. The lock is taken only while no instance exists, and the second null check
     * inside it stops two threads from both creating one.
     */
    public static BrandDataManager getInstance() {
        if (instance == null) {
            synchronized (BrandDataManager.class) {
                if (instance == null) {
                    instance = new BrandDataManager();
                }
            }
        }
        return instance;
    }


    /**
     * Adds uid and token. The NoLogin variants below send the bean's fields only.
     */
    public static <T> void getAsync(NetCallBack<Result<T>> callBack, BrandParam param) {
        getInstance()._getAsync(callBack, param, true);
    }

    public static <T> void getAsyncNoLogin(NetCallBack<Result<T>> callBack, BrandParam param) {
        getInstance()._getAsync(callBack, param, false);
    }

    public static <T> void postAsync(NetCallBack<Result<T>> callBack, BrandParam param) {
        getInstance()._postAsync(callBack, param, true);
    }

    public static <T> void postAsyncNoLogin(NetCallBack<Result<T>> callBack, BrandParam param) {
        getInstance()._postAsync(callBack, param, false);
    }


    public <T> void _postAsync(NetCallBack<Result<T>> callBack, BrandParam param, boolean shouldLogin) {
        // param must not be null, because getUrl is called on it before createParam runs.
        OkHttpManager.postAsyn(param.getUrl(), createParam(param, shouldLogin), callBack);
    }

    public <T> void _getAsync(NetCallBack<Result<T>> callBack, BrandParam param, boolean shouldLogin) {
        OkHttpManager.getAsyn(param.getUrl(), createParam(param, shouldLogin), callBack);
    }


}
