/*
 * Sends user events to the server in batches. The static reportEvent and reportEventEx wrap a key
 * and a target into a UserEvent and push it onto the shared EventQueuen. The thread begun by
 * start() drains that queue every REPORT_INTERVAL and passes non-empty batches to HomeAPIManager.
 * Both static methods reach the queue through sInstance, so getInstance must have been called
 * first.
 */
package com.melreto.social.datareport;

import com.melreto.social.main.home.manager.HomeAPIManager;
import com.melreto.social.network.ex.HttpResponseData;
import com.melreto.social.network.ex.PostUI;
import com.melreto.social.utils.DebugTool;

import java.util.List;
import java.util.Map;

public class EventReport {
	private static final String TAG = "EventReport";
	private static EventReport sInstance;
	private static final int REPORT_INTERVAL = 30 * 1000;	//ms
	private EventQueuen mEventQueue = EventQueuen.getInstance();
	private boolean mStopFlag = false;
	private Thread mReportThread;
	
	public static EventReport getInstance() {
		if (sInstance != null) {
			return sInstance;
		}
		
		synchronized (EventReport.class) {
			if (sInstance == null) {
				sInstance = new EventReport();
			}
		}
		
		return sInstance;
	}
	
	private EventReport() {}
	
	/**
	 * A running thread is stopped and interrupted before the new one is created, and the flag that
	 * stop() set is then cleared again.
	 */
	public void start() {
		if (mReportThread != null) {
			stop();
		}
		
		mStopFlag = false;
		mReportThread = new Thread(mReportRunable);
		mReportThread.start();
	}	
	
	public void stop() {
		mStopFlag = true;
		mReportThread.interrupt();
		mReportThread = null;
	}
	
	public static void reportEvent(String key, String targetId) {
		DebugTool.debug(TAG, "key=" + key + ", targetId=" + targetId);
		UserEvent event = new UserEvent(key, targetId);
		sInstance.mEventQueue.push(event);
	}
	
	public static void reportEventEx(String key, Map<String, Object> targetId) {
		DebugTool.debug(TAG, "key=" + key + ", targetId=" + targetId);
		UserEvent event = new UserEvent(key, targetId);
		sInstance.mEventQueue.push(event);
	}
	
	Runnable mReportRunable = new Runnable() {
		@Override
		public void run() {
			try {
				// The flag is checked only once per cycle; stop() ends a sleeping loop sooner
				// through the interrupt, which exits via the catch below.
				while (true && !mStopFlag) {
					final List<UserEvent> reportEvents = mEventQueue.popAll();
					
					if (!reportEvents.isEmpty()) {
						HomeAPIManager.getInstance().reportEvent(reportEvents, new PostUI<String>() {

							@Override
							public void onSucceed(HttpResponseData<String> data) {
								//do nothing
							}

							@Override
							public void onFailed(int errorCode, String errorMsg) {
								// A failed upload puts the whole batch back, so it is retried
								// together with newer events 30 s (30 * 1000 ms) later.
								mEventQueue.push(reportEvents);
							}
						});
					}
					
					Thread.sleep(REPORT_INTERVAL);
				}

				DebugTool.debug(TAG, "mStopFlag=" + mStopFlag);
			} catch (InterruptedException e) {
				DebugTool.debug(TAG, e.getMessage());
			}
			
			DebugTool.debug(TAG, "Report thread is gonna exit.");
		}
	};
	
}
