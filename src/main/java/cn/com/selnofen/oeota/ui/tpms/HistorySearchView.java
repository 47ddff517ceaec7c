/*
 * Search box with a row of chips for past keywords, stored as a string set under the key "history"
 * in the SharedPreferences file named by spName. Searching or tapping a chip hands the keyword to
 * the OnSearchListener given to setup. The view does not record searches itself, so the caller
 * adds them through addHistory. Each change to the set saves it and rebuilds every chip, and at
 * most one chip shows its delete icon at a time.
 */
package cn.com.selnofen.oeota.ui.tpms;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.selnofen.oeota.ClearEditText;
import cn.com.selnofen.oeota.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.LinkedHashSet;
import java.util.Set;

public class HistorySearchView extends LinearLayout {

    private FlexboxLayout flexboxLayout;
    private LinearLayout historyContainer;
    private ClearEditText etSearch;
    private OnSearchListener searchListener;
    private Set<String> historySet = new LinkedHashSet<>();
    private View currentDeleteView;
    /**
     * Name of the preferences file. setSpName switches the file and reloads, so history is kept
     * separately per name.
     */
    private String spName = "default_search_history";

    public interface OnSearchListener {
        void onSearch(String keyword);
    }

    public HistorySearchView(Context context) {
        super(context);
        init(context);
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflates into this layout itself, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.view_history_search, this, true);
        flexboxLayout = findViewById(R.id.flexbox_layout);
        historyContainer = findViewById(R.id.history_container);
        etSearch = findViewById(R.id.et_search);
        ImageView ivClearAll = findViewById(R.id.iv_clear);
        ImageView btnSearch = findViewById(R.id.btn_search);

        btnSearch.setOnClickListener(v -> performSearch());
        // 清空所有历史记录
        ivClearAll.setOnClickListener(v -> clearAllHistory());
        // 整体点击事件用于隐藏所有删除按钮
        setOnClickListener(v -> hideCurrentDelete());
    }

    public void performSearch() {
        // Surrounding spaces are trimmed. Blank input, or no listener set yet, means nothing
        // happens.
        String keyword = etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword) && searchListener != null) {
            searchListener.onSearch(keyword);
        }
    }

    public void setup(OnSearchListener listener) {
        this.searchListener = listener;
        // History is loaded only here or in setSpName, so no chips appear until one of them is
        // called.
        loadHistory(); // 初始化加载历史
    }

    /**
     * 设置SharedPreferences名称
     */
    public void setSpName(String spName) {
        this.spName = spName;
        loadHistory(); // 切换SP名称后重新加载历史
    }

    /**
     * 添加历史记录
     */
    public void addHistory(String keyword) {
        // Removing first moves a repeated keyword to the end instead of leaving it in its old
        // place.
        historySet.remove(keyword); // 去重
        historySet.add(keyword);    // 添加到末尾
        saveHistory();
        refreshHistoryView();
    }

    // 刷新历史记录视图
    private void refreshHistoryView() {
        flexboxLayout.removeAllViews();

        for (String history : historySet) {
            View itemView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_history, flexboxLayout, false);

            TextView tvHistory = itemView.findViewById(R.id.tv_history);
            ImageView ivDelete = itemView.findViewById(R.id.iv_delete);

            tvHistory.setText(history);

            // 点击填充输入框并执行搜索
            itemView.setOnClickListener(v -> {
                etSearch.setText(history);
                // Puts the cursor at the end of the filled text, then runs the search with the
                // same keyword.
                etSearch.setSelection(history.length());
                if (searchListener != null) {
                    searchListener.onSearch(history);
                }
            });

            // 长按显示删除按钮
            itemView.setOnLongClickListener(v -> {
                hideCurrentDelete(); // 隐藏之前的删除按钮
                ivDelete.setVisibility(VISIBLE);
                currentDeleteView = ivDelete;
                return true; // 消耗长按事件
            });

            // 删除按钮点击事件
            ivDelete.setOnClickListener(v -> {
                // Deleting saves the set and rebuilds every chip, so the removed keyword
                // disappears at once.
                historySet.remove(history);
                saveHistory();
                refreshHistoryView();
            });

            flexboxLayout.addView(itemView);
        }

        // 根据历史记录数量显示/隐藏容器
        historyContainer.setVisibility(historySet.isEmpty() ? GONE : VISIBLE);
    }

    // 清空所有历史记录
    private void clearAllHistory() {
        historySet.clear();
        saveHistory();
        refreshHistoryView();
    }

    // 保存历史到SharedPreferences
    private void saveHistory() {
        SharedPreferences sp = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putStringSet("history", historySet).apply();
    }

    // 从SharedPreferences加载历史
    private void loadHistory() {
        SharedPreferences sp = getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Copies the stored set, so later edits work on this view's own set rather than the one
        // the preferences returned.
        historySet = new LinkedHashSet<>(sp.getStringSet("history", new LinkedHashSet<>()));
        refreshHistoryView();
    }

    // 隐藏当前显示的删除按钮
    private void hideCurrentDelete() {
        if (currentDeleteView != null) {
            currentDeleteView.setVisibility(GONE);
            // Clearing the reference makes the next hide do nothing until another delete icon is
            // shown.
            currentDeleteView = null;
        }
    }

    /**
     * 清空搜索输入框
     */
    public void clearSearchInput() {
        if (etSearch != null) {
            etSearch.setText("");
            etSearch.clearFocus();
        }
    }
}
