/*
 * Keeps a keyword list in the app-wide settings as one comma-joined string under the key
 * "history", newest first. Each add or remove reads the whole list, edits it and writes it back,
 * so every call works on the currently stored value.
 */
package cn.com.selnofen.oeota.ui.tpms;

import android.text.TextUtils;
import android.util.Log;

import cn.com.selnofen.oeota.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryManager {

    private static final String PREF_NAME = "SearchHistory";
    private static final String KEY_HISTORY = "history";
    String TAG = "TAG SearchHistoryManager";


    // 获取历史记录列表
    public List<String> getHistory() {
        String historyString = MainActivity.g_APP_settings.getString(KEY_HISTORY, "");
        Log.e(TAG, "getHistory: "+historyString );
        // An empty stored string means no history and gives an empty list, rather than a list
        // holding one empty entry.
        if (historyString.isEmpty()) {
            return new ArrayList<>();
        }
        // 将逗号分隔的字符串转换为List
        return new ArrayList<>(Arrays.asList(historyString.split(",")));
    }

    // 添加一条搜索记录
    public void addHistory(String keyword) {
        // Removing the equal entry and then inserting at index 0 keeps each keyword once and moves
        // a repeat to the front; e.g. [b, a] plus a becomes [a, b].
        List<String> historyList = getHistory();
        // 移除已存在的相同关键词
        historyList.remove(keyword);
        // 将新记录添加到列表开头
        historyList.add(0, keyword);

        // 将列表转换回字符串并保存
        String historyString = TextUtils.join(",", historyList);
        MainActivity.g_APP_settings.edit().putString(KEY_HISTORY, historyString).apply();
        Log.e(TAG, "addHistory: "+historyString );
    }

    // 移除指定的搜索记录
    public void removeHistory(String keyword) {
        List<String> historyList = getHistory();
        historyList.remove(keyword);
        String historyString = TextUtils.join(",", historyList);
        MainActivity.g_APP_settings.edit().putString(KEY_HISTORY, historyString).apply();
        Log.e(TAG, "removeHistory: "+historyString );

    }

    // 清空所有历史记录
    public void clearAllHistory() {
        // Removes the key entirely; getHistory then falls back to its empty default and returns an
        // empty list.
        MainActivity.g_APP_settings.edit().remove(KEY_HISTORY).apply();
        Log.e(TAG, "clearAllHistory" );
    }
}
