/*
 * Shows one copy/delete popup above a chat view and routes the two taps to a caller-supplied
 * ChatPopupTask. The public showPopup closes any popup still open, inflates the layout, wires each
 * button to run its task and then close, hides copy when position is above zero, and passes the
 * view to the private showPopup, which builds and places the PopupWindow. mPopup is the shared
 * state: the private method sets it, and the click handlers and the dismiss listener clear it.
 * calculatePopWindowPos is a separate helper that works out a right-aligned spot above or below an
 * anchor.
 */
package com.melreto.social.main.friends;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.utils.DensityUtils;
import com.melreto.social.utils.ScreenUtil;

/**
 * @className : EaseChatPopupManager
 * @package : com.melreto.social.main.friends
 * @desc : 环信聊天Popup
 */

public class EaseChatPopupManager {

    /**
     * Created lazily by newInstance and then shared by every caller, so mPopup is shared as well.
     */
    private static EaseChatPopupManager instance;
    /**
     * The popup now showing, or null; showPopup dismisses any earlier one first, so at most one is
     * open at a time.
     */
    private PopupWindow mPopup;
    /**
     * Callbacks run by the copy and delete buttons; the popup closes after either one runs.
     */
    public interface ChatPopupTask{
        public void copy();
        public void delete();
    }
    private EaseChatPopupManager(){

    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from creating two managers. Despite its
     * name, this returns the same instance on every call.
     */
    public static EaseChatPopupManager newInstance(){
        if (instance == null){
            synchronized (EaseChatPopupManager.class){
                if (instance == null){
                    instance = new EaseChatPopupManager();
                }
            }
        }
        return instance;
    }

    public void showPopup(final Context context, View view, int position,
                                          final ChatPopupTask task) {
        // Closes a popup left open by an earlier long-press, so the new one never stacks on top of
        // it.
        if (mPopup != null) {
            mPopup.dismiss();
            mPopup = null;
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_chat_popup, null);
        TextView copy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView del = (TextView) contentView.findViewById(R.id.tv_delete);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task may be null, in which case the tap only closes the popup.
                if(task != null){
                    task.copy();
                }
                mPopup.dismiss();
                mPopup = null;
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(task != null){
                    task.delete();
                }
                mPopup.dismiss();
                mPopup = null;
            }
        });
        // Only position zero or below keeps the copy button; for example, position 2 shows delete
        // alone.
        if (position > 0) {
            copy.setVisibility(View.GONE);
        }
        showPopup(context, view, contentView);
    }

    private void showPopup(final Context context, View anchorView,
                           View contentView) {

        // The last argument makes the popup focusable. Together with the non-null background and
        // outside touch set below, this lets a tap outside the popup or the back key close it.
        mPopup = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setAnimationStyle(R.style.pop_animation);
        mPopup.setOutsideTouchable(true);
        // Clears mPopup however the popup closes, including an outside tap that bypasses the click
        // handlers.
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPopup = null;
            }
        });
        // Zero is the UNSPECIFIED measure spec, so the view reports its natural size before it has
        // been shown.
        contentView.measure(0, 0);

        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int[] location = new int[2];

        //获取在整个屏幕内的绝对坐标
        anchorView.getLocationOnScreen(location);

        // x is the anchor's left edge, and y puts the popup's bottom 10dp above the anchor's top.
        // For example, with the anchor top at 800px, a popup 120px high and 10dp = 30px, y = 800 −
        // 120 − 30 = 650.
        mPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY,location[0],location[1] - popupHeight - DensityUtils.dp2px(context, 10));
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff,yOff坐标
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtil.getScreenHeight();
        final int screenWidth = ScreenUtil.getScreenWidth();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
