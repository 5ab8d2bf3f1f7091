/*
 * Lets the user pick a province, then a city, then a county, each on its own ViewPager2 page with
 * a tab above it, and hands the three names to the parent when a county is picked. The pages start
 * with only the province list. onProvinceSelected and onCitySelected add, filter or remove the
 * city and county pages, using the size of fragments (1, 2 or 3) as the current depth. Tabs are
 * added and removed by hand alongside the pages. provinceName and cityName hold the last choices,
 * so picking the same one again changes only the tab title and the page shown.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.City;
import com.dranono.snkr.entity.County;
import com.dranono.snkr.entity.Province;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RegionPickerFragment extends Fragment {

    private TabLayout tabLayout;     // 选项卡标题
    private ViewPager2 viewPager;    // 内容页

    private String provinceName = ""; // 保存省份文本
    private TabFragmentAdapter pagerAdapter;
    /**
     * The page list handed to pagerAdapter. It is passed again through setFragments after every
     * add or remove, and its size is the picker's depth.
     */
    private List<Fragment> fragments;
    private CityListFragment cityFragment = null; // 城市列表碎片
    private String cityName = ""; // 保存城市文本
    private CountyListFragment countyFragment = null;
    private TabLayoutMediator tabLayoutMediator;

    public static RegionPickerFragment newInstance() {
        RegionPickerFragment fragment = new RegionPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager2);
    }

    private void setupTabs() {
        // 3 绑定TabLayout与ViewPager
        if (tabLayoutMediator == null) {
            // With autoRefresh false, the mediator does not rebuild tabs when pages change, which
            // is why the select handlers add and remove tabs themselves. Every tab the mediator
            // does create is titled with please_choose.
            tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, false, (tab, position) -> {
                tab.setText(R.string.please_choose);
            });
        }
        tabLayoutMediator.attach();
    }

    private void setupViewPager() {
        // 2 数据列表
        fragments = new ArrayList<>();
        fragments.add(ProvinceListFragment.newInstance());
        // 初始化适配器
        pagerAdapter = new TabFragmentAdapter(this, fragments);
        // 设置适配器
        viewPager.setAdapter(pagerAdapter);

        // 获取 ViewPager2 内部的 RecyclerView 并禁用其过度滚动效果
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public void onCitySelected(City city) {
        String cityName = city.getName();
        // The city tab shows the chosen name even when the same city is picked again; the field
        // this.cityName, not this local, holds the previous choice.
        TabLayout.Tab tabAt = tabLayout.getTabAt(1);
            if (tabAt != null) tabAt.setText(cityName);
        String countyUrl = city.getUrl();
        if (this.cityName.equals(cityName)) {
            // 重复选择同一个城市，不做处理
        } else if (fragments.size() == 2) {
            // The county fragment is created once and kept. When a province change has removed its
            // page, it is refiltered for the new city and added back.
            if (countyFragment == null) {
                countyFragment = CountyListFragment.newInstance(countyUrl);
            } else {
                countyFragment.filterCounties(countyUrl);
            }
            fragments.add(countyFragment);
            pagerAdapter.setFragments(fragments);
            tabAt = tabLayout.newTab();
            tabAt.setText(R.string.please_choose);
            tabLayout.addTab(tabAt);
        } else if (fragments.size() == 3) {
            // The county page is already shown, so its tab goes back to please_choose and its list
            // is refiltered.
            tabAt = tabLayout.getTabAt(2);
            if (tabAt != null) {
                tabAt.setText(R.string.please_choose);
            }
            if (countyFragment != null) {
                countyFragment.filterCounties(countyUrl);
            }
        }
        viewPager.setCurrentItem(2);
        this.cityName = cityName;
    }

    public void onCountySelected(County county) {
        String countyName = county.getName();
        // Reports the remembered province and city names with this county's name; nothing happens
        // unless the parent is a RegionSelectActivity.
        if (getParentFragment() instanceof RegionSelectActivity) {
            ((RegionSelectActivity) getParentFragment()).onRegionSelected(provinceName, cityName, countyName);
        }
    }

    /**
     * 省份被选中的处理方法
     *
     * @param province 省
     */
    public void onProvinceSelected(Province province) {
        // 1 得到省
        String name = province.getName();
        // 2 从省中得到城市url, 用于筛选
        String cityUrl = province.getCity_url();
        // 3 设置省份选项卡标题
        TabLayout.Tab tabAt = tabLayout.getTabAt(0);
        if (tabAt != null) {
            tabAt.setText(name);
        }
        // 4等于老数据，不处理
        if (provinceName.equals(name)) {
            // 重复选择同一个省，不做处理
        }
        else if (fragments.size() == 1) { // 列表中只有一个省份列表
            // 向列表中添加城市列表
            cityFragment = CityListFragment.newInstance(cityUrl);
            // On the first province pick, the city page and its tab are added together so that the
            // tab and page counts stay equal.
            fragments.add(cityFragment);
            pagerAdapter.setFragments(fragments);
            // 增加城市选项卡
            TabLayout.Tab newTab = tabLayout.newTab();
            newTab.setText(R.string.please_choose);
            tabLayout.addTab(newTab);

        } else if (fragments.size() == 2) { // 列表中只有两个列表，省份和城市列表
            // 过滤城市列表
            if (cityFragment != null) {
                cityFragment.filterCities(cityUrl);
            }

        } else if (fragments.size() == 3) { // 分别为省份、城市和区县列表
            // 过滤城市列表
            if (cityFragment != null) {
                cityFragment.filterCities(cityUrl);
            }
            // 修改城市选项卡标题
            tabAt = tabLayout.getTabAt(1);
            if (tabAt != null) {
                tabAt.setText(R.string.please_choose);
            }
            // 删除区县选项卡
            // 5 删除可选项卡，从 2 开始
            tabLayout.removeTabAt(2);
            // remove(2) removes by index, dropping the county page in step with its tab. The
            // county fragment object itself stays in countyFragment for reuse.
            fragments.remove(2);
            pagerAdapter.setFragments(fragments);
            // The city choice goes with the county page, so picking the same city again adds it back.
            cityName = "";
        }

        // 6 跳转到城市页
        viewPager.setCurrentItem(1);
        // Stored only after the branches run, so the comparison above sees the previous province.
        provinceName = name;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupViewPager();
        setupTabs();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.china_mainland_fragment, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The mediator is detached with the view but kept in its field, so setupTabs attaches the
        // same object again when the view is rebuilt.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
    }

}
