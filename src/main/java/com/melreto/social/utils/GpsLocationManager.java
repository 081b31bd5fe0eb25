/*
 * Fetches the device location for an Activity and reports it through GetLocationListener.
 * openGPSSettings is the entry point. When GPS is on it calls getLocation. Otherwise it reports
 * onGpsClosed and shows a dialog that either opens the system location settings for a result or
 * finishes the Activity. getLocation first tries the last known fix of the best enabled provider.
 * Failing that, it listens to GPS and network updates for three seconds, and the timeout reports
 * failure only while hasGetLocation is still false.
 */
package com.melreto.social.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.melreto.social.R;

/**
 * 打开gps设置
 */

public class GpsLocationManager {
    /**
     * Cleared by openGPSSettings, set by the first location update when a listener is registered,
     * and read by the three-second timeout.
     */
    private boolean hasGetLocation;
    private Activity activity;

    /**
     * The result of the settings screen arrives in the host Activity's onActivityResult; nothing
     * in this class retries after the user returns.
     */
    public static final int REQUEST_OPEN_GPS = 101;

    private GetLocationListener getLocationListener;

    public GpsLocationManager(Activity activity) {
        this.activity = activity;
    }

    public void setGetLocationListener(GetLocationListener getLocationListener) {
        this.getLocationListener = getLocationListener;
    }

    //打开gps设置
    public void openGPSSettings() {
        hasGetLocation = false;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            //gps开启，获取位置信息
            getLocation();
        } else {
            //gps没开启，提示用户打开gps
            if (getLocationListener != null) {
                getLocationListener.onGpsClosed();
            }
            CommonSureDialog.show(activity, activity.getString(R.string.location_gps_close), new CommonSureDialog.OnSureClickListener() {
                @Override
                public void onSureClick() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, REQUEST_OPEN_GPS);
                }
            }, new CommonSureDialog.OnCancelClickListener() {
                @Override
                public void onCancelClickListener() {
                    // Cancelling closes the whole host Activity, and no callback is sent on this
                    // path beyond the earlier onGpsClosed.
                    activity.finish();
                }
            });
        }
    }

    //获取位置信息
    public void getLocation() {
        // Final because the anonymous listener and the timeout Runnable below both call
        // removeUpdates on it.
        final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        //通过请求一个标准，让系统自动查询出经度比较高、费用比较少等条件合适的location_provider
        //获取的location_provider可以直接作为参数传进locationManager.requestLocationUpdatest()方法
        Criteria criteria = new Criteria();
        //设置较高的定位精准度
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置不需要获取海拔方向数据
        criteria.setAltitudeRequired(false);
        //设置不需要获取方位信息
        criteria.setBearingRequired(false);
        //设置允许产生资费
        criteria.setCostAllowed(true);
        //设置需要低消耗
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        //getBestProvider方法有两个参数，第一个表示条件，第二个true表示只有设备开启的情况下才返回locationprovider
        String locationProvider = locationManager.getBestProvider(criteria, true);

        //获取locationProvider后，直接使用getLastKnownlocation参数可以拿到当前手机位置
        Location location = locationManager.getLastKnownLocation(locationProvider);
        //如果不为空，直接回调
        if (location != null) {
            // A cached fix is delivered at once, so no listener or timer is set up and
            // hasGetLocation is left untouched.
            if (getLocationListener != null) {
                getLocationListener.getLocationSuccess(location);
            }
        } else {
            //d当前位置为空，监听位置变化
            //第一个参数是provider,表示是gps还是地理位置;第二个参数是位置变化的间隔，单位是ms;第3个参数表示位置变化的间隔是m;第4个参数是LocationListener()
            LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    //当手机位置发生变化时，会调用这个方法
                    if (getLocationListener != null) {
                        // Setting the flag before the callback makes the pending timeout skip
                        // getLocationFailed.
                        hasGetLocation = true;
                        getLocationListener.getLocationSuccess(location);
                    }
                    //取消监听
                    locationManager.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };

            // One listener instance is registered with both providers at 1000 ms and 0 m, so the
            // first fix from either wins, and the single removeUpdates(this) unregisters both.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
            //同时监听网络定位
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
            //三秒后如果未获取到地理位置，则回调失败并取消监听
            Handler handler = new Handler();
            // The Handler binds to the calling thread's Looper, so getLocation must run on a
            // thread that has one; the Runnable runs there 3000 ms later.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!hasGetLocation) {
                        if (getLocationListener != null) {
                            getLocationListener.getLocationFailed();
                        }
                        // Removing updates here stops both registrations, so a fix arriving after
                        // three seconds is never delivered.
                        locationManager.removeUpdates(locationListener);
                    }
                }
            }, 3000);
        }
    }

    /**
     * getLocationSuccess can fire synchronously inside getLocation for a cached fix, or later from
     * an update; getLocationFailed comes only from the timeout.
     */
    public interface GetLocationListener {
        void getLocationSuccess(Location location);

        void onGpsClosed();

        void getLocationFailed();
    }
}
