/*
 * Base for EaseCallBack users that need only success and error; progress reports are ignored.
 */
package com.melreto.social.easemob.easeui.utils;

public abstract class SimpleEaseCallBack implements EaseCallBack {

  @Override
  public void onProgress(int progress, String status) {
  }



}
