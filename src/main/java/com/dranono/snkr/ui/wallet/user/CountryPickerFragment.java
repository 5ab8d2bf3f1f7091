/*
 * Lists countries grouped by initial letter, with a side letter index that jumps to a group, and
 * forwards a tapped country to the parent. onCreate parses the countries from the other_area.json
 * asset. onActivityCreated then gives each country a letter, sorts by it, builds the list and
 * finally wires the index and click listeners. The one countries list is shared by the index
 * decoration and the adapter, so it must be lettered and sorted before setupRecyclerView hands it
 * to them, and the adapter must exist before setupListeners uses it.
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
import com.dranono.snkr.entity.Country;
import com.dranono.snkr.widget.CharIndexView;
import com.dranono.snkr.widget.CountryIndexDecoration;

import app.ui.adapter.CountryAdapter;
import app.util.AppUtils;
import app.util.AssetReader;
import app.util.RegionUtils;

import java.util.Collections;
import java.util.List;

public class CountryPickerFragment extends Fragment {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CharIndexView charIndexView;
    private CountryAdapter countryAdapter;
    private List<Country> countries;

    /**
     * 国家被单击处理
     *
     * @param country 被单击的国家
     */
    private void onCountryClicked(Country country) {
        // Forwards only when the parent fragment is a RegionSelectActivity; otherwise the click is
        // dropped.
        if (getParentFragment() instanceof RegionSelectActivity) {
            ((RegionSelectActivity) getParentFragment()).onCountrySelected(country);
        }
    }

    /**
     * 碎片构造
     *
     * @return 新的碎片实例
     */
    public static CountryPickerFragment newInstance() {
        CountryPickerFragment fragment = new CountryPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 注册事件监听
     */
    private void setupListeners() {
        charIndexView.setOnCharIndexChangedListener(this::scrollToLetter);
        countryAdapter.setOnCountryClickListener(this::onCountryClicked);
    }

    /**
     * 字母分配
     */
    private void assignLetters() {
        // Uses the first character of the pinyin in a Chinese locale and of the English name
        // otherwise, so "China" gives "C". substring(0, 1) throws on an empty string, so each
        // country needs a name of at least one character.
        for (Country country : countries) {
            // 中文环境
            if (AppUtils.isChinese()) {
                String letter = country.getPinyin().substring(0, 1);
                country.setLetter(letter);
            }
            // 非中文环境
            else {
                String letter = country.getEn().substring(0, 1);
                country.setLetter(letter);
            }
        }
    }

    /**
     * 初始化主要视图
     *
     * @param view 父级（碎片）视图
     */
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        charIndexView = view.findViewById(R.id.charIndexView);
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 普通分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        // 国家索引分割线
        CountryIndexDecoration countryIndexDecoration = new CountryIndexDecoration(getContext(), countries);
        recyclerView.addItemDecoration(countryIndexDecoration);
        recyclerView.addItemDecoration(dividerItemDecoration);
        countryAdapter = new CountryAdapter(countries);
        recyclerView.setAdapter(countryAdapter);
    }

    /**
     * 按字母顺序滚动到指定位置
     *
     * @param letter 字母
     */
    private void scrollToLetter(String letter) {
        // A result of -1 means no country has this letter, and the scroll is then skipped.
        int position = countryAdapter.getPositionForLetter(letter);  // 得到指定位置
        if (position != -1) {
            // An offset of 0 puts the group's first country at the top of the list, not just
            // anywhere on screen.
            layoutManager.scrollToPositionWithOffset(position, 0); // 滚动到指定位置
        }
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The same layout backs the city and county lists, which never touch this index view; only
        // this page shows it.
        charIndexView.setVisibility(View.VISIBLE);
        assignLetters(); // 设置字母标记
        Collections.sort(countries, new CountryLetterComparator()); // 按字母顺序排序
        setupRecyclerView(); // 设置国家表
        setupListeners(); // 事件监听
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String jsonString = AssetReader.readAssetText(getResources(), "other_area.json"); // 读取国家文本
        if (jsonString != null) {
            // When the asset text is null, countries stays null.
            countries = RegionUtils.parseCountries(jsonString); // 国家解析
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.other_area_fragment, container, false);
        initViews(view);
        return view;
    }
}
