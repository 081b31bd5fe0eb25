/*
 * Collects user events in one process-wide list: callers push single events or batches, and a
 * consumer drains it with popAll. popAll copies the contents and clears the list under the same
 * instance lock, so each pushed event appears in at most one returned batch.
 */
package com.melreto.social.datareport;

import java.util.ArrayList;
import java.util.List;

/**
 * @see 事件队列。由上报线程定期取出全部事件并清空队列
 */
public class EventQueuen {
	private static final int DEAFULT_EVENT_QUEUEN_SIZE = 50;
	private static EventQueuen sInstance;
	private List<UserEvent> mEventQueuen = new ArrayList<UserEvent>(DEAFULT_EVENT_QUEUEN_SIZE);
	
	public static EventQueuen getInstance() {
		if (sInstance != null) {
			return sInstance;
		}
		
		synchronized (EventQueuen.class) {
			if (sInstance == null) {
				sInstance = new EventQueuen();
			}
		}
		
		return sInstance;
	}
	
	private EventQueuen() {};
	
	public synchronized void push(UserEvent event) {
		mEventQueuen.add(event);
	}
	
	public synchronized void push(List<UserEvent> events) {
		mEventQueuen.addAll(events);
	}
	
	public synchronized List<UserEvent> popAll() {
		List<UserEvent> popList = new ArrayList<UserEvent>();
		popList.addAll(mEventQueuen);
		mEventQueuen.clear();
		return popList;
	}
}
