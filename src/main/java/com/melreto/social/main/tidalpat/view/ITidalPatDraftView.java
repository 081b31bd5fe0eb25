/*
 * Callbacks for a draft list screen, reporting load, clear-all and delete-one outcomes; only
 * loading passes data, the list of record drafts.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;

import java.util.List;

public interface ITidalPatDraftView extends IBaseDataView {
    public void onDraftSuccess(List<TidalPatRecordDraftBean> datas);

    public void onDraftFail();
    public void onClearDraftSuccess();

    public void onClearDraftFail();

    public void onDelDraftSuccess();

    public void onDelDraftFail();
}
