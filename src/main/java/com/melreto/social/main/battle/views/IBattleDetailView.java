/*
 * View callbacks for a battle detail screen, adding detail-load success and failure to the
 * IBaseListView contract.
 */
package com.melreto.social.main.battle.views;

import com.melreto.social.base.ex.IBaseListView;
import com.melreto.social.main.battle.beans.BattleDetailInfo;

public interface IBattleDetailView extends IBaseListView {
	
    public void onGetBattleDetailSuccess(final BattleDetailInfo detailInfo);
	
	public void onGetBattleDetailFailed(int errorCode,String msg);
}
