/*
 * Event carrying one float scroll percentage, set by the constructor and changeable later through
 * the setter.
 */
package com.melreto.social.main.street.events;

public class StreetHomeScrollEvent {

	public float getScrollingpercent() {
		return scrollingpercent;
	}

	public void setScrollingpercent(float scrollingpercent) {
		this.scrollingpercent = scrollingpercent;
	}

	private float scrollingpercent;

	public StreetHomeScrollEvent(float scrollingpercent) {
		this.scrollingpercent = scrollingpercent;
	}
}
