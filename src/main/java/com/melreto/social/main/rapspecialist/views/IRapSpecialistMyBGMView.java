package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMyBGMBean;

import java.util.ArrayList;

/**
 * Callbacks for the user's own accompaniment list. Unlike the other list views, the error carries
 * isLoadMore, so a failed extra page can be told apart from a failed first load.
 */
public interface IRapSpecialistMyBGMView extends IBaseDataView {

    /**
     * 我的伴奏（成功）
     * @param data  我的伴奏列表数据
     */
    void loadMyBGMListFinish(ArrayList<RapSpecialistMyBGMBean> data);

    /**
     * 我的伴奏(加载更多)
     * @param data  我的伴奏列表数据
     */
    void loadMoreMyBGMListFinish(ArrayList<RapSpecialistMyBGMBean> data);

    /**
     * 我的伴奏 => 获取我的伴奏列表（失败）
     * @param error     错误信息
     * @param isLoadMore 是否是加载更多
     */
    void loadMyBGMListError(String error, boolean isLoadMore);

    /**
     * 删除创作的音乐（成功）
     * @param musicId 音乐id
     */
    void deleteMusicFinish(int musicId);

    /**
     * 删除创作的音乐（失败）
     * @param error 错误信息
     */
    void deleteMusicError(String error);
}
