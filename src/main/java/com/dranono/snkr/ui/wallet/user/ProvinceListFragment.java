/*
 * Shows every province from the bundled province.json as a vertical list with dividers inside the
 * region picker. onCreateView reads and parses that file each time the view is created. The
 * adapter reports taps to onProvinceClicked, which passes the province up to the parent
 * RegionPickerFragment.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Province;

import app.ui.adapter.ProvinceAdapter;
import app.util.AssetReader;
import app.util.RegionUtils;

/**
 * Province page of the region picker; a tap hands the province to RegionPickerFragment.
 */
public class ProvinceListFragment extends Fragment {

    public static ProvinceListFragment newInstance() {
        return new ProvinceListFragment();
    }

    private void onProvinceClicked(Province province) {
        // When the parent is not a RegionPickerFragment, a tap does nothing instead of failing a
        // cast.
        if (getParentFragment() instanceof RegionPickerFragment) {
            ((RegionPickerFragment) getParentFragment()).onProvinceSelected(province);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_area_fragment, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
        // The file is read on the calling thread every time the view is built, not once per
        // fragment.
        String jsonString = AssetReader.readAssetText(getResources(), "province.json");
        recyclerView.setAdapter(new ProvinceAdapter(RegionUtils.parseProvinces(jsonString), this::onProvinceClicked));
        return view;
    }
}
