/*
 * Wraps the battle chosen in SelectBattleDialog, which posts it on the default EventBus when a row
 * is tapped.
 */
package com.melreto.social.main.battle.beans;

public class RecordStudioAddBattleEvent {
    private BattleListInfo battleListInfo;

    public RecordStudioAddBattleEvent(BattleListInfo battleListInfo) {
        this.battleListInfo = battleListInfo;
    }

    public void setBattleListInfo(BattleListInfo battleListInfo) {
        this.battleListInfo = battleListInfo;
    }

    public BattleListInfo getBattleListInfo() {
        return battleListInfo;
    }
}
