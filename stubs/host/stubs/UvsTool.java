// Stand-in for the UVS Bluetooth LE tool, a device that is not rebuilt: a plain peer on
// Robolectric's Bluetooth shadows. It advertises (name and manufacturer id 2869), accepts a
// connection, offers the IAM service (char1 written by the app, char2 and char3 indicating) and
// the BG22 OTA service, and answers each write the way the tool's protocol (Constant) has it,
// with frames built from the sensor that a run or test puts in front of it, or none.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import cn.com.selnofen.oeota.Constant;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadow.api.Shadow;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UvsTool {
    public static final String NAME = "UVS";
    static final int COMPANY_ID = 2869;
    static final int WRITE = BluetoothGattCharacteristic.PROPERTY_WRITE;
    static final int INDICATE = BluetoothGattCharacteristic.PROPERTY_INDICATE;

    /** A sensor in front of the tool: its raw RF frame and the fields of the tool's own frame. */
    public static class Sensor {
        public byte[] raw;
        public byte[] bhSensId = {0x10, 0x20, 0x30, 0x40};
        public byte hardware = 0x15;
        public boolean activated = true;
        public int voltage = 2400;
        public int pressure = 250;
        public int temperature = 25;
        public byte[] patchId = {0, 0, 0, 0};
        public byte[] serial = {0x00, 0x42};
        public byte[] firmware = {0x01, 0x07};
        public byte[] version = {0x02, 0x01};
    }

    public final String mac;
    final BluetoothDevice device;
    final Handler handler = new Handler(Looper.getMainLooper());
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattService iam;
    BluetoothGattService bg22;
    boolean bootloader;
    public Sensor sensor;
    /** Whether the tool answers at all; off, it stays silent as a tool out of reach. */
    public boolean answering = true;
    /** Whether the tool accepts connections. */
    public boolean connectable = true;
    /** Status code that ends a program transfer (10: success). */
    public int programResult = 10;
    /** The status the tool answers each program file chunk with. */
    public int chunkResult = Constant.char3_data.command21[3];
    /** Every frame the app wrote on char1, in order. */
    public final List<byte[]> char1Frames = new ArrayList<>();
    /** The program file chunks received, as one stream. */
    public final ByteArrayOutputStream program = new ByteArrayOutputStream();
    /** The firmware received by the last BG22 update, complete when firmwareDone. */
    public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
    public boolean firmwareDone;
    byte[] newPatchId;

    public UvsTool(String mac) {
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** One advertisement, delivered to every running scan whose filters match. */
    public void advertise(int rssi) {
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + name.length + 5];
        int i = 0;
        record[i++] = 2;
        record[i++] = 0x01;
        record[i++] = 0x06;
        record[i++] = (byte) (name.length + 1);
        record[i++] = 0x09;
        System.arraycopy(name, 0, record, i, name.length);
        i += name.length;
        record[i++] = 4;
        record[i++] = (byte) 0xFF;
        record[i++] = (byte) (COMPANY_ID & 0xFF);
        record[i++] = (byte) (COMPANY_ID >> 8);
        record[i] = 0x01;
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(record), rssi, System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && scan.scanFilters().stream().anyMatch(filter -> filter.matches(result))) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    /** A new connection attempt of the app: the tool offers its services and answers it. */
    void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        app = shadow.getGattCallback();
        gatt = newGatt;
        iam = new BluetoothGattService(Constant.uuid.IAM_service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        iam.addCharacteristic(new BluetoothGattCharacteristic(Constant.uuid.IAM_char1, WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        for (java.util.UUID uuid : new java.util.UUID[]{Constant.uuid.IAM_char2, Constant.uuid.IAM_char3}) {
            // char3 also takes the app's transfer commands
            int properties = uuid.equals(Constant.uuid.IAM_char3) ? INDICATE | WRITE : INDICATE;
            BluetoothGattCharacteristic indicating = new BluetoothGattCharacteristic(uuid, properties,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
            indicating.addDescriptor(new BluetoothGattDescriptor(Constant.uuid.CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR,
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            iam.addCharacteristic(indicating);
            shadow.allowCharacteristicNotification(indicating);
        }
        bg22 = new BluetoothGattService(Constant.uuid.BG22_OTA_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        bg22.addCharacteristic(new BluetoothGattCharacteristic(Constant.uuid.BG22_OTA_CONTROL, WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        bg22.addCharacteristic(new BluetoothGattCharacteristic(Constant.uuid.BG22_OTA_DATA, WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        if (!bootloader) {
            shadow.addDiscoverableService(iam);
        }
        shadow.addDiscoverableService(bg22);
        shadow.setGattCallback(new Link());
        if (connectable && answering) {
            handler.post(() -> shadow.notifyConnection(mac));
        }
    }

    /** The link as the app sees it: each of the app's operations reaches the app, then the tool. */
    class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue().clone();
            java.util.UUID uuid = characteristic.getUuid();
            if (uuid.equals(Constant.uuid.BG22_OTA_CONTROL) || uuid.equals(Constant.uuid.BG22_OTA_DATA)) {
                bg22(uuid, frame);
            }
            app.onCharacteristicWrite(g, characteristic, status);
            if (answering && !uuid.equals(Constant.uuid.BG22_OTA_CONTROL) && !uuid.equals(Constant.uuid.BG22_OTA_DATA)) {
                handler.post(() -> received(uuid, frame));
            }
        }
    }

    /** The BG22 bootloader's side of an update; the write is taken before the app hears of it. */
    void bg22(java.util.UUID uuid, byte[] frame) {
        if (uuid.equals(Constant.uuid.BG22_OTA_DATA)) {
            if (bootloader) {
                firmware.write(frame, 0, frame.length);
            }
        } else if (frame[0] == 0x00 && !bootloader) {   // reboot into the bootloader
            bootloader = true;
            BluetoothGatt old = gatt;
            handler.post(() -> ((ShadowBluetoothGatt) Shadow.extract(old)).notifyDisconnection(mac));
        } else if (frame[0] == 0x00) {                  // upload starts
            firmware.reset();
            firmwareDone = false;
        } else if (frame[0] == 0x03) {                  // upload ends: back to the application
            firmwareDone = true;
            bootloader = false;
        }
    }

    void received(java.util.UUID uuid, byte[] frame) {
        byte[] command = Constant.IAM_command.char1_command;
        byte[] status = Constant.IAM_command.char3_command;
        if (uuid.equals(Constant.uuid.IAM_char1)) {
            char1Frames.add(frame);
            byte cmd = frame[1];
            if (cmd == command[1]) {                     // read the sensor in front (BLE page)
                answerSensor(false);
            } else if (cmd == command[4]) {              // configuration file: the sensor's RF frame
                answerSensor(true);
            } else if (cmd == command[2]) {              // programming starts: ask for the LF command data
                if (sensor == null) {
                    indicate(Constant.uuid.IAM_char3, status[1], 0x0A);
                } else {
                    indicate(Constant.uuid.IAM_char3, status[1], Constant.char3_data.command22[2]);
                }
            } else if (cmd == command[3]) {              // LF command data: wake the sensor
                answerSensor(false);
            } else if (cmd == command[0]) {              // the new ID: ask for the program file
                newPatchId = Arrays.copyOfRange(frame, 3, 3 + frame[2]);
                indicate(Constant.uuid.IAM_char3, status[1], 11);
            } else if (cmd == command[5]) {              // a program file chunk
                program.write(frame, 3, frame[2] & 0xFF);
                indicate(Constant.uuid.IAM_char3, status[0], chunkResult);
            }
        } else if (uuid.equals(Constant.uuid.IAM_char3) && frame[1] == status[0]) {
            if (frame[3] == 0x01) {                      // transfer starts
                program.reset();
                indicate(Constant.uuid.IAM_char3, status[0], Constant.char3_data.command21[2]);
            } else if (frame[3] == 0x02) {               // transfer ends: the sensor is programmed
                if (programResult == 10 && sensor != null) {
                    sensor.patchId = newPatchId;
                }
                indicate(Constant.uuid.IAM_char3, status[0], programResult);
            }
        }
    }

    void answerSensor(boolean rawFrame) {
        if (sensor == null) {
            indicate(Constant.uuid.IAM_char3, Constant.IAM_command.char3_command[1], 0x0A);
        } else if (rawFrame && sensor.raw != null) {
            byte[] payload = new byte[1 + sensor.raw.length];
            payload[0] = (byte) sensor.raw.length;
            System.arraycopy(sensor.raw, 0, payload, 1, sensor.raw.length);
            indicate(Constant.uuid.IAM_char2, Constant.IAM_command.char2_command[1], payload);
        } else {
            Sensor s = sensor;
            byte[] payload = new byte[20];
            payload[0] = 19;
            System.arraycopy(s.bhSensId, 0, payload, 1, 4);
            payload[5] = s.hardware;
            payload[6] = (byte) (s.activated ? 0 : 1);
            payload[7] = (byte) (0x80 | (((s.voltage - 1200) / 20) << 1));
            payload[8] = (byte) Math.round(s.pressure / 2.75);
            payload[9] = (byte) (s.temperature + 60);
            System.arraycopy(s.patchId, 0, payload, 10, 4);
            System.arraycopy(s.serial, 0, payload, 14, 2);
            System.arraycopy(s.firmware, 0, payload, 16, 2);
            System.arraycopy(s.version, 0, payload, 18, 2);
            indicate(Constant.uuid.IAM_char2, Constant.IAM_command.char2_command[0], payload);
        }
    }

    void indicate(java.util.UUID uuid, byte command, int code) {
        indicate(uuid, command, new byte[]{1, (byte) code});
    }

    /** Frame 0xAA, command, then the payload (whose first byte is its length). */
    void indicate(java.util.UUID uuid, byte command, byte[] payload) {
        byte[] frame = new byte[2 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = command;
        System.arraycopy(payload, 0, frame, 2, payload.length);
        BluetoothGattCharacteristic characteristic = iam.getCharacteristic(uuid);
        characteristic.setValue(frame);
        app.onCharacteristicChanged(gatt, characteristic, frame);
    }

    /** The tool goes out of range or is switched off. */
    public void disconnect() {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        shadow.notifyDisconnection(mac);
    }
}
