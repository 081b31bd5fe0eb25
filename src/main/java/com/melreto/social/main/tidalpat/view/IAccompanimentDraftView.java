/*
 * Callbacks for a screen listing recording-studio drafts, with success or failure signals for
 * loading the list, clearing every draft, and deleting one draft.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;

import java.util.List;

public interface IAccompanimentDraftView extends IBaseDataView {

    public void onDraftSuccess(List<RecordingStudioInformationBean> datas);

    public void onDraftFail();

    public void onClearDraftSuccess();

    public void onClearDraftFail();

    public void onDelDraftSuccess();

    public void onDelDraftFail();
}
