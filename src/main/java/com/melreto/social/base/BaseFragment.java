/*
 * Fragment base that keeps its host Context from onAttach and runs permission-gated work the same
 * way as BaseAppCompatActivity. A granted permission runs the task at once; otherwise the task and
 * deny listener wait for onRequestPermissionsResult.
 */
package com.melreto.social.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Fragment 基类：mContext 与权限申请
 */
public class BaseFragment extends Fragment {

    /**
     * This code differs from the activity's, and the request goes through
     * Fragment.requestPermissions so the answer comes back to this fragment.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x200;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Null until onAttach, so applyPermission must be called after the fragment is attached.
     */
    protected Context mContext;

    private PermissionTask mPermissionTask;
    private OnPermissionDenyListener mPermissionDenyListener;

    public interface PermissionTask {
        void operate();
    }

    public interface OnPermissionDenyListener {
        void onPermissionDeny();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void applyPermission(String permission, PermissionTask task) {
        applyPermission(permission, task, null);
    }

    public void applyPermission(String permission, PermissionTask task, OnPermissionDenyListener denyListener) {
        if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED) {
            if (task != null) {
                task.operate();
            }
            return;
        }
        mPermissionTask = task;
        mPermissionDenyListener = denyListener;
        // Only the latest request's task is kept; a second call made before the answer replaces
        // it.
        requestPermissions(new String[]{permission}, REQUEST_CODE_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Copied and cleared before use, so a callback may start a new request without losing it;
        // an empty result counts as denied.
        PermissionTask task = mPermissionTask;
        OnPermissionDenyListener denyListener = mPermissionDenyListener;
        mPermissionTask = null;
        mPermissionDenyListener = null;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (task != null) {
                task.operate();
            }
        } else if (denyListener != null) {
            denyListener.onPermissionDeny();
        }
    }
}
