/*
 * All the work happens in the constructor. It reads the last fix of each enabled provider, network
 * before gps, and registers this object for updates from each one. A listener can therefore get up
 * to two cached fixes before any live one. onLocationChanged passes updates straight on, and the
 * status and provider callbacks do nothing.
 */
package com.belneza.sikil.services;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Hands the device's location to a listener: the last known fix first, then each update from the
 * enabled network and gps providers. Without the location permission it hands on nothing.
 */
public class FusedLocationService implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum interval, 60000 ms, and minimum distance, 50
     * m, between updates.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 50;

    private final MyLocationListener mListener;

    public interface MyLocationListener {
        void onLocationReceived(Location location);
    }

    public FusedLocationService(Context context, MyLocationListener listener) {
        // Assigned first, because the constructor may already call the listener with a cached fix.
        mListener = listener;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                // Disabled providers are skipped entirely, so with both off the listener is never
                // called.
                if (locationManager.isProviderEnabled(provider)) {
                    Location lastLocation = locationManager.getLastKnownLocation(provider);
                    if (lastLocation != null) {
                        mListener.onLocationReceived(lastLocation);
                    }
                    locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException ends the loop, so a provider after the one that failed is not
            // registered either.
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mListener.onLocationReceived(location);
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
}
