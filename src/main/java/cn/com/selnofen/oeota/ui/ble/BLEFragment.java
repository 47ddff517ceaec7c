/*
 * Shows nearby BLE devices found while scanning, lets the user connect to or disconnect from one,
 * and holds a hidden panel of sensor readings. Scan results arrive as RawDataEvent posts on
 * EventBus between onStart and onStop and are merged into MACList, which the static adapter
 * shares; adapter updates are posted to the UI thread. Connect and disconnect requests leave as
 * broadcasts, and connection changes come back through the static ChangeItemConnectionStatus,
 * which uses the static image views set in onCreateView. The scanning flag, auto-connect switch
 * and current MAC are kept in MainActivity's preferences and restored in onResume. Broadcasts with
 * actions IAM_char2 and IAM_char3 fill the hidden panel or show a toast; that receiver lives from
 * onCreateView to onDestroyView.
 */
package cn.com.selnofen.oeota.ui.ble;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.adapter.BLEPageAdapter;
import cn.com.selnofen.oeota.bean.DeviceItem;
import cn.com.selnofen.oeota.bean.RawDataEvent;
import cn.com.selnofen.oeota.databinding.FragmentBleBinding;
import cn.com.selnofen.oeota.services.BLEService;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLEFragment extends Fragment {
    public static String TAG = "TAG BLEFragment";
    /**
     * Static so the static ChangeItemConnectionStatus can reach it without an instance; it is
     * replaced by a new adapter on every onCreateView and is null before the first one.
     */
    public static BLEPageAdapter MACListAdapter;
    /**
     * Created as a CopyOnWriteArrayList in onCreateView, so it is null before the view exists and
     * is emptied whenever the view is recreated.
     */
    List<DeviceItem> MACList;

    /**
     * Gates onRawDataEvent: no device is added or refreshed while false. onResume resets it from
     * the "scanning" preference, which defaults to true.
     */
    public boolean scanning = false;

    /**
     * Static so ChangeItemConnectionStatus can change the connection indicators; assigned from the
     * binding in onCreateView.
     */
    public static ImageView ivconnected, ivline;
    // 隐藏模式机制
    int hiddenModeCount = 0;//点击次数，达到 hiddenModeVisibleCount 后显示隐藏页面
    /**
     * Three counted taps fill the count; the fourth tap within the window finds hiddenModeCount ==
     * 3 and opens the hidden panel.
     */
    final int hiddenModeVisibleCount = 3;
    /**
     * Window length in milliseconds (3000). It starts at the first tap, and when it ends the tap
     * count goes back to 0.
     */
    int enterHiddenModeLimit = 3 * 1000;
    /**
     * Timer and task are both null when no tap window is running; they are created together and
     * cleared together.
     */
    private Timer enterHiddenModeTimer;
    private TimerTask enterHiddenModeTimerTask;

    /**
     * Set in onCreateView; the click handlers and the broadcast receiver all write through it.
     */
    FragmentBleBinding binding;
    /**
     * Set in onAttach and cleared in onDetach.
     */
    private FragmentSwitcher fragmentSwitcher;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentBleBinding.inflate(inflater, container, false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // One receiver object is registered for both actions, so the single unregisterReceiver
            // call in onDestroyView removes both registrations.
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char2"), Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char3"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char2"), Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char3"), Context.RECEIVER_NOT_EXPORTED);
        }

        // A fresh list per view: entries found before the view was recreated are dropped, and only
        // onResume puts the current device back.
        MACList = new CopyOnWriteArrayList<>();
        // The key array and the view id array are matched by index, so "Name" fills tv_name,
        // "MACID" fills tv_macid, and so on.
        MACListAdapter = new BLEPageAdapter(
                requireActivity(), MACList, R.layout.item_ble_page,
                new String[]{"Name", "MACID", "RSSI", "Connect"},
                new int[]{R.id.tv_name, R.id.tv_macid, R.id.tv_rssi, R.id.rl_connect}, binding.listviewFoundSensors);
        MACListAdapter.setOnInnerItemOnClickListener(new BLEPageAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                // The tapped view's sibling tv_connect decides the action: text "连接" means
                // connect, any other text means disconnect. The tag on v holds the row position
                // into MACList.
                TextView btnConnect = ((View) v.getParent()).findViewById(R.id.tv_connect);
                if (btnConnect.getText().toString().equals("连接")) {
                    // The MAC is saved before the request is broadcast, so onResume can restore
                    // the row later; commit writes synchronously.
                    MainActivity.g_APP_editor.putString("current_macid", MACList.get((Integer) v.getTag()).getMACID()).commit();
                    IAM_Connection(MACList.get((Integer) v.getTag()).getName(), MACList.get((Integer) v.getTag()).getMACID(), true);
                } else {
                    // Clearing current_macid makes onResume's length == 17 test fail, so the
                    // device is not re-added after a disconnect.
                    MainActivity.g_APP_editor.putString("current_macid", "").commit();
                    IAM_Connection(MACList.get((Integer) v.getTag()).getName(), MACList.get((Integer) v.getTag()).getMACID(), false);
                }
            }
        });
        binding.listviewFoundSensors.setAdapter(MACListAdapter);

        registerForContextMenu(binding.listviewFoundSensors);
        binding.listviewFoundSensors.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read back as the DeviceItem that MACList holds at this position.
                DeviceItem selectedItem = (DeviceItem) parent.getItemAtPosition(position);
                // Records the tapped row; isConnected is kept as the string "true" or "false".
                selectedName = selectedItem.getName();
                selectedMacId = selectedItem.getMACID();
                selectedRssi = selectedItem.getRSSI();
                selectedConnect = String.valueOf(selectedItem.isConnected());
                Log.e(TAG, "onItemClick: " + selectedName + "  " + selectedConnect);
            }
        });

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 手动刷新，清除列表数据
                MACList.clear();
                // The emptied list is pushed to the adapter, and the spinner is stopped at once;
                // rows come back only as new scan events arrive while scanning is true.
                MACListAdapter.updateData(MACList);
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });

        binding.rlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept both in memory and in preferences so that onResume restores the same mode;
                // the grey image marks the button whose mode is already active.
                scanning = true;
                MainActivity.g_APP_editor.putBoolean("scanning", true).commit();
                binding.ivScan.setImageDrawable(getResources().getDrawable(R.drawable.gradualgreybutton));
                binding.ivStop.setImageDrawable(getResources().getDrawable(R.drawable.gradualbluebutton));
            }
        });
        binding.rlStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanning = false;
                MainActivity.g_APP_editor.putBoolean("scanning", false).commit();
                binding.ivScan.setImageDrawable(getResources().getDrawable(R.drawable.gradualbluebutton));
                binding.ivStop.setImageDrawable(getResources().getDrawable(R.drawable.gradualgreybutton));
            }
        });
        binding.swBleConnectedAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored under the key "auto connected" (with a space); setScanningAndAutoConn
                // reads that key back to set the switch.
                MainActivity.g_APP_editor.putBoolean("auto connected", isChecked).commit();
            }
        });

        binding.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "onClick: hiddenModeCount " + hiddenModeCount);
                // Posted to the main handler, while the timer task touches the same count and
                // timer fields from the Timer's own thread.
                MainActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hiddenModeCount < hiddenModeVisibleCount) {
                            hiddenModeCount++;
                            // Only the first tap of a window creates the timer; later taps inside
                            // the same 3000 ms window only raise the count.
                            if (enterHiddenModeTimer == null & enterHiddenModeTimerTask == null) {
                                enterHiddenModeTimer = new Timer();
                                enterHiddenModeTimerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        Log.e(TAG, "enterHiddenModeTimerTask run");
                                        hiddenModeCount = 0;
                                        enterHiddenModeTimerTask.cancel();
                                        enterHiddenModeTimerTask = null;
                                        enterHiddenModeTimer.purge();
                                        enterHiddenModeTimer.cancel();
                                        enterHiddenModeTimer = null;
                                    }
                                };
                                enterHiddenModeTimer.schedule(enterHiddenModeTimerTask, enterHiddenModeLimit);
                            }
                        } else {
                            // Opening the panel cancels the pending timer, so hiddenModeCount
                            // stays at 3 and every later tap, even after closing the panel, opens
                            // it again at once.
                            binding.rl2.setVisibility(View.VISIBLE);
                            binding.rl1.setVisibility(View.GONE);
                            MainActivity.tv_page_oe.setText("可编程传感器信息");
                            if (enterHiddenModeTimer != null & enterHiddenModeTimerTask != null) {
                                enterHiddenModeTimerTask.cancel();
                                enterHiddenModeTimerTask = null;
                                enterHiddenModeTimer.purge();
                                enterHiddenModeTimer.cancel();
                                enterHiddenModeTimer = null;
                            }
                        }
                    }
                });
            }
        });

        binding.rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each guard shows its own toast; a missing sensor and a sensor without a GATT
                // connection give the same lack-of-tool message. The command is sent only when
                // connected and not programming.
                if (BLEService.current_sensor != null) {
                    if (BLEService.current_sensor.getGatt() != null) {
                        if (BLEService.current_sensor.isConnected()) {
                            if (!MainActivity.mProgramming) {
                                BLEService.sendCommonLFCommand();
                            } else {
                                MainActivity.toast_short(MainActivity.mContext.getString(R.string.toast_inprocess));
                            }
                        } else {
                            MainActivity.toast_short(MainActivity.mContext.getString(R.string.toast_disconnected));
                        }
                    } else {
                        MainActivity.toast_short(MainActivity.mContext.getString(R.string.toast_lackoftool));
                    }
                } else {
                    MainActivity.toast_short(MainActivity.mContext.getString(R.string.toast_lackoftool));
                }
            }
        });

        binding.rlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the device list and the "蓝牙" title; hiddenModeCount is left as it is.
                binding.rl1.setVisibility(View.VISIBLE);
                binding.rl2.setVisibility(View.GONE);
                MainActivity.tv_page_oe.setText("蓝牙");
            }
        });

        ivline = binding.ivLine;
        ivconnected = binding.ivConnected;

        // A "result" argument is only checked against the MAC regex; a mismatch shows a toast, and
        // nothing else is done with it here.
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("result") & (bundle.getString("result") != null)) {
            Log.e(TAG, "onCreateView: " + bundle.getString("result"));
            if (!bundle.getString("result").matches(Constant.Regex.macid)) {
                Toast.makeText(MainActivity.mContext, "扫描结果有误", Toast.LENGTH_SHORT).show();
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because EventBus throws when the same subscriber is registered twice, and
        // onStart can run again without a matching onStop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
        MainActivity.setPageOE("蓝牙");
        setScanningAndAutoConn();
        // Length 17 matches a colon-separated MAC such as "AA:BB:CC:DD:EE:FF": six pairs of digits
        // plus five colons. The empty default fails this test.
        if (MainActivity.g_APP_settings.getString("current_macid", "").length() == 17) {
            List<String> macIds = new ArrayList<>();
            // List MACs are upper-cased before contains, and the stored value is compared as it
            // was stored.
            for (int i = 0; i < MACList.size(); i++) {
                macIds.add(MACList.get(i).getMACID().toUpperCase());
            }
            if (!macIds.contains(MainActivity.g_APP_settings.getString("current_macid", ""))) {
                Log.e(TAG, "onResume: current_sensor " + (BLEService.current_sensor != null));
                // When the service still holds a sensor, that same object is added and the
                // indicators follow its state; otherwise a placeholder is built from the cached
                // name and RSSI, marked not connected.
                if (BLEService.current_sensor != null) {
                    Log.e(TAG, "onResume: " + BLEService.current_sensor.isConnected());
                    MACList.add(BLEService.current_sensor);
                    ivline.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(BLEService.current_sensor.isConnected() ? R.drawable.linegreen : R.drawable.linered));
                    ivconnected.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(BLEService.current_sensor.isConnected() ? R.drawable.success : R.drawable.fail));
                } else {
                    // 缓存中有 macid 但内存中没有当前设备时，用缓存信息构造一个未连接的条目
                    DeviceItem deviceItem = new DeviceItem(
                            MainActivity.g_APP_settings.getString("current_name", ""),
                            MainActivity.g_APP_settings.getString("current_macid", ""),
                            null, MainActivity.g_APP_settings.getString("current_rssi", " dBm"));
                    deviceItem.setConnected(false);
                    MACList.add(deviceItem);
                }
                // The adapter is refreshed only when a row was added.
                MACListAdapter.updateData(MACList);
            }
        }
    }
    /**
     * The selected fields are written by the list's item click handler.
     */
    private String selectedName;
    private String selectedMacId;
    private String selectedRssi;
    private String selectedConnect;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in onCreateView; each new view registers the receiver
        // again.
        requireActivity().unregisterReceiver(mBLEDataReceiver);
    }

    /**
     * Delivered on a background thread. MACList is read and grown here, while every adapter call
     * is posted to the UI thread; being copy-on-write, it may change on both threads at once.
     * Nothing is added unless scanning is true.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRawDataEvent(RawDataEvent event) {
        if (scanning) {
            String mac = event.getDeviceMac();
            String rssi = event.getDeviceRSSI();
            String deviceName = event.getDeviceName();
            DeviceItem deviceItem = new DeviceItem(deviceName, mac, null, rssi);
            // The iterator of a CopyOnWriteArrayList walks a snapshot, so rows added on the UI
            // thread during the loop are not seen.
            ListIterator<DeviceItem> iterator = MACList.listIterator();
            Log.e(TAG, "onDeviceRssiEvent: mac " + mac + " rssi " + rssi);
            while (iterator.hasNext()) {
                try {
                    // MACs match without regard to case; a known device gets only an RSSI update
                    // and the method returns before adding. A row with a null MAC throws here, is
                    // logged, and the loop moves on to the next row.
                    if (Objects.requireNonNull(iterator.next().getMACID()).equalsIgnoreCase(mac)) {
                        MainActivity.mActivity.runOnUiThread(() -> MACListAdapter.updateRSSI(mac, rssi));
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (BLEService.current_sensor != null) {
                // Here the MACs must match exactly, case included; only then does the new row take
                // the current sensor's connected flag.
                if (deviceItem.getMACID().equals(BLEService.current_sensor.getMACID())) {
                    deviceItem.setConnected(BLEService.current_sensor.isConnected());
                }
            }
            // Added before the refresh is posted, so the adapter receives the list with the new
            // row in it.
            MACList.add(deviceItem);
            MainActivity.mActivity.runOnUiThread(() -> MACListAdapter.updateData(MACList));
        }
    }



    void setScanningAndAutoConn() {
        // Called from onResume, which already runs on the UI thread, so runOnUiThread runs the
        // block at once. setChecked fires the switch listener, which writes the same value back.
        MainActivity.mActivity.runOnUiThread(() -> {
            scanning = MainActivity.g_APP_settings.getBoolean("scanning", true);
            binding.ivScan.setImageDrawable(getResources().getDrawable(scanning ? R.drawable.gradualgreybutton : R.drawable.gradualbluebutton));
            binding.ivStop.setImageDrawable(getResources().getDrawable(scanning ? R.drawable.gradualbluebutton : R.drawable.gradualgreybutton));
            binding.swBleConnectedAuto.setChecked(MainActivity.g_APP_settings.getBoolean("auto connected", false));
        });
    }

    /**
     * Broadcasts the action BLEService.ble_gatt_action with the MAC, the name and a flag (true to
     * connect, false to disconnect). The visible list is not changed here.
     */
    public void IAM_Connection(String name, String ServMAC, boolean Connection) {
        Log.e(TAG, "IAM_Connection: " + ServMAC + "  " + Connection);
        Intent bt_intent = new Intent(BLEService.ble_gatt_action);
        bt_intent.putExtra(BLEService.connected_tool_macid, ServMAC);
        bt_intent.putExtra(BLEService.connected_tool_name, name);
        bt_intent.putExtra(BLEService.connected_tool_bool, Connection);
        requireActivity().sendBroadcast(bt_intent);
    }

    /**
     * The checks are repeated inside the posted runnable because the service's sensor may change
     * before the runnable runs.
     */
    public static void ChangeItemConnectionStatus(boolean connection) {
        Log.e(TAG, "ChangeItemConnectionStatus: connection " + connection + "  " + (BLEService.current_sensor == null));
        if (BLEService.current_sensor == null) {
            return;
        }
        if (BLEService.current_sensor.getGatt() == null) {
            return;
        }

        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "run: (current_sensor == null) " + (BLEService.current_sensor == null));
                    if (BLEService.current_sensor == null) {
                        return;
                    }
                    Log.e(TAG, "run: (current_sensor.getGatt() == null) " + (BLEService.current_sensor.getGatt() == null));
                    if (BLEService.current_sensor.getGatt() == null) {
                        return;
                    }
                    Log.e(TAG, "run: (current_sensor.getGatt().getDevice() == null) " + (BLEService.current_sensor.getGatt().getDevice() == null));
                    // The row is found by the GATT device address. Any exception, such as the
                    // adapter or views still being null when no view was ever created, is caught
                    // and logged.
                    MACListAdapter.updateConnection(BLEService.current_sensor.getGatt().getDevice().getAddress(), connection);
                    ivline.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(connection ? R.drawable.linegreen : R.drawable.linered));
                    ivconnected.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(connection ? R.drawable.success : R.drawable.fail));
                } catch (Exception e) {
                    Log.e(TAG, "ChangeItemConnectionStatus run: error " + e.getMessage());
                }

            }
        });
    }


    private final BroadcastReceiver mBLEDataReceiver = new BroadcastReceiver() {
        // Fills the hidden panel's texts from extras keyed by entries 4 to 9 of
        // Constant.SQLite.wakeup_DataTable_Column_hidden; only keys present in the intent change
        // their text.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (((intent != null) & (intent.getExtras() != null))) {
                Log.e(TAG, "onReceive: intent");
                if (intent.getAction().equals("IAM_char2")) {
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(5))) {  //Bid
                        // requireNonNull throws when the key is present but its value is null, so
                        // that text and the ones after it are not updated.
                        binding.tvBid.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(5))).toString());
                    }
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(6))) {  //Fmw
                        binding.tvFmw.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(6))).toString());
                    }
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(7))) {//Sel
                        binding.tvSel.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(7))).toString());
                    }
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(9))) {//OTA Status
                        binding.tvSta.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(9))).toString());
                    }
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(8))) { // APP state
                        binding.tvApp.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(8))).toString());
                    }
                    if (intent.hasExtra(Constant.SQLite.wakeup_DataTable_Column_hidden.get(4))) {//Voltage
                        binding.tvV.setText(Objects.requireNonNull(intent.getExtras().get(Constant.SQLite.wakeup_DataTable_Column_hidden.get(4))).toString());
                    }
                } else if (intent.getAction().equals("IAM_char3")) {
                    // Only result2 equal to 0x0A shows the retry toast; any other value is
                    // ignored.
                    if (intent.hasExtra("result2")) {
                        if ((intent.getExtras().getInt("result2") == 0x0A)) {
                            MainActivity.toast_short("读取失败，请距离传感器10厘米以内再来一次！");
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // After onStop no scan events are received, so devices seen while stopped are never
        // listed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (MACListAdapter !=null){
            // The static adapter is cleaned up here; the next onCreateView replaces it with a new
            // one.
            MACListAdapter.cleanup();
        }
    }

    private static AlertDialog builder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: ");
        // The host must implement FragmentSwitcher, or the attach fails with a RuntimeException.
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: ");
        // Cleared so the fragment keeps no reference to a host it has left.
        fragmentSwitcher = null;
    }

}
