/*
 * Wraps the AMap location proxy in a lazily created singleton that listens for network-based
 * fixes. start creates the proxy and must run before refresh, which re-registers without a null
 * check; stop unregisters and destroys it. Each successful AMap fix replaces lastLocation, and the
 * first one also posts a LocationReadyEvent. The city list is plain storage for callers.
 */
package com.sohu.focus.home.client.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.home.client.ResponseWrappers;
import com.sohu.focus.home.client.model.CityListBean;

import java.util.ArrayList;

public class LocationManager implements  AMapLocationListener {

    private static final String TAG = "LocationManager";
    private static LocationManager instance;
    private LocationManagerProxy locationProxy;
    private AMapLocation lastLocation;
    private ArrayList<CityListBean.CityData> cityList;
    private CityListBean.CityData currentCity;

    private boolean hasLocated = false;

    /**
     * Double-checked creation under the class lock, so concurrent first calls still build a single
     * instance.
     */
    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    public void start(Context context) {
        // initial build
        locationProxy = LocationManagerProxy.getInstance(context);
        locationProxy.setGpsEnable(false);
        // Requests "lbs" updates with GPS off, at most every 60 000 ms and with a distance of 15,
        // delivered to this listener.
        locationProxy.requestLocationData("lbs", 1000 * 60L, 15, this);
    }

    public void refresh() {
        // Removing this listener first avoids a duplicate registration when the request is made
        // again.
        locationProxy.removeUpdates(this);
        locationProxy.requestLocationData("lbs", 1000 * 60L, 15, this);
        locationProxy.setGpsEnable(false);
    }

    public void stop() {
        if (locationProxy != null) {
            locationProxy.removeUpdates(this);
            locationProxy.destroy();
        }
    }

    /**
     * Null until the first fix with error code 0 arrives.
     */
    public AMapLocation getLastLocation() {
        LogUtils.info(TAG, "lastLocation==NULL :" + (lastLocation == null));
        return lastLocation != null ?
                lastLocation
                : null;
    }


    public boolean hasLocation() {
        return lastLocation != null ? true : false;
    }

    public ArrayList<CityListBean.CityData> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityListBean.CityData> cityList) {
        this.cityList = cityList;
    }


    /**
     * Only the AMapLocation overload below acts; these plain Android callbacks are empty.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtils.info(TAG, "onLocationChanged ");
        // Fixes are stored only when the AMap error code is 0, so a failed fix keeps the previous
        // location.
        if (aMapLocation != null && aMapLocation.getAMapException().getErrorCode() == 0) {
            LogUtils.info(TAG, "onLocationChanged : " + aMapLocation.getAltitude() + "  " + aMapLocation.getLatitude() + "  " + aMapLocation.getCity());
            lastLocation = aMapLocation;
            // hasLocated is never reset, so LocationReadyEvent is posted once per process, even
            // across stop and start.
            if (!hasLocated) {
                hasLocated = true;
                EventBus.getInstance().post(new ResponseWrappers.LocationReadyEvent());
            }
        }
    }
}
