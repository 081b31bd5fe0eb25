/*
 * Loads, deletes and clears the current user's recording-studio drafts and reports each outcome to
 * the attached IAccompanimentDraftView. Loading reads local drafts for the user id through
 * PersonalDaoImpl, while single delete and clear-all go through TidalPatRecordManager with a
 * HomeCallBack. Each operation maps success and failure onto its own pair of view callbacks. The
 * only state used is mDataView from BasePresenter, which every callback calls directly.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.recordingstudio.model.bean.RecordingStudioInformationBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.view.IAccompanimentDraftView;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;

import java.util.List;

public class AccompanimentDraftPresenter extends BasePresenter<IAccompanimentDraftView>{

    /**
     * 获取自己的草稿
     */
    public void getAccompanimentDraft() {
        // Drafts are fetched for the current user's id as returned by PersonalSheetHelper.
        String userId = PersonalSheetHelper.newInstance().getUserId(true);
        PersonalDaoImpl.newIntance().getLocalRecordStudioDrafts(userId,
                new PersonalDaoImpl.PersonalTask<List<RecordingStudioInformationBean>>() {

                    @Override
                    public void success(List<RecordingStudioInformationBean> recordingStudioInformationBeanEx) {
                        // The list is handed to the view as received, with no null or empty check
                        // here.
                        mDataView.onDraftSuccess(recordingStudioInformationBeanEx);
                    }

                    @Override
                    public void fail() {
                        mDataView.onDraftFail();
                    }
                });
    }

    /**
     * 删除草稿
     * @param bean 实体
     */
    public void deleteDraft(RecordingStudioInformationBean bean) {
        TidalPatRecordManager.getInstance().deleteRecordDraft(bean, new HomeCallBack() {
            @Override
            public void finish(Object object) {
                // The result object from the manager is ignored, and the view only learns that the
                // delete finished.
                mDataView.onDelDraftSuccess();
            }

            @Override
            public void error(String message) {
                // The error message is dropped, so the view gets a bare failure callback.
                mDataView.onDelDraftFail();
            }
        });
    }

    public void clearDraft() {
        // Asks the record manager to delete all audio drafts in one call, unlike deleteDraft,
        // which passes a single bean.
        TidalPatRecordManager.getInstance().deleteAllAudioDraft(new HomeCallBack() {

            @Override
            public void finish(Object object) {
                mDataView.onClearDraftSuccess();
            }

            @Override
            public void error(String message) {
                mDataView.onClearDraftFail();
            }
        });
    }
}
