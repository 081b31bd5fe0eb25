/*
 * Web page addresses for ticket screens, each built on Constant.BASE_H5_HOST and ending in id= so
 * that an id can be appended directly.
 */
package com.melreto.social.main.ticket;

import com.melreto.social.base.Constant;

public class TicketConstants {
    public static final String PERFORM_QUESTION_URL = Constant.BASE_H5_HOST + "ticket-detail-qa.html?id=";
    public static final String PERFORM_LOCATION_MAP_URL = Constant.BASE_H5_HOST + "ticket-detail-address.html?id=";
    public static final String PERFORM_DETAIL_SHARE_URL = Constant.BASE_H5_HOST + "ticket-detail.html?id=";
    /**
     * Begins with &, so it can be appended after the id.
     */
    public static final String NO_TITLE_BACK = "&hide_nav_bar=yes";
}
