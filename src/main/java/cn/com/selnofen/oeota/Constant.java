package cn.com.selnofen.oeota;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Names, codes and patterns that the pages, the database and the tool protocol share.
 */
public class Constant {

    /** Steps of the tool's BG22 firmware update, in BLEService. */
    public enum ViewState {
        IDLE, INITIALIZING_UPLOAD, OTHER, REBOOTING, STOP, UPLOADING
    }

    public static class uuid {
        public static final UUID IAM_service = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
        public static final UUID IAM_char1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
        public static final UUID IAM_char2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
        public static final UUID IAM_char3 = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
        // Silicon Labs OTA service of the BG22 bootloader
        public static final UUID BG22_OTA_SERVICE = UUID.fromString("1d14d6ee-fd63-4fa1-bfa4-8f47b42119f0");
        public static final UUID BG22_OTA_CONTROL = UUID.fromString("f7bf3564-fb6d-4e53-88a4-5e37e0326063");
        public static final UUID BG22_OTA_DATA = UUID.fromString("984227f3-34fc-4045-a5d0-2c581f81a153");
        public static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    }

    /** Command bytes (frame byte 1) of the tool's three characteristics. */
    public static class IAM_command {
        // [0] patch ID, [1] LF command of the BLE page, [2] LF command of programming,
        // [3] LF command data, [4] configuration file, [5] program file chunk
        public static final byte[] char1_command = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06};
        // [0] sensor / hardware frame, [1] action result
        public static final byte[] char2_command = {0x11, 0x12};
        // [0] program file transfer status, [1] programming status
        public static final byte[] char3_command = {0x21, 0x22};
    }

    /**
     * Status codes of char3 (frame byte 3): code k + 1 is the text at index k of
     * R.array.char3_command1 (command21) or R.array.char3_command2 (command22).
     */
    public static class char3_data {
        public static final byte[] command21 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        public static final byte[] command22 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    }

    public static class SQLite {
        public static final String wakeup_DataTableName_5 = "wakeup_data_5";
        public static final String wakeup_DataTableName_20 = "wakeup_data_20";
        // ID, pressure, MHz, temperature, voltage / status, slot index
        public static final List<String> wakeup_DataTable_Column =
                Arrays.asList("ID", "Pressure", "MHz", "Temperature", "Voltage", "Index");
        // extras of the tool's sensor frame (BLEService.dealWithChar2)
        public static final List<String> wakeup_DataTable_Column_hidden =
                Arrays.asList("ID", "Pressure", "Temperature", "MHz", "Voltage", "BHSensID",
                        "FMWVer", "SelNr", "ColNr", "Status", "Parameter");
    }

    public static class MYSQL {
        public static final String[] TABLE_NAMES = {"cars", "oeparts"};
        // in the field order of ModeAndOEPart
        public static final String[] column_table_cars = {"brand", "configure", "year", "sel_nur", "oe", "internal_nur"};
        public static final String[] column_table_oepart = {"sel_nur", "oe"};
    }

    public static class Regex {
        public static final String phone_86 = "^1[3-9]\\d{9}$";
        public static final String macid = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";
        public static final String sensorid = "^[0-9A-Fa-f]{1,8}$";
        public static final String sensormacid_hex = "^[0-9A-Fa-f]{1,8}$";
        public static final String sensormacid_dec = "^\\d{1,10}$";
        public static final String binary = "^[01]*$";
    }

    public static class wechat {
        public static final String WECHAT_APPID = "wx0000000000000000";
        public static final String WECHAT_SECRET = "";
    }
}
