/*
 * Shows one page of the collectible pager: the wallet products for a single type string, loaded
 * from WalletProductViewModel into a two-column grid. Arguments are read in onCreate and views are
 * bound in onCreateView. onActivityCreated sets up the grid and the observer before the first
 * load, so the result is delivered to a ready view. Each result clears the refresh indicator and
 * hides the progress bar. Success rebuilds the adapter; failure or an invalid session clears the
 * stored session and asks a parent CollectibleTabsFragment to show its login prompt. Tapping a
 * product opens CollectionAty.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.WalletProduct;
import com.dranono.snkr.widget.GridSpacingDecoration;

import app.ui.adapter.WalletProductAdapter;
import app.net.Resource;
import app.util.SessionStore;
import app.viewmodel2.WalletProductViewModel;

import java.util.List;

public class WalletProductListFragment extends Fragment {

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView productRecyclerView;
    private int screenWidth;
    private int itemWidth;
    private WalletProductViewModel viewModel;
    private String saleType;
    /**
     * Replaced on each successful result, never appended to.
     */
    private List<WalletProduct> products;

    public static WalletProductListFragment newInstance(int screenWidth, String type) {
        WalletProductListFragment fragment = new WalletProductListFragment();
        Bundle args = new Bundle();
        args.putInt("screen_width", screenWidth);
        args.putString("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        screenWidth = args.getInt("screen_width");
        saleType = args.getString("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recyclerview_fragment, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupGrid();
        setupViewModel();
        // Pull-to-refresh runs the same request as the initial load below, with the progress bar
        // shown again.
        swipeRefreshLayout.setOnRefreshListener(this::loadProducts);
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadWalletProducts(saleType);
    }

    private void loadProducts() {
        progressBar.setVisibility(View.VISIBLE);
        viewModel.loadWalletProducts(saleType);
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        productRecyclerView = view.findViewById(R.id.recyclerView);
    }

    private void setupGrid() {
        // The 2 columns here must match the span count given to GridSpacingDecoration below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        int productGridSpacing = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        // Width per column after subtracting eight spacings, using integer division: a screen
        // width of 1080 with a spacing of 10 gives (1080 - 80) / 2 = 500, and 1081 also gives 500.
        itemWidth = (screenWidth - 2 * 4 * productGridSpacing) / 2;
        productRecyclerView.addItemDecoration(new GridSpacingDecoration(2, productGridSpacing, true));
    }

    private void setupViewModel() {
        viewModel = new ViewModelProvider(this).get(WalletProductViewModel.class);
        // Observing with the view's lifecycle removes the observer when the view is destroyed, and
        // a recreated view observes again in onActivityCreated.
        viewModel.getWalletProducts().observe(getViewLifecycleOwner(), this::handleProductsResult);
    }

    private void handleProductsResult(Resource resource) {
        // The indicator is stopped for every status, so a failed refresh does not leave it
        // spinning.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        switch (resource.status) {
            case SUCCESS:
                BaseRespList<WalletProduct> entity = (BaseRespList<WalletProduct>) resource.data;
                products = entity.getItems();
                // A new adapter is built for each result with the itemWidth already computed in
                // setupGrid, so the grid fully replaces the previous list.
                final WalletProductAdapter productAdapter = new WalletProductAdapter(itemWidth, products);
                productRecyclerView.setAdapter(productAdapter);
                productAdapter.setOnProductClickListener(this::openCollection);
                break;

            case FAILED:
                Toast.makeText(getContext(), resource.message, Toast.LENGTH_SHORT).show();
                // no break
            case INVALID:
                // A failure reaches this point after its toast, so both failure and invalid status
                // clear the session.
                SessionStore.clearSession();
                // The login prompt appears only when getParentFragment() returns a CollectibleTabsFragment;
                // otherwise only the session is cleared.
                if (getParentFragment() instanceof CollectibleTabsFragment) {
                    ((CollectibleTabsFragment) getParentFragment()).resetToNoLogin();
                }
                break;

            default:
                break;
        }

        // Runs for every status, including the default. INVISIBLE hides the bar but keeps its
        // layout space.
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void openCollection(View view, WalletProduct product) {
        // The extras "brand", "brand_icon" and "type" carry the product's brand and logo along
        // with this page's type string.
        Intent intent = new Intent(getContext(), CollectionAty.class)
                .putExtra("brand", product.getBrand())
                .putExtra("brand_icon", product.getBrandLogo())
                .putExtra("type", saleType);
        startActivity(intent);
    }
}
