/*
 * Backs a list view with SortModel rows, each showing its name and, on the first row of its
 * section, the section letter as a header. Headers come out right only when the rows are sorted by
 * letter, as PinyinComparator orders them, since getPositionForSection returns the first match.
 * updateListView swaps the whole list and redraws. Taps go to the listener set with
 * setOnInnerItemOnClickListener, which reads the position from the view's tag.
 */
package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.ui.tpms.SortModel;

import java.util.List;

/**
 * A sorted list with a letter header above the first row of each section. A tap on a row
 * reaches the InnerItemOnclickListener with the row view (id rl_sersor), its position as tag.
 */
public class SortAdapter extends BaseAdapter {
    /**
     * Not final so updateListView can swap it; null counts as empty in getCount.
     */
    private List<SortModel> list;
    private final Context mContext;
    private InnerItemOnclickListener listener;

    public interface InnerItemOnclickListener {
        void itemClick(View v);
    }

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnInnerItemOnClickListener(InnerItemOnclickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Reuses a recycled row; every field below is set again, so no header or tag is left over
        // from an earlier row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, parent, false);
        }
        SortModel model = list.get(position);
        TextView letter = view.findViewById(R.id.tv_letter);
        letter.setText(model.getSortLetters());
        // The header shows only on the first row of its letter: with rows A, A, B, positions 0 and
        // 2 show a header and position 1 hides it.
        letter.setVisibility(position == getPositionForSection(model.getSortLetters().charAt(0)) ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText(model.getName());
        View row = view.findViewById(R.id.rl_sersor);
        // The position goes in the tag because the listener receives only the view.
        row.setTag(position);
        // The listener is read at tap time, so one set after the rows were drawn still applies.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.itemClick(v);
            }
        });
        return view;
    }

    /** The first position whose section letter is the given one, or -1. */
    public int getPositionForSection(int section) {
        // Linear scan from the top, called once per drawn row, so its cost grows with the list
        // length.
        for (int i = 0; i < getCount(); i++) {
            // Compares the upper-cased first letter of each row with the given character code.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
