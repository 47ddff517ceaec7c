/*
 * Carries raw bytes received from a Bluetooth device, with the device's MAC, name, RSSI text and
 * GATT handle, set once in the constructor and never changed. It has the same shape as
 * ProcessDataEvent, so the two are told apart by type, not by content.
 */
package cn.com.selnofen.oeota.bean;

import android.bluetooth.BluetoothGatt;

public class RawDataEvent {
    private byte[] rawBytes;
    /**
     * The only constructor overwrites these "" start values, so a null passed in is returned as
     * null.
     */
    private String deviceMac = "";
    private String deviceName = "";
    private String deviceRSSI = "";
    private BluetoothGatt gatt;

    public RawDataEvent(byte[] rawBytes, String deviceMac, String deviceName, String deviceRSSI, BluetoothGatt gatt) {
        this.rawBytes = rawBytes;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceRSSI = deviceRSSI;
        this.gatt = gatt;
    }

    // Getter methods
    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceRSSI() {
        return deviceRSSI;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }
}
