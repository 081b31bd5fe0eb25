/*
 * Drives the banner's auto-advance. A java.util.Timer fires every 2 s, after a first 2 s delay,
 * and bumps curPosition on the timer thread. It then posts to a Handler, which smooth-scrolls the
 * pager on the handler's thread. As a page-change listener, it copies the page actually shown into
 * curPosition and highlights the matching dot. The isRun flag turns repeated start or stop calls
 * into no-ops.
 */
package com.melreto.social.customview.recycleview;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.melreto.social.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 *        该类为计时器类 其中dots为当前可视区域图片的指示点，请注意，这点不一定和position相同
 *        bannerView 为LoopRecyclerViewPager
 */
public class RecycleTimer implements RecyclerViewPager.OnPageChangedListener {
	private Timer timer = null;
	private List<ImageView> dots = null;
	private LoopRecyclerViewPager bannerView = null;
	private volatile int curPosition = 0;
	private int oldPosition = 0;
	public boolean isRun = false;
	private TextView titleTV;
	private List<String> titles;
	public RecycleTimer(List<ImageView> dots, LoopRecyclerViewPager bannerView) {
		this.dots = dots;
		this.bannerView = bannerView;
	}

	public void timeStart() {
		// With a single dot there is nothing to cycle through, so the timer never starts.
		if(dots.size() == 1){
			return;
		}
		if(!isRun){
			isRun = true;
			// A new Timer is created on each start because a cancelled java.util.Timer cannot
			// schedule tasks again.
			timer = new Timer();
			timer.schedule(new Task(), 2000, 2000);
		}
	}

	public void timeStop() {
		if (isRun) {
			timer.cancel();
			isRun = false;
		}

	}

	@Override
	public void OnPageChanged(int oldPosition, int newPosition) {
		// Locking on bannerView, the same lock Task.run holds, stops a page change and a timer
		// increment from interleaving on curPosition.
		synchronized (bannerView) {
			this.curPosition = newPosition;
		}
		for (int i = 0; i < this.dots.size(); i++) {
			// The position keeps growing as the pager loops, so it is reduced modulo the dot
			// count; with 3 dots, position 7 selects dot 1.
			if (i == newPosition % this.dots.size()) {
				this.dots.get(i).setBackgroundResource(R.drawable.bg_indicator_selector);
			} else {
				this.dots.get(i).setBackgroundResource(R.drawable.bg_indicator_unselector);
			}
		}

	}

	/**
	 * A Handler built without a Looper is bound to the thread that constructs this timer, and that
	 * is where the scroll runs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			bannerView.smoothScrollToPosition(curPosition);
		}
	};

	public class Task extends TimerTask {

		@Override
		public void run() {
			synchronized (bannerView) {
				// The incremented target is read later by the handler when it scrolls.
				curPosition = curPosition + 1;
				handler.obtainMessage().sendToTarget();
			}
		}

	}
}
