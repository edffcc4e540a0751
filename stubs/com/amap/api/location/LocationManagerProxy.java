// Stand-in for the AMap location manager (LocationManagerProxy, old 1.x location SDK). It locates nothing:
// requestLocationData delivers one fix on the main thread, built at request time from the Java system
// properties amap.city, amap.latitude, amap.longitude and amap.errorCode (a non-zero code gives a failed fix
// with no city). Without them the fix is in 北京市.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

	private LocationManagerProxy() {
	}

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public void setGpsEnable(boolean enable) {
	}

	/**
	 * Here minTime and minDistance are ignored and each call posts a single fix. AMap's
	 * requestLocationData instead keeps sending fixes at the minTime interval when that value is
	 * positive.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		final AMapLocation location = new AMapLocation(provider);
		int errorCode = Integer.parseInt(System.getProperty("amap.errorCode", "0"));
		location.setAMapException(new AMapLocException(errorCode));
		if (errorCode == 0) {
			location.setCity(System.getProperty("amap.city", "北京市"));
			location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude", "39.9042")));
			location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude", "116.4074")));
		}
		location.setTime(System.currentTimeMillis());
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(location);
			}
		};
		removeUpdates(listener);
		pending.put(listener, delivery);
		handler.post(delivery);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable delivery = pending.remove(listener);
		if (delivery != null) {
			handler.removeCallbacks(delivery);
		}
	}

	public void destroy() {
		for (Runnable delivery : pending.values()) {
			handler.removeCallbacks(delivery);
		}
		pending.clear();
		synchronized (LocationManagerProxy.class) {
			instance = null;
		}
	}
}
