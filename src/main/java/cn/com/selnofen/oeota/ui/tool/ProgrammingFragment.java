/*
 * Writes a new ID into a tyre pressure sensor over BLE for one wheel slot at a time. The user
 * picks a slot, then gets an ID by copying the stored old ID, typing one, or generating a random
 * one, and confirms it in a dialog. StartProgramming then sets the shared mProgramming flag and
 * sends an LF command through BLEService. The flag blocks every button and tire click until a
 * result code clears it. Replies arrive as "IAM_char2" and "IAM_char3" broadcasts: char2 sends the
 * chosen hex ID, and char3 results update row status, mark failures, move to the next slot, or
 * start a firmware download and file transfer. Two parallel per-slot lists hold the data:
 * valuesList keeps IDs as hex text for programming, and OTAList keeps the displayed form that
 * backs the list adapter.
 */
package cn.com.selnofen.oeota.ui.tool;

import static cn.com.selnofen.oeota.MainActivity.changeNumberSystem;
import static cn.com.selnofen.oeota.MainActivity.fragmentClicked;
import static cn.com.selnofen.oeota.MainActivity.fragment_info;
import static cn.com.selnofen.oeota.MainActivity.fragment_wakeup;
import static cn.com.selnofen.oeota.MainActivity.g_APP_settings;
import static cn.com.selnofen.oeota.MainActivity.getNumberSystem;
import static cn.com.selnofen.oeota.MainActivity.mActivity;
import static cn.com.selnofen.oeota.MainActivity.mContext;
import static cn.com.selnofen.oeota.MainActivity.mHandler;
import static cn.com.selnofen.oeota.MainActivity.mProgramming;
import static cn.com.selnofen.oeota.MainActivity.resetFragmentClicked;
import static cn.com.selnofen.oeota.MainActivity.select_car;
import static cn.com.selnofen.oeota.MainActivity.setPageOE;
import static cn.com.selnofen.oeota.MainActivity.setSelectedInfo;
import static cn.com.selnofen.oeota.MainActivity.setSelectedInfo1;
import static cn.com.selnofen.oeota.MainActivity.tire_num;
import static cn.com.selnofen.oeota.MainActivity.toast_long;
import static cn.com.selnofen.oeota.MainActivity.toast_short;
import static cn.com.selnofen.oeota.MainActivity.updateBottomNavigationState;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.adapter.OTAListItemButtonAdapter;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.databinding.FragmentProgrammingBinding;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.utils.httputil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

public class ProgrammingFragment extends Fragment {
    static final String TAG = "TAG ProgrammingFragment";
    FragmentProgrammingBinding binding;
    /**
     * Rows shown by listAdapter_ota, one map per slot with keys "Index", "ID", "Status" and
     * "Progress", where ID is in the display number system. Most writes replace a whole row with
     * set() and never edit a row in place, and initOTA creates the list anew.
     */
    ArrayList<HashMap<String, String>> OTAList;
    /**
     * Same slots as OTAList, but "ID" is always kept as hex text, the form passed to
     * StartProgramming. It is static, is replaced in initOTA and is emptied in onDestroyView, so
     * it only holds rows while a view exists.
     */
    public static List<HashMap<String, String>> valuesList = new ArrayList<>();
    /**
     * Selected slot, shared by clicks, dialogs, the receiver and the static setProcess. The value
     * -1 means none; every programming button turns -1 into 0 before indexing. onDetach resets it
     * because the static would otherwise carry over to the next instance.
     */
    public static int selectindex = -1;
    private FragmentSwitcher fragmentSwitcher;

    /**
     * Used by showOTATips with true for the confirm button and false for cancel; showNoneIDTips
     * only ever passes true.
     */
    public interface DialogResultCallback {
        void onDialogResult(boolean isConfirmed);
    }

    /**
     * On a valid confirm, result is the trimmed, upper-cased text from the dialog; on cancel or
     * invalid input it is false with a null result.
     */
    public interface DialogResultIDCallback {
        void onDialogResultID(boolean isConfirmed, String result);
    }

    Constant.ViewState viewState = Constant.ViewState.IDLE;
    /**
     * Gates the spinner listener so selections made before initView's posted runnable don't switch
     * the number system or reconvert the list; onDetach resets it.
     */
    boolean isInit = false;
    /**
     * Static so the static setProcess can reach the adapter without an instance.
     */
    static OTAListItemButtonAdapter listAdapter_ota;
    BluetoothGatt currentGatt;
    /**
     * onCreateView fills five slots in each of these arrays, so tire_num must be at least 5; slots
     * beyond the fifth stay null.
     */
    ImageView[] iv_tire = new ImageView[tire_num];
    ImageView[] iv_wakeup = new ImageView[tire_num];
    TextView[] tv_tire = new TextView[tire_num];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout, maps the tire views, and wires the three ID buttons, the number-system
     * spinner and the list through initOTA. It registers the BLE receiver for both actions and, in
     * the five-wheel layout, adds tire click listeners. The receiver registered here is
     * unregistered in onDestroyView.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentProgrammingBinding.inflate(inflater, container, false);
        Log.e(TAG, "onCreateView: number_system " + MainActivity.getNumberSystem());

        // 設定車輪覆蓋
        iv_tire[0] = binding.tireFl;
        // Array order is FL, FR, RR, RL, back, and the same index is used for list rows and
        // selectindex, so slot 4 is always the spare wheel.
        iv_tire[1] = binding.tireFr;
        iv_tire[2] = binding.tireRr;
        iv_tire[3] = binding.tireRl;
        iv_tire[4] = binding.tireBack;

        iv_wakeup[0] = binding.ivWakeupingFl;
        iv_wakeup[1] = binding.ivWakeupingFr;
        iv_wakeup[2] = binding.ivWakeupingRr;
        iv_wakeup[3] = binding.ivWakeupingRl;
        iv_wakeup[4] = binding.ivWakeupingBack;

        tv_tire[0] = binding.tvIdPFl;
        tv_tire[1] = binding.tvIdPFr;
        tv_tire[2] = binding.tvIdPRr;
        tv_tire[3] = binding.tvIdPRl;
        tv_tire[4] = binding.tvIdPBack;

        //按钮绑定
        binding.btnChangePageWakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is refused while mProgramming is set, so the user can't leave the
                // page in the middle of a write.
                if (!mProgramming) {
                    resetFragmentClicked();
                    // Marks navigation entries 0 and 1 before the bottom bar is redrawn; the info
                    // button marks 0 and 2.
                    fragmentClicked[0] = true;
                    fragmentClicked[1] = true;
                    updateBottomNavigationState();
                    fragmentSwitcher.switchFragment(fragment_wakeup, false, null, false);
                } else {
                    toast_long(mContext.getString(R.string.toast_programming));
                }
            }
        });
        binding.btnChangePageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mProgramming) {
                    resetFragmentClicked();
                    fragmentClicked[0] = true;
                    fragmentClicked[2] = true;
                    updateBottomNavigationState();
                    fragmentSwitcher.switchFragment(fragment_info, false, null, false);
                } else {
                    toast_long(mContext.getString(R.string.toast_programming));
                }
            }
        });
        // 覆写旧件ID
        binding.rlCopyOldSensor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mProgramming) {
                    // Highlights the copy button and greys the other two.
                    changeBTNstatus(0);
                    // Reloads the stored wakeup IDs into both lists so the copy uses the latest
                    // stored read.
                    getOldInfo();
                    if (selectindex == -1) {
                        selectindex = 0;
                    }
                    listAdapter_ota.setSelectedPosition(selectindex);
                    resetTireColor(false);

                    // Only the five-wheel car picture has per-wheel images; the last slot uses the
                    // spare-tire drawable.
                    if (tire_num == 5) {
                        if (selectindex < tire_num - 1) {
                            iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                        } else {
                            iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                        }
                    }
                    // 延迟等待
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Read from valuesList, so the ID is hex. An empty ID means no stored
                            // read for this slot: getOldInfo writes "" when the stored row count
                            // differs from tire_num, and initOTA starts every slot empty.
                            HashMap<String, String> sensorData = valuesList.get(selectindex);
                            if (sensorData.get("ID").isEmpty()) {
                                // The tips dialog has only a confirm button, so the callback
                                // ignores its flag and always sends the user to the wakeup page to
                                // read sensors first.
                                showNoneIDTips(new DialogResultCallback() {
                                    @Override
                                    public void onDialogResult(boolean isConfirmed) {
                                        resetFragmentClicked();
                                        fragmentClicked[0] = true;
                                        fragmentClicked[1] = true;
                                        updateBottomNavigationState();
                                        fragmentSwitcher.switchFragment(fragment_wakeup, false, null, false);
                                    }
                                });
                            } else {
                                // showOTATips passes true for the confirm button and false for
                                // cancel, so the early return below is the cancel path.
                                showOTATips("是否复制旧件ID？", new DialogResultCallback() {
                                    @Override
                                    public void onDialogResult(boolean isConfirmed) {
                                        // 取消操作
                                        if (!isConfirmed) {
                                            return;
                                        }
                                        // Layouts other than the five-wheel one have a single
                                        // indicator, so slot 0's is used for every slot.
                                        if (tire_num == 5) {
                                            iv_wakeup[selectindex].setVisibility(View.VISIBLE);
                                        } else {
                                            iv_wakeup[0].setVisibility(View.VISIBLE);
                                        }
                                        // The ID is already the hex text stored by getOldInfo, so
                                        // it needs no conversion.
                                        StartProgramming(selectindex, sensorData.get("ID"));
                                    }
                                });
                            }
                        }
                    }, 100);
                } else {
                    toast_short(mContext.getString(R.string.toast_inprocess));
                }
            }
        });
        binding.rlCreateSensorid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mProgramming) {
                    // Highlights the manual-entry button.
                    changeBTNstatus(1);
                    if (selectindex == -1) {
                        selectindex = 0;
                    }
                    listAdapter_ota.setSelectedPosition(selectindex);
                    resetTireColor(false);

                    if (tire_num == 5) {
                        if (selectindex < tire_num - 1) {
                            iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                        } else {
                            iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                        }
                    }
                    // Everything after confirmation happens in this callback; on cancel or invalid
                    // input the lists stay unchanged and nothing is sent.
                    showEnterIDTips(new DialogResultIDCallback() {
                        @Override
                        public void onDialogResultID(boolean isConfirmed, String result) {
                            // 取消操作
                            if (!isConfirmed) {
                                return;
                            }
                            if (selectindex == -1) {
                                selectindex = 0;
                                listAdapter_ota.setSelectedPosition(selectindex);
                            }
                            // This is a copy, so the stored row is replaced only by the set()
                            // calls below and is never edited in place.
                            HashMap<String, String> sensorData = new HashMap<>(valuesList.get(selectindex));
                            if (!getNumberSystem()) {
                                // Decimal input is turned into eight hex digits: "305419896"
                                // becomes "12345678". validateInput has already capped it at
                                // 4294967295, which is "FFFFFFFF", so the result never exceeds
                                // eight digits.
                                result = String.format("%08X", Long.parseLong(result));
                            }
                            // "%8s" right-aligns in eight characters and the spaces become zeros,
                            // e.g. "A1B2" becomes "0000A1B2". Decimal input is already eight hex
                            // digits here, the form that the IAM_char2 handler sends.
                            sensorData.put("ID", String.format("%8s", result).replace(' ', '0').toUpperCase());
                            // Both lists receive the same hex row for this slot.
                            OTAList.set(selectindex, sensorData);
                            valuesList.set(selectindex, sensorData);
                            Log.e(TAG, "onClick: OTAList " + OTAList);

                            if (tire_num == 5) {
                                iv_wakeup[selectindex].setVisibility(View.VISIBLE);
                            } else {
                                iv_wakeup[0].setVisibility(View.VISIBLE);
                            }
                            listAdapter_ota.notifyDataSetChanged();
                            // Sends the padded hex ID, the same text stored in valuesList.
                            StartProgramming(selectindex, sensorData.get("ID"));
                        }
                    });
                } else {
                    toast_short(mContext.getString(R.string.toast_inprocess));
                }
            }
        });
        binding.rlCreateSensoridAutomatic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mProgramming) {
                    // Highlights the automatic-ID button.
                    changeBTNstatus(2);
                    if (selectindex == -1) {
                        selectindex = 0;
                    }
                    listAdapter_ota.setSelectedPosition(selectindex);
                    resetTireColor(false);

                    if (tire_num == 5) {
                        if (selectindex < tire_num - 1) {
                            iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                        } else {
                            iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                        }
                    }
                    HashMap<String, String> sensorData = new HashMap<>(OTAList.get(selectindex));
                    // The random ID is made in the current number system, so the row can show it
                    // as it is.
                    sensorData.put("ID", getNumberSystem() ? CreateRandomPatchID_hex() : CreateRandomPatchID_dec());
                    OTAList.set(selectindex, sensorData);
                    // valuesList holds the ID in hex, the form that is programmed.
                    HashMap<String, String> hexData = new HashMap<>(sensorData);
                    // Parses with the radix of the current system and re-emits eight hex digits.
                    // For example, decimal "305419896" becomes "12345678", and hex "00AB12CD"
                    // stays "00AB12CD".
                    hexData.put("ID", String.format("%08X", Long.parseLong(sensorData.get("ID"), getNumberSystem() ? 16 : 10)));
                    valuesList.set(selectindex, hexData);
                    Log.e(TAG, "onClick: OTAList " + OTAList);

                    // The generated ID is shown before the dialog, so a cancel leaves it in the
                    // list without programming it.
                    listAdapter_ota.notifyDataSetChanged();
                    showOTATips("是否自动分配ID？", new DialogResultCallback() {
                        @Override
                        public void onDialogResult(boolean isConfirmed) {
                            // 取消操作
                            if (!isConfirmed) {
                                return;
                            }
                            if (tire_num == 5) {
                                iv_wakeup[selectindex].setVisibility(View.VISIBLE);
                            } else {
                                iv_wakeup[0].setVisibility(View.VISIBLE);
                            }
                            StartProgramming(selectindex, hexData.get("ID"));
                        }
                    });
                } else {
                    toast_short(mContext.getString(R.string.toast_inprocess));
                }
            }
        });
        // 初始化ID选择
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.support_simple_spinner_dropdown_item, new String[]{"ID(16)", "ID(10)"});
        binding.spTitle1.setAdapter(adapter);
        binding.spTitle1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Posted, so the isInit check runs when the runnable executes, not when the event
                // fires.
                MainActivity.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isInit) {
                            return;
                        }
                        // Passes true for hex, then redisplays every row from the hex IDs in
                        // valuesList.
                        changeNumberSystem(position == 0);
                        List<HashMap<String, String>> temp_list = new ArrayList<>(valuesList);
                        for (int i = 0; i < temp_list.size(); i++) {
                            // Each row is converted from its hex ID, for example "0000000A"
                            // becomes "10" in decimal and stays "0000000A" in hex. The update is
                            // addressed by the row's "Index" value, not by its list position.
                            listAdapter_ota.updateSensorId(Integer.parseInt(temp_list.get(i).get("Index")), numberSystemChange(temp_list.get(i).get("ID"), position == 0));
                        }
                        listAdapter_ota.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // 当没有选项被选中时的操作
            }
        });
        initOTA();


        // Registers the same receiver for the two actions that StartProgramming's exchange
        // produces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char2"), Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char3"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char2"), Context.RECEIVER_NOT_EXPORTED);
            requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char3"), Context.RECEIVER_NOT_EXPORTED);
        }
        // Tire click listeners exist only in the five-wheel layout; in other layouts slots are
        // picked from the list alone.
        if (tire_num == 5) {
            for (int i = 0; i < tire_num; i++) {
                final int finalI = i;
                iv_tire[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mProgramming) {
                            selectindex = finalI;
                            resetTireColor(false);
                            // Highlights the tapped wheel, using the spare drawable for the last
                            // slot.
                            iv_tire[finalI].setImageDrawable(mActivity.getResources().getDrawable((finalI != tire_num - 1) ? R.drawable.tire_selected : R.drawable.backtire_selected));

                            listAdapter_ota.setSelectedPosition(finalI);
                        } else {
                            toast_short(mContext.getString(R.string.toast_inprocess));
                        }
                    }
                });
            }

            // INVISIBLE keeps the spare's label and indicator space in the car picture; GONE
            // removes it from the other layout.
            binding.ivWakeupingBack.setVisibility(View.INVISIBLE);
            binding.tvIdPBack.setVisibility(View.INVISIBLE);
        } else {
            binding.ivWakeupingBack.setVisibility(View.GONE);
            binding.tvIdPBack.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    /**
     * Index 0 highlights copy, 1 manual entry and 2 automatic; any other value greys all three.
     */
    void changeBTNstatus(int index) {
        binding.ivCopyOldSensor.setImageDrawable(mActivity.getResources().getDrawable(index == 0 ? R.drawable.gradualbluebutton : R.drawable.gradualgreybutton));
        binding.ivCreateSensorid.setImageDrawable(mActivity.getResources().getDrawable(index == 1 ? R.drawable.gradualbluebutton : R.drawable.gradualgreybutton));
        binding.ivCreateSensoridAutomatic.setImageDrawable(mActivity.getResources().getDrawable((index == 2) ? R.drawable.gradualbluebutton : R.drawable.gradualgreybutton));
    }

    /**
     * Runs on mHandler so the spinner is set to the saved number system first, and only then is
     * isInit raised in the same runnable. Spinner events whose posted runnable runs before this
     * one are ignored.
     */
    void initView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: " + getNumberSystem());
                binding.spTitle1.setSelection(getNumberSystem() ? 0 : 1);
                isInit = true;
            }
        });
    }

    /**
     * Refreshes the page for the current tire count and selected car on every resume, reloads the
     * old IDs and resyncs the number-system spinner through initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: tire_num " + tire_num);
        binding.car.setImageDrawable(mActivity.getDrawable(tire_num == 5 ? R.drawable.car : R.drawable.sensorwheel));
        // Fixed at five because five tire views exist; with 20 tires they are hidden, but they are
        // still shown for any other count.
        for (int i = 0; i < 5; i++) {
            iv_tire[i].setVisibility(tire_num == 20 ? View.INVISIBLE : View.VISIBLE);
        }
        // 键盘弹出时调整布局大小
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Picks up IDs stored since the last visit, for example after a read on the wakeup page.
        getOldInfo();
        changeBTNstatus(0);
        // The five-wheel mode shows the car brand, configuration and year; other modes show the OE
        // value instead.
        if (tire_num == 5) {
            setSelectedInfo(select_car.getBrand() + "\n" + select_car.getConfigure());
            setSelectedInfo1(select_car.getYear());
        } else {
            setPageOE(select_car.getOE());
        }
        initView();
    }

    /**
     * Copies the stored wakeup reads for the current tire count into both lists. An empty table
     * leaves them unchanged. When the row count equals tire_num, row i supplies its ID from column
     * 0 and its Index from column 5; otherwise every slot gets an empty ID and Index i. Stored IDs
     * must be hex text, because the displayed copy is parsed with radix 16.
     */
    void getOldInfo() {
        String table;
        if (tire_num == 5) {
            table = Constant.SQLite.wakeup_DataTableName_5;
        } else {
            table = Constant.SQLite.wakeup_DataTableName_20;
        }
        List<Map<String, String>> datas = DatabaseManager.getAllData(table);
        if (datas.isEmpty()) {
            return;
        }
        // set() replaces existing rows, so the lists must already hold tire_num entries, as
        // initOTA leaves them.
        for (int i = 0; i < tire_num; i++) {
            HashMap<String, String> data = new HashMap<>();
            data.put("ID", datas.size() == tire_num ? datas.get(i).get(Constant.SQLite.wakeup_DataTable_Column.get(0)) : "");
            data.put("Process", "");
            data.put("Status", "");
            data.put("Index", datas.size() == tire_num ? datas.get(i).get(Constant.SQLite.wakeup_DataTable_Column.get(5)) : String.valueOf(i));

            // 显示不同进制的旧件ID
            valuesList.set(i, data);
            final HashMap<String, String> tempdata = new HashMap<>(data);
            // Only the OTAList copy is converted: stored "000000FF" shows as "255" in decimal
            // mode, while valuesList keeps "000000FF".
            tempdata.put("ID", numberSystemChange(data.get("ID"), getNumberSystem()));
            OTAList.set(i, tempdata);

        }
        listAdapter_ota.notifyDataSetChanged();
    }

    /**
     * Creates tire_num empty rows and binds keys to row views ("ID" to the ID text, "Status" to
     * the status text, "Process" to the progress bar, "Index" to the index text). The same map
     * object goes into both lists at first, so a slot stays shared until a set() replaces it in
     * one of them.
     */
    void initOTA() {
        OTAList = new ArrayList<>();
        valuesList = new ArrayList<>();
        for (int i = 0; i < tire_num; i++) {
            HashMap<String, String> sensorData = new HashMap<>();
            sensorData.put("Index", String.valueOf(i));
            sensorData.put("ID", "");
            sensorData.put("Status", "");
            sensorData.put("Progress", "-1");
            OTAList.add(sensorData);
            valuesList.add(sensorData);
        }
        listAdapter_ota = new OTAListItemButtonAdapter(getContext(),
                OTAList,
                R.layout.item_ota,
                new String[]{"ID", "Status", "Process", "Index"},
                new int[]{R.id.tv_sensorid, R.id.tv_status, R.id.pb_programming, R.id.tv_index});

        listAdapter_ota.setOnInnerItemOnClickListener(new OTAListItemButtonAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                if (!mProgramming) {
                    // Only a tap on the sensor area of a row changes the selection; other inner
                    // clicks do nothing here.
                    if (v.getId() == R.id.rl_sensor) {
                        Log.e(TAG, "itemClick: " + OTAList.toString());
                        // The adapter tags that view with its row position, which is used as the
                        // slot index.
                        selectindex = (int) v.getTag();
                        resetTireColor(false);

                        if (tire_num == 5) {
                            if (selectindex < tire_num - 1) {
                                iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                            } else {
                                iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                            }
                        }
                        Log.e(TAG, "itemClick: selectindex " + selectindex);
                    }
                } else {
                    toast_short(mContext.getString(R.string.toast_inprocess));
                }
            }
        });
        binding.lvOTA.setAdapter(listAdapter_ota);
    }

    /**
     * With finish true the tire images are kept, so a caller can then paint a warning on the
     * current wheel. In both cases every wakeup indicator is hidden.
     */
    private void resetTireColor(boolean finish) {
        Log.e(TAG, "resetTireColor: finish " + finish);
        if (!finish) {
            binding.tireFl.setImageResource(R.drawable.tire_unselected);
            binding.tireFr.setImageResource(R.drawable.tire_unselected);
            binding.tireRr.setImageResource(R.drawable.tire_unselected);
            binding.tireRl.setImageResource(R.drawable.tire_unselected);
            binding.tireBack.setImageResource(R.drawable.backtire_unselected);
        }
        binding.ivWakeupingFl.setVisibility(View.INVISIBLE);
        binding.ivWakeupingFr.setVisibility(View.INVISIBLE);
        binding.ivWakeupingRl.setVisibility(View.INVISIBLE);
        binding.ivWakeupingRr.setVisibility(View.INVISIBLE);
        binding.ivWakeupingBack.setVisibility(View.INVISIBLE);
    }

    /**
     * An empty result hides the wheel's ID label; any other text shows it.
     */
    void showIDPResult(int index, String result) {
        tv_tire[index].setVisibility(result.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        tv_tire[index].setText(result);
    }

    /**
     * Advances the selection and wraps to the first slot after the last, so with tire_num 5 slot 4
     * goes to 0 and slot 2 goes to 3. The comparison uses the argument, but the increment acts on
     * selectindex, so callers pass selectindex.
     */
    private void selectNextTire(int select) {
        if (select < tire_num - 1) {
            selectindex++;
        } else {
            selectindex = 0;
        }
        resetTireColor(false);
        if (tire_num == 5) {
            iv_tire[selectindex].setImageDrawable(mActivity.getResources().getDrawable((selectindex != tire_num - 1) ? R.drawable.tire_selected : R.drawable.backtire_selected));
        }
        listAdapter_ota.setSelectedPosition(selectindex);
    }

    /**
     * Replaces the row at index with a new map and keeps no other keys. It then sorts OTAList
     * numerically by "Index", so "10" sorts after "9", which a text sort would not do.
     */
    private void ChangeOTAInfo(int index, String Sensorid, String Status, String Progress) {
        HashMap<String, String> sensorData = new HashMap<>();
        sensorData.put("ID", Sensorid);
        sensorData.put("Index", String.valueOf(index));
        sensorData.put("Status", Status);
        sensorData.put("Progress", Progress);
        Log.e(TAG, "ChangeSensor: Progress 1 " + Progress + " viewState " + viewState);
        Log.e(TAG, "ChangeSensor: Progress 2 " + Progress);
        OTAList.set(index, sensorData);
        Collections.sort(OTAList, new Comparator<HashMap<String, String>>() {
            @Override
            public int compare(HashMap<String, String> map1, HashMap<String, String> map2) {
                int index1 = Integer.parseInt(map1.get("Index"));
                int index2 = Integer.parseInt(map2.get("Index"));
                return Integer.compare(index1, index2);
            }
        });
        listAdapter_ota.notifyDataSetChanged();
    }

    /**
     * Eight random hex digits, each 0 to F, joined with leading zeros kept, so every value from
     * "00000000" to "FFFFFFFF" can occur.
     */
    private String CreateRandomPatchID_hex() {//Create Random Sensor ID

        String rand_sensorid = "";
        for (int j = 0; j < 8; j++) {
            int ranint = ThreadLocalRandom.current().nextInt(16);
            rand_sensorid += Integer.toHexString(ranint).toUpperCase();
        }
        return rand_sensorid;
    }

    /**
     * nextLong's bound is exclusive, so the result lies from 0 to 4294967294, written without
     * padding, for example "42".
     */
    private String CreateRandomPatchID_dec() {//Create Random Sensor ID

        long ranint = ThreadLocalRandom.current().nextLong(4294967295L);
        return String.valueOf(ranint);
    }

    /**
     * 功  能：数制转换
     * 参  数：src - 原字符串 hex - 当前进制
     */
    private String numberSystemChange(String src, boolean hex) {
        // Null and empty pass through, so slots with no ID stay blank in either system.
        if (src == null) {
            return src;
        }
        if (src.isEmpty()) {
            return src;
        }
        // The input must be hex text. For decimal it is parsed with radix 16, so "FF" gives "255";
        // for hex it is only upper-cased.
        return !hex ? String.valueOf(Long.parseLong(src, 16)) : src.toUpperCase();
    }

    /**
     * Hex ID saved by StartProgramming and sent only later, when the "IAM_char2" broadcast
     * arrives.
     */
    String write_ID = "";
    /**
     * Filled from the "HW" extra of "IAM_char2" with a "0x" prefix, and used for the firmware
     * download request.
     */
    String hardware_id = "";

    /**
     * Starts the write for one slot. Without a connected sensor tool it only shows a toast and
     * leaves mProgramming false. Otherwise it stores the ID, sets mProgramming, which blocks all
     * buttons until a char3 result clears it, and sends the first LF command. The receiver
     * continues the exchange.
     */
    void StartProgramming(int position, String ID) {
        if (BLEService.current_sensor == null) {
            toast_short(mContext.getString(R.string.toast_lackoftool));
            return;
        }
        if (!BLEService.current_sensor.isConnected()) {
            toast_short(mContext.getString(R.string.toast_disconnected));
            return;
        }
        write_ID = ID;
        mProgramming = true;
        listAdapter_ota.setProgramming(true);
        BLEService.sendCommonLFCommand1();
        if (tire_num == 5) {
            // Hides the wheel's previous ID label until this write succeeds.
            showIDPResult(position, "");
        }
    }

    /**
     * Starts or stops the blinking tip on one row.
     */
    void showTips(int position, boolean show) {
        listAdapter_ota.setTipsBlink(position, show);
    }

    /**
     * Takes a fraction and shows it as a whole percent on the selected row. The cast truncates, so
     * 0.456 shows as 45.
     */
    public static void setProcess(double process) {
        Log.e(TAG, "setProcess: process " + process);
        listAdapter_ota.setProgress(selectindex, (int) (process * 100));
    }

    /**
     * Non-cancelable dialog with one confirm button, which always reports true to the callback.
     */
    public void showNoneIDTips(final DialogResultCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置对话框标题
        builder.setTitle("提示");
        builder.setCancelable(false);

        // 消息详情
        // 动态创建LinearLayout并设置其参数
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        mainLayout.setPadding(padding, padding, padding, padding);
        mainLayout.setGravity(Gravity.CENTER);
        mainLayout.setWeightSum(0.0f); // 设置权重和

        // ImageView设置图片预览
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.sensor));
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 或者选择其他scaleType
        mainLayout.addView(imageView);

        // TextView设置文字
        TextView tvTip = new TextView(mContext);
        tvTip.setText("⽆可⽤于编程的ID，请先读取传感器");
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTip.setGravity(Gravity.CENTER);
        mainLayout.addView(tvTip);

        builder.setView(mainLayout);

        // 添加"确定"按钮并设置点击监听器
        builder.setPositiveButton("确定", (dialog, which) -> {
            // 当用户点击"确定"按钮时，首先消失对话框
            dialog.dismiss();
            // 然后调用回调方法
            if (callback != null) {
                callback.onDialogResult(true);
            }
        });

        // 创建AlertDialog实例
        AlertDialog dialog = builder.create();

        // getButton returns the buttons only after the dialog is shown, so styling follows show().
        dialog.show();

        // 自定义确定按钮文本颜色 以及宽度
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setTextColor(getResources().getColor(R.color.selected_color));
        ViewGroup.LayoutParams layoutParams = btnPositive.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);

        // 检查window是否为null，以避免可能的空指针异常
        Window window = dialog.getWindow();
        if (window != null) {
            // 创建新的LayoutParams并复制当前window的LayoutParams
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());

            // 计算Dialog所需宽度（例如，使用像素或预设值）
            int dialogWidth = dpToPx(300); // 使用dp或像素定义的宽度

            // 设置Dialog所需宽度
            lp.width = dialogWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 或者根据需要设置高度

            // 应用新的LayoutParams
            window.setAttributes(lp);
        }
    }

    /**
     * Asks for an ID in hex or decimal; the starting radio comes from the "number_system" setting,
     * with hex as the default. Until the radio selection changes, the field keeps plain text input
     * with no digit or length filter, and validateInput checks the text on confirm.
     */
    public void showEnterIDTips(final DialogResultIDCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // 设置对话框标题
        builder.setTitle("手动输入ID");
        builder.setCancelable(false);

        // 创建主布局
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        mainLayout.setPadding(padding, padding, padding, padding);

        // 添加一个TextView用于显示文字提示
        TextView tvTip = new TextView(mContext);
        tvTip.setText("需编程的传感器距离10厘米以内\n不需要编程的传感器在1米以外");
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 可根据需要调整大小
        tvTip.setGravity(Gravity.CENTER);
        mainLayout.addView(tvTip);

        // 添加输入单选按钮组和EditText
        RadioGroup radioGroup = new RadioGroup(mContext);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        // Ids before the buttons join the group, so that checking one unchecks the other.
        RadioButton rbHex = new RadioButton(mContext);
        // Ids are set before the buttons join the group so that checking one unchecks the other.
        rbHex.setId(View.generateViewId());
        rbHex.setText("16进制");
        rbHex.setChecked(g_APP_settings.getBoolean("number_system", true));
        RadioButton rbDec = new RadioButton(mContext);
        rbDec.setId(View.generateViewId());
        rbDec.setText("10进制");
        rbDec.setChecked(!g_APP_settings.getBoolean("number_system", true));
        radioGroup.addView(rbHex);
        radioGroup.addView(rbDec, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(16)));
        mainLayout.addView(radioGroup);

        EditText etID = new EditText(mContext);
        etID.setHint("请输入传感器ID");
        etID.setInputType(InputType.TYPE_CLASS_TEXT);
        etID.setSingleLine(true);
        // 设置LayoutParams以使EditText占据全部宽度
        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        mainLayout.addView(etID, editTextLayoutParams);

        // RadioGroup选择改变时更新EditText的输入限制
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == rbHex.getId()) {
                etID.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEF"));
                etID.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(8)});
            } else {
                etID.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                etID.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            }
            Log.e(TAG, "showEnterIDTips: checkedId == rbHex.getId() " + (checkedId == rbHex.getId()));
            // Saves the chosen system at once, before the dialog is confirmed; both buttons later
            // resync the spinner to the saved setting.
            changeNumberSystem(checkedId == rbHex.getId());
            // The typed ID is carried into the other number system; text that is no number there
            // is cleared.
            String typed = etID.getText().toString();
            try {
                // Carries the typed value across: switching to hex turns "255" into "FF", and
                // switching to decimal turns "FF" into "255". Empty text stays empty, and text
                // that is no number in the new system is cleared by the catch.
                etID.setText(checkedId == rbHex.getId() ? String.format("%X", Long.parseLong(typed)) : numberSystemChange(typed, false));
            } catch (NumberFormatException e) {
                etID.setText("");
            }
        });

        builder.setView(mainLayout);

        builder.setPositiveButton("确定", (dialog, which) -> {
            // Resyncs the page spinner to the saved system; its listener then redraws the list in
            // that system.
            binding.spTitle1.setSelection(g_APP_settings.getBoolean("number_system", true) ? 0 : 1);
            String input = etID.getText().toString().trim().toUpperCase();
            // Validated against the radio state at the moment of confirm, so the callback's caller
            // can rely on the text being a number of that system.
            if (validateInput(rbHex.isChecked(), input)) {
                // 输入合法
                if (callback != null) {
                    callback.onDialogResultID(true, input);
                }
            } else {
                // 输入不合法
                toast_short("输入格式错误");
                // Invalid input is reported to the caller as a cancel, so nothing is written or
                // programmed.
                if (callback != null) {
                    callback.onDialogResultID(false, null);
                }
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            // A cancel also resyncs the spinner, since the radio listener may already have changed
            // the saved system.
            binding.spTitle1.setSelection(g_APP_settings.getBoolean("number_system", true) ? 0 : 1);
            if (callback != null) {
                callback.onDialogResultID(false, null);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

        // 自定义按钮文本颜色
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Buttons exist only after show(), so their colours are set here.
        btnPositive.setTextColor(Color.BLUE);

        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(Color.BLACK);

        // 调整Dialog宽度
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());
            lp.width = dpToPx(300); // 示例：设置宽度为300dp
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 根据需要调整高度
            window.setAttributes(lp);
        }
    }

    /**
     * Non-cancelable confirm dialog, so only its two buttons can close it: confirm reports true
     * and cancel reports false.
     */
    public void showOTATips(String title, final DialogResultCallback callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        // 设置对话框标题
        builder.setTitle(title);
        builder.setCancelable(false);

        // 消息详情
        // 动态创建LinearLayout并设置其参数
        LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = dpToPx(16);
        mainLayout.setPadding(padding, padding, padding, padding);

        // TextView设置文字
        TextView tvTip = new TextView(mContext);
        tvTip.setText("需编程的传感器距离10厘米以内\n不需要编程的传感器在1米以外");
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 可根据需要调整文字大小
        tvTip.setGravity(Gravity.CENTER);
        mainLayout.addView(tvTip);

        // ImageView设置图片预览
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.copysensorid));
        imageView.setAdjustViewBounds(false);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mainLayout.addView(imageView);

        builder.setView(mainLayout);

        // 添加"确认"按钮并设置点击监听器
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogResult(true);
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogResult(false);
            }
        });

        // 创建AlertDialog实例
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        // 自定义按钮文本颜色
        Button btnPositive = dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE);
        // Button styling must follow show(), when getButton stops returning null.
        btnPositive.setTextColor(getResources().getColor(R.color.selected_color));
        Button btnNegative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(getResources().getColor(R.color.unselected_color));

        // 检查window是否为null，以避免可能的空指针异常
        Window window = dialog.getWindow();
        if (window != null) {
            // 创建新的LayoutParams并复制当前window的LayoutParams
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(window.getAttributes());

            // 计算Dialog所需宽度（例如，使用像素或预设值）
            int dialogWidth = dpToPx(300); // 使用dp或像素定义的宽度

            // 设置Dialog所需宽度
            lp.width = dialogWidth;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 或者根据需要设置高度

            // 应用新的LayoutParams
            window.setAttributes(lp);
        }
    }

    /**
     * Accepts one to eight hex digits, upper case only, since callers upper-case the text first,
     * or one to ten decimal digits up to 4294967295. The ten-digit check runs before parsing, so
     * parseLong can't overflow; for example "4294967296" passes the pattern but fails the limit.
     */
    private boolean validateInput(boolean isHex, String input) {
        if (TextUtils.isEmpty(input)) return false;
        if (isHex) {
            // 用户选择了16进制，验证输入是否为8位以内的16进制数，确保长度至少为1
            return input.matches("[0-9A-F]{1,8}");
        } else {
            // 用户选择了10进制，验证输入是否为最多10位的10进制数，确保长度至少为1，并且数字不得大于4294967295
            if (!input.matches("\\d{1,10}"))
                return false;
            return Long.parseLong(input) <= 4294967295L;
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates: 16 dp at density 2.0 gives 32
     * px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    // 验证输入格式
    private boolean validateInput(boolean isHex, boolean isDec, String input) {
        // Input must be non-null. Unlike the two-argument version there is no length or range
        // limit, and with neither flag set the result is false.
        if (input.isEmpty()) return false;

        if (isHex) {
            // 十六进制正则表达式
            return input.matches("[0-9A-F]+");
        } else if (isDec) {
            // 十进制正则表达式
            return input.matches("\\d+");
        }

        return false;
    }

    /**
     * Confirm dialog like showOTATips, with true for confirm and false for cancel, but its width
     * is 60% of the screen width, for example 648 px on a 1080 px screen.
     */
    public void showOTA1Tips(String title, final DialogResultCallback callback) {
        // 创建AlertDialog.Builder对象
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);

        // 设置对话框标题
        builder.setTitle(title);
        builder.setCancelable(false);

        // 创建一个线性布局，用于放置文字和图片
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER); // 设置布局为居中模式

        // 创建一个文本视图，用于显示文字
        TextView tv = new TextView(mContext);
        tv.setText("需编程的传感器距离10厘⽶以内不需要编程的传感器在1⽶以外");
        tv.setGravity(Gravity.CENTER); // 设置文本居中

        // 创建一个图片视图，并设置图片
        ImageView imageView = new ImageView(mContext);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.copysensorid));
        imageView.setAdjustViewBounds(true); // 调整图片大小
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 设置图片居中

        // 将文字和图片添加到线性布局中
        layout.addView(tv);
        layout.addView(imageView);

        // 添加"确认"按钮并设置点击监听器
        builder.setPositiveButton("确认", (dialog, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogResult(true);
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onDialogResult(false);
            }
        });

        // 将线性布局设置为对话框的视图
        builder.setView(layout);

        // 显示对话框
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();

        // 自定义按钮文本颜色
        Button positiveButton = dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(mContext, R.color.blue));
        Button negativebutton = dialog.getButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE);
        negativebutton.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        // 对话框宽度为屏幕宽度的60%
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.6);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * 广播接收Actions
     */
    private final BroadcastReceiver mBLEDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without extras are ignored.
            if (!((intent != null) & (intent.getExtras() != null))) {
                return;
            }
            Log.e(TAG, "onReceive: intent");
            final String action = intent.getAction();
            if (action.equals("IAM_char2")) {
                // Saves the hardware ID for a later download, then sends write_ID, the hex ID
                // chosen for the selected slot, as bytes.
                hardware_id = "0x" + intent.getExtras().get("HW");
                BLEService.Char1_SendPatchID(BLEService.HEXIDToBytes(write_ID));
                Log.e(TAG, "onReceive: SelNur " + select_car.getSelNur());
            } else if (action.equals("IAM_char3")) {
                if (intent.hasExtra("result1")) {
                    // Converts the 1-based code to an array index: code 1 maps to index 0.
                    int index = (int) intent.getExtras().get("result1") - 1;
                    String[] result_array = getResources().getStringArray(R.array.char3_command1);
                    String result = result_array[index];
                    Log.e(TAG, "onReceive: index " + intent.getExtras().get("result1") + "  " + result);
                    // Indices 4, 7, 8, 10 and 11 end the write as failed, and index 9 ends it as
                    // done; any other index leaves mProgramming set and the row unchanged.
                    if (index == 4 | index == 7 | index == 8 | index == 10 | index == 11) {
                        // 总之录入不成功
                        mProgramming = false;
                        // Writes the result text as the status and resets Progress to "-1", the
                        // value initOTA starts with.
                        ChangeOTAInfo(selectindex, Objects.requireNonNull(OTAList.get(selectindex).get("ID")), result, "-1");
                        // Keeps the tire images so that only the current wheel then turns to the
                        // warning drawable.
                        resetTireColor(true);
                        if (tire_num == 5) {
                            iv_tire[selectindex].setImageResource(selectindex != tire_num - 1 ? R.drawable.tire_warning : R.drawable.backtire_warning);
                        }
                    } else if (index == 9) {
                        // 录入结束 继续走完软件过程
                        mProgramming = false;
                        if (tire_num == 5) {
                            // The label shows the ID as OTAList holds it, in the displayed number
                            // system.
                            showIDPResult(selectindex, Objects.requireNonNull(OTAList.get(selectindex).get("ID")));
                        }
                        listAdapter_ota.updateStatus(selectindex, result);
                        // Moves to the next slot so the next button press targets the next wheel.
                        selectNextTire(selectindex);
                    }
                } else if (intent.hasExtra("result2")) {
                    // Every "result2" code first stops the row's blinking tip; only index 4 turns
                    // it back on below.
                    showTips(selectindex, false);
                    int index = (int) intent.getExtras().get("result2") - 1;
                    String[] result_array = mActivity.getResources().getStringArray(R.array.char3_command2);
                    String result = result_array[index];
                    Log.e(TAG, "onReceive: " + index + "  " + result);
                    // These indices end the write as failed: the flag is cleared and the wheel is
                    // marked, and the status text is set after the branch.
                    if (index == 3 | index == 5 | index == 7 | index == 9 | index == 11) {
                        mProgramming = false;
                        resetTireColor(true);
                        if (tire_num == 5) {
                            iv_tire[selectindex].setImageResource(selectindex != tire_num - 1 ? R.drawable.tire_warning : R.drawable.backtire_warning);
                        } else {
                            // Layouts other than the five-wheel one mark the first tire image.
                            iv_tire[0].setImageResource(R.drawable.tire_warning);
                        }
                    } else if (index == 10) {
                        // Index 10 downloads a program file for the saved hardware ID and the
                        // car's SelNur; mProgramming is left set in this path.
                        httputil.iam_ota_download(hardware_id, select_car.getSelNur(), new httputil.httpCallback() {
                            @Override
                            public void onSuccess(String succMsg) {
                                Log.e(TAG, "onSuccess: " + succMsg);
                                String[] temp = succMsg.split("\r\n");
                                List<String> datas = new ArrayList<>();
                                for (int i = 1; i < temp.length; i += 6) {
                                    StringBuilder sb = new StringBuilder();
                                    int endIndex = Math.min(i + 5, temp.length - 1);
                                    for (int j = i; j <= endIndex; j++) {
                                        sb.append(temp[j]);
                                    }
                                    datas.add(sb.toString());
                                }

                                // Hands the joined chunks to BLEService for transfer.
                                BLEService.startTransProgramFile(datas);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                toast_long(errorMsg);
                            }
                        });
                        // Returns so this code writes no status text on the row.
                        return;
                    }
                    // Any index not returned above writes its text as the row status, including
                    // the failure indices.
                    listAdapter_ota.updateStatus(selectindex, result);
                    if (index == 4) {
                        showTips(selectindex, true);
                    }
                }
            }
        }
    };


    /**
     * The receiver was registered for two actions; one unregister call removes every filter
     * registered for it. Clearing the static valuesList leaves it empty until the next initOTA.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //置空当前界面绑定的图标控件信息，重要！
        binding = null;
        //移除界面数据源信息，内存回收！
        OTAList.clear();
        valuesList.clear();
        //注销广播
        requireActivity().unregisterReceiver(mBLEDataReceiver);
    }

    /**
     * The host activity must implement FragmentSwitcher, since the navigation and no-ID paths call
     * it; otherwise attaching throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    /**
     * Resets isInit and the static selectindex so the next instance starts with no selection and
     * ignores early spinner events.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        fragmentSwitcher = null;
        isInit = false;
        selectindex = -1;
    }
}
