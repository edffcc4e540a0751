// Stand-in for the AMap location listener (AMapLocationListener, old 1.x location SDK).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
