/*
 * Runs a foreground Android service that finds BLE devices, connects to them through one shared
 * GATT callback, and drives two write protocols: framed commands on the IAM characteristics, and a
 * chunked firmware upload through the BG22 OTA control and data characteristics. Almost all state
 * is static (current_sensor, viewState, the queues and the upload counters), so the scan callback,
 * the GATT callback, the broadcast receiver and the static helpers called from other screens all
 * read and change the same fields. A connection starts either from a scan result matching the
 * saved MAC with auto-connect on, or from a broadcast on ble_gatt_action. After connecting,
 * service discovery enables indications on IAM characteristics one at a time through a queue. The
 * upload moves viewState IDLE → REBOOTING → INITIALIZING_UPLOAD → UPLOADING → STOP, and each step
 * starts from the completion callback of the previous GATT request, because Android allows only
 * one GATT operation in flight at a time.
 */
package cn.com.selnofen.oeota.services;

import static cn.com.selnofen.oeota.Constant.ViewState.IDLE;
import static cn.com.selnofen.oeota.Constant.ViewState.INITIALIZING_UPLOAD;
import static cn.com.selnofen.oeota.Constant.ViewState.OTHER;
import static cn.com.selnofen.oeota.Constant.ViewState.REBOOTING;
import static cn.com.selnofen.oeota.Constant.ViewState.STOP;
import static cn.com.selnofen.oeota.Constant.ViewState.UPLOADING;
import static cn.com.selnofen.oeota.Constant.uuid.BG22_OTA_CONTROL;
import static cn.com.selnofen.oeota.Constant.uuid.BG22_OTA_DATA;
import static cn.com.selnofen.oeota.Constant.uuid.BG22_OTA_SERVICE;
import static cn.com.selnofen.oeota.Constant.uuid.IAM_char2;
import static cn.com.selnofen.oeota.Constant.uuid.IAM_char3;
import static cn.com.selnofen.oeota.MainActivity.bluetoothAdapter;
import static cn.com.selnofen.oeota.MainActivity.fragmentClicked;
import static cn.com.selnofen.oeota.MainActivity.g_APP_mBLEScanner;
import static cn.com.selnofen.oeota.MainActivity.mActivity;
import static cn.com.selnofen.oeota.MainActivity.mContext;
import static cn.com.selnofen.oeota.MainActivity.mHandler;
import static cn.com.selnofen.oeota.MainActivity.mProgramming;
import static cn.com.selnofen.oeota.MainActivity.toast_long;
import static cn.com.selnofen.oeota.MainActivity.toast_short;
import static cn.com.selnofen.oeota.ui.mine.VersionFragment.otafile;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.bean.DeviceItem;
import cn.com.selnofen.oeota.bean.RawDataEvent;
import cn.com.selnofen.oeota.ui.mine.VersionFragment;
import cn.com.selnofen.oeota.ui.tool.ProgrammingFragment;
import cn.com.selnofen.oeota.utils.ProcessingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * The annotation only silences lint about Bluetooth permissions; every scan and connect call below
 * assumes the runtime permissions were granted before the service is used.
 */
@SuppressLint("MissingPermission")
public class BLEService extends Service {
    static String TAG = "TAG BLEService";
    /**
     * Set to false in onCreate and to true in onDestroy, so other code can tell whether the
     * service has been torn down.
     */
    public static boolean g_APP_close = false;
    public static String g_APP_TAG = "TAG LOG BLEService";

    /**
     * Starting value of the CRC register in crc8; changing it changes every checksum crc8
     * produces.
     */
    static final int CRC8_SEED = 0x55;             // 初始值
    /**
     * Applied in crc8 each time a set top bit is shifted out of the register.
     */
    static final int CRC8_POLYNOMIAL = 0x97;        // 多项式
    /**
     * Number of ID bytes that dealWithChar2 copies from offset PDU_index (bytes 3 to 6 of a
     * frame).
     */
    static final int SensorIDLength = 4;     //传感器ID长度
    /**
     * Voltage step per raw unit: a 6-bit raw value of 5 gives 5 * 20 + 1200 = 1300 in
     * dealWithChar2.
     */
    public static final int V_Resolution = 20;        //电压分辨率
    public static final int V_Offset = 1200;          //电压偏移
    /**
     * Added to the unsigned raw temperature byte, so a raw 0x55 (85) gives 85 - 60 = 25.
     */
    public static final int T_Offset = -60;           //温度偏移
    /**
     * Pressure step per raw unit: a raw byte of 100 gives 100 * 2.75, formatted as "275.00".
     */
    public static final double P_Resolution = 2.75;   //压力分辨率

    /**
     * Offsets of the frame that char_write builds and onCharacteristicChanged reads: byte 0 is the
     * 0xAA header, byte 1 the command, byte 2 the payload length, and the payload starts at byte
     * 3. For example, command C with payload {0x01} is sent as AA C 01 01.
     */
    public static final int Header_index = 0;
    public static final int Command_index = 1;
    public static final int PDU_Length_index = 2;
    public static final int PDU_index = 3;

    /**
     * Manufacturer ID used in the second scan filter; the empty data array means only the ID is
     * compared, not the manufacturer bytes.
     */
    public static final int companyid = 2869;

    /**
     * MTU requested before an upload, and the fallback when negotiation fails; with the 3-byte ATT
     * header removed it leaves 244 bytes per write.
     */
    public static final int default_mtu = 247;

    /**
     * Action that MACReceiver listens for; the three extra keys below carry the target address,
     * its display name, and whether to connect (true) or only report disconnected (false).
     */
    public static String ble_gatt_action =  "ble_gatt_action";
    public static final String intent_bledata =  "intent_bledata";
    public static String connected_tool_macid =  "connected_tool_macid";
    public static String connected_tool_name =  "connected_tool_name";
    public static String connected_tool_bool =  "connected_tool_bool";
    /**
     * Each timer exists only while armed; null means none is pending, which is what the start
     * methods check before arming a new one.
     */
    static Timer connect_timeout;
    static TimerTask connect_timeout_task;
    static Timer ota_timeout;
    static TimerTask ota_timeout_task;
    /**
     * Holds the device item and its GATT for the single active link; null means no link or attempt
     * exists, and the scan auto-connect only starts a connection in that state.
     */
    public static DeviceItem current_sensor = null;
    public static BluetoothDevice current_device = null;
    /**
     * Characteristics waiting for their indication descriptor to be written; they are taken one at
     * a time because only one descriptor write may be outstanding.
     */
    public static final Queue<BluetoothGattCharacteristic> characteristicsQueue = new LinkedList<>();
    /**
     * Hex-string chunks of a program file, sent one per acknowledgement from the device.
     */
    public static final Queue<String> stringQueue = new LinkedList<>();

    /**
     * The characteristic whose descriptor write is in flight; processNextCharacteristic starts the
     * next one only when this is null.
     */
    public static BluetoothGattCharacteristic current_characteristics = null;
    /**
     * Decides which branch every GATT callback takes: OTHER is the normal IAM mode, and the other
     * values mark steps of the BG22 upload.
     */
    public static Constant.ViewState viewState = Constant.ViewState.OTHER;
    public static int MTU = default_mtu;
    /**
     * Byte offset in otafile of the next chunk to send; handleReliableUploadResponse advances it
     * by one chunk size after each acknowledged write.
     */
    public static int bg22_ota_pack = 0;
    /**
     * Chunk size for the upload, always a multiple of 4 and at most MTU - 3; set by
     * setupMTUDivisible.
     */
    public static int bg22_ota_mtuDivisible = 0;
    /**
     * Delay in milliseconds used by both the connection timer and the OTA timer.
     */
    static int timeout = 5000;

    /////////////////////////////////////////////////////  Scan  ///////////////////////////////////////////////////
    public static final ScanCallback scanCallback = new ScanCallback() {
        // Each single advertisement is passed straight to ProcessResult.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            ProcessResult(result);
        }
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            Log.e(g_APP_TAG, "Scan Success Batch");
            int len = results.size();
            for (int i = 0; i < len; i++) {
                ProcessResult(results.get(i));
            }
        }
        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            Log.e(g_APP_TAG, "onScanFailed Error Code: " + errorCode);
            toast_long(mContext.getString(R.string.toast_ble_scan_failed)+String.format("[{%d}]",errorCode));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast_long(mContext.getString(R.string.toast_ble_scan_failed)+String.format("[{%d}]",errorCode));
                }
            },3400);
        }
        // Results without a scan record, raw bytes or an advertised name are dropped. The rest are
        // posted on EventBus with their address and RSSI text such as "-60 dBm", and may start an
        // automatic connection.
        private void ProcessResult(ScanResult result) {
            if (result.getScanRecord()==null){
                return;
            }
            byte[] data = result.getScanRecord().getBytes();
            String scanTAG = result.getScanRecord().getDeviceName();
            if (data != null && scanTAG != null) {

                EventBus.getDefault().post(new RawDataEvent(data, result.getDevice().getAddress(), scanTAG, String.format("%d dBm",result.getRssi()),null));

                // Auto-connect is skipped while a programming session is running, so the active
                // link is not replaced mid-transfer.
                if (!mProgramming){
                    // A colon-separated MAC has six two-digit groups and five colons, 12 + 5 = 17
                    // characters; the empty default fails this test, so nothing connects until an
                    // address has been saved.
                    if (MainActivity.g_APP_settings.getString("current_macid","").length() != 17) {
                        return;
                    }
                    if (result.getDevice().getAddress().equals(MainActivity.g_APP_settings.getString("current_macid",""))) {
                        Log.e(TAG, "ProcessResult: "+MainActivity.g_APP_settings.getBoolean("auto connected",false) );
                        // Connects only when the saved auto-connect setting is true and no device
                        // item exists yet, so repeated advertisements from the same device start
                        // at most one connection.
                        if (MainActivity.g_APP_settings.getBoolean("auto connected",false)) {

                            if (current_sensor==null){

                                current_sensor = new DeviceItem(scanTAG, result.getDevice().getAddress(), null, String.format("  %d dBm",result.getRssi()));
                                current_device = bluetoothAdapter.getRemoteDevice(result.getDevice().getAddress());
                                // autoConnect is false and the transport is forced to LE; the
                                // returned GATT is stored before the link is up so that the
                                // timeout path can close it, and every event arrives in
                                // mGattCallbacks.
                                current_sensor.setGatt(current_device.connectGatt(mContext, false, mGattCallbacks, BluetoothDevice.TRANSPORT_LE));
                            }
                        }
                    }

                }


            }
        }
    };

//////////////////////////////////////////////////  timeout Connect    //////////////////////////////////////////////////
    static Runnable timeout_runnable = new Runnable() {
        // Runs on mHandler when the connection timer fires: it ends any programming session,
        // disconnects and closes the pending GATT, and drops current_sensor and current_device so
        // the next scan result or broadcast can start a fresh connection. It then clears the timer
        // fields.
        @Override
        public void run() {
            Log.e(TAG, "run: 连接超时！");
            toast_short("连接超时！");
            if (MainActivity.mProgramming){
                MainActivity.mProgramming = false;
            }
            if (current_sensor != null) {
                if (current_sensor.getGatt() != null) {
                    current_sensor.getGatt().disconnect();
                    current_sensor.getGatt().close();
                }
                current_sensor.setGatt(null);
                current_sensor = null;
                current_device = null;
            }
            stopConnectTimeOut(false);
        }
    };
    /**
     * Arms a one-shot timer for `timeout` ms whose thread posts timeout_runnable to mHandler. If a
     * timer is already armed, nothing changes, so the earlier deadline still applies.
     */
    static void startConnectTimeOut(){
        Log.e(TAG, "startConnectTimeOut: " );
        if (connect_timeout == null) {
            connect_timeout = new Timer();
            connect_timeout_task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(timeout_runnable);

                }
            };
            connect_timeout.schedule(connect_timeout_task, timeout);
        }
    }

    static void stopConnectTimeOut(boolean timeout){
        // The pending post is removed first because the timer may already have fired and queued
        // the runnable, which would otherwise still run after this stop.
        mHandler.removeCallbacks(timeout_runnable);
        Log.e(TAG, "stopConnectTimeOut: " );
        if (connect_timeout!=null){
            // Cancels the task and the timer, then nulls both so startConnectTimeOut can arm a new
            // one.
            connect_timeout_task.cancel();
            connect_timeout_task = null;
            connect_timeout.cancel();
            connect_timeout.purge();
            connect_timeout = null;
        }
    }

    //////////////////////////////////////////////////  operation timeout    //////////////////////////////////////////////////
    static Runnable operationtimeout_runnable = new Runnable() {
        // Only shows a toast; the upload, viewState and the connection are left as they are.
        @Override
        public void run() {
            toast_short("OTA超时！");
        }
    };

    /**
     * Cancels any armed OTA timer first, so each call restarts the window. A full chunk written at
     * t = 0 and the next at t = 1 s moves the deadline from 5 s to 6 s; the toast appears only
     * after 5 s with no further restart or stop.
     */
    static void startOTATimeOut(){
        stopWakeupTimeOut();
        if (ota_timeout == null) {
            ota_timeout = new Timer();
            ota_timeout_task = new TimerTask() {
                @Override
                public void run() {
                    mHandler.post(operationtimeout_runnable);
                }
            };
            ota_timeout.schedule(ota_timeout_task, timeout);
        }
    }
    /**
     * Does nothing when no OTA timer is armed; otherwise it drops any queued toast runnable and
     * cancels and nulls the timer.
     */
    static void stopWakeupTimeOut(){
        if (ota_timeout != null) {
            mHandler.removeCallbacks(operationtimeout_runnable);
            ota_timeout_task.cancel();
            ota_timeout_task = null;
            ota_timeout.cancel();
            ota_timeout.purge();
            ota_timeout = null;

        }
    }

    /////////////////////////////////////////////////////  Callbacks  ///////////////////////////////////////////////////

    public static final BluetoothGattCallback mGattCallbacks = new BluetoothGattCallback() {
        // Every connectGatt call in this class sets current_sensor before connecting, so it is
        // non-null when a connection succeeds here. On success the address and name are committed
        // to settings, and that saved address is what ProcessResult matches on later scans.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "onConnectionStateChange: "+ Arrays.toString(fragmentClicked) +" status "+status+" newState "+newState + " viewState " + viewState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                //发现服务
                current_sensor.setGatt(gatt);
                current_sensor.setConnected(true);
                MainActivity.g_APP_editor.putString("current_macid",gatt.getDevice().getAddress()).commit();
                MainActivity.g_APP_editor.putString("current_name",gatt.getDevice().getName()).commit();

                Log.e(TAG, "onConnectionStateChange: ");
                MainActivity.ChangeTPMSToolConnectionStatus(true);

                // Discovery is started 250 ms after the link comes up, through mHandler, only in
                // normal mode or while reconnecting during an upload; onServicesDiscovered then
                // decides what to do from viewState.
                if (viewState == Constant.ViewState.REBOOTING || viewState == Constant.ViewState.OTHER) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gatt.discoverServices();
                        }
                    }, 250);
                }
                // Outside normal mode, a connected event with a non-zero status turns the status
                // shown back to disconnected right after it was set to connected.
                if (viewState != Constant.ViewState.OTHER && status !=0){
                    MainActivity.ChangeTPMSToolConnectionStatus(false);
                }

                // The connection timer is left armed during REBOOTING and stopped in every other
                // state.
                if (viewState != Constant.ViewState.REBOOTING) {
                    stopConnectTimeOut(false);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A disconnect only updates the status; current_sensor and its GATT are kept and
                // are not closed here.
                MainActivity.ChangeTPMSToolConnectionStatus(false);

            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.e(TAG, "onServicesDiscovered: viewState " + viewState );
            // All services and characteristics are logged first so the device's layout shows in
            // the log for every successful discovery.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                for (BluetoothGattService gattService : gatt.getServices()) {
                    Log.e(TAG, "onServicesDiscovered: service " + gattService.getUuid());
                    for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()){
                        Log.e(TAG, "onServicesDiscovered: characteristic " + gattCharacteristic.getUuid());
                    }
                }

                // Clearing the queue drops characteristics left from an earlier discovery before
                // the new ones are added.
                characteristicsQueue.clear();
                if (viewState == Constant.ViewState.OTHER) {
                    // In normal mode char3 is queued before char2, so its indication is enabled
                    // first; processNextCharacteristic then handles them one by one through
                    // onDescriptorWrite.
                    if (gatt.getService(Constant.uuid.IAM_service) != null) {
                        if (gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char3) != null) {
                            characteristicsQueue.add(gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char3));

                        }
                        if (gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char2) != null) {
                            characteristicsQueue.add(gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char2));
                        }

                        // When neither characteristic exists, the UVS_MAC setting is cleared, the
                        // status becomes disconnected, and no indication is enabled.
                        if (gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char2) == null
                                && gatt.getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char3) == null) {
                            MainActivity.g_APP_editor.putString("UVS_MAC","").commit();
                            Log.e(TAG, "onServicesDiscovered: characteristics none");
                            MainActivity.ChangeTPMSToolConnectionStatus(false);
                            return;
                        }

                        processNextCharacteristic(gatt);


                    }else{
                        Log.e(TAG, "onServicesDiscovered: services none" );
                        // Clearing current_macid makes the 17-character check in ProcessResult
                        // fail, so scans stop auto-connecting to a device that lacks the IAM
                        // service.
                        MainActivity.g_APP_editor.putString("current_macid","").commit();
                        MainActivity.ChangeTPMSToolConnectionStatus(false);
                    }
                }else {
                    // During an upload, the first discovery after BG22_OTA_START moves IDLE to
                    // REBOOTING, and the discovery after the reconnect moves REBOOTING to
                    // INITIALIZING_UPLOAD. Other upload states ignore discovery.
                    if (viewState == IDLE || viewState == REBOOTING) {

                        if (gatt.getService(BG22_OTA_SERVICE) != null) {
                            if (gatt.getService(BG22_OTA_SERVICE).getCharacteristic(BG22_OTA_CONTROL) != null) {

                                if (viewState==IDLE) {
                                    viewState = Constant.ViewState.REBOOTING;
                                }else if (viewState==REBOOTING) {
                                    viewState = Constant.ViewState.INITIALIZING_UPLOAD;
                                }
                                // The MTU result arrives in onMtuChanged, which then writes 0x00
                                // to the control characteristic.
                                gatt.requestMtu(default_mtu);

                            } else {
                                toast_long("无bg22特征");
                            }
                        } else {
                            toast_long("无bg22服务");
                        }


                    }
                }

            } else {
                // A failed discovery is reported as a lost connection.
                MainActivity.ChangeTPMSToolConnectionStatus(false);
            }
        }

        // Read results are only logged.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            Log.e(g_APP_TAG, "onCharacteristicRead: status "+status );
        }

        // Acknowledgements are routed by characteristic and by the first byte that was written.
        // For the control characteristic, 0x00 during REBOOTING leads to a reconnect, 0x00 during
        // INITIALIZING_UPLOAD starts sending data, and 0x03 during UPLOADING ends the upload.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e(g_APP_TAG, "onCharacteristicWrite: status "+status + " viewState " +viewState + "  "+  bytesToHex(characteristic.getValue()));
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (BG22_OTA_CONTROL.equals(characteristic.getUuid())) {
                    byte[] value = characteristic.getValue();
                    if (value[0] == 0x00) { //Boot

                        if (viewState==REBOOTING) {
                            mProgramming = true;

                            BG22_OTA_Reconnect(gatt);

                        }else if (viewState==INITIALIZING_UPLOAD){
                            mProgramming = true;
                            // Starting the upload resets the offset to 0 and derives the chunk
                            // size from the MTU negotiated just before, then sends the first
                            // chunk.
                            viewState = Constant.ViewState.UPLOADING;
                            bg22_ota_pack = 0;
                            setupMTUDivisible();
                            showProcess(0);
                            toast_short("开始写入数据");
                            bg22otaWriteData(gatt);

                        }

                    }else if (value[0] == 0x03) {  //End info


                        if (viewState==UPLOADING) {

                            // The OTA timer is stopped before finishing, because the last chunk
                            // path in bg22otaWriteData does not restart it.
                            stopWakeupTimeOut();
                            BG22_OTA_Finish(gatt);
                            showProcess(100);
                            toast_short("OTA结束");
                        }

                    }

                } else if (BG22_OTA_DATA.equals(characteristic.getUuid())) {
                    // Each acknowledged data write moves on to the next chunk or to the end
                    // command; exceptions such as a missing otafile are only logged, which leaves
                    // the upload where it stopped.
                    try{
                        handleReliableUploadResponse(gatt);
                    }catch (Exception e){
                        Log.e(TAG, "onCharacteristicWrite: error "+e.getMessage() );
                    }

                }
            } else if (status == BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED) {

                // A data write answered with GATT_REQUEST_NOT_SUPPORTED is still counted as done,
                // and the upload moves to the next chunk.
                if (BG22_OTA_DATA.equals(characteristic.getUuid())) {
                    try{
                        handleReliableUploadResponse(gatt);
                    }catch (Exception e){
                        Log.e(TAG, "onCharacteristicWrite: error "+e.getMessage() );
                    }
                }
            } else {

                // For other failure codes, a failed write whose first byte is 0x03 during an
                // upload still finishes the upload; any other failure is only logged.
                byte[] value = characteristic.getValue();
                if (value[0] == 0x03) {
                    if (viewState==UPLOADING) {
                        Log.e(TAG, "onCharacteristicWrite: status "+status );
                        BG22_OTA_Finish(gatt);
                    }
                }else {
                    Log.e(TAG, "onCharacteristicWrite: status "+status );
                }

            }

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(TAG, "onCharacteristicChanged: pdu_data " + bytesToHex(characteristic.getValue()));
            byte[] pdu_data = characteristic.getValue();
            // Only notifications that start with the 0xAA header are decoded, routed to a handler
            // by characteristic; all others are only logged.
            if (pdu_data[Header_index] == (byte) 0xAA){
                if (characteristic.getUuid().equals(IAM_char2)) {
                    dealWithChar2(pdu_data);
                }else if (characteristic.getUuid().equals(IAM_char3)) {
                    dealWithChar3(pdu_data);
                }
            }

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.e(TAG, "onMtuChanged: " + gatt.getServices().size() + " viewState " + viewState);
            // In the upload states the link is switched to high priority, the negotiated MTU is
            // stored, and 0x00 is written to the control characteristic. Its acknowledgement in
            // onCharacteristicWrite chooses the reboot or upload path from viewState.
            if (viewState != OTHER && viewState != STOP) {
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);


                // If the request fails, the 247 default is kept; for example an accepted 247 later
                // gives 244-byte chunks.
                MTU = (status == BluetoothGatt.GATT_SUCCESS) ? mtu : default_mtu;
                Write_Char_BG22_Control(gatt, new byte[]{0x00});


            }else {
                // In normal mode or after an upload has stopped, an MTU change leads to a new
                // service discovery.
                gatt.discoverServices();
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(TAG, "onDescriptorWrite: descriptor " + descriptor.getCharacteristic() + "  " + bytesToHex(descriptor.getValue()));
            // Success clears the in-flight marker and starts the next queued characteristic. On
            // failure the status shows disconnected, and the remaining queue is left unprocessed
            // until a new discovery clears it.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                current_characteristics = null;
                processNextCharacteristic(gatt);
            }else {
                MainActivity.ChangeTPMSToolConnectionStatus(false);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            super.onDescriptorRead(gatt, descriptor, status, value);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

            // The RSSI is committed as text with two leading spaces, for example "  -60 dBm".
            MainActivity.g_APP_editor.putString("current_rssi",String.format("  %d dBm",rssi)).commit();
        }
    };
    /////////////////////////////////////////////////////  get  ///////////////////////////////////////////////////
    public static String write_data = ""; //writedata

    /**
     * Number of chunks given to startTransProgramFile; progress is currentindex divided by this.
     */
    public static int stringQueueLen = 0; //length
    /**
     * Count of chunks sent so far, incremented before each send; with 4 chunks the first send
     * reports 0.25 and the fourth 1.0.
     */
    public static int currentindex = 0; //writepage
    ////////////////////////////////////////////////////  Service  //////////////////////////////////////////////////

    @Override
    public void onCreate() {
        // The receiver is registered before the service goes to the foreground, and onDestroy
        // unregisters the same instance. The channel must exist before startForeground builds its
        // notification on that channel ID.
        super.onCreate();
        Log.e(g_APP_TAG, "onCreate: ");
        g_APP_close =false;

        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps away from MACReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(MACReceiver, new IntentFilter(ble_gatt_action),RECEIVER_NOT_EXPORTED);
        }else {
            registerReceiver(MACReceiver, new IntentFilter(ble_gatt_action));
        }

        createNotificationChannel();
        startForeground();

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            // The start intent is not read; START_STICKY asks the system to recreate the service
            // after it is killed.
            Log.e(g_APP_TAG, "onStartCommand: ");

        return START_STICKY;
    }
    /**
     * Creating a channel whose ID already exists does not create a second one, so repeated
     * onCreate calls are harmless; IMPORTANCE_LOW posts it without sound.
     */
    private void createNotificationChannel() {
        // Must equal the ID used in startForeground, or the notification would point at a channel
        // that does not exist.
        String channelId = "SELNOFEN TPMS";

        NotificationChannel channel = new NotificationChannel(channelId, "ACME TPMS",NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("ACME TPMS is running in background");
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

    }

    private void startForeground() {
        // Builds a low-priority notification on the channel created earlier and starts the
        // foreground with notification ID 1.
        String notificationText = "后台任务执行中...";
        String channelId = "SELNOFEN TPMS";

        // 创建 Notification
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setContentTitle("服务正在运行")
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.ic_launcher_round)  // 确保这个图标存在于你的资源中
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();

        // 将服务转换为前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 the connected-device foreground type is passed; on recent Android
            // versions this type must also be declared for the service in the manifest, or the
            // call throws.
            startForeground(1,notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
        }else {
            startForeground(1, notification);
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Adds nothing to the default handling when the app's task is removed.
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scanning and unregisters the receiver registered in onCreate, then raises
        // g_APP_close.
        DoStopScan();
        unregisterReceiver(MACReceiver);
        g_APP_close = true;
        stopSelf();
    }
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is returned.
        return null;
    }

    //////////////////////////////////////////////////// scan start ///////////////////////////////////////////////////

    public static void DoStartScan(String[] mac_array, String[] name_array) {
        // Low-latency scanning with two filters; Android reports a result that matches either
        // filter, so a device named "OTA" or one advertising manufacturer ID 2869 is delivered to
        // scanCallback.
        ScanSettings bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        List<ScanFilter> bleFilter = new ArrayList<ScanFilter>();
        bleFilter.add(new ScanFilter.Builder().setDeviceName("OTA").build());
        bleFilter.add(new ScanFilter.Builder().setManufacturerData(companyid,new byte[0]).build());

        Log.e(g_APP_TAG, "DoStartScan: "+ bleFilter);
        Log.e(g_APP_TAG, "DoStartScan: "+bluetoothAdapter.isEnabled());
        // When the adapter is off, no scan is started and no callback or error follows.
        if (bluetoothAdapter.isEnabled())
            g_APP_mBLEScanner.startScan(bleFilter,bleScanSettings,scanCallback);
    }
    public static void DoStopScan(){
        Log.e(g_APP_TAG, "DoStopScan: ");
        // Any exception from stopScan is swallowed, so onDestroy still reaches unregisterReceiver.
        try {
            if (g_APP_mBLEScanner!=null)
                g_APP_mBLEScanner.stopScan(scanCallback);
        }catch (Exception e){

        }

    }
    ///////////////////////////////////////////////////////// scan end ////////////////////////////////////////////////


    /////////////////////////////////////////////////////////# brocast receive #/////////////////////////////////////////
    private final BroadcastReceiver MACReceiver = new BroadcastReceiver() {
        // Only intents that carry the address extra are handled, and each such intent first
        // cancels the pending connection timer. With connect true, a new device item and GATT are
        // created; an existing GATT is closed, without a disconnect call, before being replaced.
        // The connection timer is then armed again.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent!=null) {
                if (intent.hasExtra(connected_tool_macid)) {
                    stopConnectTimeOut(false);
                    if (intent.getExtras().getBoolean(connected_tool_bool)) {
                        if (current_sensor==null) {
                            current_device = bluetoothAdapter.getRemoteDevice(intent.getExtras().getString(connected_tool_macid,""));
                            current_sensor = new DeviceItem(intent.getExtras().getString(connected_tool_name,""), intent.getExtras().getString(connected_tool_macid,""), null, " dBm");
                            // The base context is used for the connection; viewState is reset to
                            // normal mode so discovery enables the IAM indications instead of
                            // starting an upload.
                            current_sensor.setGatt(current_device.connectGatt(getBaseContext(), false, mGattCallbacks, BluetoothDevice.TRANSPORT_LE));

                            viewState = Constant.ViewState.OTHER;
                        }else {
                            MainActivity.ChangeTPMSToolConnectionStatus(false);
                            if (current_sensor.getGatt() != null) {
                                current_sensor.getGatt().close();
                            }
                            if (intent.getExtras().getBoolean(connected_tool_bool)) {
                                current_device = bluetoothAdapter.getRemoteDevice(intent.getExtras().getString(connected_tool_macid,""));
                                current_sensor = new DeviceItem(intent.getExtras().getString(connected_tool_name,""), intent.getExtras().getString(connected_tool_macid,""), null, " dBm");
                                current_sensor.setGatt(current_device.connectGatt(getBaseContext(), false, mGattCallbacks, BluetoothDevice.TRANSPORT_LE));

                                viewState = Constant.ViewState.OTHER;
                            }
                        }
                        // Armed after either branch, so the new connection has 5000 ms to reach
                        // the connected state, where onConnectionStateChange stops the timer.
                        startConnectTimeOut();
                    } else {
                        // With connect false, only the status shown changes; the current GATT is
                        // neither closed nor disconnected.
                        MainActivity.ChangeTPMSToolConnectionStatus(false);
                    }
                }

            }

        }
    };




    //////////////////Characteristic Handle////////////////////
    public static void dealWithChar2(byte[] pdu_data) {
        // Decodes char2 notifications and always answers with an "IAM_char2" broadcast. The first
        // command type carries a sensor record, and the second forwards the raw payload under
        // "result".
        Intent intent = new Intent("IAM_char2");

        if (pdu_data[Command_index] == Constant.IAM_command.char2_command[0]) { //Receive HW

            // A payload shorter than 19 bytes is sent with accurate = false and no other extras.
            // With 19 or more bytes, fields up to index 21 exist, since 3 + 19 - 1 = 21.
            if (pdu_data[PDU_Length_index] < 19){
                intent.putExtra("accurate",false);
                mActivity.sendBroadcast(intent);
                return;
            }else {

                intent.putExtra("accurate",true);
            }

            byte[]  bhsensid = new byte[SensorIDLength];
            System.arraycopy(pdu_data, PDU_index, bhsensid, 0, SensorIDLength);
            String SelnoFenID = bytesToHex(bhsensid);

            String HW = bytesToHex(new byte[]{pdu_data[7]});
            // The HW byte becomes an 8-bit string and its top three bits are dropped, for example
            // "A5" gives "10100101" and then "00101".
            String sensor_parameter = hexToBinaryString(HW).substring(3);

            String response_code = "Activated";
            // Status byte 0x00 means "Activated", and any other value means "No activated"; the
            // initial value is overwritten in both cases.
            if (pdu_data[8] == 0x00) {
                response_code = "Activated";
            } else {
                response_code = "No activated";
            }

            int voltage = 0;
            // Voltage is decoded only when bit 7 of byte 9 is set; otherwise it stays 0. Bits 6 to
            // 1 are taken and padded to a byte, so 0x8A ("10001010") gives "000101" = 5, and 5 *
            // 20 + 1200 = 1300.
            if (hexToBinaryString(bytesToHex(new byte[]{pdu_data[9]}))
                    .substring(0, 1).equals("1")) {
                voltage = binaryToByteArray(
                        "00" + hexToBinaryString(bytesToHex(new byte[]{pdu_data[9]})).substring(1, 7)
                )[0] * V_Resolution + V_Offset;
            }
            // Bytes are masked with 0xFF so values above 127 stay positive; Locale.US keeps a dot
            // as the decimal separator, so 0x64 gives "275.00".
            String pressure = String.format(Locale.US, "%.2f", (double) (pdu_data[10] & 0xFF) * P_Resolution);
            String temperature = String.format("%d", (pdu_data[11] & 0xFF) + T_Offset);




            // Bytes 12 to 15 form the patch ID, 16–17 SelNr, 18–19 FMWVer and 20–21 ColNrVer, each
            // sent as uppercase hex.
            byte[]  patchid = new byte[4];

            System.arraycopy(pdu_data, 12, patchid, 0, 4);
            String PatchID = bytesToHex(patchid);


            String SelNr = bytesToHex(new byte[]{pdu_data[16], pdu_data[17]});
            String FMWVer = bytesToHex(new byte[]{pdu_data[18], pdu_data[19]});
            String ColNrVer = bytesToHex(new byte[]{pdu_data[20], pdu_data[21]});

            // Extras use the column names at positions 0–2 and 4–10 of
            // wakeup_DataTable_Column_hidden; position 3 is not set here.
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(0), PatchID);//patchid
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(1), pressure);//压力
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(2), temperature);//温度
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(4), String.format("%d", voltage));//电压
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(5), SelnoFenID);//sensor ID
            intent.putExtra("HW", HW);//HW
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(6), FMWVer);//固件版本
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(7), SelNr);//serialNr
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(8), ColNrVer);//collectNr
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(9), response_code);
            intent.putExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(10), sensor_parameter);

            mActivity.sendBroadcast(intent);


        } else if (pdu_data[Command_index] == Constant.IAM_command.char2_command[1]) { //Action

            byte[] receive_data;
            // Everything from the length byte to the end is copied, so the frame AA C 02 X Y
            // becomes the 3-byte result 02 X Y.
            receive_data = new byte[pdu_data.length - 2];
            System.arraycopy(pdu_data,PDU_Length_index, receive_data,0, receive_data.length);
            Log.e(TAG, "dealWithChar2: receive_data " + bytesToHex(receive_data));
            intent.putExtra("result", receive_data);

            mActivity.sendBroadcast(intent);

        }
    }

    /**
     * Handles char3 notifications 20 ms later on mHandler, using the array captured when the
     * notification arrived. The status byte at offset 3 is broadcast as "result1" or "result2",
     * and certain status values also move the chunk transfer or the LF command forward.
     */
    public static void dealWithChar3(byte[] pdu_data) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent("IAM_char3");
                Log.e(TAG, "dealWithChar3 run: "+pdu_data[PDU_index]);
                if (Constant.IAM_command.char3_command[0] == pdu_data[Command_index]) {

                    intent.putExtra("result1", (int) pdu_data[PDU_index]);

                    // On this status the progress is reset and processNextWriteDatas runs with
                    // write_data as it stands, which is empty right after startTransProgramFile,
                    // so the first chunk is sent.
                    if (Constant.char3_data.command21[2] == pdu_data[PDU_index]) {

                        ProgrammingFragment.setProcess(0);
                        processNextWriteDatas();

                    } else if (Constant.char3_data.command21[3] == pdu_data[PDU_index]) {
                        write_data = "";

                        processNextWriteDatas();
                    }


                    mActivity.sendBroadcast(intent);

                } else if (Constant.IAM_command.char3_command[1] == pdu_data[Command_index]) {

                    intent.putExtra("result2", (int) pdu_data[PDU_index]);

                    // Sends LF_command_data on char1, so a caller must set it before this status
                    // arrives; char_write reads its length.
                    if (Constant.char3_data.command22[2] == pdu_data[PDU_index]) {
                        Char1_SendLFCommand(LF_command_data);
                    }

                    mActivity.sendBroadcast(intent);

                }

            }
        },20);
    }



    /**
     * Advances the offset by one chunk after an acknowledged data write. Example with a 1000-byte
     * file and 244-byte chunks: offsets 0, 244, 488, 732 and 976 are sent, then 1220 > 999 sends
     * the end command 0x03.
     */
    public static void handleReliableUploadResponse(BluetoothGatt gatt) {
        Log.e(TAG, "handleReliableUploadResponse: ");
        bg22_ota_pack = bg22_ota_pack + bg22_ota_mtuDivisible;
        if (bg22_ota_pack <= otafile.length - 1) {
            bg22otaWriteData(gatt);
        } else if (bg22_ota_pack > otafile.length - 1) {
            Write_Char_BG22_Control(gatt, new byte[]{0x03});
        }
    }

    /**
     * Builds and writes one chunk of otafile from bg22_ota_pack; synchronized on the class so two
     * callers cannot build chunks from the same offset at once. Full chunks restart the OTA timer,
     * and the last chunk does not.
     */
    public static synchronized void bg22otaWriteData(BluetoothGatt gatt) {

        Log.e(TAG, "bg22otaWriteData: ");
        byte[] writearray;
        float progress = 0f;
        int j = 0;
        // The last chunk is taken when a full chunk would run past the final index; for 1000 bytes
        // at offset 976, 976 + 244 > 999.
        if ((bg22_ota_pack + bg22_ota_mtuDivisible) > otafile.length - 1) {
            int plus = 0;
            int last = otafile.length - bg22_ota_pack;
            // grow the last chunk until its length is a multiple of 4
            do {
                last = last + plus;
                plus = 1;
            } while (last % 4 != 0);

            writearray = new byte[last];

            for (int i = bg22_ota_pack; i < bg22_ota_pack + last; i++,j++) {
                // Padding bytes past the end of the file are filled with 0xFF; for a 1002-byte
                // file at offset 976, the 28-byte chunk has 0xFF at indexes 1002 and 1003.
                if ((otafile.length - 1) < i){
                    writearray[j] = (byte) 0xFF;
                }else {

                    writearray[j] = otafile[i];
                }
            }
            // Progress divides by length - 1, so the final chunk of a 1000-byte file gives (976 +
            // 24) / 999 * 100 = 100.1, which is cast to 100.
            progress = ((float) (bg22_ota_pack + last) / (otafile.length - 1)) * 100;
            Log.d("characte", "last: " + bg22_ota_pack + " / " + (bg22_ota_pack + last) + " : " + bytesToHex(writearray));
        } else {
            // Each full chunk restarts the 5000 ms window, so the toast appears only if the device
            // stops acknowledging.
            startOTATimeOut();

            writearray = new byte[bg22_ota_mtuDivisible];

            for (int i = bg22_ota_pack; i < bg22_ota_pack + bg22_ota_mtuDivisible; i++,j++) {
                writearray[j] = otafile[i];//读取所有字节
            }
            // For the first chunk of a 1000-byte file, (0 + 244) / 999 * 100 = 24.4, shown as 24.
            progress =  ((float) (bg22_ota_pack + bg22_ota_mtuDivisible) / (otafile.length - 1)) * 100;
            Log.d("characte", "pack: " + bg22_ota_pack + " / " + (bg22_ota_pack +bg22_ota_mtuDivisible) + " : " + bytesToHex(writearray));
        }
        showProcess((int)progress);
        Write_Char_BG22_Data(gatt, writearray);

    }

    static void showProcess(int process){
        // Forwards a whole percentage to the processing dialog using the shared activity context.
        ProcessingDialog.updateProgress(mContext,process);
    }

    /**
     * Picks the largest multiple of 4 not above MTU - 3; the post-increment makes the first try
     * subtract nothing. MTU 247 gives 244 at once, and MTU 185 tries 182 and 181, then stops at
     * 180. It must run after onMtuChanged has stored MTU.
     */
    public static void setupMTUDivisible() {
        int offset = 0;
        do {
            bg22_ota_mtuDivisible = MTU - 3 - offset++;
        } while (bg22_ota_mtuDivisible % 4 != 0);
        Log.e(TAG, "setupMTUDivisible: "+bg22_ota_mtuDivisible );
    }

    //////////////////
    public static String bytesToHex(byte[] bytes) {
        // Two uppercase digits per byte; Formatter treats a negative byte as unsigned, so {0x0A,
        // (byte) 0xFF} gives "0AFF", and an empty array gives "".
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            String hex = String.format("%02X", b);
            hexString.append(hex);
        }
        return hexString.toString();
    }
    /**
     * After the regex check, the string is cut into pairs from the left, so an odd final digit
     * becomes its own byte: "ABC" gives {0xAB, 0x0C}. Each pair is parsed as an int and cast, so
     * "FF" becomes -1.
     */
    public static byte[] hexTobytes(String hexstring) {
        if (hexstring == null || !hexstring.matches(Constant.Regex.sensormacid_hex)) {
            throw new IllegalArgumentException("Invalid id format");
        }

        int length = hexstring.length() % 2 == 0 ? hexstring.length() / 2 : hexstring.length() / 2 + 1;
        String[] hexValues = new String[length];

        for (int i = 0; i < hexstring.length(); i += 2) {
            hexValues[i / 2] = hexstring.substring(i, Math.min(i + 2, hexstring.length()));
        }

        byte[] bytes = new byte[hexValues.length];
        for (int i = 0; i < hexValues.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexValues[i], 16);
        }
        return bytes;
    }


    /**
     * Every non-hex character is removed first, and an odd count is padded with a leading 0:
     * "1:23" becomes "0123" and then {0x01, 0x23}. Empty input, or input with no hex digits,
     * throws.
     */
    public static byte[] hexStringToBytes(String hexString) {

        // 验证输入
        if (hexString == null || hexString.isEmpty()) {
            throw new IllegalArgumentException("输入字符串不能为空");
        }

        // 彻底清理：移除所有非十六进制字符（包括空格、冒号、逗号等）
        String cleanHex = hexString.replaceAll("[^0-9a-fA-F]", "").toUpperCase();

        // 检查剩余字符是否为空
        if (cleanHex.length() == 0) {
            throw new IllegalArgumentException("未包含有效十六进制字符: " + hexString);
        }

        // 检查并修正长度：如果奇数长度，在开头补0
        if (cleanHex.length() % 2 != 0) {
            cleanHex = "0" + cleanHex; // 确保是偶数长度
        }

        // 转换为字节数组
        int len = cleanHex.length();
        byte[] data = new byte[len / 2];

        for (int i = 0; i < len; i += 2) {
            int high = Character.digit(cleanHex.charAt(i), 16);
            int low = Character.digit(cleanHex.charAt(i + 1), 16);

            if (high == -1 || low == -1) {
                throw new IllegalArgumentException(
                        "无效十六进制字符: " +
                                cleanHex.charAt(i) + cleanHex.charAt(i + 1)
                );
            }

            data[i / 2] = (byte) ((high << 4) | low);
        }

        return data;
    }

    /**
     * 辅助方法：验证十六进制字符串是否有效
     */
    public static boolean isValidHexString(String hexString) {
        // Odd lengths return false here, while hexStringToBytes accepts them by padding; null
        // returns false.
        if (hexString == null) return false;

        // 彻底清理：只提取有效十六进制字符
        String clean = hexString.replaceAll("[^0-9a-fA-F]", "");

        // 检查是否包含有效字符且长度为偶数
        return !clean.isEmpty() && clean.length() % 2 == 0;
    }



    public static String hexToBinaryString(String hex) {
        // Each hex character becomes exactly 4 bits, zero-padded on the left, so "A5" gives
        // "10100101". A character that is not hex throws NumberFormatException.
        StringBuilder binaryString = new StringBuilder();
        for (char hexChar : hex.toCharArray()) {
            String binary = Integer.toBinaryString(Integer.parseInt(String.valueOf(hexChar), 16));
            binary = String.format("%4s", binary).replace(' ', '0');
            binaryString.append(binary);
        }
        return binaryString.toString();
    }


    public static byte[] binaryToByteArray(String binary) {
        // 计算需要的字节数组长度
        int byteLength = binary.length() / 8;
        byte[] byteArray = new byte[byteLength];

        for (int i = 0; i < byteLength; i++) {
            // 每 8 位转换为一个字节
            String byteString = binary.substring(i * 8, (i + 1) * 8);
            byteArray[i] = (byte) Integer.parseInt(byteString, 2); // 使用 parseInt 转换为字节
        }

        return byteArray;
    }


    /**
     * Pairs are taken from the right, so an odd leading digit forms the first byte: "ABC" fills
     * index 1 with "BC" and index 0 with "A", giving {0x0A, 0xBC}. This differs from hexTobytes,
     * which gives {0xAB, 0x0C} for the same input.
     */
    public static byte[] HEXIDToBytes(String id) {
        if (id == null || !id.matches(Constant.Regex.sensormacid_hex)) {
            throw new IllegalArgumentException("Invalid id format");
        }
        int length = id.length() % 2 == 0 ? id.length() / 2 : id.length() / 2 + 1;
        String[] hexValues = new String[length];

        for (int i = id.length(); i > 0; i -= 2) {
            hexValues[i % 2 == 0 ? i / 2 - 1 : i / 2] = id.substring(Math.max(i - 2,0) ,i);
        }

        byte[] bytes = new byte[hexValues.length];
        for (int i = 0; i < hexValues.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexValues[i], 16);
        }

        return bytes;
    }

    /**
     * The decimal ID is converted to hex with Long and then split from the right like
     * HEXIDToBytes: "4660" gives "1234" and then {0x12, 0x34}, and "256" gives "100" and then
     * {0x01, 0x00}. Values beyond the long range throw NumberFormatException.
     */
    public static byte[] DECIDToBytes(String id) {
        if (id == null || !id.matches(Constant.Regex.sensormacid_dec)) {
            throw new IllegalArgumentException("Invalid id format");
        }
        String id2hex = Long.toHexString(Long.parseLong(id));

        int length = id2hex.length() % 2 == 0 ? id2hex.length() / 2 : id2hex.length() / 2 + 1;
        String[] hexValues = new String[length];

        for (int i = id2hex.length(); i > 0; i -= 2) {
            hexValues[i % 2 == 0 ? i / 2 - 1 : i / 2] = id2hex.substring(Math.max(i - 2,0) ,i);
        }

        byte[] bytes = new byte[hexValues.length];
        for (int i = 0; i < hexValues.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexValues[i], 16);
        }

        return bytes;
    }
    ////////////////////////////////////////////////////////////////////  write start ///////////////////////////////////////////////////////////////////////



    //////////////////Characteristic notify///////////////

    public static final boolean enableIndication(BluetoothGatt blegatt, BluetoothGattCharacteristic characteristic) {
        // Returns true only when a descriptor write was queued, and that write's result arrives in
        // onDescriptorWrite. It returns false for null arguments, a characteristic that cannot
        // indicate, or one without the client configuration descriptor.
        if (blegatt == null || characteristic == null) {
            return false;
        }

        final int charaProp = characteristic.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_INDICATE) == 0) {
            return false;
        }

        // This only routes incoming values to the callback on this side; the descriptor write
        // below is what asks the peer to start sending indications.
        blegatt.setCharacteristicNotification(characteristic, true);

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Constant.uuid.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR);

        if (descriptor != null) {
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                return blegatt.writeDescriptor(descriptor);
            }
            return false;
        }
        return false;
    }

    /**
     * Starts at most one descriptor write at a time. A characteristic whose indication cannot be
     * enabled is dropped and the next one is tried at once, so the recursion is no deeper than the
     * queue; when the queue is empty nothing happens.
     */
    public static void processNextCharacteristic(BluetoothGatt blegatt) {
        if (current_characteristics == null && !characteristicsQueue.isEmpty()) {
            current_characteristics = characteristicsQueue.poll();
            if (current_characteristics == null) return;
            if (!enableIndication(blegatt, current_characteristics)) {
                current_characteristics = null;

                processNextCharacteristic(blegatt);
            }
        }
    }
    /////////////////////char write/////////////////////

    public static void Char1_SendPatchID(byte[] SensorID) {
        // Wraps the ID in a frame with command char1_command[0] on char1; without a current device
        // or GATT, the call does nothing.
        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char1),
                        Constant.IAM_command.char1_command[0],
                        SensorID);
        }
    }


    /**
     * Sends the same fixed payload as sendCommonLFCommand, but with command char1_command[2] in
     * place of char1_command[1].
     */
    public static void sendCommonLFCommand1() {
        Log.e(TAG, "LF_SendCommonLFCommand1: ");
        byte[] send_data = new byte[]{0x01, 0x04, (byte) 0xB6, 0x49, 0x01, 0x0E};
        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char1),
                        Constant.IAM_command.char1_command[2],
                        send_data);
        }

    }

    public static void sendCommonLFCommand() {
        Log.e(TAG, "LF_SendCommonLFCommand: ");
        byte[] send_data = new byte[]{0x01, 0x04, (byte) 0xB6, 0x49, 0x01, 0x0E};
        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char1),
                        Constant.IAM_command.char1_command[1],
                        send_data);
        }
    }

    public static void TransProgramFile(String data) {
        // The hex chunk is converted before the connection is checked, so an empty or null chunk
        // throws even with no device. A converted chunk goes out as command char1_command[5] on
        // char1.
        byte[] data_array = hexStringToBytes(data);
        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char1),
                        Constant.IAM_command.char1_command[5],
                        data_array);
        }

    }

    /**
     * Both sides of the `|` are evaluated. The transfer ends when the previous chunk was not
     * cleared by an acknowledgement or nothing is left to send; otherwise currentindex is raised,
     * the progress fraction from 0 to 1 is reported, and the next chunk becomes write_data and is
     * sent.
     */
    public static void processNextWriteDatas() {
        Log.e(TAG, "processNextWriteDatas: write_data "+ write_data.isEmpty()  + " stringQueue "+ stringQueue.isEmpty());

        if (!write_data.isEmpty() | stringQueue.isEmpty()) {
            finishTransProgramFile();
        }else {
            double rate = (double)++currentindex / stringQueueLen;
            ProgrammingFragment.setProcess(rate);
            write_data = stringQueue.poll();

            TransProgramFile(write_data);
        }
    }
    /**
     * Resets the queue, the current chunk and the counters, then writes 0x01 as char3_command[0]
     * on char3; the chunks are sent only after the device answers through dealWithChar3. An empty
     * list ends right after that first answer, because the queue is empty.
     */
    public static void startTransProgramFile(List<String> temp_datas) {

        if (current_sensor!=null) {
            stringQueue.clear();
            write_data = "";
            for (String s : temp_datas) {
                stringQueue.add(s);
            }

            stringQueueLen = temp_datas.size();
            currentindex = 0;
            Log.e(TAG, "startTransProgramFile: datas " + temp_datas.size());

            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char3),
                        Constant.IAM_command.char3_command[0],
                        new byte[]{0x01});
        }
    }

    /**
     * Sends 0x02 as char3_command[0] on char3 once every chunk has been acknowledged, or when
     * processNextWriteDatas finds the current chunk still set.
     */
    public static void finishTransProgramFile() {

        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char3),
                        Constant.IAM_command.char3_command[0],
                        new byte[]{0x02});
        }

    }

    static boolean command_used = false;

    /**
     * Payload that dealWithChar3 sends when char3 reports the status command22[2].
     */
    public static byte[] LF_command_data;
    public static void Char1_SendLFCommand(byte[] Command) {
        if (current_sensor != null){
            if (current_sensor.getGatt() != null)
                char_write(
                        current_sensor.getGatt(),
                        current_sensor.getGatt().getService(Constant.uuid.IAM_service).getCharacteristic(Constant.uuid.IAM_char1),
                        Constant.IAM_command.char1_command[3],
                        Command);
        }
    }

    public static byte[] RF_config_data;
    public static byte[] RF_program_data;
    /**
     * Unlike the other char1 senders, this checks the service and the characteristic; if either is
     * missing it shows a toast and broadcasts "IAM_char2" with a null result in place of a device
     * reply.
     */
    public static void Char1_SendConfigFile(byte[] Command) {
        if (current_sensor != null){
            if (current_sensor.getGatt() != null) {
                BluetoothGattService service = current_sensor.getGatt().getService(Constant.uuid.IAM_service);
                if (service != null) {
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(Constant.uuid.IAM_char1);
                    if (characteristic != null) {
                        char_write(
                                current_sensor.getGatt(),
                                characteristic,
                                Constant.IAM_command.char1_command[4],
                                Command);
                    }else{
                        MainActivity.toast_short("characteristic null");
                        Intent intent = new Intent("IAM_char2");
                        intent.putExtra("result", (byte[]) null);
                        mActivity.sendBroadcast(intent);
                    }
                }else{
                    MainActivity.toast_short("service null");
                    Intent intent = new Intent("IAM_char2");
                    intent.putExtra("result", (byte[]) null);
                    mActivity.sendBroadcast(intent);
                }

            }
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////Commons////////////////////////////////////////////////////////////////////////////////////////////////////
    public static byte crc8(byte[] data, int start_index) {
        // MSB-first CRC-8 over data from start_index to the end; a start at or past the end
        // returns the seed 0x55. A negative byte sign-extends only above bit 7, and the & 0xFF
        // after the first shift removes it. Tracing {0x00} from 0x55 through eight shifts gives
        // 0x99.
        int crc = CRC8_SEED;

        for (int i = start_index; i < data.length; i++) {
            crc = crc ^ data[i];
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x80) != 0) {
                    crc = ((crc << 1) ^ CRC8_POLYNOMIAL);
                } else {
                    crc = crc << 1;
                }
                crc = crc & 0xFF;
            }
        }
        return (byte) crc;
    }

    /**
     * Here write_data is the parameter, not the static field of the same name. The frame is 0xAA,
     * the command, the payload length and then the payload; the length is stored in one byte, so
     * payloads must stay within 0–255 bytes. The default write type asks for a response, so
     * completion arrives in onCharacteristicWrite.
     */
    public static void char_write(BluetoothGatt blegatt, BluetoothGattCharacteristic characteristic, byte command_byte, byte[] write_data) {
        byte[] writearray = new byte[PDU_index + write_data.length];
        writearray[Header_index] = (byte) 0xAA;
        writearray[Command_index] = command_byte;
        writearray[PDU_Length_index] = (byte) write_data.length;
        System.arraycopy(write_data, 0, writearray, PDU_index, write_data.length);
        Log.e(TAG, "char_write: writearray " + bytesToHex(writearray));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        characteristic.setValue(writearray);
        blegatt.writeCharacteristic(characteristic);
    }


///////////////////////////////////////////////////////////////BG22 OTA////////////////////////////////////////////////////////////////


    static byte[] otafiledata;
    /**
     * Needs current_sensor and its GATT to be set. Setting IDLE before discovery makes
     * onServicesDiscovered take the upload branch, and the OTA timer starts at once; the chunk
     * writers read otafile, so it must be loaded before the data phase begins.
     */
    public static void BG22_OTA_START(byte[] otafile) {
        Log.e(TAG, "BG22_OTA_START: ");

        viewState = Constant.ViewState.IDLE;

        otafiledata = otafile;
        current_sensor.getGatt().discoverServices();
        startOTATimeOut();
    }
    public static void BG22_OTA_Finish(BluetoothGatt gatt) {

        // STOP makes later MTU changes rediscover services and makes discovery ignore the upload
        // branch; the programming flag is cleared so scan auto-connect works again.
        viewState = Constant.ViewState.STOP;
        mProgramming = false;

        VersionFragment.OTA_Finish();
    }


    /**
     * Restarts the OTA timer, reports the link as down, and after a delay closes the old GATT and
     * connects again to the same address with a new device item. The call from
     * onCharacteristicWrite happens during REBOOTING, so the delay is 1000 ms; the later connected
     * event then starts discovery, which moves to INITIALIZING_UPLOAD.
     */
    public static void BG22_OTA_Reconnect(BluetoothGatt gatt) {

        Log.e(TAG, "BG22_OTA_Reconnect: ");
        startOTATimeOut();
        MainActivity.ChangeTPMSToolConnectionStatus(false);


                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: reconnect");
                        gatt.close();
                        current_sensor = new DeviceItem(gatt.getDevice().getName(), gatt.getDevice().getAddress(), null, " dBm");
                        current_device = bluetoothAdapter.getRemoteDevice(gatt.getDevice().getAddress());
                        current_sensor.setGatt(current_device.connectGatt(mContext, false, mGattCallbacks, BluetoothDevice.TRANSPORT_LE));
                    }
                }, (viewState==REBOOTING)?1000:3000);

    }

    /**
     * Writes raw bytes with no frame to the BG22 control characteristic. It needs current_sensor
     * marked connected, which only happens in onConnectionStateChange; otherwise it does nothing.
     * A missing service or characteristic throws inside the try and shows a toast instead.
     */
    public static void Write_Char_BG22_Control(BluetoothGatt blegatt, byte[] write_data) {
        if (blegatt != null) {
            if (current_sensor.isConnected()) {
                try {
                    BluetoothGattService service = blegatt.getService(Constant.uuid.BG22_OTA_SERVICE);
                    BluetoothGattCharacteristic characteristic = service.getCharacteristic(Constant.uuid.BG22_OTA_CONTROL);
                    characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    characteristic.setValue(write_data);

                    blegatt.writeCharacteristic(characteristic);
                } catch (Exception e) {
                    Log.e(TAG, "Write_Char_BG22_Control: error " + e.getMessage());
                    toast_long("特征写入失败");
                }
            }
        } else {
            toast_long("设备未连接");
        }
    }

    /**
     * Writes one raw chunk to the BG22 data characteristic under the same connected check as the
     * control write; the acknowledgement comes back in onCharacteristicWrite and moves the upload
     * on.
     */
    public static void Write_Char_BG22_Data(BluetoothGatt blegatt, byte[] write_data) {
        Log.e(TAG, "Write_Char_BG22_Data: ");
        if (blegatt != null) {
            if (current_sensor.isConnected()) {
                try {
                    blegatt.getService(Constant.uuid.BG22_OTA_SERVICE).getCharacteristic(Constant.uuid.BG22_OTA_DATA).setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                    blegatt.getService(Constant.uuid.BG22_OTA_SERVICE).getCharacteristic(Constant.uuid.BG22_OTA_DATA).setValue(write_data);
                    blegatt.writeCharacteristic(blegatt.getService(Constant.uuid.BG22_OTA_SERVICE).getCharacteristic(Constant.uuid.BG22_OTA_DATA));
                } catch (Exception e) {
                    Log.e(TAG, "Write_Char_BG22_Data: error " + e.getMessage());
                    toast_long("特征写入失败");
                }
            }
        } else {
            toast_long("设备未连接");
        }
    }
}
