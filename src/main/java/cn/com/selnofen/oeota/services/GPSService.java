/*
 * Runs as a started service that listens to the GPS provider and rebroadcasts each fix inside this
 * app as a serialized GPS_DATA under one action string. onStartCommand registers for updates and
 * at once pushes the last known fix through onLocationChanged, which sends a broadcast even when
 * that fix is null. onDestroy removes the listener, so stopping the service ends the updates.
 */
package cn.com.selnofen.oeota.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.Serializable;

public class GPSService extends Service implements LocationListener {
    String TAG = "GPSService";
    // define the location manager
    private LocationManager lm;
    /**
     * GPSManager registers its receiver for this action and reads EXTRA_GPS_DATA from the same
     * broadcasts.
     */
    public static String gps_intent = "GPS intent";

    public static final String EXTRA_GPS_DATA = "EXTRA_GPS_DATA";

    public static class GPS_DATA implements Serializable {
        public double latitude;        // 纬度
        public double longitude;       // 经度
        public double altitude;       // 海拔
        public float speed;           // 速度
        public long time;             // Unix时间戳
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // get location service
            lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // add GPS location change listener; the second and third params are minTime (ms) and minDistance (m)
            if (lm != null) {
                // Updates come at most every 2500 ms with no minimum distance, so a stationary
                // device still reports; a SecurityException is logged, and the service keeps
                // running with no updates.
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2500, 0, this);
                // Pushes the cached fix at once so a listener need not wait for the first update;
                // this can be null, which takes the placeholder branch.
                onLocationChanged(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            }
        } catch (SecurityException e) {
            Log.d(TAG, e.toString());
        }
        // Not restarted by the system after being killed; GPSManager starts it again on its next
        // request.
        return START_NOT_STICKY;
    }


    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // get latitude
            GPS_DATA gpsData = new GPS_DATA();
            Intent gps_broadcast = new Intent(gps_intent);
            // Limits delivery to this app's own receivers.
            gps_broadcast.setPackage(getPackageName());

            gpsData.latitude = location.getLatitude();
            // get longitude
            gpsData.longitude = location.getLongitude();

            gpsData.altitude = location.getAltitude();

            gpsData.speed = location.getSpeed();

            gpsData.time = location.getTime();

            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_GPS_DATA, gpsData);

            gps_broadcast.putExtras(bundle);
            sendBroadcast(gps_broadcast);
            Log.d(TAG, "onLocationChanged broadcast");
        } else {
            // Placeholder for no fix: every field stays zero, and GPSManager rejects any reading
            // with speed 0, so this never completes a request.
            GPS_DATA gpsData = new GPS_DATA();
            Intent gps_broadcast = new Intent(gps_intent);
            gps_broadcast.setPackage(getPackageName());
            gpsData.speed = 0;

            Bundle bundle = new Bundle();
            bundle.putSerializable(EXTRA_GPS_DATA, gpsData);

            gps_broadcast.putExtras(bundle);
            sendBroadcast(gps_broadcast);
            Log.d(TAG, "onLocationChanged NULL");

        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lm != null) {
            lm.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started and stopped by intent.
        return null;
    }
}
