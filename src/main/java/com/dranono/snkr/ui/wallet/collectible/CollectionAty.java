/*
 * Lists a brand's collectibles of one type in a vertical list that loads 100 items per page. The
 * brand and type come from the extras. Every onResume reloads page 1 as a refresh. Later pages are
 * requested when EndlessScrollListener reports a page through onPageSelected. onCollectionResult
 * creates the adapter, replaces its items or appends to them, depending on page and isRefreshing.
 * A product detail opened under request 260 that returns OK closes this screen with OK too.
 */
package com.dranono.snkr.ui.wallet.collectible;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.widget.AKSlideRecyclerView;
import com.dranono.snkr.widget.EndlessScrollListener;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.bumptech.glide.Glide;

import app.net.Resource;
import app.ui.adapter.NftProAdapter;
import app.util.StatusBarUtils;
import app.viewmodel2.WalletProductViewModel;

import java.util.List;

public class CollectionAty extends AppCompatActivity implements View.OnClickListener, EndlessScrollListener.PageCallback {

    private AppCompatImageView backImage;
    private AppCompatTextView brandTextView;
    private AKSlideRecyclerView collectionRecyclerView;
    private ImageView titleIcon;
    private WalletProductViewModel collectionViewModel;
    private NftProAdapter collectionAdapter;
    private String brand;
    private String type;
    private EndlessScrollListener endlessScrollListener;
    /**
     * Holds the last requested page, counted from 1, and is compared against in onPageSelected.
     */
    private int page = 1;
    /**
     * Set by onResume so the next page-1 result replaces the list, and cleared once that
     * replacement happens.
     */
    private boolean isRefreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtils.setTransparentBars(this);

        setContentView(R.layout.collection_activity);

        Bundle bundle = getIntent().getExtras();
        // Missing extras close the screen before any view is bound.
        if (bundle == null) {
            onBackPressed();
            return;
        }
        brand = bundle.getString("brand");
        type = bundle.getString("type");

        initViews();

        setListeners();

        // Creates the view model that onResume uses for its page-1 query.
        observeData();

        initRecyclerView();

        brandTextView.setText(brand);

        Glide.with(this).load(bundle.getString("brand_icon")).into(titleIcon);
    }

    private void initViews() {
        backImage = findViewById(R.id.backImg);
        brandTextView = findViewById(R.id.brandTextView);
        collectionRecyclerView = findViewById(R.id.recyclerView);
        titleIcon = findViewById(R.id.titleIcon);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        collectionRecyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        collectionRecyclerView.addItemDecoration(new GridSpacingDecoration(1, spacingInPixels, true));
        endlessScrollListener = new EndlessScrollListener(layoutManager);
        // The scroll listener reports pages back through onPageSelected.
        endlessScrollListener.setPageCallback(this);
        collectionRecyclerView.addOnScrollListener(endlessScrollListener);
    }

    private void observeData() {
        collectionViewModel = new ViewModelProvider(this).get(WalletProductViewModel.class);
        collectionViewModel.getSkcNftListAll().observe(this, res -> onCollectionResult(res));
    }

    private void onCollectionResult(Resource res) {
        switch (res.status) {
            case SUCCESS:
                List data = (List) res.data;
                int size = data.size();
                // An empty page changes nothing, except the page-1 refresh, which empties the list.
                if (size == 0 && !(isRefreshing && page == 1)) {
                    return;
                }
                if (collectionAdapter != null) {
                    // First page after a refresh replaces the list instead of appending
                    if (isRefreshing && page == 1) {
                        // Resets the scroll listener along with the list, so paging starts again
                        // from the top.
                        endlessScrollListener.reset();
                        collectionAdapter.setItems(data);
                        collectionAdapter.notifyDataSetChanged();
                        isRefreshing = false;
                        return;
                    }
                    collectionAdapter.addItems(data);
                    collectionAdapter.notifyDataSetChanged();
                } else {
                    // The first result that passes the check above creates the adapter. Later
                    // results replace or append.
                    collectionAdapter = new NftProAdapter(data);
                    collectionRecyclerView.setAdapter(collectionAdapter);
                }
                break;
            case FAILED:
                Toast.makeText(this, res.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        backImage.setOnClickListener(this);
    }

    /**
     * Not called within this class. Request code 260 is matched in onActivityResult.
     */
    public void openProductDetail(String productId) {
        Intent intent = new Intent(this, ScanProductAty.class);
        intent.putExtra("id", productId);
        startActivityForResult(intent, 260);
    }

    @Override
    protected void onResume() {
        super.onResume();

        page = 1;
        isRefreshing = true;
        // Every resume restarts from page 1 with 100 items and marks the result as a refresh.
        collectionViewModel.queryProducts(brand, type, 1, 100);
    }

    public void onPageSelected(int position) {
        // Positions count from 0 and pages from 1, so position 2 asks for page 3. A repeated
        // report of the current page sends no new query.
        if (page == position + 1) return;
        page = position + 1;
        collectionViewModel.queryProducts(brand, type, page, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 260 && resultCode == RESULT_OK) {
            // Passes the OK from the detail screen on to this screen's caller before closing.
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        }
    }
}
