/*
 * Holds one action entry: its id, display name, drawable resource and an optional click listener.
 * build(id) sets only the id and leaves the name null and the resource 0 until
 * TidalPatAction.fillAction fills both from arrays indexed by that id. Only the four-argument
 * constructor or setShareListener stores a listener; the other constructors leave it null.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.bean.AutoType;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;

import java.io.Serializable;

public class TidalPatActionInfo implements Serializable,AutoType {

    /** 动作ID*/
    private int actionId;

    /** 动作名称*/
    private String actionName;

    /** 动作资源*/
    private int actionResource;

    private TidalPatActionDialog.OnActionClickListener mShareListener;

    public TidalPatActionInfo() {
    }

    public TidalPatActionInfo(int actId, String name, int actionRes) {
        this.actionId = actId;
        this.actionName = name;
        this.actionResource = actionRes;
    }

    public TidalPatActionInfo(int actId, String name, int actionRes, TidalPatActionDialog.OnActionClickListener l) {
        this.actionId = actId;
        this.actionName = name;
        this.actionResource = actionRes;
        mShareListener = l;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public int getActionResource() {
        return actionResource;
    }

    public void setActionResource(int actionResource) {
        this.actionResource = actionResource;
    }

    /**
     * The id must be a valid index into the names array that fillAction reads, or filling this
     * entry throws.
     */
    public static TidalPatActionInfo build(int id){
        TidalPatActionInfo result = new TidalPatActionInfo();
        result.setActionId(id);
        return result;
    }

    public TidalPatActionDialog.OnActionClickListener getShareListener() {
        return mShareListener;
    }

    public void setShareListener(TidalPatActionDialog.OnActionClickListener shareListener) {
        mShareListener = shareListener;
    }
}
