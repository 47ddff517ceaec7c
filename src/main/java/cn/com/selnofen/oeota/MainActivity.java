/*
 * Hosts the app's pages in one fragment container and keeps app-wide state in static fields that
 * fragments and BLEService read directly: settings, the main-thread handler, the selected car, the
 * Bluetooth adapter and scanner, and the page instances. onCreate fills all of these first. It
 * loads settings and language, builds the layout, loads TPMSFragment's car and OE-part lists from
 * the local database and creates each page once. It then checks Bluetooth, location and network,
 * and opens login or TPMS depending on whether an openid is saved. Tabs and the back button go
 * through openTab and switchFragment, which also update the top bar and tab highlighting; the
 * static helpers post UI work to the main looper so any thread may call them.
 */
package cn.com.selnofen.oeota;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.bean.ModeAndOEPart;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.databinding.ActivityMainBinding;
import cn.com.selnofen.oeota.databinding.ButtonNaviBinding;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.ui.ble.BLEFragment;
import cn.com.selnofen.oeota.ui.login.LoginFragment;
import cn.com.selnofen.oeota.ui.mine.MineFragment;
import cn.com.selnofen.oeota.ui.mine.UnitLanguageFragment;
import cn.com.selnofen.oeota.ui.mine.VersionFragment;
import cn.com.selnofen.oeota.ui.mine.WebPageFragment;
import cn.com.selnofen.oeota.ui.tool.InfoFragment;
import cn.com.selnofen.oeota.ui.tool.ProgrammingFragment;
import cn.com.selnofen.oeota.ui.tool.WakeUpFragment;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;
import cn.com.selnofen.oeota.utils.LanguageUtil;
import cn.com.selnofen.oeota.utils.SystemBarUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The static fields below are overwritten on each onCreate, so they refer to the most recently
 * created activity.
 */
@SuppressLint({"MissingPermission", "StaticFieldLeak"})
public class MainActivity extends AppCompatActivity implements FragmentSwitcher {
    static final String TAG = "TAG MainActivity";
    // Request code for the location prompt; onRequestPermissionsResult does not check it and
    // re-runs checkLocation for any result.
    static final int REQUEST_LOCATION = 2;

    // Receives the file chosen from storage; the instance is held in the static resultListener.
    public interface OnOpenInternalStorageResultListener {
        void onOpenInternalStorageResult(Uri filepath);
    }

    public static Context mContext;
    public static MainActivity mActivity;
    // Bound to the main looper, so work posted from BLE or network callbacks runs on the UI
    // thread.
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    public static SharedPreferences g_APP_settings;
    public static SharedPreferences.Editor g_APP_editor;
    public static boolean NetWork = false;
    public static boolean mProgramming = false;
    public static int tire_num = 5;
    public static ModeAndOEPart select_car;
    // 0 TPMS tab, 1 wake-up, 2 info, 3 programming, 4 BLE tab, 5 mine tab
    public static final boolean[] fragmentClicked = new boolean[6];
    // The page the TPMS tab reopens: the TPMS page itself, or whichever of wake-up, info or
    // programming was shown last. switchFragment keeps it current.
    public static Fragment tpms_status;
    public static TextView tv_page_oe;
    public static BluetoothAdapter bluetoothAdapter;
    public static BluetoothLeScanner g_APP_mBLEScanner;
    public static File OTAfile;
    public static File ota_file;
    public static String file_name = "uvs_ota.gbl";
    public static OnOpenInternalStorageResultListener resultListener;

    // Each page is created once in onCreate and reused, which is why this class tells the current
    // page apart by identity (==).
    public static Fragment fragment_login, fragment_tpms, fragment_wakeup, fragment_info, fragment_program,
            fragment_ble, fragment_mine, fragment_version, fragment_unitlanguage, fragment_privacy,
            fragment_teleservice, fragment_useragree, fragment_guidance, fragment_feedback, fragment_video;

    // Static so the static helpers can reach the views; those helpers post to mHandler before
    // touching them.
    static ActivityMainBinding binding;
    ConnectivityManager.NetworkCallback networkCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        g_APP_settings = getSharedPreferences("settings", MODE_PRIVATE);
        // One editor is kept and reused; each setter at the end of the class commits through it.
        g_APP_editor = g_APP_settings.edit();
        // Applied before inflating, so the layout's strings come from the chosen language.
        LanguageUtil.changeLanguage(mContext, g_APP_settings);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the container by the status-bar and navigation-bar heights so the pages are not
        // drawn under those bars.
        binding.container.setPadding(0, SystemBarUtil.getStatusBarHeight(this), 0, SystemBarUtil.getNavigationBarHeight(this));
        tv_page_oe = binding.tvPageinfoOe;

        // Folder for OTA files inside the app's external documents directory; mkdirs leaves an
        // existing folder as it is.
        OTAfile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "OTA file");
        OTAfile.mkdirs();

        // Called with the context before the tables are created and read below.
        DatabaseManager.getInstance(mContext);
        DatabaseManager.createTables();
        // Table index 0 is cars and index 1 is OE parts. Each row arrives as a map keyed by column
        // name and is turned into ModeAndOEPart objects.
        TPMSFragment.data_cars = convertToCars(DatabaseManager.getAllData(Constant.MYSQL.TABLE_NAMES[0]));
        TPMSFragment.data_oe = convertToOEParts(DatabaseManager.getAllData(Constant.MYSQL.TABLE_NAMES[1]));

        fragment_login = new LoginFragment();
        fragment_tpms = new TPMSFragment();
        fragment_wakeup = new WakeUpFragment();
        fragment_info = new InfoFragment();
        fragment_program = new ProgrammingFragment();
        fragment_ble = new BLEFragment();
        fragment_mine = new MineFragment();
        fragment_version = new VersionFragment();
        fragment_unitlanguage = new UnitLanguageFragment();
        // Each information page is its own instance carrying its page name as argument.
        fragment_privacy = WebPageFragment.newInstance("privacy");
        fragment_teleservice = WebPageFragment.newInstance("teleservice");
        fragment_useragree = WebPageFragment.newInstance("useragree");
        fragment_guidance = WebPageFragment.newInstance("guidance");
        fragment_feedback = WebPageFragment.newInstance("feedback");
        fragment_video = WebPageFragment.newInstance("video");
        // The TPMS tab starts at the TPMS page until a sub-page replaces it in switchFragment.
        tpms_status = fragment_tpms;

        binding.btnTpms.buttonText.setText(R.string.tab_tpms);
        binding.btnBle.buttonText.setText(R.string.tab_ble);
        binding.btnMine.buttonText.setText(R.string.tab_mine);
        // tpms_status is read at click time, so the TPMS tab reopens the last TPMS sub-page shown.
        binding.btnTpms.getRoot().setOnClickListener(v -> openTab(0, tpms_status));
        binding.btnBle.getRoot().setOnClickListener(v -> openTab(4, fragment_ble));
        binding.btnMine.getRoot().setOnClickListener(v -> openTab(5, fragment_mine));
        binding.btnBack.setOnClickListener(v -> goBack());
        binding.btnRequestBleEnable.setOnClickListener(v ->
                startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)));
        binding.btnRequestLocationEnable.setOnClickListener(v -> {
            // Without the fine-location permission the prompt is shown. With it, the only thing
            // left off is the location service, so its system settings page opens.
            if (!hasLocationPermission()) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
            } else {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Bluetooth on/off broadcasts re-run checkBluetooth, so the banner and scanning follow the
        // adapter state.
        ContextCompat.registerReceiver(this, bluetoothStateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), ContextCompat.RECEIVER_EXPORTED);
        checkBluetooth();
        checkLocation();
        watchNetwork();
        // Shows the state of any tool BLEService already holds; with none, the disconnected icon.
        ChangeTPMSToolConnectionStatus(BLEService.current_sensor != null && BLEService.current_sensor.isConnected());

        // The TPMS tab is marked in either case; without a saved openid the login page opens
        // instead of the TPMS page.
        resetFragmentClicked();
        fragmentClicked[0] = true;
        switchFragment(g_APP_settings.getString("openid", "").isEmpty() ? fragment_login : fragment_tpms, false, null, false);
    }

    /** Leaves a sub-page for the tab page it was opened from. */
    public void goBack() {
        // Wake-up, programming and info return to the TPMS page. Any other page that is not a tab
        // page, login included, returns to the mine page. On a tab page nothing happens.
        clearFocusAndHideKeyBoard();
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (current == fragment_wakeup || current == fragment_program || current == fragment_info) {
            openTab(0, fragment_tpms);
        } else if (current != null && current != fragment_tpms && current != fragment_ble && current != fragment_mine) {
            openTab(5, fragment_mine);
        }
    }

    void openTab(int index, Fragment fragment) {
        // Without a saved openid every tab leads to the login page, with the TPMS tab highlighted.
        if (g_APP_settings.getString("openid", "").isEmpty()) {
            fragment = fragment_login;
            index = 0;
        }
        resetFragmentClicked();
        fragmentClicked[index] = true;
        updateBottomNavigationState();
        switchFragment(fragment, false, null, false);
    }

    @Override
    public void switchFragment(Fragment fragment, boolean addToBackStack, Bundle args, boolean animate) {
        // Callers on other threads get the call re-posted, so the transaction and view updates run
        // on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> switchFragment(fragment, addToBackStack, args, animate));
            return;
        }
        // A finishing or destroyed activity can no longer commit a transaction, so the switch is
        // dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (args != null) {
            // Replaces the page's arguments; null keeps those it already has.
            fragment.setArguments(args);
        }
        if (fragment == fragment_tpms || fragment == fragment_wakeup || fragment == fragment_info || fragment == fragment_program) {
            tpms_status = fragment;
        }
        // The back button shows on every page but the three tab pages and login; the
        // selected-vehicle lines show only on the three TPMS sub-pages.
        boolean subPage = fragment != fragment_tpms && fragment != fragment_ble && fragment != fragment_mine && fragment != fragment_login;
        binding.btnBack.setVisibility(subPage ? View.VISIBLE : View.INVISIBLE);
        binding.tvSelectedinfo.setVisibility(fragment == fragment_wakeup || fragment == fragment_info || fragment == fragment_program ? View.VISIBLE : View.GONE);
        binding.tvSelectedinfo1.setVisibility(binding.tvSelectedinfo.getVisibility());
        // The bottom navigation stays hidden until an openid is saved.
        binding.navView1.setVisibility(g_APP_settings.getString("openid", "").isEmpty() ? View.GONE : View.VISIBLE);
        if (fragment == fragment_login) {
            setPageOE(getString(R.string.title_login));
        }
        updateBottomNavigationState();
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a switch posted late still commit after onSaveInstanceState, at
        // the cost of that change not being restored.
        transaction.commitAllowingStateLoss();
    }

    /////////////////////////////////////////////// status ///////////////////////////////////////////////

    void checkBluetooth() {
        // A device without Bluetooth has a null adapter and is treated as switched off.
        boolean enabled = bluetoothAdapter != null && bluetoothAdapter.isEnabled();
        binding.rlRequestBle.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (enabled) {
            g_APP_mBLEScanner = bluetoothAdapter.getBluetoothLeScanner();
            // The BLE service is started as a foreground service before scanning begins through
            // it.
            ContextCompat.startForegroundService(this, new Intent(this, BLEService.class));
            BLEService.DoStartScan(null, null);
        } else {
            BLEService.DoStopScan();
        }
    }

    boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    void checkLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The banner shows when either the fine-location permission or the system location switch
        // is missing.
        boolean on = hasLocationPermission() && locationManager.isLocationEnabled();
        binding.rlRequestLocation.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Only the settled states trigger a check; the turning-on and turning-off states are
            // ignored.
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                checkBluetooth();
            }
        }
    };

    void watchNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // The first state comes from the active network; the callback then follows changes of the
        // default network.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        setNetWork(info != null && info.isConnected());
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread, so the flag and icon update is
                // posted.
                mHandler.post(() -> setNetWork(true));
            }

            @Override
            public void onLost(Network network) {
                mHandler.post(() -> setNetWork(false));
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    void setNetWork(boolean up) {
        NetWork = up;
        binding.ivNetWorkStatus.setImageResource(up ? R.drawable.network_on : R.drawable.network_off);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on return, for example from the location settings page that the banner
        // button opens.
        checkLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate.
        unregisterReceiver(bluetoothStateReceiver);
        ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
    }

    /////////////////////////////////////////////// shared ///////////////////////////////////////////////

    public static void toast_short(String msg) {
        // Uses mContext, the latest activity, and posts, so any thread may call it.
        mHandler.post(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
    }

    public static void toast_long(String msg) {
        mHandler.post(() -> Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show());
    }

    public static void setPageOE(String text) {
        mHandler.post(() -> tv_page_oe.setText(text));
    }

    public static void setSelectedInfo(String text) {
        mHandler.post(() -> binding.tvSelectedinfo.setText(text));
    }

    public static void setSelectedInfo1(String text) {
        mHandler.post(() -> binding.tvSelectedinfo1.setText(text));
    }

    public static void clearFocusAndHideKeyBoard() {
        mHandler.post(() -> {
            View focus = mActivity.getCurrentFocus();
            if (focus != null) {
                focus.clearFocus();
            }
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        });
    }

    public static void resetFragmentClicked() {
        // Clears all six tab flags; callers then set the one to highlight.
        Arrays.fill(fragmentClicked, false);
    }

    public static void updateBottomNavigationState() {
        // Only slots 0, 4 and 5 are drawn, one per bottom tab.
        mHandler.post(() -> {
            showTab(binding.btnTpms, fragmentClicked[0]);
            showTab(binding.btnBle, fragmentClicked[4]);
            showTab(binding.btnMine, fragmentClicked[5]);
        });
    }

    // Selection state, text colour and icon tint all follow the same flag.
    static void showTab(ButtonNaviBinding tab, boolean active) {
        tab.getRoot().setSelected(active);
        int color = ContextCompat.getColor(mContext, active ? R.color.selected_color : R.color.unselected_color);
        tab.buttonText.setTextColor(color);
        tab.buttonImage.setColorFilter(color);
    }

    /** Shows the tool's state in the top bar, the current tool's flag and the BLE page's row. */
    public static void ChangeTPMSToolConnectionStatus(boolean connected) {
        // The tool's flag is set at once on the calling thread, while the top-bar icon change is
        // posted.
        if (BLEService.current_sensor != null) {
            BLEService.current_sensor.setConnected(connected);
        }
        mHandler.post(() -> binding.ivUVSStatus.setImageResource(connected ? R.drawable.uvs_connected : R.drawable.uvs_disconnected));
        BLEFragment.ChangeItemConnectionStatus(connected);
    }

    // Fills each car from the column names in Constant.MYSQL.column_table_cars. A missing column
    // leaves that field null, and an empty row list gives an empty result.
    public static ArrayList<ModeAndOEPart> convertToCars(List<Map<String, String>> rows) {
        ArrayList<ModeAndOEPart> cars = new ArrayList<>();
        for (Map<String, String> row : rows) {
            ModeAndOEPart car = new ModeAndOEPart();
            car.setBrand(row.get(Constant.MYSQL.column_table_cars[0]));
            car.setConfigure(row.get(Constant.MYSQL.column_table_cars[1]));
            car.setYear(row.get(Constant.MYSQL.column_table_cars[2]));
            car.setSelNur(row.get(Constant.MYSQL.column_table_cars[3]));
            car.setOE(row.get(Constant.MYSQL.column_table_cars[4]));
            car.setInternalNur(row.get(Constant.MYSQL.column_table_cars[5]));
            cars.add(car);
        }
        return cars;
    }

    // OE-part rows fill only the number and OE fields.
    public static ArrayList<ModeAndOEPart> convertToOEParts(List<Map<String, String>> rows) {
        ArrayList<ModeAndOEPart> parts = new ArrayList<>();
        for (Map<String, String> row : rows) {
            ModeAndOEPart part = new ModeAndOEPart();
            part.setSelNur(row.get(Constant.MYSQL.column_table_oepart[0]));
            part.setOE(row.get(Constant.MYSQL.column_table_oepart[1]));
            parts.add(part);
        }
        return parts;
    }

    /** true: sensor IDs in hex, false: in decimal. */
    public static boolean getNumberSystem() {
        // Hex is the default when the setting was never saved.
        return g_APP_settings.getBoolean("number_system", true);
    }

    public static void changeNumberSystem(boolean hex) {
        // commit writes synchronously, so the value is stored when this returns.
        g_APP_editor.putBoolean("number_system", hex).commit();
    }

    /** 0 kPa, 1 Bar, 2 Psi. */
    public static void changePressureUnit(int unit) {
        g_APP_editor.putInt("p_unit", unit).commit();
    }

    /** true: Celsius, false: Fahrenheit. */
    public static void changeTemperatureUnit(boolean celsius) {
        g_APP_editor.putBoolean("t_unit", celsius).commit();
    }
}
