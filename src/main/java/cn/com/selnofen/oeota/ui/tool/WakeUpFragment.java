/*
 * Runs a tire-sensor wake-up screen: the user picks a tire slot and presses the wake-up button,
 * which sends the RF configuration over BLE, and a broadcast receiver decodes the sensor's reply
 * into ID, pressure, temperature and status for that slot. Each decoded reading goes through
 * ChangeSensorInfo. It flags IDs already shown on another slot, keeps the stored-form row in
 * valuesList and a unit-converted copy in SensorInfoList for the list adapter, and upserts rows
 * into a 5-slot or 20-slot table chosen by tire_num. The shared flag mProgramming refuses new
 * selections and sends until a reply or failure code clears it, and selectindex then moves to the
 * next slot. The spinner choices for ID base, pressure unit and temperature unit re-render the
 * list from the stored-form rows.
 */
package cn.com.selnofen.oeota.ui.tool;

import static cn.com.selnofen.oeota.MainActivity.changeNumberSystem;
import static cn.com.selnofen.oeota.MainActivity.changePressureUnit;
import static cn.com.selnofen.oeota.MainActivity.changeTemperatureUnit;
import static cn.com.selnofen.oeota.MainActivity.fragmentClicked;
import static cn.com.selnofen.oeota.MainActivity.fragment_info;
import static cn.com.selnofen.oeota.MainActivity.fragment_program;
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
import static cn.com.selnofen.oeota.MainActivity.toast_short;
import static cn.com.selnofen.oeota.MainActivity.updateBottomNavigationState;
import static cn.com.selnofen.oeota.database.DatabaseManager.bulkUpsert;
import static cn.com.selnofen.oeota.database.DatabaseManager.getAllData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.Constant.SQLite;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.adapter.SensorInfoListItemButtonAdapter;
import cn.com.selnofen.oeota.bean.OE_config;
import cn.com.selnofen.oeota.bean.SensorData;
import cn.com.selnofen.oeota.databinding.FragmentWakeUpBinding;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.utils.SpecialFieldsAnalysis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * Must be attached to a context that implements FragmentSwitcher, and onCreateView must run before
 * onResume, because onResume indexes the tire view arrays that onCreateView fills.
 */
public class WakeUpFragment extends Fragment {
    static final String TAG = "TAG " + WakeUpFragment.class.getSimpleName();
    FragmentWakeUpBinding binding;
    /**
     * Bit positions, ratios and offsets of the current protocol, read by the receiver to cut ID,
     * pressure, temperature and voltage out of a reply; while it is null, a non-special reply is
     * not decoded or stored.
     */
    public static OE_config oeConfig;
    /**
     * Spinner positions carry meaning: the pressure position is passed straight on as the unit
     * index (0 kPa, 1 Bar, 2 Psi), temperature position 0 is Celsius and ID position 0 is
     * hexadecimal.
     */
    final String[] title_sensorinfo_p={"kPa", "Bar", "Psi"};
    final String[] title_sensorinfo_t={"℃", "℉"};
    final String[] title_id_sensor={"ID(16)", "ID(10)"};
    ArrayAdapter<String> adapter_id;
    ArrayAdapter<String> adapter_p;
    ArrayAdapter<String> adapter_t;
    /**
     * One display row per slot, in slot order, holding the ID in the chosen base and pressure and
     * temperature in the chosen units; this is the list the adapter shows and the list
     * ChangeSensorInfo checks for duplicates.
     */
    ArrayList<HashMap<String, String>> SensorInfoList;

    /**
     * Rows in stored form (hex ID, pressure and temperature as read), used as the source when a
     * spinner re-renders values and as the data for the upsert; being static, it is shared by
     * every instance and is emptied in onDestroy.
     */
    public static List<Map<String, String>> valuesList=new ArrayList<>();

    ImageView[] iv_tire;
    TextView[] tv_tire;
    ImageView[] iv_wakeup;
    /**
     * Slot being read or highlighted; -1 means none chosen yet, the wake-up button turns that into
     * 0, and onDetach sets it back to -1.
     */
    int selectindex=-1;
    /**
     * Stays false until onResume's posted task has restored the saved spinner selections, so the
     * spinner handlers skip their work until then; onDetach clears it again.
     */
    boolean isInit=false;
    SensorInfoListItemButtonAdapter listAdapter_sensor_info;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: " );
        // Each spinner gets its own adapter over the fixed title arrays above, so a spinner
        // position maps one-to-one onto an array index.
        binding = FragmentWakeUpBinding.inflate(inflater, container, false);
        adapter_id=new ArrayAdapter<String>(mContext, R.layout.support_simple_spinner_dropdown_item, title_id_sensor);
        adapter_p=new ArrayAdapter<String>(mContext, R.layout.support_simple_spinner_dropdown_item, title_sensorinfo_p);
        adapter_t=new ArrayAdapter<String>(mContext, R.layout.support_simple_spinner_dropdown_item, title_sensorinfo_t);

        binding.spTitleID.setAdapter(adapter_id);
        binding.spTitleP.setAdapter(adapter_p);
        binding.spTitleT.setAdapter(adapter_t);
        binding.spTitleID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Selection events that arrive while isInit is false are ignored, so no unit
                // setting is changed and no row is re-rendered.
                if (!isInit){
                    return;
                }
                // Position 0 is "ID(16)", so this stores hex mode for position 0 and decimal mode
                // otherwise. The loop runs over a copy of valuesList and parses each row's column
                // 5 as the adapter position, so every row needs a numeric index there; blank rows
                // get theirs from initSensorInfo.
                changeNumberSystem(position==0);
                List<Map<String, String>> temp_list =new ArrayList<>(valuesList);
                for (int i = 0; i< temp_list.size(); i++){
                    listAdapter_sensor_info.updateSensorId(Integer.parseInt(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(5))),
                            numberSystemChange(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(0)),position==0));

                }
                // On the five-tire car layout the label beside each tire is redrawn from
                // SensorInfoList as "ID\nP", and it is left empty for rows marked with the
                // duplicate status "重复".
                if (tire_num ==5){
                    for (int i = 0; i<tire_num; i++){
                        String ID=SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(0));
                        String P=SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(1));
                        showIDPResult(i,Objects.equals(SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(4)), "重复")?"":ID+"\n"+P);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spTitleP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInit){
                    return;
                }
                // The spinner position is stored as the pressure unit index, and each row's stored
                // pressure in column 1 is converted with that same index.
                changePressureUnit(position);
                List<Map<String, String>> temp_list =new ArrayList<>(valuesList);
                for (int i = 0; i< temp_list.size(); i++) {
                    listAdapter_sensor_info.updatePressure(Integer.parseInt(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(5))),
                            pressureChange(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(1)), position));
                }
                if (tire_num ==5){
                    for (int i = 0; i<tire_num; i++){
                        String ID=SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(0));
                        String P=SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(1));
                        showIDPResult(i,Objects.equals(SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(4)), "重复")?"":ID+"\n"+P);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spTitleT.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isInit){
                    return;
                }
                // Position 0 is Celsius. Each row's stored temperature in column 3 is converted
                // with the position, where 0 keeps the value and anything else converts it to
                // Fahrenheit.
                changeTemperatureUnit(position==0);
                List<Map<String, String>> temp_list =new ArrayList<>(valuesList);
                for (int i = 0; i< temp_list.size(); i++) {
                    listAdapter_sensor_info.updateTemperature(Integer.parseInt(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(5))),
                            temperatureChange(temp_list.get(i).get(SQLite.wakeup_DataTable_Column.get(3)), position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.btnChangePageInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both page buttons clear every navigation flag, set index 0 plus their own index
                // (2 for info, 3 for program), refresh the bottom navigation and only then switch
                // fragments.
                resetFragmentClicked();
                fragmentClicked[2] =true;
                fragmentClicked[0] =true;
                updateBottomNavigationState();
                fragmentSwitcher.switchFragment(fragment_info,false, null, false);
            }
        });
        binding.btnChangePageProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFragmentClicked();
                fragmentClicked[3] =true;
                fragmentClicked[0] =true;
                updateBottomNavigationState();
                fragmentSwitcher.switchFragment(fragment_program,false, null, false);
            }
        });

        binding.ivWakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing wake-up with no slot chosen starts at slot 0.
                if (selectindex ==-1){
                    selectindex=0;
                }
                // The checks run in order (configuration data present, tool present, tool
                // connected, no read already running), and the first one that fails shows its own
                // toast and sends nothing.
                if ((BLEService.RF_config_data != null)) {
                    if (BLEService.current_sensor != null) {
                        if (BLEService.current_sensor.isConnected()) {
                            if (!mProgramming){
                                // The flag is raised before the send, so tire taps, list-row taps
                                // and further presses are refused until the receiver or wakeupFail
                                // lowers it.
                                mProgramming =true;
                                listAdapter_sensor_info.setProgramming(true);
                                listAdapter_sensor_info.setSelectedPosition(selectindex);
                                // Clearing every tire highlight and animation first leaves only
                                // the slot being read marked; on the car layout the last slot
                                // (index 4) uses the back-tire drawable.
                                resetTireColor(false);
                                BLEService.Char1_SendConfigFile(BLEService.RF_config_data);
                                if (tire_num ==5){
                                    // The old ID/pressure label of the slot being read is hidden
                                    // while the new reading is pending.
                                    showIDPResult(selectindex,"");
                                    if (selectindex<tire_num-1) {
                                        iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                                    }else {
                                        iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                                    }
                                    iv_wakeup[selectindex].setVisibility(View.VISIBLE);
                                }else {
                                    // Layouts other than the five-tire car show the wake-up
                                    // animation only on the first animation view.
                                    iv_wakeup[0].setVisibility(View.VISIBLE);
                                }
                                changeBTNstatus(true);
                            }else {
                                toast_short(mContext.getString(R.string.toast_inprocess));
                            }
                        }else {
                            toast_short(mContext.getString(R.string.toast_disconnected));
                        }
                    }else {
                        toast_short(mContext.getString(R.string.toast_lackoftool));
                    }
                }else {
                    toast_short(mContext.getString(R.string.toast_lackofconfigfile));
                }
            }
        });

        // The receiver is not exported, so only this app's frames reach it. It is unregistered in
        // onDestroy.
        requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char2"), Context.RECEIVER_NOT_EXPORTED);
        requireActivity().registerReceiver(mBLEDataReceiver, new IntentFilter("IAM_char3"), Context.RECEIVER_NOT_EXPORTED);

        // The arrays are sized by tire_num, but only five slots are filled from the layout, one
        // per tire view; beyond index 0 they are indexed only when tire_num is 5, apart from the
        // five-slot visibility loop in onResume.
        iv_tire=new ImageView[tire_num];
        tv_tire=new TextView[tire_num];
        iv_wakeup=new ImageView[tire_num];
        iv_tire[0]=binding.tireFl;
        iv_tire[1]=binding.tireFr;
        iv_tire[2]=binding.tireRr;
        iv_tire[3]=binding.tireRl;
        iv_tire[4]=binding.tireBack;
        tv_tire[0]=binding.tvIdPFl;
        tv_tire[1]=binding.tvIdPFr;
        tv_tire[2]=binding.tvIdPRr;
        tv_tire[3]=binding.tvIdPRl;
        tv_tire[4]=binding.tvIdPBack;
        iv_wakeup[0]=binding.ivWakeupingFl;
        iv_wakeup[1]=binding.ivWakeupingFr;
        iv_wakeup[2]=binding.ivWakeupingRr;
        iv_wakeup[3]=binding.ivWakeupingRl;
        iv_wakeup[4]=binding.ivWakeupingBack;
        // Tires can be tapped only on the car layout. finalI is an effectively final copy of the
        // loop index for the listener to capture, and a tap is refused with a toast while a read
        // is running.
        if (tire_num ==5){
            for (int i = 0; i< tire_num; i++){
                int finalI = i;
                iv_tire[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!mProgramming){
                            selectindex= finalI;
                            resetTireColor(false);
                            iv_tire[finalI].setImageDrawable(mActivity.getResources().getDrawable(finalI!= tire_num -1?R.drawable.tire_selected:R.drawable.backtire_selected));
                            listAdapter_sensor_info.setSelectedPosition(finalI);
                        }else {
                            toast_short(mContext.getString(R.string.toast_inprocess));
                        }
                    }
                });
            }
            // INVISIBLE keeps the back-tire label and animation taking up space on the car layout,
            // while GONE removes them from the other layout.
            binding.ivWakeupingBack.setVisibility(View.INVISIBLE);
            binding.tvIdPBack.setVisibility(View.INVISIBLE);
        }else {
            binding.ivWakeupingBack.setVisibility(View.GONE);
            binding.tvIdPBack.setVisibility(View.GONE);
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart: " );
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: tire_num "+ tire_num );
        // The car picture is used for five tires and the sensor-wheel picture otherwise; with 20
        // slots the five tire images are hidden.
        binding.wakeupCar.setImageDrawable(mActivity.getDrawable(tire_num ==5?R.drawable.car: R.drawable.sensorwheel));
        for (int i = 0; i< 5; i++){
            iv_tire[i].setVisibility(tire_num ==20? View.INVISIBLE :View.VISIBLE);
        }
        // The car layout shows brand, configuration and year in the header, and the other layout
        // shows only the OE value of the selected car.
        if (tire_num ==5){
            setSelectedInfo(select_car.getBrand()+"\n"+select_car.getConfigure());
            setSelectedInfo1(select_car.getYear());
        }else {
            setPageOE(select_car.getOE());
        }
        // The lists and the list adapter are rebuilt from the database on every resume, so
        // readings stored earlier reappear in their slots.
        initSensorInfo();
        // The saved spinner selections are applied in a task posted to mHandler, and isInit is set
        // only in that same task after they are applied.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A false number system selects position 1 (decimal), a false "t_unit" selects
                // Fahrenheit, and the saved "p_unit" index is used directly as the pressure
                // position.
                binding.spTitleID.setSelection(!getNumberSystem()?1:0);
                binding.spTitleT.setSelection(!g_APP_settings.getBoolean("t_unit", true)?1:0);
                binding.spTitleP.setSelection(g_APP_settings.getInt("p_unit", 0));
                isInit=true;
            }
        });

    }

    void changeBTNstatus (boolean start){
        // The button is grey while a read is running and blue when it is idle.
        binding.ivWakeup.setImageDrawable(mActivity.getResources().getDrawable(start?R.drawable.wifigradualgreybutton:R.drawable.wifigradualbluebutton));
    }

    void initSensorInfo(){
        SensorInfoList=new ArrayList<>();
        valuesList=new ArrayList<>();
        List<Map<String, String>> datas;
        String table;
        // tire_num 5 selects the five-slot table, and any other count selects the twenty-slot
        // table.
        if (tire_num ==5){
            table=SQLite.wakeup_DataTableName_5;
        }else {
            table=SQLite.wakeup_DataTableName_20;
        }
        datas=getAllData(table);
        for (int i = 0; i< tire_num; i++){
            Log.e(TAG, "initSensorInfo: "+i );
            // Slot i takes the i-th row in the order getAllData returns them, and slots past the
            // last stored row get blank rows. The non-short-circuit & evaluates both sides, and i
            // < datas.size() alone already decides the case.
            if (i<datas.size()&!datas.isEmpty()) {
                // valuesList keeps the database map itself, while SensorInfoList gets a copy whose
                // ID, pressure and temperature are rewritten for display, so the stored form is
                // left unchanged.
                HashMap<String, String> sensorData = new HashMap<>(datas.get(i));
                valuesList.add(datas.get(i));
                // For example, a stored pressure of "235.6" with "p_unit" 2 gives "34", and a
                // stored temperature of "25" with "t_unit" false gives "77".
                String p = pressureChange(sensorData.get(SQLite.wakeup_DataTable_Column.get(1)), g_APP_settings.getInt("p_unit",0));
                String t = temperatureChange(sensorData.get(SQLite.wakeup_DataTable_Column.get(3)), !g_APP_settings.getBoolean("t_unit", true)?1:0);
                Log.e(TAG, "initSensorInfo: "+sensorData.get(SQLite.wakeup_DataTable_Column.get(1))+"  "+p+"  "+sensorData.get(SQLite.wakeup_DataTable_Column.get(3))+" "+ " "+t );
                sensorData.put(SQLite.wakeup_DataTable_Column.get(0),
                        numberSystemChange(sensorData.get(SQLite.wakeup_DataTable_Column.get(0)), g_APP_settings.getBoolean("number_system", true)));
                sensorData.put(SQLite.wakeup_DataTable_Column.get(1),p);
                sensorData.put(SQLite.wakeup_DataTable_Column.get(3),t);
                SensorInfoList.add(sensorData);
            }else {
                // A blank row has every column empty except the last, which holds the slot number
                // so index lookups still work. The same map object is added to both lists.
                HashMap<String, String> sensorData=new HashMap<>();
                for (int j = 0; j< SQLite.wakeup_DataTable_Column.size()-1; j++){
                    sensorData.put(SQLite.wakeup_DataTable_Column.get(j),"");
                }
                sensorData.put(SQLite.wakeup_DataTable_Column.get(SQLite.wakeup_DataTable_Column.size()-1),String.valueOf(i));
                valuesList.add(sensorData);
                SensorInfoList.add(sensorData);
            }
        }

        // The key array and the view ID array pair up position by position, so the column 0 to 4
        // values, "Index" and "Status" fill the matching text views of each row.
        listAdapter_sensor_info=new SensorInfoListItemButtonAdapter(getContext(),SensorInfoList,
                R.layout.item_sensor_info,
                new String[]{SQLite.wakeup_DataTable_Column.get(0),
                        SQLite.wakeup_DataTable_Column.get(1),
                        SQLite.wakeup_DataTable_Column.get(2),
                        SQLite.wakeup_DataTable_Column.get(3),
                        SQLite.wakeup_DataTable_Column.get(4),
                        "Index",
                        "Status"
                },
                new int[]{
                        R.id.tv_sensorid,
                        R.id.tv_pressure,
                        R.id.tv_mhz,
                        R.id.tv_temperature,
                        R.id.tv_voltage,
                        R.id.tv_index,
                        R.id.tv_status
                });
        // Row taps are refused while a read runs; a tap on the row container takes the slot from
        // the view's tag and, on the car layout, highlights the matching tire image.
        listAdapter_sensor_info.setOnInnerItemOnClickListener(new SensorInfoListItemButtonAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                if (mProgramming){
                    toast_short(mContext.getString(R.string.toast_inprocess));
                    return;
                }
                if (v.getId()==R.id.rl_sensor){
                    selectindex = (Integer) v.getTag();
                    resetTireColor(false);
                    if (tire_num ==5){
                        if (selectindex< tire_num -1) {
                            iv_tire[selectindex].setImageResource(R.drawable.tire_selected);
                        }else {
                            iv_tire[selectindex].setImageResource(R.drawable.backtire_selected);
                        }
                    }
                    Log.e(TAG, "itemClick: selectindex "+selectindex );
                }
            }
        });
        binding.lvSensorInfo.setAdapter(listAdapter_sensor_info);
    }

    /**
     * With finish false every tire image returns to its unselected drawable, and with finish true
     * the current highlight or warning stays; both cases hide all five wake-up animations.
     */
    private void resetTireColor(boolean finish){
        Log.e(TAG, "resetTireColor: finish "+finish );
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
     * When hex is true, the hex ID is kept and upper-cased. Otherwise it is parsed as hex and
     * shown in decimal, so "1A2B" becomes "6699". Null and empty are returned unchanged.
     */
    private String numberSystemChange(String src,boolean hex){
        if (src==null){
            return src;
        }
        if (src.isEmpty()){
            return src;
        }
        return hex?src.toUpperCase(): String.valueOf(Long.parseLong(src,16));
    }
    /**
     * Converts a stored pressure and truncates it to a whole number: unit 0 keeps it, unit 1
     * divides by 100, and any other unit multiplies by 0.145038. With "235.6" this gives "235",
     * "2" and "34" (235.6 × 0.145038 ≈ 34.17). Null gives "" and empty is returned as it is.
     */
    private String pressureChange(String src,int unit){
        if (src==null){
            return "";
        }
        if (src.isEmpty()){
            return src;
        }
        String temp="";
        Log.e(TAG, "pressureChange: src "+src );
        if (unit==0){
            temp= String.format("%d",(int) Double.parseDouble(src));
        } else if (unit==1) {
            temp= String.format("%d",(int) (Double.parseDouble(src)/100));
        }else {
            temp=String.format("%d",(int) (Double.parseDouble(src)*0.145038));
        }
        Log.e(TAG, "pressureChange: temp "+temp );
        return temp;
    }
    /**
     * Converts a stored temperature and truncates it: unit 0 keeps it and any other unit applies
     * 1.8 × t + 32, so "25.9" gives "25" or "78" (78.62 truncated). Null gives "" and empty is
     * returned as it is.
     */
    private String temperatureChange(String src, int unit){
        if (src==null){
            return "";
        }
        if (src.isEmpty()){
            return src;
        }
        String temp="";
        if (unit==0){
            temp= String.format("%d",(int) Double.parseDouble(src));
        }else {
            temp=String.format("%d",(int) (1.8*Double.parseDouble(src)+32));
        }
        Log.e(TAG, "temperatureChange: temp "+temp );
        return temp;
    }
    /**
     * 标记重复ID，更新列表并保存非重复的结果
     */
    private void ChangeSensorInfo(HashMap<String, String> sensorData){
        Log.e(TAG, "ChangeSensorInfo: 1 "+sensorData );
        // The target table is chosen by tire_num in the same way as in initSensorInfo.
        String table;
        if (tire_num ==5){
            table=SQLite.wakeup_DataTableName_5;
        }else {
            table=SQLite.wakeup_DataTableName_20;
        }
        // The IDs are taken from the display rows, so they are already in the chosen base; the
        // incoming hex ID is converted with getNumberSystem before comparing. For example, in hex
        // mode an incoming "1a2b" becomes "1A2B" and matches a row showing "1A2B".
        List<String> ids=new ArrayList<>();
        for (int i = 0; i<SensorInfoList.size(); i++){
            ids.add(SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(0)));
        }
        boolean repeated=false;
        for (int i = 0; i<SensorInfoList.size(); i++){
            // The reading's own slot, taken from its column 5, is skipped, and only rows whose
            // status is exactly "正常" count, so rows showing low battery, "N/A", empty or "重复"
            // never make a new reading a duplicate.
            if (i!=Integer.parseInt(sensorData.get(SQLite.wakeup_DataTable_Column.get(5)))){
                if ((ids.get(i).equals(numberSystemChange(sensorData.get(SQLite.wakeup_DataTable_Column.get(0)), getNumberSystem()))
                        &(SensorInfoList.get(i).get(SQLite.wakeup_DataTable_Column.get(4)).equals("正常")))){
                    repeated=true;
                }
            }
        }
        // Column 4 is overwritten here, so any voltage status the receiver set is replaced by "重复"
        // or "正常".
        sensorData.put(SQLite.wakeup_DataTable_Column.get(4),
                repeated?"重复":"正常");
        // With no slot chosen, neither list is changed, but the upsert below still runs on
        // valuesList.
        if (selectindex!=-1){
          List<String> index=new ArrayList<>();
          for (int i = 0; i<valuesList.size(); i++){
              index.add(valuesList.get(i).get(SQLite.wakeup_DataTable_Column.get(5)));
          }
          // The stored-form row is matched by its column 5 string and replaced, or appended when
          // no row has that index.
          if (index.contains(sensorData.get(SQLite.wakeup_DataTable_Column.get(5)))){
              valuesList.set(index.indexOf(sensorData.get(SQLite.wakeup_DataTable_Column.get(5))),sensorData);
          }else {
              valuesList.add(sensorData);
          }

            // The display copy is converted with the saved unit settings, in the same way as
            // initSensorInfo, and replaces the row at selectindex before the adapter is told to
            // redraw.
            HashMap<String,String> tempdata=new HashMap<>(sensorData);
            String p=pressureChange(tempdata.get(SQLite.wakeup_DataTable_Column.get(1)), g_APP_settings.getInt("p_unit",0));
            String t=temperatureChange(tempdata.get(SQLite.wakeup_DataTable_Column.get(3)),!g_APP_settings.getBoolean("t_unit", true)?1:0);

            tempdata.put(SQLite.wakeup_DataTable_Column.get(0),
            numberSystemChange(tempdata.get(SQLite.wakeup_DataTable_Column.get(0)), g_APP_settings.getBoolean("number_system", true)));

            tempdata.put(SQLite.wakeup_DataTable_Column.get(1),p);
            tempdata.put(SQLite.wakeup_DataTable_Column.get(3),t);
            SensorInfoList.set(selectindex, tempdata);
            listAdapter_sensor_info.notifyDataSetChanged();
        }
        // Duplicate rows are written as blank rows that keep only their slot index, so the upsert
        // keyed on column 5 clears that slot in the table instead of storing a repeated ID.
        List<Map<String, String>> temp_list=new ArrayList<>();
        for (Map<String, String> map:valuesList
             ) {
            Log.e(TAG, "ChangeSensorInfo: "+map );
            if (!map.get(SQLite.wakeup_DataTable_Column.get(4)).equals("重复")){
                temp_list.add(map);
            }else {
                Map<String, String> empty_map=new HashMap<>();
                empty_map.put(SQLite.wakeup_DataTable_Column.get(0),"");
                empty_map.put(SQLite.wakeup_DataTable_Column.get(1),"");
                empty_map.put(SQLite.wakeup_DataTable_Column.get(2),"");
                empty_map.put(SQLite.wakeup_DataTable_Column.get(3),"");
                empty_map.put(SQLite.wakeup_DataTable_Column.get(4),"");
                empty_map.put(SQLite.wakeup_DataTable_Column.get(5),map.get(SQLite.wakeup_DataTable_Column.get(5)));
                temp_list.add(empty_map);
            }
        }
        // Nothing is written when the new reading itself is a duplicate, so the table keeps its
        // earlier contents.
        if ((!sensorData.get(SQLite.wakeup_DataTable_Column.get(4)).equals("重复"))) {
            bulkUpsert(table, temp_list, SQLite.wakeup_DataTable_Column.get(5));
        }
    }

    /**
     * Moves to the next slot and wraps after the last: with tire_num 5, select 2 gives 3 and
     * select 4 gives 0. The comparison uses the argument, but the increment is applied to
     * selectindex.
     */
    private void selectNextTire(int select){
        if (select< tire_num -1){
            selectindex++;
        }else {
            selectindex=0;
        }
        resetTireColor(false);
        if (tire_num ==5) {
            iv_tire[selectindex].setImageDrawable(mActivity.getResources().getDrawable(selectindex!= tire_num -1?R.drawable.tire_selected:R.drawable.backtire_selected));
        }
        listAdapter_sensor_info.setSelectedPosition(selectindex);
    }
    /**
     * Handles two actions: "IAM_char2" carries the sensor reply (raw bytes under "result", or
     * already-decoded columns under "accurate"), and "IAM_char3" carries a progress or error code
     * under "result2". Intents without extras are ignored.
     */
    private final BroadcastReceiver mBLEDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean intentReceived = intent != null;
            boolean extrasReceived = intentReceived & intent.getExtras() != null;
            if (extrasReceived) {
                String action = intent.getAction();
                if (action.equals("IAM_char2")) {
                    HashMap<String,String> sensorData=new HashMap<>();
                    String ID="",P="",t="";
                    String data="";
                    // The reading is tagged with the slot that was being read when the reply
                    // arrived.
                    sensorData.put("Index", String.valueOf(selectindex));
                    if (intent.hasExtra("result")) {
                        byte[] temp = intent.getExtras().getByteArray("result");

                        // A missing payload marks the slot as failed and keeps its highlight; the
                        // programming flag is lowered by the shared steps after the reply
                        // handling.
                        if (temp ==null){
                            listAdapter_sensor_info.updateStatus(selectindex,"读取失败，请距离传感器10厘米以内再来一次！");
                            resetTireColor(true);
                        }else {
                            // The first byte is the payload length: with temp[0] = 8, bytes 1 to 8
                            // are copied, giving a 64-bit string.
                            byte[] result =new byte[temp[0]];
                            System.arraycopy(temp,1,result,0,result.length);
                            String hex=BLEService.bytesToHex(result);
                            Log.e(TAG, "onReceive: "+hex );
                            data=bytesToBinary(Objects.requireNonNull(result));
                            int total_bit= temp[0]*8;

                            // Column 2 gets the last dash-separated part of the car's year,
                            // upper-cased, so "2015-2020" stores "2020".
                            if (MainActivity.select_car.getYear()!=null){
                                String[] year=MainActivity.select_car.getYear().split("-");
                                sensorData.put(SQLite.wakeup_DataTable_Column.get(2),year[year.length-1].toUpperCase());
                            }

                            if (oeConfig!=null){
                                oeConfig.getAllParameters();
                            }
                            // Cars that SpecialFieldsAnalysis does not list as special are decoded
                            // with the bit layout in oeConfig; the others go to one of its fixed
                            // decoders.
                            if (!SpecialFieldsAnalysis.isSpecial(MainActivity.select_car.getSelNur())) {

                                if (oeConfig!=null){
                                    int rfdatabit=oeConfig.getRfDatabitLength();
                                    // The payload must have exactly the bit length the
                                    // configuration expects, or the read fails.
                                    if (rfdatabit!=temp[0]*8){
                                        wakeupFail();
                                        return;
                                    }
                                    Log.e(TAG, "onReceive: id "+oeConfig.getIdStartBit()+"  "+oeConfig.getIdEndBit());
                                    if (oeConfig.getIdEndBit()>total_bit){
                                        wakeupFail();
                                        return;
                                    }
                                    // The start and end bits are both inclusive: start 8 and end
                                    // 39 take 32 bits, which become 8 hex digits.
                                    String id_temp = binaryToHexString(data.substring(oeConfig.getIdStartBit(), oeConfig.getIdEndBit() + 1)).toUpperCase();
                                    if (id_temp == null){
                                        wakeupFail();
                                        return;
                                    }
                                    // Unless inversion is "Disable", the hex ID's byte pairs are
                                    // reversed, so "A1B2C3D4" becomes "D4C3B2A1".
                                    if (!oeConfig.getIdNeedInverse().equals("Disable")){
                                        id_temp = convertID(id_temp);
                                    }

                                    // The table keeps the hex ID, while ID holds the form shown on
                                    // the tire label.
                                    sensorData.put(SQLite.wakeup_DataTable_Column.get(0), id_temp);
                                    ID=numberSystemChange(id_temp, getNumberSystem());

                                    Log.e(TAG, "onReceive: p "+oeConfig.getpStartBit()+"  "+oeConfig.getpEndBit());
                                    if (oeConfig.getpEndBit() > total_bit){
                                        wakeupFail();
                                        return;
                                    }
                                    String p_temp = binaryToHexString(data.substring(oeConfig.getpStartBit(), oeConfig.getpEndBit() + 1));
                                    if (p_temp == null){
                                        wakeupFail();
                                        return;
                                    }

                                    // The raw field is read as an unsigned hex number, scaled and
                                    // offset, and kept to two decimals. For example, "B4" is 180,
                                    // and with ratio 1.5 and offset −50 that gives "220.00",
                                    // stored as it is and then converted for the label.
                                    P = String.format(Locale.US, "%.02f", Integer.parseInt(p_temp.toUpperCase(), 16) * oeConfig.getpRatio() + oeConfig.getpOffset());
                                    sensorData.put(SQLite.wakeup_DataTable_Column.get(1), P);
                                    P = pressureChange(P, g_APP_settings.getInt("p_unit", 0));

                                    Log.e(TAG, "onReceive: t "+oeConfig.gettStartBit()+"  "+oeConfig.gettEndBit());
                                    if (oeConfig.gettEndBit() > total_bit){
                                        wakeupFail();
                                        return;
                                    }
                                    String t_temp = binaryToHexString(data.substring(oeConfig.gettStartBit(), oeConfig.gettEndBit() + 1));
                                    if (t_temp == null){
                                        wakeupFail();
                                        return;
                                    }
                                    // The temperature is stored only in its scaled form, because
                                    // the tire label shows just ID and pressure.
                                    t = String.format(Locale.US, "%.02f", (Integer.parseInt(t_temp.toUpperCase(), 16) * oeConfig.gettRatio() + oeConfig.gettOffset()));
                                    sensorData.put(SQLite.wakeup_DataTable_Column.get(3), t);


                                    // When the voltage check is enabled, a single bit at
                                    // vBitLocation decides the status: equal to vLowValue gives
                                    // "低电", otherwise "正常"; an out-of-range location gives an
                                    // empty status and a disabled check gives "N/A".
                                    if (!oeConfig.getvEnable().equals("Disable")) {
                                        if (oeConfig.getvBitLocation() > total_bit){
                                            sensorData.put(SQLite.wakeup_DataTable_Column.get(4), "");
                                        }else {
                                            String voltage = binaryToHexString(data.substring(oeConfig.getvBitLocation(), oeConfig.getvBitLocation() + 1));
                                            if (voltage != null) {
                                                Log.e(TAG, "onReceive: voltag " + voltage);
                                                boolean lowpower = oeConfig.getvLowValue() == Integer.parseInt(voltage);
                                                sensorData.put(SQLite.wakeup_DataTable_Column.get(4), lowpower ? "低电" : "正常");
                                            }else {
                                                sensorData.put(SQLite.wakeup_DataTable_Column.get(4), "");
                                            }
                                        }
                                    } else {
                                        sensorData.put(SQLite.wakeup_DataTable_Column.get(4), "N/A");
                                    }
                                    ChangeSensorInfo(sensorData);
                                }
                            }else {
                                // The special series number picks one of six decoders, each of
                                // which takes the full bit string.
                                int ser= SpecialFieldsAnalysis.SpecialSer(MainActivity.select_car.getSelNur());
                                SensorData decoded = null;
                                switch (ser){
                                    case 1:
                                        decoded=SpecialFieldsAnalysis.dealSpecial1(data);
                                        break;
                                    case 2:
                                        decoded=SpecialFieldsAnalysis.dealSpecial2(data);
                                        break;
                                    case 3:
                                        decoded=SpecialFieldsAnalysis.dealSpecial3(data);
                                        break;
                                    case 4:
                                        decoded=SpecialFieldsAnalysis.dealSpecial4(data);
                                        break;
                                    case 5:
                                        decoded=SpecialFieldsAnalysis.dealSpecial5(data);
                                        break;
                                    case 6:
                                        decoded=SpecialFieldsAnalysis.dealSpecial6(data);
                                        break;
                                    // Series 0 only shows a toast and returns, before the reading
                                    // is stored and before the shared reset steps after the reply
                                    // handling.
                                    case 0:
                                        MainActivity.toast_short("暂无此协议");
                                        return;
                                }
                                // A decoder returning null, or a series number outside 0 to 6 that
                                // leaves decoded unset, fails the read.
                                if (decoded==null){
                                    wakeupFail();
                                    return;
                                }
                                sensorData.put(SQLite.wakeup_DataTable_Column.get(0), decoded.getID());
                                sensorData.put(SQLite.wakeup_DataTable_Column.get(1), decoded.getP());
                                sensorData.put(SQLite.wakeup_DataTable_Column.get(3), decoded.getT());
                                sensorData.put(SQLite.wakeup_DataTable_Column.get(4), decoded.getV());
                                ChangeSensorInfo(sensorData);
                            }

                        }

                    } else if (intent.hasExtra("accurate")) {
                        // Only the columns present as extras are copied. ID and pressure are also
                        // formatted for the tire label, and the row is listed and stored.
                        if (intent.getExtras().getBoolean("accurate")){
                            for (int i = 0; i< SQLite.wakeup_DataTable_Column.size(); i++){
                                if ((intent.hasExtra(SQLite.wakeup_DataTable_Column.get(i)))){
                                    sensorData.put(SQLite.wakeup_DataTable_Column.get(i),intent.getExtras().getString(SQLite.wakeup_DataTable_Column.get(i)));
                                }
                                // ID and P are read for the label even when their extras are
                                // absent; a null ID stays null and a null pressure becomes "".
                                if (i==0){
                                    ID=intent.getExtras().getString(SQLite.wakeup_DataTable_Column.get(i));
                                    ID=numberSystemChange(ID, getNumberSystem());
                                } else if (i==1) {
                                    P=intent.getExtras().getString(SQLite.wakeup_DataTable_Column.get(i));
                                    P=pressureChange(P, g_APP_settings.getInt("p_unit", 0));
                                }
                            }
                            ChangeSensorInfo(sensorData);
                        }else {
                            // A false "accurate" flag counts as a failed read.
                            listAdapter_sensor_info.updateStatus(selectindex,"读取失败，请距离传感器10厘米以内再来一次！");
                            resetTireColor(true);
                        }
                    }
                    // Every "IAM_char2" reply that reaches here lowers the programming flag,
                    // updates the tire label (left empty for a duplicate), moves to the next slot
                    // and restores the button, whether the read succeeded or failed.
                    mProgramming =false;
                    listAdapter_sensor_info.setProgramming(false);
                    if (tire_num ==5) {
                        showIDPResult(selectindex, !Objects.equals(sensorData.get(SQLite.wakeup_DataTable_Column.get(4)), "重复") ? ID + "\n" + P : "");
                    }

                    selectNextTire(selectindex);
                    changeBTNstatus(false);
                }else if (action.equals("IAM_char3")) {
                    if (intent.hasExtra("result2")) {
                        // Code 10 ends the read as a failure, like wakeupFail, except that the
                        // tire label is not cleared.
                        if (intent.getExtras().getInt("result2") == 10) {
                            mProgramming =false;
                            listAdapter_sensor_info.setProgramming(false);
                            listAdapter_sensor_info.updateStatus(selectindex,"读取失败，请距离传感器10厘米以内再来一次！");
                            resetTireColor(true);
                            changeBTNstatus(false);
                        }
                        // The code minus one is checked: codes 4, 6, 8 and 10 put the warning
                        // drawable on the selected tire of the car layout, so code 10 first runs
                        // the failure reset above and then shows the warning.
                        int index = (int) intent.getExtras().get("result2") - 1;
                        boolean sensor_fault = (index == 3) | (index == 5) | (index == 7) | (index == 9);
                        if (sensor_fault) {
                            resetTireColor(true);
                            if (tire_num ==5) {
                                iv_tire[selectindex].setImageResource(selectindex!= tire_num -1?R.drawable.tire_warning:R.drawable.backtire_warning);
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * The update is posted to mHandler, so callers such as the receiver and the spinner handlers
     * can use it directly; an empty result hides the label instead of showing blank text.
     */
    void showIDPResult(int index, String result){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                tv_tire[index].setVisibility(result.isEmpty()? View.INVISIBLE:View.VISIBLE);
                tv_tire[index].setText(result);
            }
        });
    }

    /**
     * Marks the selected slot as failed, keeps its highlight while stopping the animation, lowers
     * the programming flag in both places, clears the tire label on the car layout and restores
     * the button.
     */
    void wakeupFail(){
        listAdapter_sensor_info.updateStatus(selectindex,"读取失败，请距离传感器10厘米以内再来一次！");
        resetTireColor(true);
        mProgramming =false;
        listAdapter_sensor_info.setProgramming(false);
        if (tire_num ==5){
            showIDPResult(selectindex,"");
        }
        changeBTNstatus(false);
    }

    /**
     * 字节数组转成二进制字符串
     */
    String bytesToBinary(byte[] src) {
        // Each byte becomes eight bits, most significant first and zero-padded, so {0x05, 0xA0}
        // gives "0000010110100000".
        StringBuilder binary = new StringBuilder();
        for (int i = 0; i < src.length; i++) {
            binary.append(String.format("%8s", Integer.toBinaryString(src[i] & 0xFF)).replace(' ', '0'));
        }
        return binary.toString();
    }

    public static String binaryToHexString(String bin) {
        Log.e(TAG, "binaryToHexString: 1 bin  "+bin );
        // Input that fails the binary pattern, or that is empty, gives null; the callers treat
        // null as a failed read.
        if (!bin.matches(Constant.Regex.binary)){
            return null;
        }
        if (bin.isEmpty()){
            return null;
        }
        if (bin.length()%4!=0){
            StringBuilder binBuilder=new StringBuilder(bin);
            // The loop bound is re-read after each insert, which still pads to the next multiple
            // of four. For "10110" (length 5) the remainders are 1, 2, 3 and then 0, so three
            // zeros go in, giving "00010110", which becomes "16".
            for (int i = 0;i<binBuilder.length()%4;i++){
                binBuilder.insert(0, "0");
            }
            bin=binBuilder.toString();
        }
        Log.e(TAG, "binaryToHexString: 2 bin  "+bin );
        StringBuilder hex = new StringBuilder();
        // Each group of four bits becomes one lowercase hex digit, so callers upper-case the
        // result where they need it.
        for (int i = 0; i < bin.length(); i += 4) {
            String byteStr = bin.substring(i, i + 4);
            int decimal = Integer.parseInt(byteStr, 2);
            hex.append(Integer.toHexString(decimal));
        }
        return hex.toString();
    }
    public static String convertID(String id){
        // An odd number of hex digits cannot be split into byte pairs, so null is returned.
        if (id.length() % 2 != 0) {
            return null;
        }
        List<String> temp =new ArrayList<>();
        for (int i = 0; i < id.length(); i += 2) {
            temp.add(id.substring(i, i + 2));
        }
        Collections.reverse(temp);
        StringBuilder id_temp= new StringBuilder();
        for (int i = 0; i<temp.size(); i++){
            id_temp.append(temp.get(i));
        }
        return id_temp.toString();
    }


    @Override
    public void onDestroy() {
        // The binding is dropped, both row lists are emptied (valuesList for every instance, as it
        // is static), and the receiver is unregistered, which removes both of its action filters.
        super.onDestroy();
        binding = null;
        SensorInfoList.clear();
        valuesList.clear();
        requireActivity().unregisterReceiver(mBLEDataReceiver);
    }
    private FragmentSwitcher fragmentSwitcher;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: " );
        // Attaching to a context that does not implement FragmentSwitcher throws, because the page
        // buttons switch fragments through it.
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: " );
        // Clearing isInit makes the spinner handlers ignore events until the next onResume
        // restore, and selectindex returns to "none chosen".
        fragmentSwitcher = null;
        isInit=false;
        selectindex=-1;
    }
}
