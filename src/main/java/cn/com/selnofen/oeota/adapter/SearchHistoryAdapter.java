/*
 * Shows search history keywords as buttons in a grid, taking each keyword from the "item" key of
 * its map. A long press on a keyword toggles it as the one selected entry, which reveals its
 * delete button and icon. A tap reports the keyword through OnHistoryItemClickListener. Tapping
 * delete reports the keyword for deletion and clears the selection, so at most one keyword shows
 * delete controls at a time.
 */
package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import cn.com.selnofen.oeota.R;

import java.util.List;
import java.util.Map;

public class SearchHistoryAdapter extends SimpleAdapter implements  View.OnClickListener, View.OnLongClickListener {
    private List<? extends Map<String, ?>> historyList;
    private OnHistoryItemClickListener listener;
    /**
     * -1 means no keyword shows its delete controls.
     */
    private int selectedPosition = -1;
    String TAG = "TAG SearchHistoryAdapter";

    public interface OnHistoryItemClickListener {
        void onItemClick(String keyword);
        void onDeleteClick(String keyword);
    }

    public SearchHistoryAdapter(Context context, List<? extends Map<String, ?>> historyList, int resource,
                          String[] from, int[] to, GridView listview, OnHistoryItemClickListener listener) {
        super(context, historyList, resource, from, to);
        this.historyList = historyList;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    static class ViewHolder {
        Button btnKeyword;
        Button btnDelete;
        ImageView ivDelete;
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public String getItem(int position) {
        // The value under "item" must be a String, or the cast throws ClassCastException.
        return (String) historyList.get(position).get("item");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_history, parent, false);
            holder = new ViewHolder();
            holder.btnKeyword = convertView.findViewById(R.id.tv_item);
            holder.btnDelete = convertView.findViewById(R.id.btn_delete);
            holder.ivDelete = convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String keyword = getItem(position);
        holder.btnKeyword.setText(keyword);

        if(position == selectedPosition) {
            holder.btnDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        else {
            holder.btnDelete.setVisibility(View.GONE);
            holder.ivDelete.setVisibility(View.GONE);
        }

        // Lambda表达式简化长按事件
        holder.btnKeyword.setOnLongClickListener(v -> {
            if(selectedPosition == position) {
                selectedPosition = -1;
            }
            else {
                selectedPosition = position;
            }

            notifyDataSetChanged();
            return true;
        });

        // Listeners are replaced on every bind, so the captured position and keyword always match
        // the row on screen.
        holder.btnKeyword.setOnClickListener(v ->{
            Log.e(TAG, "getView: btnKeyword OnClick" );
            listener.onItemClick(keyword);
        });

        holder.btnDelete.setOnClickListener(v -> {
            Log.e(TAG, "getView: ibDelete OnClick" );
            // Only the listener is told; the adapter itself does not remove the keyword from
            // historyList.
            listener.onDeleteClick(keyword);
            selectedPosition = -1;
            notifyDataSetChanged();
        });

        return convertView;
    }

    /**
     * Hides the delete controls on every row.
     */
    public void clearSelectPosition() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
