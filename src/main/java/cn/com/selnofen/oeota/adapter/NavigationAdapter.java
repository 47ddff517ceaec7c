package cn.com.selnofen.oeota.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import cn.com.selnofen.oeota.R;

import java.util.List;

/**
 * The level tabs of the vehicle picker (brand, type, year), one list_item_nav row each.
 */
public class NavigationAdapter extends ArrayAdapter<String> {
    public NavigationAdapter(Context context, List<String> items) {
        super(context, R.layout.list_item_nav, items);
    }
}
