/*
 * Holds one connected Bluetooth device: its name, MAC, GATT handle, RSSI text and a connection
 * flag. A new item starts as not connected and records its creation time as the last RSSI update.
 */
package cn.com.selnofen.oeota.bean;

import android.bluetooth.BluetoothGatt;

/**
 * 已连接的设备
 */
public class DeviceItem {
    private String name;
    private BluetoothGatt gatt;
    private String macId;
    private String rssi;
    private boolean isConnected;
    /**
     * Set only in the constructor, so getLastRssiUpdateTime returns the creation time in
     * milliseconds.
     */
    private long lastRssiUpdateTime; // 上次更新RSSI的时间

    public DeviceItem(String name, String macId, BluetoothGatt gatt, String rssi) {
        this.name = name;
        this.macId = macId;
        this.gatt = gatt;
        this.rssi = rssi;
        // Callers must call setConnected(true) themselves once the link is up.
        this.isConnected = false;
        this.lastRssiUpdateTime = System.currentTimeMillis(); // 初始化为当前时间
    }
    // Getter和Setter方法
    public long getLastRssiUpdateTime() {
        return lastRssiUpdateTime;
    }
    public void setLastRssiUpdateTime(long lastRssiUpdateTime) {
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public void setGatt(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public String getMACID() {
        return macId;
    }

    public void setMACID(String macId) {
        this.macId = macId;
    }

    public String getRSSI() {
        return rssi;
    }

    public void setRSSI(String rssi) {
        this.rssi = rssi;
    }
}
