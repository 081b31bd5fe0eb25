package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistHomeBean;
import com.melreto.social.main.tidalpat.bean.TidalBannerBean;

import java.util.ArrayList;

/**
 * Callbacks for the rap specialist home screen. Banner, home data and follow each report through a
 * Finish/Error pair, so an implementation must handle both outcomes for every request it starts.
 */
public interface IRapSpecialistHomeView extends IBaseDataView {

    /**
     * rap专家   => 获取首页广告轮播页面URl(成功)
     * @param data 首页banner轮播地址集合
     */
    void getRapSpecialistHomeBannerFinish(ArrayList<TidalBannerBean> data);

    /**
     * rap专家   => 获取首页广告轮播页面URl(失败)
     * @param error 错误信息
     */
    void getRapSpecialistHomeBannerError(String error);

    /**
     * rap专家 => 首页数据获取（成功）
     * @param data  首页数据实体
     */
    void getRapSpecialistHomeFinish(RapSpecialistHomeBean data);

    /**
     * rap专家 => 首页数据获取（失败）
     * @param error 错误信息
     */
    void getRapSpecialistHomeError(String error);

    /**
     * rap专家 => 关注用户（成功）
     * @param data 被关注的音乐人
     */
    void followUserFinish(RapSpecialistHomeBean.MusicerBean data);

    /**
     * rap专家 => 关注用户（失败）
     * @param error 错误信息
     */
    void followUserError(String error);
}
