/*
 * Tracks the device location for the app. requestLocation fills loc with the last known fix: from
 * GPS if that provider is enabled, otherwise from the network provider. It then subscribes
 * locationListener to that same provider, and each update overwrites loc. getLocation returns
 * whatever was stored last.
 */
package com.lib.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tordatix.ECApplication;

public class LocationHanlder {

	private ECApplication app;
	private Location loc = null;

	public LocationHanlder(Context ctx) {
		app = (ECApplication) ctx.getApplicationContext();
		locationManager = (LocationManager) ctx
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public Location getLocation() {
		return loc;
	}

	public void requestLocation() {
		if (locationManager != null) {
			String prodiver;
			if (locationManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				loc = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				prodiver = LocationManager.GPS_PROVIDER;
			} else {
				// getLastKnownLocation may return null, so loc can still be null after
				// requestLocation until the first update arrives.
				loc = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				prodiver = LocationManager.NETWORK_PROVIDER;
			}
			
			// Asks for updates at most every 120 * 1000 = 120000 ms (two minutes), with a minimum
			// distance of 0 metres.
			locationManager.requestLocationUpdates(prodiver,
					120 * 1000, 0, locationListener);
			
		}
	}

	public final LocationManager locationManager;

	/**
	 * Only onLocationChanged does anything; the status and provider callbacks are empty.
	 */
	public LocationListener locationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onLocationChanged(Location location) {
			loc = location;
			"".concat(String.valueOf(loc.getLatitude())).concat(",")
					.concat(String.valueOf(loc.getLongitude()));
		}
	};

}
