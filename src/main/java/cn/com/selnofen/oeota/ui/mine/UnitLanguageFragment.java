/*
 * Lets the user choose a language, an area and a database entry from three spinners, storing each
 * chosen position as an int in the shared settings under "language", "area" and "database". The
 * language and area lists come from string-array resources, and the database spinner reuses the
 * area array. Choosing a language also applies that position through LanguageUtil before saving
 * it. After the listeners are set, initView posts a task that restores the saved positions,
 * defaulting to 0.
 */
package cn.com.selnofen.oeota.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.utils.LanguageUtil;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.databinding.FragmentUnitLanguageBinding;

public class UnitLanguageFragment extends Fragment {
    final String TAG = "TAG UnitLanguageFragment";
    FragmentUnitLanguageBinding binding;

    ArrayAdapter<String> adapter_lang;
    ArrayAdapter<String> adapter_area;
    ArrayAdapter<String> adapter_database;

    /**
     * Captured in onAttach from the host activity and set back to null in onDetach.
     */
    private FragmentSwitcher fragmentSwitcher;

    public UnitLanguageFragment() { }

    @Override
    public void onCreate(@Nullable  Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = FragmentUnitLanguageBinding.inflate(inflater, container, false);
        String [] lang = MainActivity.mActivity.getResources().getStringArray(R.array.language);
        String [] area = MainActivity.mActivity.getResources().getStringArray(R.array.area);

        // Each adapter uses the support dropdown item layout. adapter_database is built from the
        // area array, so the database spinner lists the same entries as the area spinner.
        adapter_lang = new ArrayAdapter<>(MainActivity.mContext, R.layout.support_simple_spinner_dropdown_item, lang);
        adapter_area = new ArrayAdapter<>(MainActivity.mContext, R.layout.support_simple_spinner_dropdown_item, area);
        adapter_database = new ArrayAdapter<>(MainActivity.mContext, R.layout.support_simple_spinner_dropdown_item, area);

        binding.spLang.setAdapter(adapter_lang);
        binding.spArea.setAdapter(adapter_area);
        binding.spDatabase.setAdapter(adapter_database);

        binding.spLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw spinner position is the language index for LanguageUtil and is also the
                // value stored. Reordering R.array.language would therefore change what an already
                // stored int means.
                LanguageUtil.setLocale(position);
                LanguageUtil.updateResources(position);
                // commit writes synchronously, so the choice is persisted before the handler
                // returns.
                MainActivity.g_APP_editor.putInt("language", position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored, not the area text, so stored values stay tied to
                // the order of R.array.area.
                MainActivity.g_APP_editor.putInt("area", position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.spDatabase.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MainActivity.g_APP_editor.putInt("database", position).commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        initView();

        return binding.getRoot();
    }

    /**
     * The restore is posted to MainActivity.mHandler instead of running inline, so it runs in a
     * later message after onCreateView has returned. The listeners are already set by then, so
     * restoring can trigger them. When that happens they write the same position back and, for
     * language, apply the locale again.
     */
    void initView(){
        MainActivity.mHandler.post(new Runnable() {
            @Override
            public void run() {
                binding.spLang.setSelection(MainActivity.g_APP_settings.getInt("language",0));
                binding.spArea.setSelection(MainActivity.g_APP_settings.getInt("area",0));
                binding.spDatabase.setSelection(MainActivity.g_APP_settings.getInt("database",0));
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: " );
        // Same host check as the other pages: an activity without FragmentSwitcher makes attaching
        // throw.
        if (context instanceof FragmentSwitcher) {
            fragmentSwitcher = (FragmentSwitcher) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentSwitcher");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(TAG, "onDetach: " );
        fragmentSwitcher = null;
    }
}
