/*
 * Base dialog fragment whose helpers let subclasses place, show and hide nested fragments in their
 * own child fragment manager. It can also switch an AppCompatTextView button between an enabled
 * and a disabled look. Each fragment helper first checks the fragment and getFragmentManager() for
 * null, then works on getChildFragmentManager(). The button helpers come in pairs: one sets a
 * plain background color, the other a drawable, and each also sets the enabled flag.
 */
package com.dranono.snkr.ui.common;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dranono.realy.R;

public abstract class BaseFragment extends DialogFragment {

    /**
     * 将下级容器view的id和fragment关联，并且渲染到对应容器
     *
     * @param container 下级页面部分容器view id
     * @param fragment  下级页面fragment
     */
    protected void addFragment(int container, Fragment fragment) {
        // Does nothing when fragment is null or getFragmentManager() returns null.
        if (fragment != null && this.getFragmentManager() != null) {
            // commit() only queues the transaction, so the added fragment is not yet attached when
            // this method returns; showFragment and hideFragment use commitNow() instead.
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.add(container, fragment);
            transaction.commit();
        }
    }

    /**
     * Uses the btn_gray color, where setDisabledButton uses the bg_btn_disable drawable; both also
     * stop clicks by disabling the view.
     */
    protected void setDisabledButtonColor(AppCompatTextView button) {
        button.setBackgroundColor(getResources().getColor(R.color.btn_gray));
        button.setEnabled(false);
    }

    protected void setDisabledButton(AppCompatTextView button) {
        button.setBackgroundResource(R.drawable.bg_btn_disable);
        button.setEnabled(false);
    }

    protected void setEnabledButtonColor(AppCompatTextView button) {
        button.setBackgroundColor(getResources().getColor(R.color.btn_black));
        button.setEnabled(true);
    }

    protected void setEnabledButton(AppCompatTextView button) {
        button.setBackgroundResource(R.drawable.bg_btn_enable);
        button.setEnabled(true);
    }

    /**
     * 根据参数fragment，显示对应view容器的fragment页面
     *
     * @param frag 下级页面fragment
     */
    protected void showFragment(Fragment frag) {
        if (frag != null && this.getFragmentManager() != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.show(frag);
            // commitNow() applies the change before returning, so a caller that shows one fragment
            // and then hides another sees each step take effect in that order.
            transaction.commitNow();
        }
    }

    /**
     * 根据参数fragment，隐藏对应view容器的fragment页面
     *
     * @param frag 下级页面fragment
     */
    protected void hideFragment(Fragment frag) {
        if (frag != null && this.getFragmentManager() != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.hide(frag);
            transaction.commitNow();
        }
    }
}
