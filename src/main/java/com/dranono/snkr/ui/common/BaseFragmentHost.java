package com.dranono.snkr.ui.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Base for fragments that add, remove or hide child fragments. Each helper does nothing when the
 * fragment or getFragmentManager() is null, and gives the caller no signal.
 */
public abstract class BaseFragmentHost extends Fragment {

    /**
     * 添加Fragment到指定容器
     *
     * @param fragment Fragment实例
     */
    protected void addFragment(int containerId, Fragment fragment) {
        // A null fragment makes the call a no-op rather than an error.
        if (fragment == null) {
            return;
        }
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        transaction.commit();
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitNow();
    }


    protected void hideFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        if (getFragmentManager() == null) {
            return;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(fragment);
        transaction.commitNow();
    }
}
