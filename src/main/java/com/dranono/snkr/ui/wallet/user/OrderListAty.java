/*
 * Shows the user's orders in four tabs, each an OrderListFragment that gets the stored screen
 * width and one filter key: "", "waitPay", "waitSend" or "waitRecv". onCreate reads the
 * "orderType" extra, builds the pager, attaches the tab titles and opens the tab whose key
 * matches. If the intent has no extras, the screen closes at once.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.adapter.TabFragmentAdapter;
import app.util.StatusBarUtils;

import com.dranono.realy.R;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class OrderListAty extends AppCompatActivity implements View.OnClickListener {
    private AppCompatImageView backButton;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Read from MMKV before the pager is built, because every fragment receives it.
     */
    private int screenWidth;
    /**
     * Titles by tab position; index i must match the i-th fragment added in initViewPager.
     */
    private final static int[] TAB_TITLES = new int[]{R.string.all, R.string.pending_payment, R.string.to_be_shipped, R.string.to_be_received};

    private void initViews() {
        backButton = findViewById(R.id.backImg);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager2);
    }

    private void initTabLayout() {
        if (tabLayoutMediator == null) {
            // The mediator is created once; autoRefresh is false, so tabs are not rebuilt when the
            // adapter's data changes.
            tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                    false, (tab, position) -> tab.setText(TAB_TITLES[position]));
        }
        tabLayoutMediator.attach();
    }

    private void initViewPager() {
        List<Fragment> fragList = new ArrayList<>();
        fragList.add(OrderListFragment.newInstance(screenWidth, ""));
        fragList.add(OrderListFragment.newInstance(screenWidth, "waitPay"));
        fragList.add(OrderListFragment.newInstance(screenWidth, "waitSend"));
        fragList.add(OrderListFragment.newInstance(screenWidth, "waitRecv"));
        TabFragmentAdapter adapter = new TabFragmentAdapter(this, fragList);
        viewPager.setAdapter(adapter);
        // ViewPager2's first child is its internal RecyclerView; turning off its over-scroll
        // removes the edge effect when swiping past the first or last page.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.order_list_activity);
        screenWidth = MMKV.defaultMMKV().decodeInt("screen_width");
        initViews();
        bindClickListeners();
        Bundle bundle;
        if ((bundle = getIntent().getExtras()) == null) {
            onBackPressed();
            return;
        }
        String orderType = bundle.getString("orderType");
        // The pager gets its adapter before the mediator attaches, since attaching needs an
        // adapter.
        initViewPager();
        initTabLayout();
        // setCurrentItem with false jumps without animation; a key outside the four cases leaves
        // the first page selected.
        switch (orderType) {
            case "":
                viewPager.setCurrentItem(0, false);
                break;
            case "waitPay":
                viewPager.setCurrentItem(1, false);
                break;
            case "waitSend":
                viewPager.setCurrentItem(2, false);
                break;
            case "waitRecv":
                viewPager.setCurrentItem(3, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tabLayoutMediator != null) {
            // Detaching unlinks the tab layout from the pager when the activity is destroyed.
            tabLayoutMediator.detach();
        }
    }
}
