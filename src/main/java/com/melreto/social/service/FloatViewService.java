/*
 * Shows a draggable bubble button in an overlay window near the bottom right of the screen while
 * the service is started. Each onStartCommand detaches any existing bubble before createFloatView
 * builds a new one, and onDestroy detaches it. Dragging moves the window; a tap that is not a drag
 * opens MelreToMsgListActivity unless it is already on top.
 */
package com.melreto.social.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.easemob.easeui.ui.MelreToMsgListActivity;
import com.melreto.social.easemob.easeui.utils.EasemobHelper;
import com.melreto.social.utils.ScreenUtil;
import com.hyphenate.util.EasyUtils;

public class FloatViewService extends Service {
	private static final String TAG = "FloatViewService";
	private WindowManager mWindowManager;
	private ImageButton mFloatView;
	/**
	 * Shared with the touch listener, which rewrites x and y and pushes them with
	 * updateViewLayout.
	 */
	private WindowManager.LayoutParams wmParams;
	private RelativeLayout mFloatLayout;
	private TextView tvMsgCount;
	private int msgCount = 0;    //消息数量

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "onCreate");
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Detaching the old view first keeps repeated start requests from stacking extra overlay
		// windows.
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}
		createFloatView();
		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressLint("InflateParams")
	private void createFloatView() {
		msgCount ++;
		// 获取WindowManager
		wmParams = new WindowManager.LayoutParams();
		mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);
		// 设置LayoutParams(全局变量）相关参数
		wmParams.type = LayoutParams.TYPE_TOAST; // 设置window type
		if(EasemobHelper.getInstance().getAppOps()){
			wmParams.type = LayoutParams.TYPE_PHONE;
		}else{
			wmParams.type = LayoutParams.TYPE_TOAST;
		}

		wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式

		// 设置Window flag
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM; // 调整悬浮窗口至右下角

		// 设置x、y初始值，相对于gravity
		wmParams.x = 0;
		// With RIGHT|BOTTOM gravity, x and y are offsets from the right and bottom edges, so y =
		// 200 starts the bubble 200 px above the bottom.
		wmParams.y = 200;

		// 设置悬浮窗口长宽数据
		wmParams.width = LayoutParams.WRAP_CONTENT;
		wmParams.height = LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(getApplication());
		// 获取浮动窗口视图所在布局
		mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.alert_window_menu, null);
		// 添加mFloatLayout
		mWindowManager.addView(mFloatLayout, wmParams);

		mFloatView = (ImageButton) mFloatLayout.findViewById(R.id.alert_window_imagebtn);

		// Measuring with UNSPECIFIED specs fills the button's measured width and height, which the
		// drag math uses.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		// 设置监听浮动窗口的触摸移动
		mFloatView.setOnTouchListener(new OnTouchListener() {
			float downXOffset;
			float downYOffset;
			boolean isDrag;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = true;
				// getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mFloatView.setBackgroundResource(R.mipmap.chat_bubble);
					isDrag = false;
					downXOffset = event.getRawX();
					downYOffset = event.getRawY();
					// Not consuming DOWN lets the button's own click handling see the gesture, so
					// a tap still reaches onClick.
					handled = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// Moving more than 30 px on either axis from the down point marks the gesture
					// as a drag.
					if (Math.abs(event.getRawX()-downXOffset)>30
							|| Math.abs(event.getRawY()-downYOffset) > 30){
						isDrag = true;
					}
					// Turns the raw finger position into right and bottom offsets centred on the
					// button: screen width 1080, rawX 900 and button width 100 give x = 1080 -
					// (900 + 50) = 130.
					wmParams.x = (int) (ScreenUtil.getScreenWidth() - (event.getRawX() + mFloatView.getMeasuredWidth() / 2));
					wmParams.y = (int) (ScreenUtil.getScreenHeight() - (mFloatView.getMeasuredHeight() / 2 + event.getRawY()));
					// 刷新
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
					break;
				case MotionEvent.ACTION_UP:
					mFloatView.setBackgroundResource(R.mipmap.chat_bubble);
					// Consuming UP after a drag keeps the click from firing; after a tap it is
					// passed on so onClick runs.
					handled = isDrag;
					break;
				default:
					handled = false;
					break;
				}
				return handled;
			}
		});
		mFloatView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("float","float.......");
				// Skips starting the message list when its class name is already the top activity,
				// avoiding a second copy.
				String topActivity = EasyUtils.getTopActivityName(BaseApplication.m_appContext);
				if(! ("com.melreto.social.easemob.easeui.ui.MelreToMsgListActivity".equals(topActivity))){
				Intent intent = new Intent(BaseApplication.m_appContext, MelreToMsgListActivity.class);
				// NEW_TASK is required to start an activity from a Service context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				}
			}
		});
	}
	
	public static void hideFloat(){
		Intent intent = new Intent(BaseApplication.m_appContext, FloatViewService.class);
		BaseApplication.m_appContext.stopService(intent);
	}
	public void showMsgs(){
		msgCount = 0;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFloatLayout != null) {
			mWindowManager.removeView(mFloatLayout);
		}
	}

}
