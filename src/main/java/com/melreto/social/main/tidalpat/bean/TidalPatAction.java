/*
 * Builds lists of action entries, each an id given a name and an icon. A subclass implements
 * obtainActions by creating entries by id and passing each through fillAction, which looks up both
 * values by that id. Names come from a string array resource; icons come from two parallel arrays
 * for the normal and selected states. result is a field, so entries accumulate across calls on one
 * instance.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:封装动作处理
 */

public abstract class TidalPatAction {

    /**读取结果*/
    protected List<TidalPatActionInfo> result = new ArrayList<>();

    /** 动作资源图片ID */
    protected final int[] actionResources = {R.drawable.bg_share_weixin,
            R.drawable.bg_share_pengyouquan,
            R.drawable.bg_share_qq,
            R.drawable.bg_share_qq_kongjian,
            R.drawable.bg_share_weibo,
            R.drawable.bg_share_lianjie,
            R.drawable.bg_share_collect,
            R.drawable.bg_share_xiazai,
            R.drawable.bg_share_jubao,
            R.drawable.bg_share_shanchu};

    /** 动作资源图片ID 被选中*/
    protected final int[] actionResourcesSelected = {R.drawable.bg_share_weixin,
            R.drawable.bg_share_pengyouquan,
            R.drawable.bg_share_qq,
            R.drawable.bg_share_qq_kongjian,
            R.drawable.bg_share_weibo,
            R.drawable.bg_share_lianjie,
            R.drawable.bg_share_already_collected,
            R.drawable.bg_share_xiazai,
            R.drawable.bg_share_jubao,
            R.drawable.bg_share_shanchu};

    /** 动作名称 */
    protected String[] actionNames = null;

    /** More信息*/
    protected TidalPatActionDialog.MoreAction moreAction;

    public TidalPatAction(TidalPatActionDialog.MoreAction moreAction){
        this.moreAction = moreAction;
        // Names are loaded once here from the application context, and fillAction indexes them by
        // actionId.
        this.actionNames = BaseApplication.m_appContext.getResources().getStringArray(R.array.tidal_pat_actions);
    }

    /**
     * 封装
     */
    protected TidalPatActionInfo fillAction(TidalPatActionInfo source){
        return fillAction(source, false);
    }

    /**
     * The name is read with no bounds check, so an id at or beyond the string array's length
     * throws ArrayIndexOutOfBoundsException. The icon is set only for ids 0 to 9; other ids keep
     * their prior value. The two icon arrays differ only at index 6, so isStatus changes the icon
     * only for id 6.
     */
    protected TidalPatActionInfo fillAction(TidalPatActionInfo source,boolean isStatus){
        source.setActionName(this.actionNames[source.getActionId()]);
        if(source.getActionId() < this.actionResources.length){
            source.setActionResource(isStatus ? this.actionResourcesSelected[source.getActionId()] : this.actionResources[source.getActionId()]);
        }
        return source;
    }

    /**
     * 获取结果
     */
    public abstract List<TidalPatActionInfo> obtainActions();
}
