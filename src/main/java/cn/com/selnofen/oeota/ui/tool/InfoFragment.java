/*
 * Info page with two buttons that move to the wakeup or the program page through the host
 * activity. On each resume it pushes the car selected in MainActivity's shared static state back
 * into the activity's header fields. The host must implement FragmentSwitcher: onAttach stores it
 * and onDetach clears it, so the click handlers can only switch pages while the fragment is
 * attached.
 */
package cn.com.selnofen.oeota.ui.tool;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.selnofen.oeota.FragmentSwitcher;
import cn.com.selnofen.oeota.MainActivity;
import cn.com.selnofen.oeota.R;
import cn.com.selnofen.oeota.databinding.FragmentInfoBinding;

public class InfoFragment extends Fragment {
    FragmentInfoBinding binding;
    private FragmentSwitcher fragmentSwitcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = FragmentInfoBinding.inflate(inflater, container, false);
        binding.btnChangePageWakeup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While MainActivity reports that programming is in progress, leaving for the
                // wakeup page is refused and a long toast is shown instead of switching.
                if (!MainActivity.mProgramming) {
                    // Clears every bottom-navigation flag first, so only the two set below are
                    // marked when the navigation bar is redrawn.
                    MainActivity.resetFragmentClicked();
                    MainActivity.fragmentClicked[0] = true;
                    MainActivity.fragmentClicked[1] = true;
                    MainActivity.updateBottomNavigationState();
                    fragmentSwitcher.switchFragment(MainActivity.fragment_wakeup, false, null, false);
                } else {
                    MainActivity.toast_long(MainActivity.mContext.getString(R.string.toast_programming));
                }
            }
        });
        binding.btnChangePageProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the wakeup button, this path does not check the programming flag, so it
                // switches pages even while programming is in progress.
                MainActivity.resetFragmentClicked();
                MainActivity.fragmentClicked[3] = true;
                MainActivity.fragmentClicked[0] = true;
                MainActivity.updateBottomNavigationState();
                fragmentSwitcher.switchFragment(MainActivity.fragment_program, false, null, false);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When tire_num equals 5, the header shows brand and configuration on two lines, plus the
        // year. Any other value shows only the OE of the same shared select_car. select_car must
        // be non-null here, since it is dereferenced in both branches.
        if (MainActivity.tire_num == 5) {
            MainActivity.setSelectedInfo(MainActivity.select_car.getBrand() + "\n" + MainActivity.select_car.getConfigure());
            MainActivity.setSelectedInfo1(MainActivity.select_car.getYear());
        } else
            MainActivity.setPageOE(MainActivity.select_car.getOE());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host cannot switch fragments, rather than later inside a
        // click handler.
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
    }
}
