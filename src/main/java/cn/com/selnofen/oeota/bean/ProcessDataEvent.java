/*
 * Carries one block of bytes from a Bluetooth device, with its MAC, name, RSSI text and GATT
 * handle, set once in the constructor and read through getters. The byte array is stored by
 * reference, so later writes to the caller's array show through getRawBytes.
 */
package cn.com.selnofen.oeota.bean;

import android.bluetooth.BluetoothGatt;

public class ProcessDataEvent {
    private byte[] rawBytes;
    /**
     * The "" start values are always replaced, because the only constructor assigns every field,
     * even when a null is passed in.
     */
    private String deviceMac = "";
    private String deviceName = "";
    private String deviceRSSI = "";
    private BluetoothGatt gatt;

    public ProcessDataEvent(byte[] rawBytes, String deviceMac, String deviceName, String deviceRSSI, BluetoothGatt gatt) {
        this.rawBytes = rawBytes;
        this.deviceMac = deviceMac;
        this.deviceName = deviceName;
        this.deviceRSSI = deviceRSSI;
        this.gatt = gatt;
    }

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
