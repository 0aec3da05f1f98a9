/*
 * Stand-in for the Fragmentation library (me.yokeyword.fragmentation), which no registry serves:
 * only what this app calls, written for it.
 */
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity that holds screens (fragments) and hands the back key to the one on top.
 */
public class SupportActivity extends FragmentActivity {

    /**
     * Puts the first screen into the container; a screen is already there after a re-creation.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().add(containerId, (Fragment) toFragment).commitNow();
        }
    }

    /**
     * The top visible screen gets the key first; when it does not take it, the back stack pops,
     * and with an empty stack the activity closes. Screens over the whole window
     * (android.R.id.content) lie above the container's screens, whenever they were added.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>(manager.getFragments());
        Collections.sort(fragments, (a, b) -> Boolean.compare(
                a.getId() == android.R.id.content, b.getId() == android.R.id.content));
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof ISupportFragment && !fragment.isHidden()) {
                if (((ISupportFragment) fragment).onBackPressedSupport()) {
                    return;
                }
                break;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }
}
