/*
 * Shows the account page, where each navigation button sets the page title with
 * MainActivity.setPageOE and then asks the host activity to show a fragment held in a static field
 * of MainActivity. The host is reached through the FragmentSwitcher captured in onAttach. Logout
 * empties several database tables and the two static lists in TPMSFragment, and resets the shared
 * settings except the access token and time. It then resets the bottom-navigation flags and
 * switches to the login fragment. The binding exists only between onCreateView and onDestroyView,
 * and onResume fills in the phone number from the shared settings.
 */
package cn.com.selnofen.oeota.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.Constant;
import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.database.DatabaseManager;
import cn.com.selnofen.oeota.databinding.FragmentMineBinding;
import cn.com.selnofen.oeota.ui.tpms.TPMSFragment;

public class MineFragment extends Fragment {
    final private String TAG = "TAG MineFragment";
    /**
     * Set in onAttach and cleared in onDetach, so the click handlers below depend on the fragment
     * being attached when a click arrives.
     */
    private FragmentSwitcher fragmentSwitcher;
    private FragmentMineBinding binding;

    public MineFragment() { }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = FragmentMineBinding.inflate(inflater, container, false);

        // All five navigation handlers pass the same false, null, false arguments; only the page
        // title and the target fragment differ.
        binding.btnUnitlanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPageOE("语⾔和地区");
                fragmentSwitcher.switchFragment(MainActivity.fragment_unitlanguage,false,null,false);
            }
        });
        binding.btnGudiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPageOE("用户手册");
                fragmentSwitcher.switchFragment(MainActivity.fragment_guidance,false,null,false);
            }
        });
        binding.btnFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPageOE("客户反馈");
                fragmentSwitcher.switchFragment(MainActivity.fragment_feedback,false,null,false);
            }
        });
        binding.btnVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPageOE("版本信息");
                fragmentSwitcher.switchFragment(MainActivity.fragment_version,false,null,false);
            }
        });
        binding.btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPageOE("教学视频");
                fragmentSwitcher.switchFragment(MainActivity.fragment_video,false,null,false);
            }
        });
        binding.btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the first two tables named in Constant.MYSQL.TABLE_NAMES. It also clears
                // the in-memory TPMS lists so that they match the emptied tables, then empties
                // both wakeup tables.
                DatabaseManager.clearTable(Constant.MYSQL.TABLE_NAMES[0]);
                DatabaseManager.clearTable(Constant.MYSQL.TABLE_NAMES[1]);
                TPMSFragment.data_cars.clear();
                TPMSFragment.data_oe.clear();
                DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_5);
                DatabaseManager.clearTable(Constant.SQLite.wakeup_DataTableName_20);
                // Both values are read before the editor is cleared, because clear removes them.
                // If either is missing, the defaults "" and 0 are read here and later written back
                // as real entries.
                String access_token = MainActivity.g_APP_settings.getString("access_token", "");
                long access_time = MainActivity.g_APP_settings.getLong("access_time", 0);

                // wipe all settings but keep the access token
                MainActivity.g_APP_editor.clear();
                // The first commit stores the wiped settings. The following puts and the second
                // commit then write the saved token and time back into the now-empty store.
                MainActivity.g_APP_editor.commit();
                MainActivity.g_APP_editor.putString("access_token", access_token);
                MainActivity.g_APP_editor.putLong("access_time", access_time).commit();

                // Every click flag is reset first, and only index 0 is then marked. Refreshing the
                // bottom navigation afterwards makes it reflect that single flag.
                MainActivity.resetFragmentClicked();
                MainActivity.fragmentClicked[0] = true;
                MainActivity.updateBottomNavigationState();

                // The switch to the login page comes last, after all stored and in-memory state
                // has been reset.
                fragmentSwitcher.switchFragment(MainActivity.fragment_login,false,null,false);
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.setPageOE("我的");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The phone is read again on every resume, so a value changed while this page was hidden
        // shows up. An empty string is shown when no phone is stored.
        binding.tvPhone.setText(MainActivity.g_APP_settings.getString("phone",""));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive. onResume only runs
        // while a view exists, so it never sees this null.
        binding = null;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach: " );
        // The host must implement FragmentSwitcher; if it does not, attaching fails at once with a
        // RuntimeException instead of failing later on a click.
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
