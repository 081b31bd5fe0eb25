/*
 * Builds the full action list. Ids 0 to 4 are always added, then ids 5 to 9 in ascending order,
 * each only when a non-null moreAction asks for it.
 */
package com.melreto.social.main.tidalpat.bean;

import com.melreto.social.main.tidalpat.view.TidalPatActionDialog;

import java.util.List;

public class TidalPatAllAction extends TidalPatAction {

    public TidalPatAllAction(TidalPatActionDialog.MoreAction moreAction){
        super(moreAction);
    }

    /**
     * Appends to the inherited result field and returns it, so calling it twice on one instance
     * repeats every entry.
     */
    @Override
    public List<TidalPatActionInfo> obtainActions() {

        result.add(fillAction(TidalPatActionInfo.build(0)));
        result.add(fillAction(TidalPatActionInfo.build(1)));
        result.add(fillAction(TidalPatActionInfo.build(2)));
        result.add(fillAction(TidalPatActionInfo.build(3)));
        result.add(fillAction(TidalPatActionInfo.build(4)));
        if(moreAction != null){
            if(moreAction.showCopyLink()){
                result.add(fillAction(TidalPatActionInfo.build(5)));
            }
            if(moreAction.showCollect()){
                // Passes isCollect as the status flag, so a collected item gets the selected icon
                // at index 6 instead of the normal one.
                result.add(fillAction(TidalPatActionInfo.build(6),moreAction.isCollect()));
            }
            if(moreAction.showDownLoad()){
                result.add(fillAction(TidalPatActionInfo.build(7)));
            }
            if(moreAction.showReport()){
                result.add(fillAction(TidalPatActionInfo.build(8)));
            }
            if(moreAction.showDel()){
                result.add(fillAction(TidalPatActionInfo.build(9)));
            }
        }

        return result;
    }


}
