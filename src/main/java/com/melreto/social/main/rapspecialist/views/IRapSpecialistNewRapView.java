package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;

import java.util.ArrayList;

/**
 * Callbacks for the newest rap list. The first page and load-more pages arrive separately, with
 * one error method for both.
 */
public interface IRapSpecialistNewRapView extends IBaseDataView {

    /**
     * rap专家   => 梦想音乐数据获取成功
     * @param data  rap专家 梦想音乐数据
     */
    void loadNewRapDataFinish(ArrayList<MusicPlayBean> data);

    /**
     * rap专家   => 梦想音乐数据加载更多获取成功
     * @param data  rap专家 梦想音乐数据
     */
    void loadNewRapDataMoreFinish(ArrayList<MusicPlayBean> data);

    /**
     * rap专家   => 梦想音乐获取失败
     * @param error  错误信息
     */
    void loadNewRapDataError(String error);
}
