package com.melreto.social.main.lbs.event;

import com.melreto.social.bean.AutoType;

/**
 * The point that /app2/share/get_point answers for the caller's network address.
 */
public class GeoIpInfo implements AutoType {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
