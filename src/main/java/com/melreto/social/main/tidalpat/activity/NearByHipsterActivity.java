/*
 * Lists nearby people in a pull-to-refresh ListView and lets the user follow or unfollow each one,
 * with loading handled by NearbyHipstersPresenter. The presenter starts with coordinates 0.0, 0.0.
 * initGpsLocation then shows a waiting dialog, asks for fine-location permission and checks the
 * GPS provider. With GPS on, a single-shot Baidu LocationClient supplies coordinates. If
 * permission is denied, GPS stays off, or the fix is unusable, presenter.getLocation() is called,
 * and its GeoIpInfo result or failure arrives in getGpsSuccess or getGpsFailed. Each successful
 * path stores coordinates in the presenter and calls autoRefresh. Follow requests remember the
 * list and position so the success callbacks can update that item's follow flag and fan count.
 */
package com.melreto.social.main.tidalpat.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melreto.social.R;
import com.melreto.social.base.BaseAppCompatActivity;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListActivity;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.base.ex.InjectView;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.main.tidalpat.adapter.NearbyHipsterAdapter;
import com.melreto.social.main.tidalpat.bean.NearbyHipstersBean;
import com.melreto.social.main.tidalpat.presenter.NearbyHipstersPresenter;
import com.melreto.social.main.tidalpat.presenterviewimpl.NearbyHipstersView;
import com.melreto.social.main.user.event.PersonalFollowEvent;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.GpsLocationManager;
import com.melreto.social.utils.LocationDialog;
import com.melreto.social.utils.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearByHipsterActivity extends BaseListActivity implements View.OnClickListener,NearbyHipstersView, GpsLocationManager.GetLocationListener {
    @InjectView(id = R.id.iv_left_back)
    private ImageView iv_left_back;

    @InjectView(id = R.id.lv_nearby_hipster_list)
    private ListView lv_nearby_hipster_list;
    /**
     * Assigned only in getPresenter; initView reads it right away, so getPresenter must have been
     * called before initView.
     */
    private NearbyHipstersPresenter presenter;
    private NearbyHipsterAdapter adapter;
    @InjectView(id = R.id.layout_refresh)
    private PtrClassicFrameLayout frameLayout;
    private GpsLocationManager gpsLocationManager;
    private LocationDialog locationDialog;
    private LocationClient mLocClient;
    /**
     * The list and index recorded by the latest follow or unfollow click. The success callbacks
     * below update whichever item was recorded most recently.
     */
    private List<NearbyHipstersBean> mList;
    private int currentPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_hipster_nearby);
        initView();
    }

    private void initView(){
        gpsLocationManager = new GpsLocationManager(this);
        gpsLocationManager.setGetLocationListener(this);
        iv_left_back.setOnClickListener(this);
        // The adapter is built over presenter.getData(), the list that onConcernEvent later
        // searches.
        adapter = new NearbyHipsterAdapter(this,presenter.getData());
        lv_nearby_hipster_list.setAdapter(adapter);
        initRefreshableView(false);

        adapter.setListener(new NearbyHipsterAdapter.OnDetailPlayRecyclerItemClickListener() {
            @Override
            public void clickConcernListener(List<NearbyHipstersBean> beanList,int position , TextView textView) {

                // The report event is sent only when the bean is non-null. The presenter call
                // further down reads the same entry again.
                NearbyHipstersBean bean = beanList.get(position);

                if(bean != null){
                    EventReport.reportEvent("nearByHipsters.list.follow",String.valueOf(bean.getUserId()));
                }

                // Saved before the request so ConcernSuccess knows which row to mark as followed.
                mList = beanList;
                currentPostion = position;
                presenter.getConcerData(mContext,beanList.get(position).getUserId());
            }

            @Override
            public void clickCancelConcernListener(List<NearbyHipstersBean> beanList,int position, TextView textView) {

                NearbyHipstersBean bean = beanList.get(position);

                if(bean != null){
                    EventReport.reportEvent("nearByHipsters.list.follow.Cancel",String.valueOf(bean.getUserId()));
                }

                // Saved before the request so CancelConcernSuccess knows which row to unmark.
                mList = beanList;
                currentPostion = position;
                presenter.getCancelConcernData(mContext,beanList.get(position).getUserId());
            }
        });

        // Starting coordinates. getGpsFailed falls back to the same 0.0, 0.0 pair when no location
        // can be found.
        presenter.setExtraParameter(0.0,0.0);
        initGpsLocation();

    }

    @Override
    protected BasePresenter getPresenter() {
        // Created lazily on the first call and reused afterwards.
        if(presenter == null){
            presenter = new NearbyHipstersPresenter();
        }
        return presenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        // This screen uses a ListView, so the list adapter is returned here and the RecyclerView
        // hook returns null.
        return adapter;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return null;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left_back:
                finish();
                break;
            default:
                break;
        }
    }



    /**
     * The dialog is created on first use and reused; every success, failure and GPS-off path
     * dismisses it.
     */
    public void showDialog() {
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this, R.style.dialog_bond);
        }
        locationDialog.show();
    }

    public void dismissDialog() {
        if (locationDialog != null) {
            locationDialog.dismiss();
        }
    }

    @Override
    public void getLocationSuccess(Location location) {
        dismissDialog();
        if (location != null) {
            presenter.setExtraParameter(location.getLatitude(),location.getLongitude());
            frameLayout.autoRefresh();
        }
    }

    @Override
    public void getLocationFailed() {
        presenter.getLocation();
    }

    @Override
    public void onGpsClosed() {
        dismissDialog();
    }

    /**
     * Request code for the system location-settings screen; onActivityResult matches it to restart
     * the location flow.
     */
    public final static int REQUEST_OPEN_GPS = 101;

    private void initGpsLocation() {
        // The dialog is shown before the permission request, so the deny path leaves it open until
        // presenter.getLocation() reports back.
        showDialog();
        applyPermission(Manifest.permission.ACCESS_FINE_LOCATION, new BaseAppCompatActivity.PermissionTask() {
            @Override
            public void operate() {
                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The check is only for the GPS provider, so a device with just network location
                // enabled still goes to the GPS-off prompt.
                boolean isGpsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (isGpsOpen) {
                    initLocation();
                } else {
                    dismissDialog();
                    CommonSureDialog.show(mContext, mContext.getString(R.string.location_gps_close), new CommonSureDialog.OnSureClickListener() {
                        @Override
                        public void onSureClick() {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // When the user returns from settings, onActivityResult runs
                            // initGpsLocation again, whatever resultCode is.
                            startActivityForResult(intent, REQUEST_OPEN_GPS);
                        }
                    }, new CommonSureDialog.OnCancelClickListener() {
                        @Override
                        public void onCancelClickListener() {
                            presenter.getLocation();
                        }
                    });
                }
            }
        }, new BaseAppCompatActivity.OnPermissionDenyListener() {
            @Override
            public void onPermissionDeny() {
                presenter.getLocation();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen repeats the whole flow: dialog, permission and GPS
        // check.
        if (requestCode == REQUEST_OPEN_GPS) {
            initGpsLocation();
        }
    }

    private void initLocation(){
        // A new client is created on each call, for example again after returning from settings,
        // and mLocClient points to the latest one.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new MyLocationListenner());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        int span = 0;//可选，默认0，即仅定位一次，设置发起连续定位请求的间隔需要大于等于1000ms才是有效的
        option.setScanSpan(span);
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤GPS仿真结果，默认需要
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void ConcernSuccess(String success) {
        mList.get(currentPostion).setFollow(true);
        // Fan count goes up by one locally instead of reloading the list.
        mList.get(currentPostion).setFansNum(mList.get(currentPostion).getFansNum() + 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void ConcernFailed(int code, String errorMsg) {
        // Code 6002 shows the fixed "too fast" message; every other code shows the server's own
        // message.
        if (code == 6002) {
            ToastTool.showShort(mContext, R.string.home_concern_too_fast);
        } else {
            ToastTool.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void CancelConcernSuccess(String success) {
        mList.get(currentPostion).setFollow(false);
        // Fan count goes down by one, mirroring ConcernSuccess.
        mList.get(currentPostion).setFansNum(mList.get(currentPostion).getFansNum() - 1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void CancleCOncernFailed(int code, String errorMsg) {
        if (code == 6002) {
            ToastTool.showShort(mContext, R.string.home_concern_too_fast);
        } else {
            ToastTool.showShort(mContext, errorMsg);
        }
    }

    @Override
    public void getGpsSuccess(GeoIpInfo info) {
        dismissDialog();
        // Coordinates from presenter.getLocation() replace the current ones and trigger a reload
        // through the pull-to-refresh layout.
        presenter.setExtraParameter(info.getLatitude(),info.getLongitude());
        frameLayout.autoRefresh();
    }

    @Override
    public void getGpsFailed(int errorCode, String errorMsg) {
        dismissDialog();
        //需要刷新
        presenter.setExtraParameter(0.0,0.0);
        frameLayout.autoRefresh();
    }

    class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            dismissDialog();
            //Receive Location
            if (location == null) {
                presenter.getLocation();
            } else if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                mLocClient.stop();
                // The fix is also kept on the application object, outside this screen.
                BaseMainApp.getInstance().location = location;
                presenter.setExtraParameter(location.getLatitude(),location.getLongitude());
                frameLayout.autoRefresh();
            } else {
                mLocClient.stop();
                presenter.getLocation();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConcernEvent(PersonalFollowEvent followEvent) {
        for (NearbyHipstersBean adapterItem : presenter.getData()) {
            if (followEvent.getUserId().equals("" + adapterItem.getUserId())) {
                adapterItem.setFollow(followEvent.isStatus());
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // mLocClient stays null when initLocation never ran, for example after permission denial
        // or with GPS off, so the stop is guarded.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
