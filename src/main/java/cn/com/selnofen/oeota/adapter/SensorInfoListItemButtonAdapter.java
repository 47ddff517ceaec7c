/*
 * Binds a shared list of string maps, one per tire sensor, to rows of item_sensor_info, showing
 * either a reading panel (position, pressure, frequency, temperature, voltage, ID) or a warning
 * panel with a status text. The list given to the constructor is the state that getView, getCount
 * and every update method share: updates replace or edit one row's map, then call
 * notifyDataSetChanged so the ListView rebinds. Tapping a row stores its position as selected,
 * passes the view to the InnerItemOnclickListener set by the owner, and redraws so that row gets
 * the blue background. Taps do nothing while setProgramming(true) holds, and onClick calls the
 * listener without a check, so setOnInnerItemOnClickListener must run before rows can be tapped.
 */
package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorInfoListItemButtonAdapter extends SimpleAdapter implements View.OnClickListener {

    private Context mContext;
    private String TAG="TAG SensorInfoListItemButtonAdapter";
    /**
     * Row labels used when MainActivity.tire_num is 5; the row's "Index" value picks one, so Index
     * must be 0 to 4 in that mode.
     */
    String[] positionstr={"左前","右前","右后","左后","备胎"};

    /**
     * -1 matches no row, so every row gets the unselected background until a tap or
     * setSelectedPosition sets a real index.
     */
    private int mSelectedPosition = -1; // 选中项的位置

    List<HashMap<String, String>> SensorProgWriteID;
    /**
     * Read only by onClick, so while true a tap neither changes the selection nor reaches the
     * listener.
     */
    private boolean isProgramming=false;   //执行写ID的过程中, 禁止改变tab选中状态


    public SensorInfoListItemButtonAdapter(Context context, List<? extends Map<String, String>> data, int resource,
                                           String[] from, int[] to) {
        super(context, data, resource, from, to);
        // The cast keeps a reference to the caller's own list, not a copy, so the update methods'
        // writes are what getView reads; each element must really be a HashMap or reading a row
        // fails with ClassCastException.
        SensorProgWriteID = (List<HashMap<String, String>>) data;
        mContext = context;
    }

    public void setProgramming(boolean programming) {
        this.isProgramming = programming;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the lookups run only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sensor_info, parent, false);
            holder = new ViewHolder();
            holder.rl_sensor = convertView.findViewById(R.id.rl_sensor);
            holder.rl_warn = convertView.findViewById(R.id.rl_warn);
            holder.rl_normal = convertView.findViewById(R.id.ly_normal);
            holder.tv_index = convertView.findViewById(R.id.tv_index);
            holder.tv_pressure = convertView.findViewById(R.id.tv_pressure);
            holder.tv_mhz = convertView.findViewById(R.id.tv_mhz);
            holder.tv_temperature = convertView.findViewById(R.id.tv_temperature);
            holder.tv_voltage = convertView.findViewById(R.id.tv_voltage);
            holder.tv_sensorid = convertView.findViewById(R.id.tv_sensorid);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is set on every bind because a recycled view may still hold the position of the
        // row it showed before; onClick reads it back.
        holder.rl_sensor.setOnClickListener(this);
        holder.rl_sensor.setTag(position);
        HashMap<String, String> rowData = SensorProgWriteID.get(position);

        // Only the exact string "true" shows the warning panel. Any other value binds the reading
        // and shows the normal panel.
        if("true".equals(rowData.get("warning"))){
            String warning = rowData.get("warning");
            if (warning != null){
                // In this branch warning is always "true", so the normal panel is hidden, the
                // warning panel shown and the status text bound.
                holder.rl_normal.setVisibility("true".equals(warning)?View.GONE:View.VISIBLE);
                holder.rl_warn.setVisibility("true".equals(warning)?View.VISIBLE:View.GONE);
                holder.tv_status.setText(rowData.get("status"));
            }else {
                holder.rl_normal.setVisibility(View.VISIBLE);
                holder.rl_warn.setVisibility(View.GONE);
            }
        }else {
            // With five tires Index picks a label, for example Index 2 gives the third entry of
            // positionstr; otherwise it is shown one-based, so Index 2 gives "3". A missing or
            // non-numeric Index makes parseInt throw.
            holder.tv_index.setText(MainActivity.tire_num==5?
                    positionstr[Integer.parseInt(rowData.get("Index"))]:
                    String.valueOf(Integer.parseInt(rowData.get("Index")) + 1));
            // Keys come from wakeup_DataTable_Column by position, as bound here: 0 is the sensor
            // ID, 1 pressure, 2 frequency, 3 temperature and 4 voltage.
            holder.tv_pressure.setText(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(1)));
            holder.tv_mhz.setText(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(2)));
            holder.tv_temperature.setText(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(3)));
            holder.tv_voltage.setText(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(4)));

            // Only the exact text "正常" turns the voltage black and any other text turns it red; a
            // null value leaves the color that the view had before.
            if(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(4))!=null)
                holder.tv_voltage.setTextColor(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(4)).equals("正常")?Color.BLACK:Color.RED);
            holder.tv_sensorid.setText(rowData.get(Constant.SQLite.wakeup_DataTable_Column.get(0)));
            holder.rl_normal.setVisibility(View.VISIBLE);
            holder.rl_warn.setVisibility(View.GONE);
        }

        // The highlight is applied to the normal panel only, so a selected row that shows the
        // warning panel has no visible highlight.
        if (position == mSelectedPosition) {
            holder.rl_normal.setBackgroundResource(R.drawable.layout_listview_selectedblue);
        }else {
            holder.rl_normal.setBackgroundResource(R.drawable.layout_listview_unselectedwhite);
        }


        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (isProgramming){
            return;
        }
        // The tag is the boxed position stored in getView, so the selection follows the row that
        // was tapped.
        mSelectedPosition = (Integer) v.getTag();
        mListener.itemClick(v);//具体的点击事件需要我们在Activity中实现
        // Rebinding every row moves the blue background from the old selection to the new one.
        notifyDataSetChanged(); // 刷新列表，更新背景色
    }

    @Override
    public int getCount() {
        // Counts the shared list, so rows added to or removed from it by the caller appear after
        // the next notifyDataSetChanged.
        return SensorProgWriteID.size();
    }

    @Override
    public Object getItem(int i) {
        return SensorProgWriteID.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    private InnerItemOnclickListener mListener;//声明自定义的接口
    //定义方法并传给外面的使用者
    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener){
        this.mListener=listener;
    }
    //自定义接口，用于回调按钮点击事件到Activity
    public interface InnerItemOnclickListener{
        void itemClick(View v);
    }




    // 设置选中项的位置
    public void setSelectedPosition(int position) {
        // Accepts 0 to getCount()-1 only, so with four rows, 4 or -1 is logged and the current
        // selection stays.
        if (position >= 0 && position < getCount()) {
            mSelectedPosition = position;
            notifyDataSetChanged(); // 刷新适配器通知数据变化
        } else {
            Log.e(TAG, "Invalid selection position: " + position);
        }
    }

    /**
     * Holds each row's child views in the row's tag so rebinding skips findViewById.
     */
    public static final class ViewHolder {
        LinearLayout rl_normal;
        RelativeLayout rl_warn;
        LinearLayout rl_sensor;

        TextView tv_index, tv_pressure, tv_mhz, tv_temperature, tv_voltage, tv_sensorid;
        TextView tv_status;
    }



    /**
     * Copies the row's map, sets the ID key, and puts the copy into the list, so the old map
     * object is left unchanged. "ab12" is stored as "AB12"; null and "" both store "", so the ID
     * cell shows blank.
     */
    public void updateSensorId(int position, String newID) {
        if (position < 0 || position >= SensorProgWriteID.size()) {
            Log.e(TAG, "Invalid position for updateSensorId: " + position);
            return;
        }


        // 获取当前轮胎的数据并创建副本，避免直接修改原数据
        HashMap<String, String> updatedData = new HashMap<>(SensorProgWriteID.get(position));

        // 更新ID
        if (newID != null) {
            if (!newID.isEmpty()){
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(0), newID.toUpperCase()); //传感器ID键名是wakeup_DataTable_Column.get(0)
            }else {
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(0), "");
            }
        } else {
            updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(0), ""); //传感器ID键名是wakeup_DataTable_Column.get(0)
        }

        // 更新数据并通知适配器刷新
        SensorProgWriteID.set(position, updatedData);
        notifyDataSetChanged(); // 刷新ListView
    }

    // 更新指定位置的压力数据
    public void updatePressure(int position, String newPressure) {
        // The same bounds check and copy-then-set steps as updateSensorId, but the pressure text
        // is stored unchanged under key index 1.
        if (position < 0 || position >= SensorProgWriteID.size()) {
            Log.e(TAG, "Invalid position for updatePressure: " + position);
            return;
        }

        // 获取当前轮胎的数据并创建副本，避免直接修改原数据
        HashMap<String, String> updatedData = new HashMap<>(SensorProgWriteID.get(position));

        // 更新压力数据
        if (newPressure != null) {
            if (!newPressure.isEmpty()) {
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(1), newPressure); // 使用对应键名更新
            } else {
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(1), ""); // 使用空字符串以避免null引发空指针
            }
        } else {
            updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(1), ""); // 使用空字符串以避免null引发空指针
        }

        // 更新数据并通知适配器刷新
        SensorProgWriteID.set(position, updatedData);
        notifyDataSetChanged(); // 刷新ListView
    }
    /**
     * Writes key index 3 through a copied map, so the temperature cell changes on the next bind;
     * null becomes "".
     */
    public void updateTemperature(int position, String newTemperature) {
        if (position < 0 || position >= SensorProgWriteID.size()) {
            Log.e(TAG, "Invalid position for updateTemperature: " + position);
            return;
        }


        // 获取当前轮胎的数据并创建副本
        HashMap<String, String> updatedData = new HashMap<>(SensorProgWriteID.get(position));

        // 更新温度数据
        if (newTemperature != null) {
            if (!newTemperature.isEmpty()) {
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(3), newTemperature); // 更新温度
            } else {
                updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(3), ""); // 清空温度
            }
        } else {
            updatedData.put(Constant.SQLite.wakeup_DataTable_Column.get(3), ""); // 清空温度
        }

        // 更新数据并通知适配器刷新
        SensorProgWriteID.set(position, updatedData);
        notifyDataSetChanged(); // 刷新ListView
    }


    /**
     * Unlike the other update methods, this one edits the row's map in place, with no copy. -1
     * stands for no selected row and is ignored, and status must not be null because isEmpty is
     * called on it.
     */
    public void updateStatus(int position, String status) {
        // 检查用户是否已经选择行
        if(position==-1){
            return;
        }
        // 确保索引有效
        if (position < SensorProgWriteID.size()) {
            // 获取选定的行及其数据
            HashMap<String, String> data = SensorProgWriteID.get(position);
            // "" gives "false" and any other text gives "true"; getView shows the warning panel only
            // for "true".
            data.put("warning", String.valueOf(!status.isEmpty())); // 标记是否有警告
            data.put("status", status); // 更新状态
            notifyDataSetChanged(); // 刷新ListView
        }
    }

}
