package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistRankingBean;

import java.util.ArrayList;

/**
 * Callbacks for the ranking list. It is fetched whole, with no load-more method, only success or
 * failure.
 */
public interface IRapSpecialistRankingView extends IBaseDataView {

    /**
     * rap专家   => 排行榜数据获取成功
     * @param data  rap专家 排行榜数据
     */
    void getRankingDataFinish(ArrayList<RapSpecialistRankingBean> data);

    /**
     * rap专家   => 排行榜数据获取失败
     * @param error  错误信息
     */
    void getRankingDataError(String error);
}
