/*
 * Shows the counties of one city as a vertical list with dividers and reports a tapped county to
 * the enclosing RegionPickerFragment. onCreate parses every county from the county.json asset and
 * keeps the subset RegionUtils.filterCounties returns for the url given to newInstance.
 * onActivityCreated, which follows onCreateView, builds the adapter on that subset.
 * RegionPickerFragment keeps one instance and calls filterCounties when a different city is
 * chosen.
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
import com.dranono.snkr.entity.County;

import app.ui.adapter.CountyAdapter;
import app.util.AssetReader;
import app.util.RegionUtils;

import java.util.List;

public class CountyListFragment extends Fragment {
    private RecyclerView recyclerView;
    /**
     * The full parsed set. Every filter is applied to it, never to the previous subset. It is
     * null, like displayedCounties, when the arguments or the asset text are missing.
     */
    private List<County> allCounties;
    private List<County> displayedCounties;
    private CountyAdapter countyAdapter;

    public static CountyListFragment newInstance(String cityUrl) {
        CountyListFragment fragment = new CountyListFragment();
        Bundle args = new Bundle();
        args.putString("url", cityUrl);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        countyAdapter = new CountyAdapter(displayedCounties);
        recyclerView.setAdapter(countyAdapter);
        countyAdapter.setOnCountyClickListener(this::onCountyClicked);
    }

    private void onCountyClicked(County county) {
        // The click is ignored unless the parent is a RegionPickerFragment.
        if (getParentFragment() instanceof RegionPickerFragment) {
            ((RegionPickerFragment) getParentFragment()).onCountySelected(county);
        }
    }

    /**
     * Swaps the adapter's items for the new subset, and requires the adapter built in
     * onActivityCreated.
     */
    public void filterCounties(String prefix) {
        displayedCounties = RegionUtils.filterCounties(allCounties, prefix);
        countyAdapter.setItems(displayedCounties);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        final String JSON_FILE = "county.json";
        String jsonString = AssetReader.readAssetText(getResources(), JSON_FILE);
        // Both the arguments and the asset text must be present; otherwise the adapter is later
        // built with a null list.
        if (args != null && jsonString != null) {
            allCounties = RegionUtils.parseCounties(jsonString);
            String cityUrl = args.getString("url");
            displayedCounties = RegionUtils.filterCounties(allCounties, cityUrl);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_area_fragment, container, false);
        initViews(view);
        return view;
    }
}
