/*
 * Gets a single location fix for a caller by starting GPSService, listening for the broadcast it
 * sends, and answering the caller once through a callback. fetchOnce checks rate, context and
 * permission, cancels any pending request, registers the receiver, starts the service and arms a
 * 15-second timeout; the first valid broadcast or the timeout, whichever comes first, ends the
 * request. Both paths run cleanup before calling back, which unregisters the receiver, cancels the
 * timeout, stops the service and clears the pending callback, so at most one request is
 * outstanding at a time. One shared instance holds this state, and release tears it down.
 */
package cn.com.selnofen.oeota.services;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.List;

public class GPSManager {
    private static final long TIMEOUT_DURATION = 15000;
    /**
     * Static and taken from the application context, so it outlives any activity passed to
     * getInstance.
     */
    private static Context appContext;


    private static final long MIN_REQUEST_INTERVAL = 1000; // 1秒
    /**
     * Milliseconds of the last call that passed the rate check; it is set before the context and
     * permission checks, so a call rejected by those still counts toward the interval.
     */
    private long lastRequestTime = 0;

    private static GPSManager instance;// 单例实例
    private SingleGpsCallback currentCallback;// 当前回调
    /**
     * Created with the looper of the thread that constructs the manager, so the timeout runs on
     * that thread.
     */
    private Handler mHandler = new Handler();
    private Runnable timeoutRunnable;// 超时Runnable，用于移除回调
    // 广播接收器，用于接收GPS服务的广播
    private final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action GPSService uses for every broadcast, both real fixes and its
            // no-fix placeholder.
            if (GPSService.gps_intent.equals(intent.getAction())) {
                // 处理GPS广播数据
                handleGpsData(intent);
            }
        }
    };
    // 构造函数
    private GPSManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass, until release clears it.
     */
    public static synchronized GPSManager getInstance(Context context) {
        if (instance == null) {
            instance = new GPSManager(context);
        }
        return instance;
    }

    public interface SingleGpsCallback {
        void onLocationFetched(GPS_DATA location);
        void onLocationFailed(String error);
    }

    public void fetchOnce(SingleGpsCallback callback) {
        long currentTime = System.currentTimeMillis();
        // Example: a call at 10,000 ms after one at 9,400 ms gives a gap of 600, below the 1000 ms
        // floor, so it fails at once without touching any pending request.
        if (currentTime - lastRequestTime < MIN_REQUEST_INTERVAL) {
            callback.onLocationFailed("Requests too frequent");
            return;
        }
        lastRequestTime = currentTime;
        // 参数校验
        if (appContext == null) {
            callback.onLocationFailed("Invalid application context");
            return;
        }

        // 权限检查
        if (!hasLocationPermission()) {
            callback.onLocationFailed("Missing location permission");
            return;
        }

        // 清理之前的请求
        cleanupPreviousRequest();

        // 初始化当前请求
        currentCallback = callback;

        // 注册广播接收器
        try {
            // 注册广播接收器，兼容Android 13
            ContextCompat.registerReceiver(appContext, gpsReceiver,
                    new IntentFilter(GPSService.gps_intent), ContextCompat.RECEIVER_NOT_EXPORTED);

        } catch (IllegalArgumentException e) {
            // 可能已注册
        }

        // 启动GPS服务
        startGpsService();


        // 设置超时（首次启动GPS，冷启动）
        timeoutRunnable = this::handleTimeout;
        // Armed last, after the receiver and service are set up; cleanup removes this runnable, so
        // a result that arrives first stops the timeout from firing.
        mHandler.postDelayed(timeoutRunnable, TIMEOUT_DURATION);
    }

    private void handleGpsData(Intent intent) {
        // The extra may be either GPS_DATA type; the service's type is copied field by field
        // because the two classes share no supertype but Serializable. A broadcast of neither
        // type, or one that fails validation, is ignored, and the request keeps waiting for the
        // next broadcast or the timeout.
        GPS_DATA gpsData = null;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Serializable extra = bundle.getSerializable(GPSService.EXTRA_GPS_DATA);
            // GPSService 广播的是它自己的 GPS_DATA 类型，需要转换
            if (extra instanceof GPSService.GPS_DATA) {
                GPSService.GPS_DATA serviceData = (GPSService.GPS_DATA) extra;
                gpsData = new GPS_DATA();
                gpsData.latitude = serviceData.latitude;
                gpsData.longitude = serviceData.longitude;
                gpsData.altitude = serviceData.altitude;
                gpsData.speed = serviceData.speed;
                gpsData.time = serviceData.time;
            } else if (extra instanceof GPS_DATA) {
                gpsData = (GPS_DATA) extra;
            }

            // 有效性检查
            if (isValidLocation(gpsData)) {
                deliverResult(gpsData);
            }
        }
    }

    private boolean isValidLocation(GPS_DATA gpsData) {
        // A fix is accepted only if its speed is not exactly 0 and its timestamp is under 300,000
        // ms (5 minutes) old; the service's no-fix placeholder has speed 0, so it is always
        // rejected here.
        return gpsData != null &&
                gpsData.speed != 0 &&
                (System.currentTimeMillis() - gpsData.time) < 5 * 60 * 1000;  // 5分钟内
    }

    /**
     * Cleanup runs before the callback, so a callback that starts a new request keeps it.
     */
    private void deliverResult(GPS_DATA location) {
        if (currentCallback != null) {
            SingleGpsCallback callback = currentCallback;
            cleanup();
            callback.onLocationFetched(location);
        }
    }

    private void handleTimeout() {
        if (currentCallback != null) {
            SingleGpsCallback callback = currentCallback;
            cleanup();
            // The receiver and service are already stopped here, so the fallback reads the
            // system's cached last location instead of waiting any longer.
            Location lastLocation = getLastKnownLocation();
            // Same 5-minute age limit as for broadcasts but without the speed check, so a cached
            // fix with zero speed is still accepted here.
            if (lastLocation != null &&
                    (System.currentTimeMillis() - lastLocation.getTime()) < 5 * 60 * 1000) {
                GPS_DATA gpsData = convertLocation(lastLocation);
                callback.onLocationFetched(gpsData);

            } else {
                callback.onLocationFailed("Timeout with no valid location");
            }
        }
    }

    private void cleanup() {
        // 注销广播接收器
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered, as when cleanup runs a second time from release after a finished
            // request; swallowing it keeps cleanup repeatable.
            appContext.unregisterReceiver(gpsReceiver);
        } catch (IllegalArgumentException e) {
            // 忽略未注册异常
        }

        // 清除定时器
        if (timeoutRunnable != null) {
            mHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }

        // 停止服务
        stopGpsService();

        // 清除当前回调
        currentCallback = null;
    }

    private void cleanupPreviousRequest() {
        if (currentCallback != null) {
            // The old callback is told it failed while it is still the current one; the new
            // callback is stored only after this returns.
            currentCallback.onLocationFailed("New request cancelled previous");
            cleanup();
        }
    }

    private boolean hasLocationPermission() {
        // Either fine or coarse permission is enough to proceed; getLastKnownLocation then picks
        // providers by which one was granted.
        return ContextCompat.checkSelfPermission(appContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(appContext,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    private Location getLastKnownLocation() {
        try {
            LocationManager lm = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            Location result = null;

            if (ContextCompat.checkSelfPermission(appContext,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The GPS provider is read only with fine permission; the network provider is
                // consulted only when this gives nothing, so a GPS result is never replaced.
                result = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (result == null && ContextCompat.checkSelfPermission(appContext,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Location networkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (networkLocation != null && (result == null || networkLocation.getTime() > result.getTime())) {
                    result = networkLocation;
                }
            }

            return result;
        } catch (SecurityException e) {
            return null;
        }
    }

    private GPS_DATA convertLocation(Location location) {
        GPS_DATA data = new GPS_DATA();
        data.latitude = location.getLatitude();
        data.longitude = location.getLongitude();
        data.altitude = location.getAltitude();
        data.speed = location.getSpeed();
        data.time = location.getTime();
        return data;
    }

    // ================== GPS服务管理 ==================
    private void startGpsService() {
        // Skipped when GPSService already appears in the running-service list, so a repeated
        // request sends no further start intent.
        if (!isServiceRunning()) {
            Intent serviceIntent = new Intent(appContext, GPSService.class);
            ContextCompat.startForegroundService(appContext, serviceIntent);
        }
    }

    private void stopGpsService() {
        if (isServiceRunning()) {
            Intent serviceIntent = new Intent(appContext, GPSService.class);
            appContext.stopService(serviceIntent);
        }
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services for GPSService's class name; the answer decides whether start
        // and stop send an intent at all.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo service : services) {
            if (GPSService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    // ================== 资源释放 ==================
    public void release() {
        cleanup();
        // Clearing the instance makes the next getInstance build a new manager; the static context
        // keeps its value.
        instance = null; // 重置单例
    }

    /**
     * Result type handed to callers, filled either from a service broadcast or from a cached
     * Location via convertLocation.
     */
    public static class GPS_DATA implements Serializable {
        public double latitude;        // 纬度
        public double longitude;       // 经度
        public double altitude;       // 海拔
        public float speed;           // 速度
        public long time;             // Unix时间戳
    }
}
