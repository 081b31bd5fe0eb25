/*
 * Shows a pull-to-refresh list of nearby people whose query coordinates come from a one-shot Baidu
 * location fix. When permission is denied, GPS stays off or the fix fails, it calls
 * mPresenter.getLocation() instead. Each successful path hands latitude and longitude to
 * mPresenter.setExtraParameter and then calls frameLayout.autoRefresh, so the list request carries
 * the newest coordinates. A good fix is saved on BaseMainApp and sets hasInitGps, which lets a
 * recreated view reuse it. Follow and unfollow taps go through the presenter, and the success
 * callbacks flip the item's follow flag in place and redraw the list.
 */
package com.melreto.social.main.discorvery.frag;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.melreto.social.R;
import com.melreto.social.base.BaseFragment;
import com.melreto.social.base.BaseMainApp;
import com.melreto.social.base.ex.BaseListFragment;
import com.melreto.social.base.ex.BasePresenter;
import com.melreto.social.customview.pull.PtrClassicFrameLayout;
import com.melreto.social.customview.pull.recyclerview.RecyclerAdapterWithHF;
import com.melreto.social.datareport.EventReport;
import com.melreto.social.main.discorvery.adapter.DiscoverNearAdapter;
import com.melreto.social.main.discorvery.bean.DiscoverNearByInfo;
import com.melreto.social.main.discorvery.persenter.NearByPresenter;
import com.melreto.social.main.discorvery.view.INearByView;
import com.melreto.social.main.lbs.event.GeoIpInfo;
import com.melreto.social.utils.ActivityUtils;
import com.melreto.social.utils.CommonSureDialog;
import com.melreto.social.utils.LocationDialog;
import com.melreto.social.utils.ToastTool;

/**
 * 附近的人
 */

public class NearByFrag extends BaseListFragment implements INearByView, DiscoverNearAdapter.OnNearClickListener{
    private RecyclerView recyclerView;
    private PtrClassicFrameLayout frameLayout;
    private NearByPresenter mPresenter;
    private RecyclerAdapterWithHF mWithHf;
    private DiscoverNearAdapter adapter;
    private LocationDialog locationDialog;
    private LocationClient mLocClient;
    private MyLocationListenner mLocListener;

    public static final int REQUEST_OPEN_GPS = 101;

    /**
     * Stays false until MyLocationListenner accepts a fix. It is an instance field, so it survives
     * a recreated view of the same fragment but not a new fragment instance.
     */
    private boolean hasInitGps = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_near_by, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void  initView(View view) {
        frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.layout_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // mPresenter.getData() is the list the adapter renders, so mPresenter must already exist
        // here. getPresenter() has to have run before onViewCreated, or this line throws a
        // NullPointerException.
        adapter = new DiscoverNearAdapter(mContext, mPresenter.getData());
        // The inner adapter is wrapped for header and footer support. The RecyclerView gets the
        // wrapper, while getRecycleViewAdapter returns the inner adapter.
        mWithHf = new RecyclerAdapterWithHF(adapter);
        recyclerView.setAdapter(mWithHf);
        adapter.setOnNearClickListener(this);
        initRefreshableView(false);
        // hasInitGps becomes true only after a good SDK fix. A recreated view then skips locating
        // and refreshes with the last fix.
        if(!hasInitGps) {
            initGpsLocation();
        } else {
            mPresenter.setExtraParameter(BaseMainApp.getInstance().location.getLatitude(), BaseMainApp.getInstance().location.getLongitude());
            frameLayout.autoRefresh();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Creates the presenter lazily, only once. Starting at 0.0, 0.0 gives it coordinates
        // before any fix, and getGpsFailed falls back to the same pair.
        if(mPresenter == null) {
            mPresenter = new NearByPresenter();
            mPresenter.setExtraParameter(0.0, 0.0);
        }
        return mPresenter;
    }

    @Override
    public PtrClassicFrameLayout getRefreshableView() {
        return frameLayout;
    }

    @Override
    public BaseAdapter getListViewAdapter() {
        return null;
    }

    @Override
    public RecyclerView.Adapter getRecycleViewAdapter() {
        return adapter;
    }

    @Override
    public View getEmptyDataView() {
        return null;
    }

    @Override
    public void onLoadDataFailed(int errorStatus, String errorMsg) {

    }

    public void showDialog() {

    }

    public void dismissDialog() {

    }

    @Override
    public void getGpsSuccess(GeoIpInfo geoIpInfo) {
        dismissDialog();
        // The coordinates must be set before autoRefresh so that the refresh request uses them.
        mPresenter.setExtraParameter(geoIpInfo.getLatitude(),geoIpInfo.getLongitude());
        frameLayout.autoRefresh();
    }

    @Override
    public void getGpsFailed(int errorCode, String errorMsg) {
       dismissDialog();
       mPresenter.setExtraParameter(0.0,0.0);
        frameLayout.autoRefresh();
    }

    @Override
    public void ConcernSuccess(DiscoverNearByInfo discoverMasterInfo, String success) {
        // Changes the item object itself, which sits in the adapter's list, and then redraws every
        // row rather than only that one.
        discoverMasterInfo.setIsFollow(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void ConcernFailed(int code, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    @Override
    public void CancelConcernSuccess(DiscoverNearByInfo discoverMasterInfo, String success) {
        discoverMasterInfo.setIsFollow(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void CancleCOncernFailed(int code, String errorMsg) {
        ToastTool.showShort(mContext, errorMsg);
    }

    private void initLocation(){
        // The listener is registered before start() so the single result reaches it. mLocClient is
        // kept in a field so that the listener and onDestroy can stop it.
        mLocClient = new LocationClient(mContext);
        mLocListener = new MyLocationListenner();
        mLocClient.registerLocationListener(mLocListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(0);//只定位一次
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        // Lets the SDK use GPS hardware, and setEnableSimulateGps(false) turns off simulated GPS
        // positions.
        option.setOpenGps(true);
        option.setEnableSimulateGps(false);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    private void initGpsLocation(){
        showDialog();
        // There are three outcomes. If permission is granted and GPS is on, the SDK fix starts. If
        // GPS is off, a dialog opens system location settings on confirm and calls
        // mPresenter.getLocation() on cancel. If permission is denied, mPresenter.getLocation() is
        // called directly.
        applyPermission(Manifest.permission.ACCESS_FINE_LOCATION, new BaseFragment.PermissionTask() {
            @Override
            public void operate() {
                LocationManager locationManager = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager.isProviderEnabled( android.location.LocationManager.GPS_PROVIDER)){
                    initLocation();
                }else{
                    dismissDialog();
                    CommonSureDialog.show(mContext, mContext.getString(R.string.location_gps_close),
                            new CommonSureDialog.OnSureClickListener() {
                                @Override
                                public void onSureClick() {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // The result comes back to onActivityResult under
                                    // REQUEST_OPEN_GPS, which runs this whole check again.
                                    startActivityForResult(intent, REQUEST_OPEN_GPS);
                                }
                            }, new CommonSureDialog.OnCancelClickListener() {
                                @Override
                                public void onCancelClickListener() {
                                    mPresenter.getLocation();
                                }
                            });
                }
            }
        },new BaseFragment.OnPermissionDenyListener() {
            @Override
            public void onPermissionDeny() {
                mPresenter.getLocation();
            }
        });

    }

    @Override
    public void onDestroy() {
        // mLocClient is created only when GPS was on, so it may be null here. The listener is
        // unregistered before stop so it is detached before the fragment is destroyed.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLocListener);
            mLocClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. initGpsLocation reads the provider state again itself, so if
        // GPS is still off the dialog is shown again.
        if(requestCode ==REQUEST_OPEN_GPS){
            initGpsLocation();
        }
    }

    @Override
    public void onItemContentClick(DiscoverNearByInfo discoverNearByInfo) {
        // Appending "" turns the id into the String that startPersonalSheet receives.
        ActivityUtils.startPersonalSheet(mContext, discoverNearByInfo.getUserId()+"");
    }

    @Override
    public void onItemConcernClick(DiscoverNearByInfo discoverNearByInfo) {
     // Works as a toggle: a followed user is unfollowed, and any other user is followed. The
     // reported event name differs between the two cases.
     if(discoverNearByInfo.isFollow()){
         EventReport.reportEvent("discover.near.follow.click.cancel", String.valueOf(discoverNearByInfo.getUserId()));
         mPresenter.getCancelConcernData(mContext,discoverNearByInfo);
     }else{
         mPresenter.getConcerData(mContext,discoverNearByInfo);
         EventReport.reportEvent("discover.near.follow.click", String.valueOf(discoverNearByInfo.getUserId()));
     }
    }

    /**
     * Handles the single SDK result, and every branch stops the client. A fix counts as success
     * only for the GPS, network or offline location types. Null and any other type fall back to
     * mPresenter.getLocation().
     */
    class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            dismissDialog();
            if(location == null) {
                mLocClient.stop();
                mPresenter.getLocation();
            } else if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation&&location.getLocType() != BDLocation.TypeOffLineLocation) {
                // 定位失败时改用服务端获取位置
                mLocClient.stop();
                mPresenter.getLocation();
            }else {
                mLocClient.stop();
                // Stored app-wide so that initView can reuse this fix once hasInitGps is true.
                BaseMainApp.getInstance().location = location;
                mPresenter.setExtraParameter(location.getLatitude(),location.getLongitude());
                hasInitGps =true;
                frameLayout.autoRefresh();
            }
        }
    }
}
