/*
 * Builds the request parameters for recording one social action. create sets the address through
 * the inherited setUrl, and the three chained setters fill the object type, object id and action
 * type, each returning the same instance.
 */
package com.melreto.social.bean;

import java.io.Serializable;

/**
 * 用户社交行为统计的参数
 */
public class ShareStatisticsParam extends BaseParam implements Serializable {
    private int objType;
    private String objId;
    private int actionType;

    public static ShareStatisticsParam create(String url) {
        ShareStatisticsParam param = new ShareStatisticsParam();
        param.setUrl(url);
        return param;
    }
    
    public ShareStatisticsParam objType(int objType) {
        this.objType = objType;
        return this;
    }
    
    public ShareStatisticsParam objId(String objId) {
        this.objId = objId;
        return this;
    }
    
    public ShareStatisticsParam actionType(int actionType) {
        this.actionType = actionType;
        return this;
    }
}
