package com.melreto.social.main.rapspecialist.views;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.main.rapspecialist.bean.RapSpecialistMusicianBean;

import java.util.ArrayList;

/**
 * Callbacks for the musician list. The first page and load-more pages come through separate
 * methods, and one error method serves both.
 */
public interface IRapSpecialistMusicianView extends IBaseDataView {

    /**
     *  梦想音乐  => 梦想音乐数据获取成功
     *  @param   data 梦想音乐列表数据
     */
    void loadMusicianDataFinish(ArrayList<RapSpecialistMusicianBean> data);

    /**
     *  梦想音乐  => 梦想音乐数据更多获取成功
     *  @param   data 梦想音乐列表数据
     */
    void loadMusicianDataMoreFinish(ArrayList<RapSpecialistMusicianBean> data);

    /**
     *  梦想音乐  => 梦想音乐获取失败
     *  @param   error 错误信息
     */
    void loadMusicianDataError(String error);

}
