/*
 * Shows notifications in a tabbed pager with one tab, an ownership list fragment in a ViewPager2
 * linked to a TabLayout with custom tab views. onCreate finds the views, wires the back button,
 * sets the pager adapter and only then attaches the tab mediator, which needs an adapter already
 * set. The mediator is kept in a field so onDestroy can detach it.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.adapter.TabFragmentAdapter;
import app.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notifications
 */
public class NotificationAty extends AppCompatActivity implements View.OnClickListener {
    /**
     * Indexed by tab position in bindTabView, so it needs an entry for each page added in
     * setupPager, in the same order.
     */
    private static final int[] tabTitles =
        new int[] {
            R.string.ownership
        };
    private AppCompatImageView backIV;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;

    /**
     * 设置tabLayout与viewPager
     */
    private void setupTabs() {
        if (tabLayoutMediator == null) {
            // The false argument turns off auto refresh, so tabs are not rebuilt when the adapter
            // data changes later.
            tabLayoutMediator =
                new TabLayoutMediator(tabLayout, viewPager, false,
                    (tab, position) -> bindTabView(tab, position)
                );
        }
        // attach throws if the pager has no adapter yet, which is why onCreate calls setupPager
        // first.
        tabLayoutMediator.attach();
    }

    /**
     * 设置viewPager
     */
    private void setupPager() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(NotificationListFragment.newInstance("Ownership"));
        TabFragmentAdapter adapter = new TabFragmentAdapter(this, fragmentList);
        viewPager.setAdapter(adapter);

        // ViewPager2 holds its pages in an inner RecyclerView as its first child; turning off its
        // overscroll removes the edge glow when swiping past the ends.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 绑定tabView
     */
    private void bindTabView(TabLayout.Tab tab, int position) {
        // Inflated without a parent, so the view is attached only when set as the tab's custom
        // view.
        View tabView = getLayoutInflater().inflate(R.layout.notification_tab, null);
        AppCompatTextView tabTV = tabView.findViewById(R.id.tabTV);
        tabTV.setText(tabTitles[position]);
        tab.setCustomView(tabView);
    }

    /**
     * 找控件
     */
    protected void findViews() {
        backIV = findViewById(R.id.backIV);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager2);
    }

    /**
     * 设置监听
     */
    protected void setListeners() {
        backIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backIV) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBars(this);
        setContentView(R.layout.notification_activity);
        findViews();
        setListeners();
        setupPager();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching removes the listeners the mediator added to the tab layout and pager.
        if (tabLayoutMediator != null) tabLayoutMediator.detach();
    }
}
