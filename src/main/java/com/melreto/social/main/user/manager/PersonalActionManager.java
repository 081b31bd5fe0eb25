/*
 * Turns chosen profile operations into presenter calls. One PersonalActionManager singleton owns a
 * single PersonalActionPresenter, and each public method forwards its target id and Action
 * callback to it. Reporting submits a complaint with reason 1 straight away. Deleting a work first
 * asks for confirmation in a dialog and only then calls the presenter. ACTION_TYPE gives codes 0
 * to 9 that match the operation positions dispatched by PersonalActionBean.doAction, and Action is
 * the callback passed through to the presenter.
 */
package com.melreto.social.main.user.manager;

import android.content.Context;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.main.user.presenter.PersonalActionPresenter;
import com.melreto.social.utils.CommonSelectDialog;
import com.melreto.social.utils.CommonSureDialog;

/**
 * 处理个人作品相关操作的直接类
 */
public class PersonalActionManager {

    /**
     * Created once with the singleton, so every operation shares one presenter.
     */
    private PersonalActionPresenter mPresenter;
    private static PersonalActionManager instance;

    private PersonalActionManager() {
        mPresenter = new PersonalActionPresenter();
    }

    public static PersonalActionManager newInstance() {
        if (null == instance) {
            synchronized (PersonalActionManager.class) {
                if (null == instance) {
                    instance = new PersonalActionManager();
                }
            }
        }
        return instance;
    }

    /**
     * 收藏处理
     * @param targetId
     * @param type
     * @param action
     */
    public void collectAction(String targetId, int type, Action action) {
        // true asks the presenter to collect; cancelAction sends the same call with false.
        mPresenter.collect(true, type, targetId, action);
    }

    /**
     * 取消收藏处理
     * @param targetId
     * @param type
     * @param action
     */
    public void cancelAction(String targetId, int type, Action action) {
        mPresenter.collect(false, type, targetId, action);
    }

    /**
     * 收藏动态
     * @param targetId
     * @param action
     */
    public void collectPostAction(String targetId, Action action) {
        mPresenter.collectPost(true, targetId, action);
    }

    /**
     * 取消收藏动态
     * @param targetId
     * @param action
     */
    public void cancelCollectPostAction(String targetId, Action action) {
        mPresenter.collectPost(false, targetId, action);
    }

    /**
     * 举报操作
     * @param relativeId
     * @param typeId
     * @param postUI
     */
    public void report(Context context, String relativeId, int typeId, Action postUI) {
        // Sends the complaint at once with reason 1, without showing the reason list that
        // showReport builds.
        mPresenter.complain(relativeId, typeId, 1, postUI);//直接提交举报
    }

    /**
     * 显示举报列表
     * @param context
     * @param relativeId
     * @param typeId
     * @param postUI
     */
    private void showReport(Context context, final String relativeId, final int typeId, final Action postUI) {
        // Shows six reason labels. The tapped index is shifted by one, so the first reason is sent
        // as 1 and the last as 6.
        CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mPresenter.complain(relativeId, typeId, index + 1, postUI);
            }
        }, context.getString(R.string.lbs_complain_eroticism),
                context.getString(R.string.lbs_complain_violence),
                context.getString(R.string.lbs_complain_terror),
                context.getString(R.string.lbs_complain_reverse_gov),
                context.getString(R.string.lbs_complain_illegal),
                context.getString(R.string.lbs_complain_add));
    }

    /**
     * 置顶作品操作
     * @param relativeId
     * @param isTop
     * @param action
     */
    public void topProduct(String relativeId, boolean isTop, Action action) {
        // doAction passes true for operation 2 and false for operation 3.
        mPresenter.setTop(relativeId, isTop, action);
    }

    /**
     * 设置个人封面操作
     * @param relativeId
     * @param action
     */
    public void setCover(String relativeId, Action action) {
        mPresenter.setCover(relativeId, action);
    }

    /**
     * 作品上下架操作
     * @param relativeId
     * @param action
     */
    public void onList(final String relativeId, Action action) {
        mPresenter.onList(relativeId, action);
    }

    /**
     * 删除作品操作
     * @param relativeId
     */
    public void deleteMedia(Context context, final String relativeId, final Action action) {
        // The delete request is not sent here; it waits for the user to confirm in the dialog, and
        // only onSureClick sends it.
        showDelete(context, relativeId, action);
    }

    /**
     * 显示删除提示
     * @param context
     * @param relativeId
     * @param action
     */
    private void showDelete(Context context, final String relativeId, final Action action) {
        CommonSureDialog.show(context, BaseApplication.m_appContext.getString(R.string.home_page_confirm_delete_product_tip),
                new CommonSureDialog.OnSureClickListener() {
                    @Override
                    public void onSureClick() {
                        mPresenter.deleteMedia(relativeId, action);
                    }
                });
    }

    /**
     * 关注主题
     * @param targetId
     * @param action
     */
    public void followSubject(String targetId, Action action) {
        mPresenter.followSubject(targetId, action);
    }

    /**
     * 取消关注主题
     * @param relativeId
     * @param action
     */
    public void unFollowSubject(final String relativeId, Action action) {
        mPresenter.unFollowSubject(relativeId, action);
    }

    /**
     * 操作类型
     */
    public enum ACTION_TYPE {
        /**
         * Each code equals the position that doAction switches on and the index into
         * personal_all_operations, so changing either side alone breaks the match.
         */
        SET_COVER(0),
        ON_LIST(1),
        TOP(2),
        UN_TOP(3),
        COLLECT(4),
        CANCEL_COLLECT(5),
        REPORT(6),
        DELETE(7),
        FOLLOW_SUBJECT(8),
        UN_FOLLOW_SUBJECT(9);
        int code;
        ACTION_TYPE(int code) {
            this.code = code;
        }
        public int getCode() {
            return code;
        }
    }

    /**
     * 操作监听
     */
    public interface Action {
        /**
         * On success callers receive the operation type; on failure they also receive a code and a
         * message.
         */
        void actionSuccess(ACTION_TYPE type);
        void actionFail(ACTION_TYPE type, int code, String msg);
    }

    /**
     * 关注回调监听
     */
    public interface FollowAction {
        /**
         * Carries only whether a follow request succeeded.
         */
        void onResult(boolean isSuccess);
    }

}
