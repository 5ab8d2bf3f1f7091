/*
 * Bottom-sheet dialog with two tabs: a province, city and county picker, and a country picker.
 * ViewPager2 pages the tabs and TabLayoutMediator gives them their titles. The child pickers
 * report through RegionSelectActivity. Each choice is passed on to the host AddressManagementAty,
 * and then the dialog closes. onStart sizes the dialog window once the dialog has been created.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Country;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Region picker of the address editor: China mainland (province, city, county) or another area.
 */
public class RegionDialogFragment extends DialogFragment implements RegionSelectActivity {

    /**
     * Indexed by tab position, so its order must match the order in which fragments are added in
     * onCreateView.
     */
    private static final int[] tabTitles = new int[] {R.string.china_mainland, R.string.other_area};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFragment_Bottom_Style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.china_mainland_fragment, container, false);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager2 viewPager = view.findViewById(R.id.viewPager2);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(RegionPickerFragment.newInstance());
        fragments.add(CountryPickerFragment.newInstance());
        viewPager.setAdapter(new TabFragmentAdapter(this, fragments));
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles[position])).attach();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A sheet along the bottom, as wide as the screen, over two thirds of its height.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The height uses integer arithmetic: a display 2400 pixels tall gives 2400 * 2 / 3 = 1600
        // pixels.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 2 / 3);
    }

    @Override
    public void onRegionSelected(String province, String city, String county) {
        ((AddressManagementAty) getActivity()).setRegion(province, city, county);
        // Dismisses only after the hand-off, while getActivity is still attached.
        dismiss();
    }

    @Override
    public void onCountrySelected(Country country) {
        ((AddressManagementAty) getActivity()).setCountry(country);
        dismiss();
    }
}
