/*
 * Root activity for the app's screens. The title helpers look up the shared title-bar ids and do
 * nothing when the layout lacks them, and both right-side views send clicks to onHeadRightClick.
 * applyPermission runs its task at once when the permission is granted; otherwise it stores the
 * task and deny listener until onRequestPermissionsResult. applyPermissions only makes the
 * request. The protocol helpers read the data URI of a VIEW intent to find an id.
 */
package com.melreto.social.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的根基类：标题栏、权限申请、协议（deep link）跳转参数
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Separate codes let onRequestPermissionsResult tell single requests, which have a pending
     * task, from batch requests, whose results it ignores.
     */
    private static final int REQUEST_CODE_PERMISSION = 0x100;
    private static final int REQUEST_CODE_PERMISSIONS = 0x101;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Always this activity, assigned when the instance is built.
     */
    protected Context mContext = this;

    /**
     * These hold only the latest single request; a second applyPermission before the first answer
     * replaces both fields.
     */
    private PermissionTask mPermissionTask;
    private OnPermissionDenyListener mPermissionDenyListener;

    /**
     * 权限已授予后要执行的操作
     */
    public interface PermissionTask {
        void operate();
    }

    /**
     * 权限被拒绝
     */
    public interface OnPermissionDenyListener {
        void onPermissionDeny();
    }

    /**
     * 标题栏左侧返回
     */
    protected void setBack() {
        // The back view is looked up on each call, so this works only after setContentView with a
        // layout that contains title_left_back.
        View back = findViewById(R.id.title_left_back);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    protected void setHeadTitle(int resId) {
        setHeadTitle(getString(resId));
    }

    protected void setHeadTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.title_content_text);
        if (tv != null) {
            tv.setText(title);
        }
    }

    protected void setRightText(int resId) {
        setRightText(getString(resId));
    }

    protected void setRightText(String text) {
        TextView tv = (TextView) findViewById(R.id.title_right_text);
        if (tv != null) {
            tv.setText(text);
            tv.setVisibility(View.VISIBLE);
            // Text and icon share one listener, so a subclass handles a click on either in
            // onHeadRightClick.
            tv.setOnClickListener(mHeadRightClickListener);
        }
    }

    protected void setRightIv(int resId) {
        ImageView iv = (ImageView) findViewById(R.id.title_right_home);
        if (iv != null) {
            iv.setImageResource(resId);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(mHeadRightClickListener);
        }
    }

    protected void hideTitle() {
        View title = findViewById(R.id.ll_common_title);
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }

    /**
     * 标题栏右侧按钮点击，子类重写
     */
    protected void onHeadRightClick() {
    }

    private final View.OnClickListener mHeadRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onHeadRightClick();
        }
    };

    /**
     * 申请单个权限，已授予时直接执行 task
     */
    public void applyPermission(String permission, PermissionTask task) {
        applyPermission(permission, task, null);
    }

    public void applyPermission(String permission, PermissionTask task, OnPermissionDenyListener denyListener) {
        // When the permission is already granted, the task runs synchronously and nothing is
        // stored or requested.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            if (task != null) {
                task.operate();
            }
            return;
        }
        mPermissionTask = task;
        mPermissionDenyListener = denyListener;
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CODE_PERMISSION);
    }

    /**
     * 一次申请多个权限（只申请尚未授予的）
     */
    public void applyPermissions(String[] permissions) {
        List<String> need = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        if (!need.isEmpty()) {
            // Missing permissions are requested in one system dialog; when all are granted, no
            // request is made.
            ActivityCompat.requestPermissions(this, need.toArray(new String[need.size()]), REQUEST_CODE_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Batch results (REQUEST_CODE_PERMISSIONS) and unrelated codes stop here without touching
        // the pending task.
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Task and listener are copied and cleared before they are called, so a callback that
        // starts a new applyPermission keeps its own pending state.
        PermissionTask task = mPermissionTask;
        OnPermissionDenyListener denyListener = mPermissionDenyListener;
        mPermissionTask = null;
        mPermissionDenyListener = null;
        // Only the first result is checked, matching the single permission requested; an empty
        // result, as when the request is interrupted, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (task != null) {
                task.operate();
            }
        } else if (denyListener != null) {
            denyListener.onPermissionDeny();
        }
    }

    /**
     * 是否由协议链接（VIEW + data）打开
     */
    public boolean isProtocol() {
        return isProtocol(getIntent());
    }

    public boolean isProtocol(Intent intent) {
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
    }

    /**
     * 协议链接中 ?id= 的值，无法解析时为 0
     */
    public int getProtocolId() {
        return getProtocolId(getIntent());
    }

    public int getProtocolId(Intent intent) {
        if (!isProtocol(intent)) {
            return 0;
        }
        Uri uri = intent.getData();
        try {
            // Example: a URI ending in ?id=42 gives 42. A missing id makes parseInt throw on null,
            // and a non-numeric or oversized value throws as well; each of these gives 0.
            return Integer.parseInt(uri.getQueryParameter("id"));
        } catch (Exception e) {
            return 0;
        }
    }
}
