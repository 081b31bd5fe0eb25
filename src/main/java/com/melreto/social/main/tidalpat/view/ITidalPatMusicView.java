/*
 * Callbacks for a music screen that adds more MusicPlayBean rows or loads one track's details,
 * each reporting a code and a message on failure.
 */
package com.melreto.social.main.tidalpat.view;

import com.melreto.social.base.ex.IBaseDataView;
import com.melreto.social.bean.RapMusicInfo;
import com.melreto.social.main.rapspecialist.bean.MusicPlayBean;

import java.util.List;

public interface ITidalPatMusicView extends IBaseDataView{

    /**
     * Carries only the additional rows, which the screen appends to what it already shows.
     */
    public void onLoadMoreSuccess(List<MusicPlayBean> list);
    public void onLoadMoreFail(int errorCode,String errorMsg);

    public void onMusicInfoSuccess(RapMusicInfo rapMusicInfo);
    public void onMusicInfoFail(int errorCode,String errorMsg);


}
