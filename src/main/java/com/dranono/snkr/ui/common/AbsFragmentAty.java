/*
 * Wraps the support FragmentManager so that each add, show, hide or remove is its own transaction.
 * Each one is sent with commit(), which schedules it to run rather than applying it at once.
 */
package com.dranono.snkr.ui.common;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Tab host helpers for MainActivity: showFragment shows the chosen tab, hideFragment hides another
 * tab and removeFragment drops a tab that is rebuilt.
 */
public abstract class AbsFragmentAty extends AppCompatActivity {

    /**
     * container is the id of the view the fragment is added into.
     */
    protected void addFragment(int container, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(container, fragment).commit();
    }

    protected void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    protected void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    protected void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
