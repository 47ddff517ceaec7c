/*
 * Shows scanned BLE devices as list rows with name, MAC ID, RSSI and a connect button. It also
 * refreshes the RSSI or the button of a single visible row in place, without redrawing the whole
 * list. updateRSSI paints a fresh RSSI in black and schedules a one-second TimerTask for that MAC
 * ID. If no newer reading comes in, the task posts back through MainActivity.mHandler and grays
 * the value. deviceTimerMap holds the pending task per device so that a new reading can cancel it,
 * and cleanup stops the Timer for good. Taps on the connect button go to an
 * InnerItemOnclickListener, which has to be set before any tap.
 */
package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.bean.DeviceItem;
import cn.com.selnofen.oeota.services.BLEService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BLEPageAdapter extends SimpleAdapter implements View.OnClickListener {

    private Context mContext;
    private List<DeviceItem> mDataList = new ArrayList<>();
    private InnerItemOnclickListener mListener;
    private String TAG = "TAG BLEPageAdapter";
    private ListView mListView;

    /**
     * Holds one pending gray task per MAC ID. An entry is removed when its task is cancelled or
     * has run.
     */
    private Map<String, TimerTask> deviceTimerMap = new HashMap<>();
    /**
     * Runs the gray tasks on its own background thread. cleanup sets it to null, and after that no
     * task is scheduled.
     */
    private Timer timer = new Timer();

    public BLEPageAdapter(Context context, List<DeviceItem> list, int resource,
                          String[] from, int[] to, ListView listView) {
        // The super class gets the items as maps keyed Name, MACID and RSSI. getCount, getItem and
        // getView here read mDataList instead, so rows are built from the DeviceItem list.
        super(context, convertData(list), resource, from, to);
        // mDataList is the caller's list object itself, so updateData refills that same list.
        mDataList = list;
        mContext = context;
        mListView = listView;

    }

    private static List<Map<String, String>> convertData(List<DeviceItem> list) {
        List<Map<String, String>> dataList = new ArrayList<>();
        for (DeviceItem item : list) {

            Map<String, String> map = new HashMap<>();
            map.put("Name", item.getName());
            map.put("MACID", item.getMACID());
            map.put("RSSI", item.getRSSI());
            dataList.add(map);
        }
        return dataList;
    }

    public void updateData(List<DeviceItem> list) {

        // Copying first keeps the new items when the caller passes the very list this adapter
        // holds. Otherwise clearing mDataList would empty the source before addAll reads it.
        List<DeviceItem> tmp = new ArrayList<>();
        tmp.addAll(list);

        mDataList.clear();
        mDataList.addAll(tmp);
        notifyDataSetChanged();
    }
    public void updateRSSI(String macId, String rssi) {
        for (int i = 0; i < mDataList.size(); i++) {
            DeviceItem item = mDataList.get(i);
            // Only the first row with a matching MAC ID is updated; the loop stops after it.
            if (item.getMACID().equals(macId)) {
                // 获取并清除旧任务
                cancelExistingTask(macId);

                // 更新数据
                item.setRSSI(rssi);
                // The gray task compares against this timestamp, so a task that fires after a
                // newer reading leaves the value black.
                item.setLastRssiUpdateTime(System.currentTimeMillis());
                updateItemView(i, rssi, false); // 立即更新为正常颜色

                // 创建新任务并重置计时器
                scheduleGrayTask(macId, i);
                break;
            }
        }
    }
    private void cancelExistingTask(String macId) {
        TimerTask task = deviceTimerMap.get(macId);
        if (task != null) {
            task.cancel(); // 取消任务
            deviceTimerMap.remove(macId);
        }
    }

    /**
     * Example: readings arrive at 0 ms and 600 ms. The first task is cancelled, and the second
     * fires near 1600 ms. It sees 1600 − 600 = 1000 ≥ 1000 and grays the RSSI, which then stays
     * gray until the next updateRSSI paints it black.
     */
    private void scheduleGrayTask(final String macId, final int position) {
        // 计时器已释放时不再调度
        if (timer == null) return;

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The view change and the map removal are posted to MainActivity.mHandler rather
                // than done on the Timer thread.
                MainActivity.mHandler.post(() -> {
                    // 二次验证最后更新时间
                    // The list may have been replaced since; only the same device at this
                    // position is grayed.
                    DeviceItem currentItem = position < mDataList.size() ? mDataList.get(position) : null;
                    if (currentItem != null && currentItem.getMACID().equals(macId)
                            && System.currentTimeMillis() - currentItem.getLastRssiUpdateTime() >= 1000) {
                        updateItemView(position, currentItem.getRSSI(), true); // 置灰
                    }
                    // 任务执行完成后remove
                    deviceTimerMap.remove(macId);
                });
            }
        };

        // 保存任务引用
        deviceTimerMap.put(macId, task);
        // Timer.schedule throws IllegalStateException on a cancelled Timer. That is why cleanup
        // nulls the field and the check above returns early.
        timer.schedule(task, 1000); // 延迟1秒执行
    }

    private void updateItemView(int position, String rssi, boolean isGray) {
        // Only rows on screen have a child view; other rows are drawn from mDataList when getView
        // next binds them. getChildAt counts from the first visible row, so with first = 3,
        // position 5 is child 2.
        int first = mListView.getFirstVisiblePosition();
        int last = mListView.getLastVisiblePosition();
        if (position < first || position > last) return;

        View view = mListView.getChildAt(position - first);
        if (view != null) {
            // The tag is the ViewHolder that getView sets on every row it inflates.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.tv_rssi.setText(rssi);
            if(isGray)
                holder.tv_rssi.setTextColor(ContextCompat.getColor(mContext, R.color.gray2));
            else
                holder.tv_rssi.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    /**
     * Cancels the timer and all pending tasks. From then on updateRSSI still paints values black
     * but never grays them.
     */
    public void cleanup() {
        Log.e(TAG, "cleanup: ");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            deviceTimerMap.clear();
        }
    }
    /**
     * Stores the flag on the item and repaints the button of a visible row. A connected row gets
     * the orange frame with "断开", and any other row the green frame with "连接".
     */
    public void updateConnection(String macId, boolean connected) {
        for (int i = 0; i < mDataList.size(); i++) {
            DeviceItem item = mDataList.get(i);
            if (item.getMACID().equals(macId)) {
                // 更新数据
                item.setConnected(connected);
                // 更新对应视图
                int firstVisible = mListView.getFirstVisiblePosition();
                int lastVisible = mListView.getLastVisiblePosition();
                // Off-screen rows are not repainted here. getView decides their button from
                // BLEService.current_sensor, not from the item's connected flag.
                if (i >= firstVisible && i <= lastVisible) {
                    View view = mListView.getChildAt(i - firstVisible);
                    if (view != null) {
                        ViewHolder holder = (ViewHolder) view.getTag();
                        Log.e(TAG, "updateConnection: connected " + connected );
                        if(connected) {
                            holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.orangeframe));
                            holder.tv_connect.setText("断开");
                        }
                        else {
                            holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.greenframe));
                            holder.tv_connect.setText("连接");
                        }
                    }
                }
                break;
            }
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ble_page, parent, false);

            holder = new ViewHolder();

            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_macid = convertView.findViewById(R.id.tv_macid);
            holder.tv_rssi = convertView.findViewById(R.id.tv_rssi);
            holder.btn_connect = convertView.findViewById(R.id.rl_connect);
            holder.iv_connect = convertView.findViewById(R.id.iv_connect);
            holder.tv_connect = convertView.findViewById(R.id.tv_connect);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        DeviceItem sensor = mDataList.get(position);

        holder.tv_name.setText(sensor.getName());
        holder.tv_macid.setText(sensor.getMACID());
        holder.tv_rssi.setText(sensor.getRSSI());
        Log.e(TAG, "getView: " + sensor.getMACID());
        // 为连接按钮设置点击事件监听器
        holder.btn_connect.setOnClickListener(this);
        // The position is stored on the button so the listener can tell which device was tapped.
        // It is set on every bind because row views are recycled.
        holder.btn_connect.setTag(position);
        // Only the row whose MAC ID matches BLEService.current_sensor can show the disconnect
        // state, and only while that sensor reports connected.
        if(BLEService.current_sensor == null) {
            holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.greenframe));
            holder.tv_connect.setText("连接");
        }
        else {
            if(sensor.getMACID().equals(BLEService.current_sensor.getMACID())) {
                if(BLEService.current_sensor.isConnected()) {
                    holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.orangeframe));
                    holder.tv_connect.setText("断开");
                }
                else {
                    holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.greenframe));
                    holder.tv_connect.setText("连接");
                }
            }else {
                holder.iv_connect.setImageDrawable(MainActivity.mActivity.getResources().getDrawable(R.drawable.greenframe));
                holder.tv_connect.setText("连接");
            }
        }

        return convertView;
    }

    public void onClick(View v) {
        mListener.itemClick(v);
    }

    public int getCount() {
        return mDataList.size();
    }

    public Object getItem(int position) {
        return mDataList.get(position);
    }

    public long getItemId(int position) {
        // Ids are row positions, so they change whenever updateData reorders the list.
        return position;
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener mListener) {
        this.mListener = mListener;
    }

    public static final class ViewHolder {
        TextView tv_name;
        TextView tv_macid;
        TextView tv_rssi;
        RelativeLayout btn_connect;
        ImageView iv_connect;
        TextView tv_connect;

    }

    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

}
