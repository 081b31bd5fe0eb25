/*
 * View callbacks for a battle song playback page, with a success and a failure method for each
 * operation: loading the detail, loading more works, praising, favouriting, complaining and
 * deleting.
 */
package com.melreto.social.main.battle.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.battle.beans.BattleMusicInfo;

import java.util.List;

public interface IBattlePlayDetailView extends IBaseDataView {
	
	    //获取详情
	    public void onGetDetailSucccess(final BattleMusicInfo songInfo);
	    
	    void onGetDetailFailed(int errorCode, String msg);
	    
	    //获取更多作品
	    void onGetMoreSucccess(List<BattleMusicInfo> musicInfos);
	    
	    void onGetMoreFailed(int errorCode, String msg);
	    
	    void onPraiseSucccess(); //点赞
	    
	    void onPraiseFailed(int errorCode, String msg); //点赞

	    /**
	     * Receives the new favourite state, not just a signal that a toggle happened.
	     */
	    void onCollectSuccess(boolean isCollect); //收藏
	    
	    void onCollectFailed(int errorCode, String msg); //收藏
	    
	    void onComplainSucccess(); //举报
	    
	    void onComplainFailed(int errorCode, String msg); //举报
	    
	    void onDeleteSucccess(); //删除
	    
	    void onDeleteFailed(int errorCode, String msg); //删除
	}
