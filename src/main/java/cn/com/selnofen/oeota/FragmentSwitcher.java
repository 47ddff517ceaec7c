package cn.com.selnofen.oeota;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Implemented by the host activity: the pages open each other through it.
 */
public interface FragmentSwitcher {
    void switchFragment(Fragment fragment, boolean addToBackStack, Bundle args, boolean animate);
}
