/*
 * Three-level car picker: a left navigation list chooses the level (brand, model or year). The
 * right list, indexed by pinyin initial with a side letter bar and a text filter, shows the
 * distinct values for that level read from the first car table. Picking an entry writes it into
 * tvResult as a " / "-separated path, advances the level and reloads the right list through
 * changeList. changeList reads the path back out of tvResult as its query arguments, so tvResult
 * is the state shared by the click handlers and the loader. The record matched by the last pick is
 * kept in select_car.
 */
package cn.com.selnofen.oeota.ui.tpms;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.adapter.SortAdapter;
import cn.com.selnofen.oeota.bean.ModeAndOEPart;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.databinding.FragmentCarListBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class CarListFragment extends Fragment {

    private SortAdapter adapter;//右边列表适配器

    private CharacterParser characterParser;//汉字转换成拼音的类
    /**
     * Entries for the current level before filtering; changeList replaces this list and filterData
     * reads from it.
     */
    private List<SortModel> SourceDateList = new ArrayList<>();

    private PinyinComparator pinyinComparator;
    private FragmentSwitcher fragmentSwitcher;
    FragmentCarListBinding binding;
    /**
     * Insertion-ordered keywords saved under the settings key search_history; addHistory moves a
     * repeated keyword to the end.
     */
    private Set<String> historySet = new LinkedHashSet<>();
    private View currentDeleteView; // 当前显示删除按钮的view
    String TAG = "CarListFragment";


    /**
     * All car records, loaded once in onCreateView and searched to find the record that matches a
     * picked entry.
     */
    ArrayList<ModeAndOEPart> data;

    /**
     * Index of the last tapped row within the list the adapter currently shows.
     */
    int selectindex = 0;

    private ListView navListView;
    private int currentNavPosition = 0; // 0=品牌, 1=车型, 2=年份
    private String[] navItems = {"品牌", "车型", "年份"};

    /**
     * Record matched by the last pick. It is reset to an empty record on each view creation and
     * set to null when a pick matches nothing.
     */
    ModeAndOEPart select_car = new ModeAndOEPart();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        binding = FragmentCarListBinding.inflate(inflater, container, false);
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        binding.sidrbar.setTextView(binding.dialog);

        binding.sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // The side bar reports a letter, and the adapter maps its char to the first row of
                // that section. When no row has that letter the adapter gives -1 and the list does
                // not scroll.
                int position = adapter.getPositionForSection(s.charAt(0));

                if (position != -1) {
                    binding.lvCaritem.setSelection(position);
                }

            }
        });

        binding.filterEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the current level's entries.
                filterData(s.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        adapter = new SortAdapter(getContext(), SourceDateList);
        adapter.setOnInnerItemOnClickListener(new SortAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                Log.e(TAG, "adapter  itemClick: currentNavPosition " + currentNavPosition);
                if (v.getId() == R.id.rl_sersor) {
                    // The row's tag carries its index into the list the adapter shows, which may
                    // be the filtered one.
                    selectindex = (int) v.getTag();
                    SortModel sort = (SortModel) adapter.getItem(selectindex);
                    Optional<ModeAndOEPart> result = null;
                    if (currentNavPosition == 0) {
                        binding.tvResult.setText(sort.getName());
                        // Level 0: shows the brand alone as the path, takes the first record of
                        // that brand and moves on to level 1.
                        result = data.stream().filter(car -> Objects.equals(car.getBrand(), sort.getName())).findFirst();
                        currentNavPosition = 1;
                        changeList();

                    } else if (currentNavPosition == 1) {
                        // Level 1 keeps only the brand segment, so picking again replaces any
                        // earlier model and year; e.g. "A / B / 2020 x y" becomes "A / C" when C
                        // is picked.
                        String temp = binding.tvResult.getText().toString().split(" / ")[0];
                        binding.tvResult.setText(temp + " / " + sort.getName());
                        result = data.stream().filter(car -> Objects.equals(car.getConfigure(), sort.getName())).findFirst();
                        currentNavPosition = 2;
                        changeList();

                    } else if (currentNavPosition == 2) {
                        // Level 2 needs tvResult to hold at least a brand and a model segment. The
                        // third segment is replaced by the picked entry, and the level stays at 2.
                        String temp = binding.tvResult.getText().toString().split(" / ")[0] + " / " +
                                binding.tvResult.getText().toString().split(" / ")[1];

                        binding.tvResult.setText(temp + " / " + sort.getName());
                        String[] path = temp.split(" / ");
                        // Year entries are built as year, internal number and OE joined by spaces,
                        // so the record is found by rebuilding that same string for rows with the
                        // matching brand and model.
                        result = data.stream().filter(car -> Objects.equals(car.getBrand(), path[0]) && Objects.equals(car.getConfigure(), path[1])
                                && Objects.equals(car.getYear() + " " + car.getInternalNur() + " " + car.getOE(), sort.getName())).findFirst();

                    }
                    // 设置当前选中状态为已选择
                    binding.lvNavigation.setItemChecked(currentNavPosition, true);
                    // Holds the first car record that matches the picked entry, or null when none
                    // matches.
                    select_car = result.orElse(null);
                }
            }
        });
        binding.lvCaritem.setAdapter(adapter);

        // Loaded before any pick can happen; the record lookups in the click handler depend on it.
        data = MainActivity.convertToCars(DatabaseManager.getAllData(Constant.MYSQL.TABLE_NAMES[0]));
        // 初始化导航列表
        ArrayAdapter<String> navAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.list_item_navi, navItems);
        binding.lvNavigation.setAdapter(navAdapter);

        // 设置导航项点击监听
        binding.lvNavigation.setOnItemClickListener((parent, view, position, id) -> {
            Log.e(TAG, "navListView  onCreateView: currentNavPosition " + currentNavPosition);
            // 选择车型则必须先选品牌，选择年份则需要先选品牌和车型
            if ((currentNavPosition == 0 & (position == 2 | position == 1))) {
                if (binding.tvResult.getText().toString().equals("品牌 / 车型 / 年份")) {
                    MainActivity.toast_short("请选择品牌");
                    binding.lvNavigation.setItemChecked(currentNavPosition, true);
                    return;
                }
            }
            // The year level also needs a brand/model separator in tvResult; with a brand alone
            // the move is refused.
            if (position == 2 && !binding.tvResult.getText().toString().contains(" / ")) {
                MainActivity.toast_short("请选择车型");
                binding.lvNavigation.setItemChecked(currentNavPosition, true);
                return;
            }
            // Going back to a lower level reloads it with the full path still in tvResult; the
            // path is trimmed only on the next pick.
            currentNavPosition = position;
            changeList();
            // 设置当前选中状态
            binding.lvNavigation.setItemChecked(position, true);
        });
        // Resets so a recreated view starts without an earlier pick.
        select_car = new ModeAndOEPart();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: ");
        super.onResume();
        // Each return to the page restarts at the brand level, whatever level was open before.
        currentNavPosition = 0;
        binding.lvNavigation.setItemChecked(currentNavPosition, true);
        changeList();
    }

    void loadHistory() {
        // Copies the stored set, so edits here work on this fragment's own set rather than the one
        // the settings returned.
        historySet = new LinkedHashSet<>(MainActivity.g_APP_settings.getStringSet("search_history", new HashSet<>()));
        refreshHistoryView();
    }

    private void refreshHistoryView() {
        binding.flexboxLayout.removeAllViews();
        for (String history : historySet) {
            View itemView = LayoutInflater.from(MainActivity.mContext).inflate(R.layout.item_history, binding.flexboxLayout, false);
            TextView tvHistory = itemView.findViewById(R.id.tv_history);
            ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
            tvHistory.setText(history);

            // 普通点击：填入输入框
            itemView.setOnClickListener(v -> {
                binding.filterEdit.setText(history);
            });

            // 长按：显示删除按钮
            itemView.setOnLongClickListener(v -> {
                // Only one delete icon is visible at a time: the one shown before is hidden first.
                if (currentDeleteView != null) currentDeleteView.setVisibility(View.GONE);
                ivDelete.setVisibility(View.VISIBLE);
                currentDeleteView = ivDelete;
                return true;
            });

            // 删除按钮点击事件
            ivDelete.setOnClickListener(v -> {
                // Deleting saves the settings and rebuilds every chip, so the removed keyword
                // disappears at once.
                historySet.remove(history);
                saveHistory();
                refreshHistoryView();
            });

            binding.flexboxLayout.addView(itemView);
        }
        binding.historyContainer.setVisibility(historySet.isEmpty() ? View.GONE : View.VISIBLE);
    }

    // 添加新历史记录
    private void addHistory(String keyword) {
        historySet.remove(keyword); // 移除旧记录
        historySet.add(keyword);    // 添加到末尾
        saveHistory();
        refreshHistoryView();
    }

    // 清空所有历史
    private void clearAllHistory() {
        historySet.clear();
        saveHistory();
        refreshHistoryView();
        binding.historyContainer.setVisibility(View.GONE);
    }

    private void saveHistory() {
        // apply saves asynchronously without blocking the UI thread.
        MainActivity.g_APP_editor.putStringSet("search_history", historySet).apply();
    }

    /**
     * Reloads the right list for currentNavPosition. Level 1 uses the first segment of tvResult as
     * the brand argument. Level 2 uses its first two segments as brand and model arguments.
     */
    void changeList() {
        Log.e(TAG, "changeList: currentNavPosition " + currentNavPosition);
        List<String> temp = new ArrayList<>();
        // Level 0 reads only the brand column of every car row, so a brand repeats once per row
        // until duplicates are removed below.
        if (currentNavPosition == 0) {
            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0],
                    new String[]{Constant.MYSQL.column_table_cars[0]}, null, null);
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getBrand());
            }
        } else if (currentNavPosition == 1) {
            // Level 1 filters rows by the brand segment of tvResult.
            String clause = Constant.MYSQL.column_table_cars[0] + "= ?";
            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0],
                    new String[]{Constant.MYSQL.column_table_cars[1]}, clause, new String[]{binding.tvResult.getText().toString().split(" / ")[0]});
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getConfigure());
            }
        } else if (currentNavPosition == 2) {
            // Level 2 filters by brand and model and reads the four columns from index 2 on.
            // Arrays.copyOf keeps exactly the first two path segments as the two arguments,
            // dropping any year segment.
            String clause = Constant.MYSQL.column_table_cars[0] + "= ? And " + Constant.MYSQL.column_table_cars[1] + "= ?";
            String[] columns = new String[4];
            System.arraycopy(Constant.MYSQL.column_table_cars, 2, columns, 0, 4);
            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0],
                    columns, clause, Arrays.copyOf(binding.tvResult.getText().toString().split(" / "), 2));
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getYear() + " " + datas.get(i).getInternalNur() + " " + datas.get(i).getOE());
            }
        } else {
            return;
        }
        // With several values, duplicates are collapsed through a HashSet whose order does not
        // matter, because the list is sorted afterwards; e.g. rows A, B, A give the entries A and
        // B. With no rows the method returns before updating, and the adapter keeps its previous
        // entries.
        if (temp.size() > 1) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < temp.size(); i++) {
                set.add(temp.get(i));
            }
            SourceDateList = filledData(set.toArray(new String[0]));
        } else if (temp.size() == 1) {
            // A single value skips deduplication and is built the same way filledData builds each
            // entry.
            SortModel sortModel = new SortModel();
            sortModel.setName(temp.get(0));
            //汉字转换成拼音
            String pinyin = characterParser.getSpelling(temp.get(0));
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
            SourceDateList = new ArrayList<>();
            SourceDateList.add(sortModel);
        } else return;
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, pinyinComparator);
        Log.e(TAG, "changeList: SourceDateList " + SourceDateList.size());
        adapter.updateListView(SourceDateList);
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] names) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSpelling(names[i]);
            // The section letter is the upper-cased first character of the spelling, and anything
            // outside A–Z goes under "#". Each name needs a non-empty spelling, since substring(0,
            // 1) is taken.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        // An empty filter shows the whole current list. The sort below then also reorders
        // SourceDateList itself, because both names point to the same list.
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A name matches when it contains the filter anywhere, ignoring case, or when its
                // spelling starts with the filter; e.g. "bm" matches a name containing "BM".
                if (name.toUpperCase().indexOf(filterStr.toUpperCase()) != -1 || characterParser.getSpelling(name).toUpperCase().startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentSwitcher = null;
        // Detaching also resets the level, so a later attach starts at the brand level.
        currentNavPosition = 0;
    }
}
