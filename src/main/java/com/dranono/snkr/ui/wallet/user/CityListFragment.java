/*
 * Shows the cities of one province as a vertical list with dividers and reports a tapped city to
 * the enclosing RegionPickerFragment. onCreate parses every city from the city.json asset and
 * keeps the subset RegionUtils.filterCities returns for the url passed to newInstance.
 * onCreateView finds the RecyclerView, and onActivityCreated, which runs after both, builds the
 * adapter on that subset. The parent later calls filterCities to show another province's cities in
 * the same page.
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
import com.dranono.snkr.entity.City;

import app.ui.adapter.CityAdapter;
import app.util.AssetReader;
import app.util.RegionUtils;

import java.util.List;

public class CityListFragment extends Fragment {
    private RecyclerView recyclerView;
    private CityAdapter cityAdapter;

    /**
     * Every parsed city, kept so that each new filter starts from the full set rather than from
     * the last filtered result. It stays null, as does displayedCities, when there are no
     * arguments or the asset text is null.
     */
    private List<City> allCities;
    private List<City> displayedCities;

    public static CityListFragment newInstance(String provinceUrl) {
        CityListFragment fragment = new CityListFragment();
        Bundle args = new Bundle();
        // The url is stored under the key "url", which onCreate reads back.
        args.putString("url", provinceUrl);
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
        cityAdapter = new CityAdapter(displayedCities);
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnCityClickListener(this::onCityClicked);
    }

    private void onCityClicked(City city) {
        if (getParentFragment() instanceof RegionPickerFragment) {
            ((RegionPickerFragment) getParentFragment()).onCitySelected(city);
        }
    }

    /**
     * Replaces the shown list in place, so the page stays the same fragment while its content
     * follows the chosen province. It needs the adapter that onActivityCreated creates.
     */
    public void filterCities(String cityUrlPrefix) {
        displayedCities = RegionUtils.filterCities(allCities, cityUrlPrefix);
        cityAdapter.setItems(displayedCities);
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
        final String JSON_FILE = "city.json";
        String jsonString = AssetReader.readAssetText(getResources(), JSON_FILE);
        if (args != null && jsonString != null) {
            allCities = RegionUtils.parseCities(jsonString);
            String provinceUrl = args.getString("url");
            displayedCities = RegionUtils.filterCities(allCities, provinceUrl);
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
