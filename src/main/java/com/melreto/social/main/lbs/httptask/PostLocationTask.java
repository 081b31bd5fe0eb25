/*
 * Callback for a location upload request that returns AutoType results. It changes only the
 * loading message; the error, result and failure hooks pass straight to ResultCallBack.
 */
package com.melreto.social.main.lbs.httptask;

import android.content.Context;

import com.melreto.social.bean.AutoType;
import com.melreto.social.network.ResultCallBack;

import org.json.JSONObject;

public class PostLocationTask extends ResultCallBack<AutoType> {
    private static final String TAG = PostLocationTask.class.getSimpleName();

    public PostLocationTask(Context context, int returnType, Class<AutoType> cls) {
        super(context, returnType, cls);
    }

    @Override
    public String getLoadingMsg() {
        return "no_loading";
    }

    @Override
    protected void resultErrorCallBack(int ret) {
        super.resultErrorCallBack(ret);
    }

    @Override
    protected void resultCallBack(JSONObject json) {
        super.resultCallBack(json);
    }

    @Override
    protected void onfail() {
        super.onfail();
    }
}
