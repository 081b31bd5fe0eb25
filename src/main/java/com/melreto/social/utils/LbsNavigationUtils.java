/*
 * Launches navigation to a destination given by the web layer, using whichever of the Baidu or
 * Amap apps is installed. isAvilible checks the installed-package list, and callNav builds its
 * dialog options from that check; each choice calls callBaiduMap or callGeode. callGeode converts
 * the destination from BD-09 to GCJ-02 with bdToGaoDe before building the Amap URI, and falls back
 * to callBaiduMap when Amap is missing. Baidu navigation starts from the app's stored location and
 * shows a toast when there is none.
 */
package com.melreto.social.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.melreto.social.R;
import com.melreto.social.base.BaseApplication;
import com.melreto.social.base.BaseMainApp;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class LbsNavigationUtils {


    /**
     * 检查是否安装了指定程序
     */
    public static boolean isAvilible(Context context, String packageName) {

        // Scans the whole installed-package list on each call; callNav runs it twice and each
        // launcher runs it again.
        PackageManager packageManager = context.getPackageManager();

        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名

        // 从pinfo中将包名字逐一取出,压入pName list中

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {

                pName.add(pinfo.get(i).packageName);
            }
        }

        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * 调起百度地图
     *
     * @param info
     */
    public static void callBaiduMap(Context context, ApiScopeForJs.LocationParam info) {
        // The origin is the app-wide stored location; if none has been stored, navigation stops
        // here with a GPS error toast.
        BDLocation location = BaseMainApp.getInstance().location;
        if (location == null) {
            ToastTool.showShort(context, R.string.lbs_gps_error);
        } else {
            // Builds a Baidu walking-route URI from the current city and position to the
            // destination, inserting the destination values as given, in Baidu coordinates.
            String urlStr = "baidumap://map/direction?region="
                    + location.getCity()
                    + "&origin=" + location.getLatitude() + ","
                    + location.getLongitude() + "&destination=" + info.getLatitude() + ","
                    + info.getLongitude() + "&mode=walking";

            try {
                Intent intent = Intent.getIntent(urlStr);
                if (isAvilible(context, "com.baidu.BaiduMap")) {
                    // The intent is rebuilt with only the URI as data, so the system resolves
                    // which app handles the baidumap scheme.
                    intent = new Intent();
                    intent.setData(Uri.parse(urlStr));
                    context.startActivity(intent);
                } else {
                    ToastTool.showShort(BaseApplication.m_appContext, R.string.lbs_no_guide_tip);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }


        }
    }

    public static void callGeode(Context context, ApiScopeForJs.LocationParam info) {
        // Latitude and longitude arrive as strings; non-numeric text makes parseDouble throw
        // NumberFormatException before any app check.
        double[] gdLatLon = bdToGaoDe(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication=嘿吼&lat="
                + gdLatLon[0] + "&lon=" + gdLatLon[1] + "&dev=0&style=2"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Pinning the package targets Amap directly, and NEW_TASK lets startActivity work from a
        // non-Activity context.
        intent.setPackage("com.autonavi.minimap");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isAvilible(context, "com.autonavi.minimap")) {

            context.startActivity(intent);
        } else {
            callBaiduMap(context,info);
        }
    }

    /**
     * 调起面板
     *
     */
    public static void callNav(final Context context, final ApiScopeForJs.LocationParam info) {

        boolean isBaiduInstall = isAvilible(context, "com.baidu.BaiduMap");
        boolean isGeodeInstall = isAvilible(context, "com.autonavi.minimap");
        // Options follow install state: with both apps, Baidu is position 0 and Amap position 1;
        // with Amap alone, one Amap option appears; otherwise one Baidu option appears, even when
        // neither app is installed, and choosing it ends in callBaiduMap's toast.
        if (isBaiduInstall && isGeodeInstall) {
            CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                             switch (position) {
                        case 0:
                            callBaiduMap(context, info);
                            break;
                        case 1:
                            callGeode(context, info);
                            break;
                        default:
                            break;
                    }
                }
            }, context.getString(R.string.lbs_baidu), context.getString(R.string.lbs_geode));
        } else if (!isBaiduInstall && isGeodeInstall) {
            CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            callGeode(context, info);
                            break;
                        default:
                            break;
                    }
                }
            }, context.getString(R.string.lbs_geode));
        } else {
            CommonSelectDialog.show(context, -1, new CommonSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0:
                            callBaiduMap(context, info);
                            break;
                        default:
                            break;
                    }
                }
            }, context.getString(R.string.lbs_baidu));
        }
    }



    /**
     * 百度坐标系 (BD-09) 与 高德坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     * @param bd_lat
     * @param bd_lon
     * @return
     */
    private static double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Returns {latitude, longitude} in GCJ-02; index 0 is latitude, matching how callGeode
        // fills lat and lon.
        double[] gd_lat_lon = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[1] = z * Math.cos(theta);
        gd_lat_lon[0] = z * Math.sin(theta);
        return gd_lat_lon;
    }
}
