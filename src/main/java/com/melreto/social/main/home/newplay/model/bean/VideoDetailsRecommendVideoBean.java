/*
 * A class with no fields, methods or interfaces, so it carries no data.
 */
package com.melreto.social.main.home.newplay.model.bean;

public class VideoDetailsRecommendVideoBean {
}
