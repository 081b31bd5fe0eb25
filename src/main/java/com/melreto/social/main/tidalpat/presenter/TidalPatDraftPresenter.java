/*
 * Loads, deletes and clears local tidal recording drafts and reports each outcome to an
 * ITidalPatDraftView. Listing goes through PersonalDaoImpl, filtered by the current user's id.
 * Single and bulk deletion go through TidalPatRecordManager with HomeCallBack callbacks. Each
 * operation maps to one success view method and one failure view method, and no state is kept
 * between calls.
 */
package com.melreto.social.main.tidalpat.presenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.home.manager.callback.HomeCallBack;
import com.melreto.social.main.tidalpat.record.bean.TidalPatRecordDraftBean;
import com.melreto.social.main.tidalpat.record.manager.TidalPatRecordManager;
import com.melreto.social.main.tidalpat.view.ITidalPatDraftView;
import com.melreto.social.main.user.manager.PersonalDaoImpl;
import com.melreto.social.main.user.manager.PersonalSheetHelper;

import java.util.List;

public class TidalPatDraftPresenter extends BasePresenter<ITidalPatDraftView> {
    public void getTidalPatDrafts() {
        // The user id is read from PersonalSheetHelper at the moment of the call, and the true
        // argument is passed as it stands.
        PersonalDaoImpl.newIntance().getLocalTidalDrafts(PersonalSheetHelper.newInstance().getUserId(true),
                new PersonalDaoImpl.PersonalTask<List<TidalPatRecordDraftBean>>() {
                    @Override
                    public void success(List<TidalPatRecordDraftBean> result) {
                        mDataView.onDraftSuccess(result);
                    }

                    @Override
                    public void fail() {
                        mDataView.onDraftFail();
                    }
                });
    }

    public void deleteDraft(TidalPatRecordDraftBean draft) {
        TidalPatRecordManager.getInstance().deleteRecordDraft(draft, new HomeCallBack() {
            @Override
            public void finish(Object result) {
                // The callback's result and error reason are dropped; the view only learns whether
                // the deletion worked.
                mDataView.onDelDraftSuccess();
            }

            @Override
            public void error(String reason) {
                mDataView.onDelDraftFail();
            }
        });
    }

    public void clearDraft() {
        TidalPatRecordManager.getInstance().deleteAllRecordDraft(new HomeCallBack() {
            @Override
            public void finish(Object result) {
                mDataView.onClearDraftSuccess();
            }

            @Override
            public void error(String reason) {
                mDataView.onClearDraftFail();
            }
        });
    }
}
