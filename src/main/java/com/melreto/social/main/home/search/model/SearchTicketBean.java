/*
 * Holds one ticket search hit. Every field but id is a String, including priceRange and startTime,
 * so this class does no parsing of prices or times.
 */
package com.melreto.social.main.home.search.model;

import com.melreto.social.bean.AutoType;

public class SearchTicketBean implements AutoType {

    private int id;
    private String name;
    private String coverPicture;
    private String cityPlace;
    private String priceRange;
    private String startTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public String getCityPlace() {
        return cityPlace;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public String getStartTime() {
        return startTime;
    }
}
