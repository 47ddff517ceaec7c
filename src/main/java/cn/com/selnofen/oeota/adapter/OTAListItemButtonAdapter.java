/*
 * Shows one list row per sensor slot for OTA programming, each backed by a HashMap with keys
 * Index, ID, Status, Progress and optionally warn. Update methods copy the row map, change the
 * copy and put it back at the same position; most of them then redraw. getView decides from the
 * map whether a row shows status text or a progress bar, and whether it shows a warning. The
 * selected row is highlighted, and while blinking is on it alternates each second between a tips
 * layout and the normal row. That blinking is driven by a Runnable reposting itself on
 * MainActivity.mHandler. Taps select a row unless programming is under way.
 */
package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OTAListItemButtonAdapter extends SimpleAdapter implements View.OnClickListener {

    private Context mContext;
    private InnerItemOnclickListener mListener;
    /**
     * The same list object passed to the constructor; the update methods replace rows in it with
     * set.
     */
    List<HashMap<String, String>> SensorProgWriteID;
    private String TAG = "TAG OTAListItemButtonAdapter";
    /**
     * Labels for Index 0 to 4, used only when MainActivity.tire_num is 5.
     */
    String[] positionstr = {"左前","右前","右后","左后","备胎"};
    /**
     * -1 means no row is selected.
     */
    private int mSelectedPosition = -1;
    private boolean isProgramming = false;
    /**
     * mBlinking turns on the alternating display for the selected row, and mBlinkPhase picks which
     * half is shown.
     */
    boolean mBlinking, mBlinkPhase;

    public void setProgramming(boolean programming) {
        isProgramming = programming;
    }
    /**
     * Each run flips the phase, redraws the whole list and posts itself again one second later. It
     * keeps going until setTipsBlink removes it.
     */
    private Runnable mBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "run: mBlinkRunnable mBlinkPhase " + mBlinkPhase );
            mBlinkPhase = !mBlinkPhase;
            notifyDataSetChanged();
            MainActivity.mHandler.postDelayed(this, 1000);

        }
    };

    public OTAListItemButtonAdapter(Context context, List<? extends Map<String, String>> data, int resource,
                                    String[] from, int[] to) {

        super(context, data, resource, from, to);
        SensorProgWriteID = (List<HashMap<String, String>>) data;
        mContext = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_ota, parent, false);

            holder = new ViewHolder();
            holder.rl_sensor = convertView.findViewById(R.id.rl_sensor);
            holder.ly = convertView.findViewById(R.id.ly);
            holder.ly_process = convertView.findViewById(R.id.ly_process);
            holder.rl_tips = convertView.findViewById(R.id.rl_tips);
            holder.tv_index = convertView.findViewById(R.id.tv_index);
            holder.tv_status = convertView.findViewById(R.id.tv_status);
            holder.tv_sensorid = convertView.findViewById(R.id.tv_sensorid);
            holder.tv_process = convertView.findViewById(R.id.tv_process);
            holder.pb_programming = convertView.findViewById(R.id.pb_programming);
            holder.rl_warn = convertView.findViewById(R.id.rl_warn);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The listener and tag are set on every bind, since a recycled view may have belonged to
        // another row.
        holder.position = position;
        holder.rl_sensor.setOnClickListener(this);
        holder.rl_sensor.setTag(position);

        HashMap<String, String> map = SensorProgWriteID.get(position);

        // Example: Index "2" shows "右后" with five tires and "3" otherwise.
        holder.tv_index.setText(MainActivity.tire_num == 5?positionstr[Integer.parseInt(map.get("Index"))]:String.valueOf(Integer.parseInt(map.get("Index")) + 1));
        holder.tv_sensorid.setText(map.get("ID"));
        holder.tv_status.setText(map.get("Status"));
        if(map.get("Status") != null)
            holder.tv_status.setTextColor(map.get("Status").contains("失败") | map.get("Status").contains("错误") ?Color.RED:Color.BLACK);
        // The warning is hidden first because a recycled view may still show another row's
        // warning.
        holder.rl_warn.setVisibility(View.GONE);
        // A missing Progress, or one outside 0 to 100 such as the "-1" put by updateStatus, shows
        // the status text. Values from 0 to 100 show the bar and the percentage instead.
        if(map.get("Progress") == null) {
            holder.ly_process.setVisibility(View.GONE);
            holder.tv_status.setVisibility(View.VISIBLE);
        }
        else {
            if(Integer.parseInt(Objects.requireNonNull(map.get("Progress"))) < 0 | Integer.parseInt(Objects.requireNonNull(map.get("Progress"))) > 100) {
                holder.ly_process.setVisibility(View.GONE);
                holder.tv_status.setVisibility(View.VISIBLE);
            }
            else {
                holder.ly_process.setVisibility(View.VISIBLE);
                holder.tv_status.setVisibility(View.GONE);
                holder.pb_programming.setProgress(Integer.parseInt(map.get("Progress")));
                holder.tv_process.setText(map.get("Progress") + "%");
            }
        }
        // While blinking, phase true shows the tips layout with ly hidden, and phase false shows
        // ly on white. Without blinking the selected row stays blue.
        if (position == mSelectedPosition) {

            if (mBlinking) {
                if(mBlinkPhase) {
                    holder.ly.setBackgroundResource(R.drawable.layout_listview_selectedblue);
                    holder.rl_tips.setVisibility(View.VISIBLE);
                    holder.ly.setVisibility(View.GONE);
                }
                else {
                    holder.ly.setBackgroundResource(R.drawable.layout_listview_unselectedwhite);
                    holder.rl_tips.setVisibility(View.GONE);
                    holder.ly.setVisibility(View.VISIBLE);
                }
            }
            else {
                holder.ly.setBackgroundResource(R.drawable.layout_listview_selectedblue);
                holder.rl_tips.setVisibility(View.GONE);
                holder.ly.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rl_tips.setVisibility(View.GONE);
            holder.ly.setVisibility(View.VISIBLE);
            holder.ly.setBackgroundResource(R.drawable.layout_listview_unselectedwhite);
        }
        // A warned selected row stops blinking and shows only the warn layout. Blinking is stopped
        // once, as stopping redraws the list.
        if(map.get("warn") != null) {
            // Any non-null warn value counts; showWarn stores "true".
            if(position == mSelectedPosition) {
                if (mBlinking) setTipsBlink(mSelectedPosition, false);
                holder.rl_tips.setVisibility(View.GONE);
                holder.ly.setVisibility(View.GONE);
                holder.rl_warn.setVisibility(View.VISIBLE);
            }
            else {
                holder.rl_tips.setVisibility(View.GONE);
                holder.ly.setVisibility(View.VISIBLE);
                holder.rl_warn.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void onClick(View v) {
        // Taps are ignored while setProgramming(true) is in effect, so the selection cannot move
        // during programming.
        if(isProgramming) return;
        // The tag is the Integer position set in getView. The listener runs after the new
        // selection is stored and before the redraw.
        mSelectedPosition = (int) v.getTag();
        mListener.itemClick(v);
        notifyDataSetChanged();
    }

    public int getCount() {
        return SensorProgWriteID.size();
    }

    public Object getItem(int position) {

        return SensorProgWriteID.get(position);
    }

    public long getItemId(int position) {

        return position;
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Out-of-range positions, including -1, are logged and ignored, so this method cannot clear
     * the selection.
     */
    public void setSelectedPosition(int position) {
        // 检查有效性
        if (position < 0 || position >= getCount()) {
            Log.e(TAG, "Invalid selection position: " + position);
            return;
        }

        // 更新选中状态
        mSelectedPosition = position;

        // 刷新列表显示
        notifyDataSetChanged();

    }

    /**
     * Stores the ID in upper case, and null as an empty string. No redraw is requested, so the new
     * ID appears on the next redraw.
     */
    public void updateSensorId(int position, String newId) {
        if(position >= 0 && position < SensorProgWriteID.size()) {
            HashMap<String, String> item = new HashMap<>(SensorProgWriteID.get(position));

            item.put("ID", newId == null ? "" : newId.toUpperCase());
            SensorProgWriteID.set(position, item);
        }
        else {
            Log.e(TAG, "Invalid position for updateSensorId: " + position);
        }
    }
    public void updateStatus(int position, String status) {
        if(position >= 0 && position < SensorProgWriteID.size()) {
            HashMap<String, String> item = new HashMap<>(SensorProgWriteID.get(position));

            item.put("Status", status);
            // "-1" lies outside 0 to 100, so getView hides the progress bar and shows this status.
            item.put("Progress", "-1");
            SensorProgWriteID.set(position, item);
            notifyDataSetChanged();
        }
        else {
            Log.e(TAG, "Invalid position for updateStatus: " + position);
        }
    }
    /**
     * If this is the selected row, getView stops blinking and shows the warn layout in place of
     * the row.
     */
    public void showWarn(int position) {
        if(position >= 0 && position < SensorProgWriteID.size()) {
            HashMap<String, String> item = new HashMap<>(SensorProgWriteID.get(position));

            item.put("warn", "true");
            SensorProgWriteID.set(position, item);
            notifyDataSetChanged();
        }
        else {
            Log.e(TAG, "Invalid position for showWarn: " + position);
        }
    }
    public void setProgress(int position, int progress) {
        Log.e(TAG, "setProgress: position " + position + " progress " + progress );
        if (position < 0 || position >= SensorProgWriteID.size()) {
            Log.e(TAG, "setProgress() - Invalid position: " + position);
            return;
        }
        HashMap<String, String> item = new HashMap<>(SensorProgWriteID.get(position));

        // The value is clamped to 0..100; for example, 150 is stored as "100" and -5 as "0". So
        // every call switches the row to the progress bar.
        item.put("Progress", String.valueOf(Math.max(0, Math.min(progress, 100))));
        SensorProgWriteID.set(position, item);
        // 刷新列表显示
        notifyDataSetChanged();
    }

    /**
     * Blinking applies to mSelectedPosition; position is only range-checked when blinking is
     * turned on. Removing the callback before posting keeps a single one-second chain even if this
     * is called twice. Turning blinking off resets the phase so the selected row shows plainly.
     */
    public void setTipsBlink(int position, boolean blinking) {
        mBlinking = blinking;
        Log.e(TAG, "setTipsBlink: start " + blinking);
        if(blinking) {
            if (position < 0 || position >= getCount()) {
                Log.w(TAG, "Invalid blink position: " + position);
                return;
            }

            mBlinkPhase = true;
            MainActivity.mHandler.removeCallbacks(mBlinkRunnable);
            MainActivity.mHandler.postDelayed(mBlinkRunnable, 1000);
            notifyDataSetChanged();
        }
        else {
            MainActivity.mHandler.removeCallbacks(mBlinkRunnable);
            mBlinkPhase = false;
            notifyDataSetChanged();
        }
    }

    public static final class ViewHolder {
        LinearLayout rl_sensor;
        LinearLayout ly;
        LinearLayout ly_process;
        RelativeLayout rl_tips;
        TextView tv_index;
        TextView tv_sensorid;
        TextView tv_status;
        TextView tv_process;
        ProgressBar pb_programming;
        RelativeLayout rl_warn;
        int position; // 位置索引

    }

    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

}
