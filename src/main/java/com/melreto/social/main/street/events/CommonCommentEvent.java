/*
 * Empty event type; build returns a new instance carrying no data.
 */
package com.melreto.social.main.street.events;

public class CommonCommentEvent {

	public static CommonCommentEvent build(){
		return new CommonCommentEvent();
	}
}
