/*
 * Presenter bound to IUploadLinkView through BasePresenter, offering submmit with a type and a
 * string-to-string parameter map.
 */
package com.melreto.social.main.user.userupload.prsenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.userupload.ivew.IUploadLinkView;

import java.util.HashMap;

public class VideoLinkPresenter extends BasePresenter<IUploadLinkView>
{
    public VideoLinkPresenter()
    {
        super();
    }

    public void submmit(int type,HashMap<String, String> params){
    }
}
