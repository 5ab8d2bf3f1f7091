/*
 * Shows a wallet's collectible section: when user info is passed in the arguments, it shows a
 * tabbed pager of three product lists, and otherwise a login prompt whose button asks MainActivity
 * to open login. Arguments are read in onCreate and views are bound in onCreateView. The layout
 * choice, pager adapter and tab mediator are set up in onActivityCreated, with the adapter set
 * before the mediator is attached. The mediator is detached and cleared in onDestroyView, so a
 * recreated view builds a new one. Child list fragments call resetToNoLogin to switch back to the
 * prompt.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.ui.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectibleTabsFragment extends Fragment implements View.OnClickListener {

    private View noLoginLayout;
    private AppCompatButton loginButton;
    private View loggedInLayout;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private MainActivity mainActivity;
    private UserInfo userInfo;
    private TabLayoutMediator tabLayoutMediator;
    /**
     * Indexed by tab position in configureTab, so its order and length must match the pages added
     * in setupViewPager: 0 owned, 1 created, 2 on sale.
     */
    private static final int[] tabTitles = new int[] {
            R.string.owned, R.string.created, R.string.on_sale
    };

    /**
     * Not used for layout here; it is forwarded to each list fragment, which derives its grid item
     * width from it.
     */
    private int screenWidth;

    /**
     * The keys "user_info" and "screen_width" are read back in onCreate. A null info is stored as
     * null and leads to the login prompt.
     */
    public static CollectibleTabsFragment newInstance(UserInfo info, int screenWidth) {
        CollectibleTabsFragment fragment = new CollectibleTabsFragment();
        Bundle args = new Bundle();
        args.putParcelable("user_info", info);
        args.putInt("screen_width", screenWidth);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // The host is kept for the login button's click. With no arguments, userInfo stays null
        // and onActivityCreated shows the login prompt.
        mainActivity = (MainActivity) getActivity();
        if (args == null || getActivity() == null) {
            return;
        }

        userInfo = args.getParcelable("user_info");
        screenWidth = args.getInt("screen_width");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.collectible_fragment, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is set in both branches, since the button lives in the prompt layout that
        // resetToNoLogin can reveal later.
        setLoginListener();
        if (userInfo != null) {
            showLoggedInLayout();
            setupViewPager();
            setupTabs();
        } else {
            showNoLoginLayout();
        }
    }

    private void setupTabs() {
        // Built once per view of this fragment. autoRefresh is false, so tabs are not rebuilt when
        // the adapter reports data changes.
        if (tabLayoutMediator == null) {
            tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                    false, (tab, position) -> configureTab(tab, position));
        }
        tabLayoutMediator.attach();
    }

    /**
     * The mediator calls this once per page position. The title comes from tabTitles at the same
     * position and is shown through a custom tab view.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        View v = getLayoutInflater().inflate(R.layout.collectible_tab_layout, null);
        AppCompatTextView textView = v.findViewById(R.id.tabTV);
        textView.setText(tabTitles[position]);
        tab.setCustomView(v);
    }

    /**
     * The type strings "Owned", "Created" and "On Sale" are passed on to the list fragments, which
     * send them to the view model and to CollectionAty.
     */
    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(WalletProductListFragment.newInstance(screenWidth, "Owned"));
        fragments.add(WalletProductListFragment.newInstance(screenWidth, "Created"));
        fragments.add(WalletProductListFragment.newInstance(screenWidth, "On Sale"));

        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(
                this, fragments);
        viewPager.setAdapter(tabFragmentAdapter);
        // ViewPager2's first child is its internal RecyclerView; disabling overscroll there
        // removes the edge glow when swiping past the first or last page.
        View child = viewPager.getChildAt(0);
        if (child instanceof RecyclerView) {
            child.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        }
    }

    private void bindViews(View view) {
        noLoginLayout = view.findViewById(R.id.noLoginLayout);
        loginButton = view.findViewById(R.id.loginBtn);
        loggedInLayout = view.findViewById(R.id.loggedLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager2);
    }

    private void setLoginListener() {
        loginButton.setOnClickListener(this);
    }

    /**
     * Called by a child list fragment when its load fails or the session is invalid. Only
     * visibility changes; the pager and mediator stay in place.
     */
    public void resetToNoLogin() {
        showNoLoginLayout();
    }

    private void showLoggedInLayout() {
        noLoginLayout.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);
    }

    private void showNoLoginLayout() {
        noLoginLayout.setVisibility(View.VISIBLE);
        loggedInLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.loginBtn) {
            mainActivity.openLogin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The null check is needed because the mediator is created only when userInfo was present.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
            tabLayoutMediator = null;
        }
    }
}
