/*
 * Decides whether image loading may go ahead for a Fragment, Context or Activity; the first two
 * forward to the Activity overload when they have an activity, and that overload refuses only when
 * the activity is finishing or, from API 17, destroyed.
 */
package com.melreto.social.photopicker.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Utility class for android lifecycle
 */
public class AndroidLifecycleUtils {

    public static boolean canLoadImage(Fragment fragment) {
        if (fragment == null) {
            return true;
        }

        FragmentActivity activity = fragment.getActivity();
        return canLoadImage(activity);
    }

    public static boolean canLoadImage(Context context) {
        // A null Context or any non-Activity Context yields true.
        if (context == null) return true;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return canLoadImage(activity);
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean canLoadImage(Activity activity) {
        if (activity == null) {
            return true;
        }

        // isDestroyed only exists from JELLY_BEAN_MR1, so the SDK check prevents calling it on
        // older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return false;
        }

        if (activity.isFinishing()) {
            return false;
        }

        return true;
    }
}
