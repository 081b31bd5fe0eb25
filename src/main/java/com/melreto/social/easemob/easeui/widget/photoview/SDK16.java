/*
 * Wraps View.postOnAnimation, an API 16 call, to run a Runnable on the view's next animation
 * frame.
 */
package com.melreto.social.easemob.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {
  public static void postOnAnimation(View view, Runnable r) {
    view.postOnAnimation(r);
  }
}
