/*
 * Lets the user pick a vehicle in one of two ways: by drilling down brand, then model, then year
 * from the local cars table, or by searching the part-number list. For the chosen entry it then
 * requests a sensor configuration from the server. onStart loads the car list, downloading cars
 * and then parts while the static caches are empty. Both list click handlers end in the same step:
 * parse the comma-separated reply, turn two hex fields into byte arrays held in BLEService, fill
 * WakeUpFragment.oeConfig, clear two wakeup tables and switch to the wakeup fragment. The
 * drill-down state lives in currentNavPosition (0, 1 or 2) together with the " / "-separated text
 * of tvResult. changeCarsList reads both, so the level must be set before it is called.
 */
package cn.com.selnofen.oeota.ui.tpms;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.adapter.NavigationAdapter;
import cn.com.selnofen.oeota.adapter.SortAdapter;
import cn.com.selnofen.oeota.bean.ModeAndOEPart;
import cn.com.selnofen.oeota.bean.OE_config;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.databinding.FragmentTpmsBinding;
import cn.com.selnofen.oeota.services.BLEService;
import cn.com.selnofen.oeota.ui.tool.WakeUpFragment;
import cn.com.selnofen.oeota.utils.SpecialFieldsAnalysis;
import cn.com.selnofen.oeota.utils.httputil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class TPMSFragment extends Fragment {
    public static boolean listviewshow = false;
    public static boolean special_ser = false;
    static final String TAG = "TAG TPMSFragment";
    NavigationAdapter navAdapter;
    private String[] navItems;
    /**
     * Drill-down level of the car list: 0 lists brands, 1 lists models of the chosen brand, 2
     * lists years of the chosen brand and model. The car click handler and commonListener move it,
     * while the car-mode button and onDetach reset it to 0.
     */
    private int currentNavPosition = 0;
    /**
     * Row position read from the clicked view's tag; onDetach sets it to -1.
     */
    int selectindex = 0;
    private FragmentSwitcher fragmentSwitcher;
    private FragmentTpmsBinding binding;
    private SortAdapter adapter_cars, adapter_oe;

    /**
     * Static, so their rows outlive a single fragment instance until onDetach empties them.
     * changeCarsList and changeOEList may assign a brand-new list object here instead of refilling
     * the old one.
     */
    private static List<SortModel> SourceDateList_cars = new ArrayList<>(), SourceDateList_oe = new ArrayList<>();

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private static PinyinComparator pinyinComparator;

    /**
     * Supplies getSpelling, which is used both to pick each row's sort letter and to match search
     * text against the start of a name's spelling.
     */
    private static CharacterParser characterParser;

    /**
     * Caches filled by downloadCars and downloadOEpart. getCars and getOEParts call isEmpty on
     * them, so each must already hold a list when onStart runs.
     */
    public static ArrayList<ModeAndOEPart> data_cars, data_oe;

    public TPMSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * StringToByteArray calls exactly one of these methods, synchronously, before it returns. That
     * is why callers can clear a flag in onFailure and read it on the very next statement.
     */
    public interface transformCallback {
        void onSuccess(byte[] succByte);

        void onFailure(byte errorByte);//0:非十六进制字符     1:字符数非偶
    }

    interface downloadCallback {
        void onFailure();

        void onSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView: ");
        // 将视图绑定到 Fragment
        binding = FragmentTpmsBinding.inflate(inflater, container, false);

        // Labels for the three drill-down levels, handed to navAdapter.
        navItems = new String[]{MainActivity.mActivity.getResources().getString(R.string.carbrand), MainActivity.mActivity.getResources().getString(R.string.cartype), MainActivity.mActivity.getResources().getString(R.string.caryear)};
        // Drops RF bytes from an earlier selection when the view is rebuilt. RF_config_data is set
        // again only by a successful hex conversion in a configure reply.
        BLEService.RF_config_data = null;
        BLEService.RF_program_data = null;


        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        binding.sidrbarCars.setTextView(binding.dialogCars);
        binding.sidrbarCars.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置,滚动列表.
                int position = adapter_cars.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    binding.lvCaritem.setSelection(position);
                }
            }
        });
        binding.sidrbarOE.setTextView(binding.dialogOE);
        binding.sidrbarOE.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置,滚动列表.
                int position = adapter_oe.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    binding.lvOeitem.setSelection(position);
                }
            }
        });
        navAdapter = new NavigationAdapter(MainActivity.mContext, Arrays.asList(navItems));

        // The three views share one listener, which tells them apart by view id.
        binding.v1.setOnClickListener(commonListener);
        binding.v2.setOnClickListener(commonListener);
        binding.v3.setOnClickListener(commonListener);

        // Every keystroke re-filters SourceDateList_cars. An empty box shows the whole current
        // level again.
        binding.filterEditCar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // 根据输入的内容过滤数据排序
                filterData_cars(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        adapter_cars = new SortAdapter(getContext(), SourceDateList_cars);
        // Each click moves the drill-down one level deeper and rewrites tvResult as a " / " path.
        // For example, picking "A" at level 0 gives "A" and level 1. Picking "C" then gives "A /
        // C" and level 2. Picking "2019" gives "A / C / 2019" and starts the configure request.
        adapter_cars.setOnInnerItemOnClickListener(new SortAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                Log.e(TAG, "adapter  itemClick: currentNavPosition " + currentNavPosition);
                if (v.getId() == R.id.rl_sersor) {
                    // The adapter stores the row position as the tag of the clicked rl_sersor
                    // view.
                    selectindex = (int) v.getTag();
                    SortModel sort = (SortModel) adapter_cars.getItem(selectindex);
                    MainActivity.clearFocusAndHideKeyBoard();
                    Optional<ModeAndOEPart> result = null;
                    if (currentNavPosition == 0) {
                        // At brand level the path is replaced outright, so any earlier model and
                        // year are discarded. The list then reloads with that brand's models.
                        binding.tvResult.setText(sort.getName());
                        result = data_cars.stream().filter(car -> Objects.equals(car.getBrand(), sort.getName())).findFirst();
                        currentNavPosition = 1;
                        changeCarsList();
                    } else if (currentNavPosition == 1) {
                        // Keeps only the brand part before appending the model. For example, "A /
                        // B / 2019" becomes "A / C" when "C" is picked.
                        String temp = binding.tvResult.getText().toString().split(" / ")[0];
                        binding.tvResult.setText(temp + " / " + sort.getName());
                        result = data_cars.stream().filter(car -> Objects.equals(car.getConfigure(), sort.getName())).findFirst();
                        currentNavPosition = 2;
                        changeCarsList();
                    } else {
                        // Rebuilds "brand / model" from the first two path parts, so a new year
                        // replaces an old one. Both "A / C" and "A / C / 2019" give temp "A / C",
                        // and the result becomes "A / C / 2020" when "2020" is picked.
                        String temp = binding.tvResult.getText().toString().split(" / ")[0] + " / " + binding.tvResult.getText().toString().split(" / ")[1];
                        Log.e(TAG, "itemClick: currentNavPosition  " + currentNavPosition + " temp " + temp);
                        binding.tvResult.setText(temp + " / " + sort.getName());
                        String[] path = temp.split(" / ");
                        // Matching all three fields selects the single car whose SelNur is sent to
                        // the server.
                        result = data_cars.stream().filter(car -> Objects.equals(car.getBrand(), path[0]) && Objects.equals(car.getConfigure(), path[1])
                                && Objects.equals(car.getYear(), sort.getName())).findFirst();
                        MainActivity.select_car = result.orElse(null);
                        if (MainActivity.NetWork) {
                            Log.e(TAG, "itemClick: select_car.getSelNur()  " + MainActivity.select_car.getSelNur());
                            httputil.iam_get_sense_configure(MainActivity.select_car.getSelNur(), new httputil.httpCallback() {
                                @Override
                                public void onSuccess(String succMsg) {
                                    Log.e(TAG, "onSuccess: succMsg  " + succMsg);
                                    // Flattens the reply into positional fields by removing every
                                    // "[", "]" and double quote and then splitting on commas. For
                                    // example, ["X","0A1B","FF"] becomes {X, 0A1B, FF}. Index 0 is
                                    // stored as SelNur, 1 as the RF config hex, 2 as the LF
                                    // command hex and 3 as the used flag.
                                    String[] re = succMsg.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "").split(",");
                                    // A one-element array lets the anonymous callbacks change it.
                                    // It stays true only if both hex conversions succeed.
                                    final boolean[] success = {true};
                                    // On failure BLEService keeps its previous bytes for this
                                    // field, and the user sees a toast that depends on the error
                                    // byte.
                                    StringToByteArray(re[1], new transformCallback() {
                                        @Override
                                        public void onSuccess(byte[] succByte) {
                                            BLEService.RF_config_data = succByte;
                                        }

                                        @Override
                                        public void onFailure(byte errorByte) {
                                            MainActivity.toast_short(errorByte == 0 ? "输入包含非十六进制字符" : "十六进制字符串长度必须为偶数");
                                            success[0] = false;
                                        }
                                    });
                                    StringToByteArray(re[2], new transformCallback() {
                                        @Override
                                        public void onSuccess(byte[] succByte) {
                                            BLEService.LF_command_data = succByte;
                                        }

                                        @Override
                                        public void onFailure(byte errorByte) {
                                            MainActivity.toast_short(errorByte == 0 ? "输入包含非十六进制字符" : "十六进制字符串长度必须为偶数");
                                            success[0] = false;
                                        }
                                    });
                                    // A new config object is built on every reply and filled even
                                    // when a hex conversion failed; only the fragment switch
                                    // depends on success.
                                    WakeUpFragment.oeConfig = new OE_config();
                                    WakeUpFragment.oeConfig.setSelNur(re[0]);
                                    WakeUpFragment.oeConfig.setRfOeCfg(re[1]);
                                    WakeUpFragment.oeConfig.setLfOeCmd(re[2]);
                                    WakeUpFragment.oeConfig.setRfCfgUsedFlag(re[3]);
                                    // For SelNur values that SpecialFieldsAnalysis reports as
                                    // special, only fields 0 to 3 are stored. Otherwise fields 4
                                    // to 15 and 22 are parsed as well, and fields 16 to 21 are not
                                    // read here.
                                    if (!SpecialFieldsAnalysis.isSpecial(MainActivity.select_car.getSelNur())) {
                                        WakeUpFragment.oeConfig.setRfDatabitLength(Integer.parseInt(re[4]));
                                        WakeUpFragment.oeConfig.setIdStartBit(Integer.parseInt(re[5]));
                                        WakeUpFragment.oeConfig.setIdEndBit(Integer.parseInt(re[6]));
                                        WakeUpFragment.oeConfig.setIdNeedInverse(re[7]);
                                        WakeUpFragment.oeConfig.setpStartBit(Integer.parseInt(re[8]));
                                        WakeUpFragment.oeConfig.setpEndBit(Integer.parseInt(re[9]));
                                        WakeUpFragment.oeConfig.setpRatio(Double.parseDouble(re[10]));
                                        WakeUpFragment.oeConfig.setpOffset(Integer.parseInt(re[11]));
                                        WakeUpFragment.oeConfig.settStartBit(Integer.parseInt(re[12]));
                                        WakeUpFragment.oeConfig.settEndBit(Integer.parseInt(re[13]));
                                        WakeUpFragment.oeConfig.settRatio(Double.parseDouble(re[14]));
                                        WakeUpFragment.oeConfig.settOffset(Integer.parseInt(re[15]));
                                        WakeUpFragment.oeConfig.setvEnable(re[22]);
                                        // Fields 23 and 24 are parsed only when field 22 is
                                        // anything other than exactly "Disable".
                                        if (!re[22].equals("Disable")) {
                                            WakeUpFragment.oeConfig.setvBitLocation(Integer.parseInt(re[23]));
                                            WakeUpFragment.oeConfig.setvLowValue(Integer.parseInt(re[24]));
                                        }
                                    }
                                    if (success[0]) {
                                        // The table clearing and fragment switch are queued on
                                        // MainActivity.mHandler rather than run inside the reply
                                        // callback.
                                        MainActivity.mHandler.post(new Runnable() {
                                            public void run() {
                                                // Both wakeup tables are emptied before the switch,
                                                // so the wakeup screen starts with no rows from an
                                                // earlier car.
                                                DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_5);
                                                DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_20);
                                                fragmentSwitcher.switchFragment(MainActivity.fragment_wakeup, false, null, false);
                                                binding.historysearch.clearSearchInput();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailure(String errorMsg) {
                                    // On a request failure the path and level stay at the year
                                    // level, so the user can pick a year again.
                                    MainActivity.toast_long(errorMsg);
                                }
                            });
                        } else {
                            MainActivity.toast_short("请检查网络!");
                        }
                    }
                    // At the year level currentNavPosition is still 2, so the third button stays
                    // highlighted.
                    changeNavButton(currentNavPosition);
                    // This runs for every level. At levels 0 and 1 select_car becomes the first
                    // car of that brand or model; at level 2 it is set again to the same match
                    // used for the request.
                    MainActivity.select_car = result.orElse(null);

                }

            }
        });
        binding.lvCaritem.setAdapter(adapter_cars);

        adapter_oe = new SortAdapter(getContext(), SourceDateList_oe);
        // Part-number selection is one step: the first data_oe entry with that OE becomes
        // select_car and is added to the search history. It then goes through the same configure
        // request, parsing and switch as a year click.
        adapter_oe.setOnInnerItemOnClickListener(new SortAdapter.InnerItemOnclickListener() {
            @Override
            public void itemClick(View v) {
                Log.e(TAG, "adapter  itemClick: currentNavPosition " + currentNavPosition);
                if (v.getId() == R.id.rl_sersor) {
                    selectindex = (int) v.getTag();
                    SortModel sort = (SortModel) adapter_oe.getItem(selectindex);
                    MainActivity.select_car = data_oe.stream().filter(car -> Objects.equals(car.getOE(), sort.getName())).findFirst().orElse(null);
                    binding.historysearch.addHistory(MainActivity.select_car.getOE());
                    MainActivity.clearFocusAndHideKeyBoard();
                    if (MainActivity.NetWork) {
                        httputil.iam_get_sense_configure(MainActivity.select_car.getSelNur(), new httputil.httpCallback() {
                            @Override
                            public void onSuccess(String succMsg) {
                                Log.e(TAG, "onSuccess: succMsg  " + succMsg);
                                // Same positional reply layout as in the car-list handler: 0 to 3
                                // always, 4 to 15 and 22 only for non-special SelNur values, and
                                // 23 and 24 only when field 22 is not "Disable".
                                String[] re = succMsg.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "").split(",");
                                final boolean[] success = {true};
                                StringToByteArray(re[1], new transformCallback() {
                                    @Override
                                    public void onSuccess(byte[] succByte) {
                                        BLEService.RF_config_data = succByte;
                                    }

                                    @Override
                                    public void onFailure(byte errorByte) {
                                        MainActivity.toast_short(errorByte == 0 ? "输入包含非十六进制字符" : "十六进制字符串长度必须为偶数");
                                        success[0] = false;
                                    }
                                });
                                StringToByteArray(re[2], new transformCallback() {
                                    @Override
                                    public void onSuccess(byte[] succByte) {
                                        BLEService.LF_command_data = succByte;
                                    }

                                    @Override
                                    public void onFailure(byte errorByte) {
                                        MainActivity.toast_short(errorByte == 0 ? "输入包含非十六进制字符" : "十六进制字符串长度必须为偶数");
                                        success[0] = false;
                                    }
                                });
                                WakeUpFragment.oeConfig = new OE_config();
                                WakeUpFragment.oeConfig.setSelNur(re[0]);
                                WakeUpFragment.oeConfig.setRfOeCfg(re[1]);
                                WakeUpFragment.oeConfig.setLfOeCmd(re[2]);
                                WakeUpFragment.oeConfig.setRfCfgUsedFlag(re[3]);
                                if (!SpecialFieldsAnalysis.isSpecial(MainActivity.select_car.getSelNur())) {
                                    WakeUpFragment.oeConfig.setRfDatabitLength(Integer.parseInt(re[4]));
                                    WakeUpFragment.oeConfig.setIdStartBit(Integer.parseInt(re[5]));
                                    WakeUpFragment.oeConfig.setIdEndBit(Integer.parseInt(re[6]));
                                    WakeUpFragment.oeConfig.setIdNeedInverse(re[7]);
                                    WakeUpFragment.oeConfig.setpStartBit(Integer.parseInt(re[8]));
                                    WakeUpFragment.oeConfig.setpEndBit(Integer.parseInt(re[9]));
                                    WakeUpFragment.oeConfig.setpRatio(Double.parseDouble(re[10]));
                                    WakeUpFragment.oeConfig.setpOffset(Integer.parseInt(re[11]));
                                    WakeUpFragment.oeConfig.settStartBit(Integer.parseInt(re[12]));
                                    WakeUpFragment.oeConfig.settEndBit(Integer.parseInt(re[13]));
                                    WakeUpFragment.oeConfig.settRatio(Double.parseDouble(re[14]));
                                    WakeUpFragment.oeConfig.settOffset(Integer.parseInt(re[15]));
                                    WakeUpFragment.oeConfig.setvEnable(re[22]);
                                    if (!re[22].equals("Disable")) {
                                        WakeUpFragment.oeConfig.setvBitLocation(Integer.parseInt(re[23]));
                                        WakeUpFragment.oeConfig.setvLowValue(Integer.parseInt(re[24]));
                                    }
                                }
                                if (success[0]) {
                                    MainActivity.mHandler.post(new Runnable() {
                                        public void run() {
                                            DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_5);
                                            DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_20);
                                            fragmentSwitcher.switchFragment(MainActivity.fragment_wakeup, false, null, false);
                                            binding.historysearch.clearSearchInput();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                MainActivity.toast_long(errorMsg);
                            }
                        });
                    } else {
                        MainActivity.toast_short("请检查网络!");
                    }
                }
            }
        });
        binding.lvOeitem.setAdapter(adapter_oe);

        // Returns to brand level and reloads brands. tvResult keeps its text until a brand is
        // picked.
        binding.btnModeCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentNavPosition = 0;
                ChangeCarOrOE(0);
                changeCarsList();
            }
        });
        // Only switches the visible panel and mode; the part list is filled when a search runs.
        binding.btnModeOe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCarOrOE(1);
            }
        });

        binding.btnModeVin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCarOrOE(2);
            }
        });
        // Each search reloads the full part list from the database before filtering. This is
        // needed because filterData_oe narrows SourceDateList_oe in place.
        binding.historysearch.setup(new HistorySearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                Log.e(TAG, "onSearch: keyword " + keyword);
                changeOEList();
                filterData_oe(keyword);
            }
        });
        Log.e(TAG, "onCreateView: ");
        return binding.getRoot();
    }

    /**
     * Guards the jump to the second or third view, then sets the level from the view id and
     * reloads the list for that level from the path already in tvResult.
     */
    final View.OnClickListener commonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // The single & and | work on booleans here, so the result equals && and ||, just
            // without short-circuiting. At brand level, moving on is refused while tvResult still
            // shows its placeholder text.
            if (currentNavPosition == 0 & (i == R.id.v2 | i == R.id.v3)) {
                if(binding.tvResult.getText().toString().equals("品牌 / 车型 / 年份")) {
                    MainActivity.toast_short("请选择品牌");
                    return;
                }
            }
            if(i == R.id.v3) {
                // The year tab needs a " / " in the result, meaning a type has been chosen.
                if(!binding.tvResult.getText().toString().contains(" / ")) {
                    MainActivity.toast_short("请选择车型");
                    return;
                }
            }
            if (v.getId() == R.id.v1) {
                currentNavPosition = 0;
            } else if (v.getId() == R.id.v2) {
                currentNavPosition = 1;
            } else if (v.getId() == R.id.v3) {
                currentNavPosition = 2;
            }
            changeNavButton(currentNavPosition);
            changeCarsList();
        }
    };

    /**
     * Highlights the button for the given level. For example, index 1 gives v1 grey, v2 blue and
     * v3 light grey. Any index outside 0 to 2 greys v1 and v3 and leaves v2 as it was.
     */
    void changeNavButton(int index) {
        binding.v1.setBackgroundResource(index == 0 ? R.drawable.bluebutton1 : R.drawable.greybutton1);
        binding.v3.setBackgroundResource(index == 2 ? R.drawable.bluebutton1 : R.drawable.lightgreybutton2);
        if (index == 0)
            binding.v2.setBackgroundResource(R.drawable.greybutton1);
        else if (index == 1)
            binding.v2.setBackgroundResource(R.drawable.bluebutton1);
        else if (index == 2)
            binding.v2.setBackgroundResource(R.drawable.lightgreybutton2);

    }

    /**
     * Whitespace is removed and letters upper-cased first. For example, "0a 1B ff" becomes
     * "0A1BFF" with length 6, giving bytes 0x0A, 0x1B and 0xFF, which is stored as -1. An empty or
     * whitespace-only string fails the regex because it requires at least one digit, so it reports
     * error 0. The hex check runs before the length check, so "0G1" reports 0, not 1.
     */
    void StringToByteArray(String str, transformCallback callback) {
        //去除空格
        String cleanedHex = str.replaceAll("\\s", "").toUpperCase();

        // 检查是否只包含十六进制字符
        if (!cleanedHex.matches("^[0-9A-F]+$")) {
            callback.onFailure((byte) 0);
            return;
        }

        // 检查长度是否为偶数
        int length = cleanedHex.length();
        if (length % 2 != 0) {
            callback.onFailure((byte) 1);
            return;
        }

        // 将字符串转换为字节数组
        byte[] byteArray = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            String byteStr = cleanedHex.substring(i, i + 2);
            // Each pair parses to 0 to 255, and the byte cast keeps the low 8 bits, so values from
            // 128 up become negative bytes.
            byteArray[i / 2] = (byte) Integer.parseInt(byteStr, 16);
        }

        callback.onSuccess(byteArray);
        // 成功解析
    }


    //0:车辆选择
    //1:OE搜索
    //2:车架号搜索
    void ChangeCarOrOE(int change) {
        // commit writes the mode synchronously, and onStart reads it back to restore the same
        // mode.
        MainActivity.g_APP_editor.putInt("search_mode_change", change).commit();
        if (change == 0) {
            MainActivity.setPageOE("车辆选择");
        } else if (change == 1) {
            MainActivity.setPageOE("OE件号");
        } else {
            MainActivity.setPageOE("车架号扫描");
        }
        // 20 in part-number mode, 5 in the other two modes.
        MainActivity.tire_num = (change == 1 ? 20 : 5);
        Log.e(TAG, "ChangeCarOrOE: change " + change);
        // Exactly one panel is visible for 0, 1 or 2. Any other value sets the mode-2 title but
        // hides all three panels.
        binding.lyCar.setVisibility(change == 0 ? View.VISIBLE : View.GONE);
        binding.rlOe.setVisibility(change == 1 ? View.VISIBLE : View.GONE);
        binding.rlScanvin.setVisibility(change == 2 ? View.VISIBLE : View.GONE);
        binding.btnModeCar.setBackgroundTintList(ContextCompat.getColorStateList(MainActivity.mContext, change == 0 ? R.color.selected_color : R.color.unselected_color));
        binding.btnModeOe.setBackgroundTintList(ContextCompat.getColorStateList(MainActivity.mContext, change == 1 ? R.color.selected_color : R.color.unselected_color));
        binding.btnModeVin.setBackgroundTintList(ContextCompat.getColorStateList(MainActivity.mContext, change == 2 ? R.color.selected_color : R.color.unselected_color));
    }

    /**
     * Builds the rows for the current level from the cars table, then sorts them and hands them to
     * adapter_cars. An empty query result leaves the old rows on screen.
     */
    void changeCarsList() {
        Log.e(TAG, "changeCarsList: currentNavPosition " + currentNavPosition);
        List<String> temp = new ArrayList<>();
        if (currentNavPosition == 0) {
            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0], new String[]{Constant.MYSQL.column_table_cars[0]}, null, null);
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getBrand());
            }

        } else if (currentNavPosition == 1) {
            // The brand is the text before the first " / ", or the whole text when there is no
            // separator yet.
            String clause = Constant.MYSQL.column_table_cars[0] + "= ?";
            String[] whereargs;
            if (binding.tvResult.getText().toString().contains(" / ")) {
                whereargs = new String[]{binding.tvResult.getText().toString().split(" / ")[0]};
            } else {
                whereargs = new String[]{binding.tvResult.getText().toString()};
            }

            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0], new String[]{Constant.MYSQL.column_table_cars[1]}, clause, whereargs);
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getConfigure());
            }

        } else if (currentNavPosition == 2) {
            // The projection takes column entries 2 to 5, and the two query arguments are the
            // first two path parts. For example, "A / C / 2019" gives {"A", "C"}, and
            // Arrays.copyOf pads with null when the path has only one part.
            String clause = Constant.MYSQL.column_table_cars[0] + "= ? And " + Constant.MYSQL.column_table_cars[1] + "= ?";
            String[] columns = new String[4];
            System.arraycopy(Constant.MYSQL.column_table_cars, 2, columns, 0, 4);
            List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[0], columns, clause, Arrays.copyOf(binding.tvResult.getText().toString().split(" / "), 2));
            for (int i = 0; i < datas.size(); i++) {
                temp.add(datas.get(i).getYear());
            }
        } else {
            return;
        }
        // Duplicates are merged through a HashSet, which loses their order. The pinyin sort below
        // restores a stable order.
        if (temp.size() > 1) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < temp.size(); i++) {
                set.add(temp.get(i));
            }
            String[] uniqueArray = set.toArray(new String[0]);
            SourceDateList_cars = filledData(uniqueArray);
        } else if (temp.size() == 1) {
            // The single-row case reuses and clears the existing list object. It applies the same
            // sort-letter rule as filledData.
            SourceDateList_cars.clear();
            SortModel sortModel = new SortModel();
            sortModel.setName(temp.get(0));
            String pinyin = characterParser.getSpelling(temp.get(0));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
            SourceDateList_cars.add(sortModel);
        } else {
            // No rows: returns before touching the list or adapter, so the previous level's rows
            // stay shown.
            return;
        }
        Collections.sort(SourceDateList_cars, pinyinComparator);
        Log.e(TAG, "changeCarsList: SourceDateList " + SourceDateList_cars.size());
        // The adapter update is queued on MainActivity.mHandler.
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                adapter_cars.updateListView(SourceDateList_cars);
            }
        });

    }
    /**
     * Reloads every part number from the parts table into SourceDateList_oe with the same dedupe,
     * sort-letter and sort steps as changeCarsList. It does not update adapter_oe; the
     * filterData_oe call that follows does.
     */
    void changeOEList() {
        Log.e(TAG, "changeOEList: currentNavPosition " + currentNavPosition);
        List<String> temp = new ArrayList<>();

        List<ModeAndOEPart> datas = DatabaseManager.getDataByCondition(Constant.MYSQL.TABLE_NAMES[1], new String[]{Constant.MYSQL.column_table_oepart[1]}, null, null);
        for (int i = 0; i < datas.size(); i++) {
            temp.add(datas.get(i).getOE());
        }

        if (temp.size() > 1) {
            Set<String> set = new HashSet<>();
            for (int i = 0; i < temp.size(); i++) {
                set.add(temp.get(i));
            }
            String[] uniqueArray = set.toArray(new String[0]);
            SourceDateList_oe = filledData(uniqueArray);
        } else if (temp.size() == 1) {
            SourceDateList_oe.clear();
            SortModel sortModel = new SortModel();
            sortModel.setName(temp.get(0));
            String pinyin = characterParser.getSpelling(temp.get(0));
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString);
            } else {
                sortModel.setSortLetters("#");
            }
            SourceDateList_oe.add(sortModel);
        } else {
            return;
        }
        Collections.sort(SourceDateList_oe, pinyinComparator);
        Log.e(TAG, "changeOEList: SourceDateList OE " + SourceDateList_oe.size());
    }

    /**
     * Each name gets the upper-cased first character of its spelling as its sort letter when that
     * is A to Z, and "#" otherwise. Input order is kept, and callers sort the result.
     */
    private List<SortModel> filledData(String[] names) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < names.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names[i]);
            //汉字转换成拼音
            String pinyin = characterParser.getSpelling(names[i]);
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
    private void filterData_cars(String filterStr) {
        // A row matches when its name contains the filter, ignoring case, or when its spelling
        // starts with the filter. For example, "b" matches a name "abc" by containment.
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses the source list itself, so the sort below reorders
            // SourceDateList_cars in place.
            filterDateList = SourceDateList_cars;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList_cars) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toUpperCase()) != -1
                        || characterParser.getSpelling(name).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        if (filterDateList == null) {
            return;
        }
        // When nothing matches, the adapter is not updated, so the rows shown before the keystroke
        // remain.
        if (filterDateList.isEmpty()) {
            return;
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter_cars.updateListView(filterDateList);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData_oe(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // Empty text copies the source rather than sharing it, because the source is cleared
            // further down.
            filterDateList.addAll(SourceDateList_oe);
        } else {
            filterDateList.clear();
            Log.e(TAG, "filterData_oe: SourceDateList_oe null " + (SourceDateList_oe == null));
            Log.e(TAG, "filterData_oe: SourceDateList_oe " + SourceDateList_oe.size());
            for (SortModel sortModel : SourceDateList_oe) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toUpperCase()) != -1
                        || characterParser.getSpelling(name).toUpperCase()
                        .startsWith(filterStr.toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        if (filterDateList == null) {
            return;
        }
        if (filterDateList.isEmpty()) {
            return;
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Replaces the source rows with the filtered ones, so a later search only sees this subset
        // unless changeOEList reloads first, as onSearch does.
        SourceDateList_oe.clear();
        SourceDateList_oe.addAll(filterDateList);
        adapter_oe.updateListView(filterDateList);
    }

    /**
     * Decodes an asset image and shows a toast on both success and failure. It returns null when
     * opening the asset throws IOException.
     */
    private Bitmap getBitmapFromAssets(Context context, String filename) {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            Log.i(TAG, "图片读取成功。");
            MainActivity.toast_short("图片读取成功。");

        } catch (IOException e) {
            Log.i(TAG, "图片读取失败。");
            MainActivity.toast_short("图片读取失败。");

            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Colours red the last occurrence of the R.string.necessary text in each view. The view's text
     * is rebuilt from its plain string, so any spans it already had are dropped. Views without the
     * marker are left unchanged.
     */
    public static void setNecessary(TextView[] tvs) {
        String lastString = MainActivity.mContext.getString(R.string.necessary);
        for (TextView t : tvs) {
            int start = t.getText().toString().lastIndexOf(lastString);
            if (start != -1) {
                int end = start + lastString.length();
                SpannableStringBuilder spannable = new SpannableStringBuilder(t.getText().toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                t.setText(spannable);
            }
        }

    }

    /**
     * Only runs the request when MainActivity.NetWork is set. Success or failure both continue
     * with getOEParts, so parts are fetched after cars either way.
     */
    public void downloadCars() {
        Log.e(TAG, "downloadCars: NetWork " + MainActivity.NetWork);
        if (MainActivity.NetWork) {
            httputil.iam_get_vehicle_mode("CN", new httputil.httpCallback() {
                @Override
                public void onSuccess(String succMsg) {
                    // The reply is split into rows by removing every "[" and splitting on "],".
                    // For example, [["A","B","1","2","3","4"],["C",...]] gives rows
                    // "A","B","1","2","3","4" and "C",...]]. The trailing "]" characters on the
                    // last row are removed from its sixth field. Each row is read as six
                    // comma-separated fields, and the first two pass through decodeUnicode.
                    String[] re = succMsg.replaceAll("\\[", "").split("\\],");
                    List<Map<String, String>> cars = new ArrayList<>();
                    for (String r : re) {
                        Map<String, String> car = new HashMap<>();
                        String[] temp = r.split(",");
                        car.put(Constant.MYSQL.column_table_cars[0], httputil.decodeUnicode(temp[0].replaceAll("\"", "")));
                        car.put(Constant.MYSQL.column_table_cars[1], httputil.decodeUnicode(temp[1].replaceAll("\"", "")));
                        car.put(Constant.MYSQL.column_table_cars[2], temp[2].replaceAll("\"", ""));
                        car.put(Constant.MYSQL.column_table_cars[3], temp[3].replaceAll("\"", ""));
                        car.put(Constant.MYSQL.column_table_cars[4], temp[4].replaceAll("\"", ""));
                        car.put(Constant.MYSQL.column_table_cars[5], temp[5].replaceAll("\"", "").replaceAll("\\]", ""));
                        cars.add(car);
                    }
                    // The cache is set first, then the cars table is replaced, so changeCarsList
                    // queries the new rows.
                    data_cars = MainActivity.convertToCars(cars);
                    DatabaseManager.replaceAllData(Constant.MYSQL.TABLE_NAMES[0], cars);
                    changeCarsList();
                    getOEParts();

                }

                @Override
                public void onFailure(String errorMsg) {
                    MainActivity.toast_long(errorMsg);
                    getOEParts();

                }
            });

        } else {
            MainActivity.toast_short("请检查网络!");

        }
    }

    /**
     * Parses rows the same way as downloadCars, but with two fields per row, then refreshes both
     * data_oe and the parts table. It does not reload the part list; that happens on the next
     * search.
     */
    public void downloadOEpart() {
        Log.e(TAG, "downloadOEpart: NetWork " + MainActivity.NetWork);
        if (MainActivity.NetWork) {
            httputil.iam_get_vehicle_oepart("CN", new httputil.httpCallback() {
                @Override
                public void onSuccess(String succMsg) {
                    String[] re = succMsg.replaceAll("\\[", "").split("\\],");
                    List<Map<String, String>> oeparts = new ArrayList<>();
                    for (String r : re) {
                        Map<String, String> car = new HashMap<>();
                        String[] temp = r.split(",");
                        car.put(Constant.MYSQL.column_table_oepart[0], temp[0].replaceAll("\"", ""));
                        car.put(Constant.MYSQL.column_table_oepart[1], temp[1].replaceAll("\"", "").replaceAll("\\]", ""));
                        oeparts.add(car);
                    }
                    data_oe = MainActivity.convertToOEParts(oeparts);
                    DatabaseManager.replaceAllData(Constant.MYSQL.TABLE_NAMES[1], oeparts);
                }

                @Override
                public void onFailure(String errorMsg) {
                    MainActivity.toast_long(errorMsg);

                }
            });

        } else {
            MainActivity.toast_short("请检查网络!");

        }
    }

    /**
     * With an empty cache, the download is queued on MainActivity.mHandler with zero delay, and
     * that path calls getOEParts itself. Otherwise the list is rebuilt from the local table and
     * the part cache is checked.
     */
    public void getCars() {
        Log.e(TAG, "getCars: " + data_cars.isEmpty());
        if (data_cars.isEmpty())
            MainActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadCars();
                }
            }, 0);
        else {
            changeCarsList();
            getOEParts();
        }

    }

    /**
     * Queues a part download only when data_oe is empty; otherwise it does nothing.
     */
    public void getOEParts() {
        Log.e(TAG, "getOEParts: " + data_oe.isEmpty());
        if (data_oe.isEmpty())
            MainActivity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadOEpart();
                }
            }, 0);
    }


    /**
     * Runs on every start: restores the button highlight for the current level and loads data,
     * then restores the saved search mode (default 0).
     */
    @Override
    public void onStart() {
        super.onStart();
        changeNavButton(currentNavPosition);
        getCars();
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ChangeCarOrOE(MainActivity.g_APP_settings.getInt("search_mode_change", 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume: ");
    }

    @Override
    public void onDestroyView() {
        // The binding is released with the view; the click handlers and posted runnables reach the
        // views only through it.
        super.onDestroyView();
        // 在Fragment销毁时解除绑定以避免内存泄漏
        binding = null;
    }

    /**
     * The host must implement FragmentSwitcher, because the configure success path calls
     * switchFragment. Any other host gets a RuntimeException here.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentSwitcher");
        }
    }

    /**
     * Resets the level and empties both static lists on MainActivity.mHandler. Each list is
     * cleared in its own try, so an exception from the first adapter does not stop the second list
     * from being cleared.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        fragmentSwitcher = null;
        currentNavPosition = 0;
        selectindex = -1;
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SourceDateList_cars.clear();
                    adapter_cars.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onDetach run: SourceDateList_cars " + e.getMessage());
                }
                try {
                    SourceDateList_oe.clear();
                    adapter_oe.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.e(TAG, "onDetach run: SourceDateList_oe " + e.getMessage());
                }

            }
        });

    }
}
