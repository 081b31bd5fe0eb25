/*
 * Implements a round selector. A press on the centre icon expands a backdrop, dragging turns a
 * pointer around the centre, and release snaps it to 70 or 290 degrees, picking the music or the
 * tidal tab. After release a daemon Timer steps the shared mRotation one degree every 2 ms and
 * posts each step to handler, which applies it on the view's thread. On arrival handler stops the
 * timer and runs the collapse animation, whose end calls OnTabClickListener; a new press cancels
 * the timer and drops queued messages.
 */
package com.melreto.social.customview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melreto.social.R;
import com.melreto.social.utils.DebugTool;

import java.util.Timer;
import java.util.TimerTask;

public class HomeSelectView extends RelativeLayout{
	private ImageView imgcenter;
	private ImageView imgs;
	RelativeLayout imgLine;
	private View imgBack;
	private OnTabClickListener onTabClickListener;
	private Timer timer;
	private Context context;
	private float mRotation;
	int[] locas = new int[2];
	private long lastDownTime;
	/**
	 * Bound to the looper of the thread that builds the view; what 0 is an intermediate step,
	 * while 1 and 2 mark arrival at 70 and 290 degrees.
	 */
	private Handler handler=new Handler(){
		@Override
		@TargetApi(11)
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imgLine.setRotation(mRotation);
			int what=msg.what;
			// 1、2 表示已转到目标位置
			if(what==1||what==2){
				timer.cancel();
				DebugTool.error("homeSelectView", "initAnimation");
				DebugTool.error("homeSelectView", "what = "+what);
				initAnimation(what,false);
			}
		}
	};
	public interface OnTabClickListener{
		public void onMusicTabClick();
		public void onTidalTabClick();
	}
	public HomeSelectView(Context context) {
		this(context,null);
	}

	public HomeSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
		this.context=context;
		init();
	}

	public HomeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener){
		this.onTabClickListener=onTabClickListener;
	}
	
	private void init(){
		LayoutInflater.from(context).inflate(R.layout.layout_home_select, this);
		imgcenter=(ImageView) findViewById(R.id.img_center);
		imgLine=(RelativeLayout) findViewById(R.id.img_line);
		imgs=(ImageView)findViewById(R.id.bg_imgs);
		imgBack=findViewById(R.id.bg_red_back);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean onTouch;
		float x=getWidth()/2;
		float y=getHeight()/2;
		Log.e("onInterceptTouchEvent", ev.getX()+"  "+ev.getY()+"    "+x+"    "+y+" "+imgcenter.getWidth()/2+"    "+imgcenter.getHeight()/2);
		// 按下时只响应中心图标区域内的触摸
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			// Accepts a press only inside a rectangle the size of imgcenter, centred on this view:
			// for a 400x400 view and a 100x100 icon, x and y must lie strictly between 150 and
			// 250. Returning false for the down event means the rest of that gesture is not
			// delivered.
			if(ev.getX()>x-imgcenter.getWidth()/2&&ev.getY()>y-imgcenter.getHeight()/2&&ev.getX()<imgcenter.getWidth()/2+x&&ev.getY()<imgcenter.getHeight()/2+y){
				onTouch= super.dispatchTouchEvent(ev);
			}else{
				onTouch=false;
			}
		}else{
			onTouch=super.dispatchTouchEvent(ev);
		}
		
		return onTouch;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		getLocationOnScreen(locas);
		float x;
		float y;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Cancelling and nulling under the same lock the timer tasks take makes a running task
			// see timer != owner and stop stepping.
			synchronized (this) {
				if(timer!=null){
					timer.cancel();
					timer=null;
				}
			}
			// Drops steps already queued, so a late message 1 or 2 cannot collapse the selector or
			// fire a tab callback during the new press.
			handler.removeCallbacksAndMessages(null);
			lastDownTime=System.currentTimeMillis();
			initAnimation(0,true);
			Log.e("onTouchEvent", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_MOVE:
			x=getWidth()/2;
			y=getHeight()/2;
			mRotation=getRotationBetweenLines(x, y, event.getX(), event.getY());
			Log.e("onTouchEvent", mRotation+"");
			imgLine.setRotation(mRotation);
			break;
		case MotionEvent.ACTION_UP:
			onUp();
			break;
		case MotionEvent.ACTION_CANCEL:
			Log.e("onTouchEvent", "ACTION_CANCEL");
			initAnimation(0,false);
			break;
		default:
			break;
		}
		return true;
	}
	
	private void onUp(){
		// A press of 500 ms or less only collapses with what 0, so no tab fires; otherwise angles
		// below 180 snap to 70 and the rest snap to 290.
		if(System.currentTimeMillis()-lastDownTime<=500){
			initAnimation(0,false);
		}else if(mRotation<90){
			setSmootRotation(false);
		}else if(mRotation<180){
			setSmootRotation(false);
		}else if(mRotation<270){
			setSmootRotation(true);
		}else{
			setSmootRotation(true);
		}
	}
	
	
	private void setSmootRotation(boolean isLeft){
		final float finalRotation=isLeft?290:70;
		if(timer!=null){
			timer.cancel();
		}
		timer = new Timer(true);   
		// Tasks compare against this captured timer, so ones left over from a replaced timer do
		// nothing.
		final Timer owner = timer;
		TimerTask task1 = new TimerTask() {   
		    @Override
		    public void run() {   
		    	synchronized (HomeSelectView.this) {
		    	if(timer==owner&&mRotation>finalRotation){
		    		mRotation-=1;
		    		// mRotation holds whole numbers from getRotationBetweenLines, so 1-degree
		    		// steps land exactly on the target; e.g. from 120 toward 70 it posts fifty
		    		// messages, 0 forty-nine times and then 1.
		    		handler.sendEmptyMessage(mRotation<=finalRotation?isLeft?2:1:0);
		    	}
		    	}
		    }   
		};   
		TimerTask task2 = new TimerTask() {   
		    @Override
		    public void run() {   
		    	synchronized (HomeSelectView.this) {
		    	if(timer==owner&&mRotation<finalRotation){
		    		mRotation+=1;
		    		handler.sendEmptyMessage(mRotation>=finalRotation?isLeft?2:1:0);
		    	}
		    	}
		    }   
		};   
		// Counts down when at or above the target and up otherwise, starting at once and repeating
		// every 2 ms.
		timer.schedule(mRotation>=finalRotation?task1:task2, 0,2);   
	}
	
	AnimatorSet set;
	@TargetApi(11)
	private void initAnimation(final int what,final boolean isShow){
		if(set!=null&&set.isRunning()){
			set.cancel();
		}
		set=new AnimatorSet();
		ObjectAnimator scaleXAnim=ObjectAnimator.ofFloat(imgBack, "scaleX", new float[]{isShow?0.33f:1f,isShow?1f:0.33f}).setDuration(500L);
		ObjectAnimator scaleYAnim=ObjectAnimator.ofFloat(imgBack, "scaleY", new float[]{isShow?0.33f:1f,!isShow?0.33f:1f}).setDuration(500L);
		set.play(scaleXAnim).with(scaleYAnim);
		set.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
				if(isShow){
					imgLine.setVisibility(View.INVISIBLE);
					imgs.setVisibility(View.INVISIBLE);
				}else{
					imgLine.setVisibility(View.INVISIBLE);
					imgs.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if(isShow){
					imgLine.setVisibility(View.VISIBLE);
					imgs.setVisibility(View.VISIBLE);
				}else{
					imgLine.setVisibility(View.INVISIBLE);
					imgs.setVisibility(View.INVISIBLE);
					// Only the collapse started by handler on arrival carries what 1 or 2, so
					// short taps and cancelled gestures reach no listener.
					if(onTabClickListener!=null){
						if(what==2){
							onTabClickListener.onTidalTabClick();
							DebugTool.error("homeSelectView", "onTidalTabClick");
						}else if(what==1){
							onTabClickListener.onMusicTabClick();
							DebugTool.error("homeSelectView", "onMusicTabClick");
						}
					}
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
				if(timer!=null){
					timer.cancel();
				}
			}
		});
		set.start();
	}
	
	
	public int getRotationBetweenLines(float centerX,float centerY,float xInView,float yInView){  
	     double rotation = 0;  
	  
	    // k1 is 0, the slope of a horizontal reference line, so tmpDegree reduces to the angle
	    // between the finger line and the horizontal.
	    double k1 = (double) (centerY - centerY) / (centerX *2 - centerX);  
	    double k2 = (double) (yInView - centerY) / (xInView - centerX);  
	    double tmpDegree = Math.atan((Math.abs(k1 - k2)) / (1 + k1 * k2)) / Math.PI * 180;  
	    // Screen y grows downward, so this is the upper-right quarter; e.g. centre (200,200) and
	    // finger (300,100) give k2 = -1, tmpDegree 45 and rotation 45.
	    if (xInView > centerX && yInView < centerY) {  //第一象限
	        rotation = 90 - tmpDegree;  
	    } else if (xInView > centerX && yInView > centerY) //第二象限
	     {  
	        rotation = 90 + tmpDegree;  
	    } else if (xInView < centerX && yInView > centerY) { //第三象限
	        rotation = 270 - tmpDegree;  
	    } else if (xInView < centerX && yInView < centerY) { //第四象限
	        rotation = 270 + tmpDegree;  
	    } else if (xInView == centerX && yInView < centerY) {  
	        rotation = 0;  
	    } else if (xInView == centerX && yInView > centerY) {  
	        rotation = 180;  
	    }  
	    return (int) rotation;  
	      
	} 
	
}
