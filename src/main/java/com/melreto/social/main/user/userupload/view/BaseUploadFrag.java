/*
 * Abstract base for upload fragments that lets the host screen ask whether the back key was
 * handled.
 */
package com.melreto.social.main.user.userupload.view;

import com.melreto.social.base.ex.BaseFragmentEx;

public abstract class BaseUploadFrag extends BaseFragmentEx {
    /**
     * 返回上传界面 true: 消费掉这次返回键 false：不消费
     */
    abstract boolean onBackPress();
}
