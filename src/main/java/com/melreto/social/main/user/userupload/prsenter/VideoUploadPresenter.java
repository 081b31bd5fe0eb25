/*
 * Presenter bound to IVideoAudioUploadView through BasePresenter; it adds only a no-argument
 * constructor.
 */
package com.melreto.social.main.user.userupload.prsenter;

import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.main.user.userupload.ivew.IVideoAudioUploadView;

public class VideoUploadPresenter extends BasePresenter<IVideoAudioUploadView>
{

    public VideoUploadPresenter(){
        super();
    }



}
