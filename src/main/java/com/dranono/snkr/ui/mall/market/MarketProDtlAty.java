/*
 * Shows a market product's detail screen for the skcCode passed in the launching intent. onCreate
 * wires views, listeners, the sales list and the view model, then requests the detail and recent
 * sales; each result comes back through a LiveData observer that binds the screen, or shows a
 * toast on failure. Buying needs a stored user: without one, login runs first under request 257,
 * and then the size list loads and opens a size dialog. onSizeSelected loads the numbered items
 * for the checked size and opens a second dialog, and goToConfirmOrder opens order confirmation
 * under request 263. A confirmed order makes this screen return RESULT_OK and close.
 */
package com.dranono.snkr.ui.mall.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MarketSkcDtl;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.entity.MarketSkuList;
import com.dranono.snkr.entity.MarketSkuSize;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.BigPictureListDialogFragment;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.widget.GridSpacingDecoration;
import com.tencent.mmkv.MMKV;

import app.ui.adapter.ImagePagerAdapter;
import app.ui.adapter.LatestSoldAdapter;
import app.net.Resource;
import app.net.ScalingWebViewClient;
import app.util.AppUtils;
import app.util.StatusBarUtils;
import app.viewmodel2.MarketViewModel;
import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles every click on this screen itself, in onClick, dispatching by view id.
 */
public class MarketProDtlAty extends AppCompatActivity implements View.OnClickListener {

    private AppCompatImageView backImage;
    private ViewPager2 bannerPager;
    private LinearLayout dotLayout;
    private AppCompatTextView brandText,
            productNameText,
            productPriceText,
            colorText,
            styleCodeText,
            retailPriceText,
            releaseDateText,
            professionalAuthText,
            strictlyCustodianText,
            smartContractText,
            redeemByOwnershipText,
            salesLabel,
            knowMoreText,
            buyText;
    private WebView detailWebView;
    private RecyclerView salesRecyclerView;

    /**
     * Square params sized from the stored screen width and set on the banner pager in onCreate.
     */
    private LinearLayout.LayoutParams bannerLayoutParams;

    private MarketViewModel viewModel;

    /**
     * Product code read from the launching intent; the detail, sales, size and know-more requests
     * all use it.
     */
    private String skcCode;

    private MarketSkcDtl skcDetail;

    /**
     * Must run after setContentView, because each lookup searches the inflated layout; every other
     * init method and handler relies on these fields.
     */
    private void initViews() {
        backImage = findViewById(R.id.backImg);
        bannerPager = findViewById(R.id.viewPager2);
        dotLayout = findViewById(R.id.dotLayout);
        brandText = findViewById(R.id.brandTV);
        productNameText = findViewById(R.id.productNameTV);
        productPriceText = findViewById(R.id.productPriceTV);
        colorText = findViewById(R.id.colorTV);
        styleCodeText = findViewById(R.id.styleCodeTV);
        retailPriceText = findViewById(R.id.priceTV);
        releaseDateText = findViewById(R.id.releaseDateTV);
        professionalAuthText = findViewById(R.id.professionalAuthTV);
        strictlyCustodianText = findViewById(R.id.strictlyCustodianTV);
        smartContractText = findViewById(R.id.smartContractTV);
        redeemByOwnershipText = findViewById(R.id.redeemByOwnershipTV);
        salesLabel = findViewById(R.id.salesLabel);
        salesRecyclerView = findViewById(R.id.recyclerView);
        knowMoreText = findViewById(R.id.knowMoreTV);
        detailWebView = findViewById(R.id.webView);
        buyText = findViewById(R.id.buyTV);
    }

    /**
     * All seven clickable views share this activity's onClick.
     */
    private void initListeners() {
        backImage.setOnClickListener(this);
        professionalAuthText.setOnClickListener(this);
        strictlyCustodianText.setOnClickListener(this);
        smartContractText.setOnClickListener(this);
        redeemByOwnershipText.setOnClickListener(this);
        knowMoreText.setOnClickListener(this);
        buyText.setOnClickListener(this);

        // 设置ViewPager2的滑动方向
        bannerPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // Keeps the dot indicators in step with the banner: the dot at the selected page's index
        // turns white and the rest turn gray.
        bannerPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only image children are recolored, so indexes match pages as long as dotLayout
                // holds just the dots built in initBanner; e.g. moving to page 2 of 4 paints dot 2
                // white and dots 0, 1 and 3 gray.
                for (int i = 0; i < dotLayout.getChildCount(); i++) {
                    View childView = dotLayout.getChildAt(i);
                    if (childView instanceof AppCompatImageView) {
                        if (position == i) {
                            childView.setBackgroundResource(R.drawable.dot_white);
                        } else {
                            childView.setBackgroundResource(R.drawable.dot_gray);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called from bindDetail with the product's images. It builds the pager adapter and one dot
     * per image; the first dot starts white because the pager opens on page 0.
     */
    private void initBanner(List<String> coverList) {
        ImagePagerAdapter bannerAdapter = new ImagePagerAdapter(coverList);
        bannerPager.setAdapter(bannerAdapter);
        // A tap on an image opens the full-screen gallery at that same image.
        bannerAdapter.setOnImageClickListener((items, position) -> {
            showBigPicture(items, position);
        });
        // 隐藏ViewPager2的滑动阴影
        View childView = bannerPager.getChildAt(0);
        if (childView instanceof RecyclerView) {
            childView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        int dotSpace = getResources().getDimensionPixelSize(R.dimen.dot_spacing);

        for (int i = 0; i < coverList.size(); i++) {
            AppCompatImageView dotImageView = new AppCompatImageView(this);
            if (i == 0) {
                dotImageView.setBackgroundResource(R.drawable.dot_white);
            } else {
                dotImageView.setBackgroundResource(R.drawable.dot_gray);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets the full spacing above it and half of it on each side, so neighbors
            // end up one full spacing apart; e.g. if the spacing is 8 px, each side gets 4 px.
            layoutParams.topMargin = dotSpace;
            layoutParams.leftMargin = dotSpace / 2;
            layoutParams.rightMargin = dotSpace / 2;
            dotImageView.setLayoutParams(layoutParams);
            dotLayout.addView(dotImageView);
        }
    }

    /**
     * The recent-sales list is a single vertical column, and GridSpacingDecoration is given one
     * column and the spacing dimension to match.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        int spacing = getResources().getDimensionPixelSize(R.dimen.product_grid_spacing);
        salesRecyclerView.addItemDecoration(new GridSpacingDecoration(1, spacing, true));
        salesRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Observers are bound to this activity's lifecycle, so LiveData delivers results only while it
     * is active. Each result goes to a handler that branches on its status. This must run before
     * any load call, since the calls go through viewModel.
     */
    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MarketViewModel.class);
        viewModel.getSkcDetail().observe(this, resource -> {
            onDetailResult(resource);
        });

        viewModel.getOrders().observe(this, resource -> {
            onSalesResult(resource);
        });

        viewModel.getSkuList().observe(this, resource -> {
            onSizeResult(resource);
        });

        viewModel.getSkcNfts().observe(this, resource -> {
            onNumberResult(resource);
        });
    }

    /**
     * The cast requires the list passed in to be an ArrayList at runtime; the tag names the dialog
     * in the fragment manager.
     */
    private void showBigPicture(List<String> picList, int position) {
        BigPictureListDialogFragment dialogFragment = BigPictureListDialogFragment.createWithPositions((ArrayList<String>) picList, position);
        dialogFragment.show(getSupportFragmentManager(), "bigPicListFrm");
    }

    /**
     * Any status other than success or failure is ignored.
     */
    private void onDetailResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                // skcDetail is assigned only here. The size and number dialogs show no cover and
                // know-more does nothing until a successful detail result.
                skcDetail = (MarketSkcDtl)resource.data;
                bindDetail();
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The label follows the server's total, but the list shows at most four of the returned items,
     * and more than four reveals the know-more link. E.g. six items give four rows and a visible
     * link; three items give three rows and no link.
     */
    private void onSalesResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                BaseRespList rspList = (BaseRespList) resource.data;
                List salesList = rspList.getItems();
                int total = rspList.getTotal();
                if (total > 0) {
                    salesLabel.setVisibility(View.VISIBLE);
                } else {
                    salesLabel.setVisibility(View.GONE);
                }
                LatestSoldAdapter salesAdapter;
                if (salesList.size() > 4) {
                    knowMoreText.setVisibility(View.VISIBLE);
                    // subList returns a view backed by salesList, not a copy.
                    salesAdapter = new LatestSoldAdapter(salesList.subList(0, 4));
                } else {
                    knowMoreText.setVisibility(View.GONE);
                    salesAdapter = new LatestSoldAdapter(salesList);
                }
                salesRecyclerView.setAdapter(salesAdapter);
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Each successful result opens a new size dialog with the product cover, or with null if the
     * detail has not loaded yet. The data's inner list must be an ArrayList for the cast to
     * succeed.
     */
    private void onSizeResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                ArrayList<MarketSkuSize> sizeList = (ArrayList<MarketSkuSize>) ((MarketSkuList)resource.data).getRspInnerList();
                MarketParamsDialog sizeFrg = MarketParamsDialog.newInstance(skcDetail == null ? null : skcDetail.getCover(), sizeList);
                sizeFrg.show(getSupportFragmentManager(), "marketSizeFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * The data itself must be an ArrayList of MarketSkcNft. Each success opens a new number picker
     * carrying the cover, or null before the detail has arrived.
     */
    private void onNumberResult(Resource resource) {
        switch (resource.status) {
            case SUCCESS:
                ArrayList<MarketSkcNft> nftList = (ArrayList<MarketSkcNft>) resource.data;
                MarketParamsFragment numberFrg = MarketParamsFragment.newInstance(skcDetail == null ? null : skcDetail.getCover(), nftList);
                numberFrg.show(getSupportFragmentManager(), "marketNumberFrm");
                break;
            case FAILED:
                Toast.makeText(this, resource.message, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }


    /**
     * Fills every detail field from skcDetail, which onDetailResult sets just before calling this.
     * TextUtils.isEmpty treats both null and empty as missing, so either one shows N/A.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void bindDetail() {
        initBanner(skcDetail.getImages());

        String brand = skcDetail.getBrand();
        brandText.setText(TextUtils.isEmpty(brand) ? "N/A" : brand);

        String productName = skcDetail.getProductName();
        productNameText.setText(TextUtils.isEmpty(productName) ? "N/A" : productName);

        // Currency is only prefixed to the prices, so whether a price shows N/A depends on the
        // price alone.
        String currency = skcDetail.getCurrency();

        String sellMinPrice = skcDetail.getSellMinPrice(); // 低价
        productPriceText.setText(TextUtils.isEmpty(sellMinPrice) ? "N/A" : currency + " " + sellMinPrice);

        String color = skcDetail.getColor();
        colorText.setText(TextUtils.isEmpty(color) ? "N/A" : color);

        String styleCode = skcDetail.getStyleCode();
        styleCodeText.setText(TextUtils.isEmpty(styleCode) ? "N/A" : styleCode);

        String retailPrice = skcDetail.getRetailPrice(); // 售价
        retailPriceText.setText(TextUtils.isEmpty(retailPrice) ? "N/A" : currency + " " + retailPrice);

        String releaseDate = skcDetail.getReleaseDate();
        // Keeps the text before the first space, so a date followed by a time shows only the date;
        // a value with no space is shown whole.
        releaseDateText.setText(TextUtils.isEmpty(releaseDate) ? "N/A" : releaseDate.split(" ")[0]);

        String details = skcDetail.getDetails();
        // JavaScript and the UTF-8 encoding are set before the HTML is loaded, so scripts in the
        // details run and the text decodes correctly.
        detailWebView.getSettings().setJavaScriptEnabled(true);
        detailWebView.getSettings().setDefaultTextEncodingName("utf-8");
        detailWebView.setWebViewClient(new ScalingWebViewClient(detailWebView));
        detailWebView.loadDataWithBaseURL(null, details, "text/html", "utf-8", null);
    }

    /**
     * Uses the sale id of the checked item. If several are checked the last one wins, and if none
     * is, an empty id is sent. Request code 263 lets onActivityResult close this screen once
     * confirmation reports success.
     */
    public void goToConfirmOrder(List<MarketSkcNft> skcNftList) {
        String saleId = "";
        for (MarketSkcNft skcNft : skcNftList) {
            if (skcNft.isChecked()) {
                saleId = skcNft.getSaleId();
            }
        }
        AppLog.log("saleId：" + saleId);

        startActivityForResult(new Intent(this, ConfirmOrderAty.class)
                .putExtra("type", "market")
                .putExtra("saleId", saleId), 263);
    }

    /**
     * Follows the same last-checked rule as goToConfirmOrder, and with no checked size nothing is
     * requested. The loaded items arrive in onNumberResult, which opens the number picker.
     */
    public void onSizeSelected(List<MarketSkuSize> skuSizeList) {
        String skuCode = "";
        for (MarketSkuSize skuSize : skuSizeList) {
            if (skuSize.isChecked()) {
                skuCode = skuSize.getSkuCode();
            }
        }
        if ("".equals(skuCode)) {
            return;
        }
        viewModel.loadSkcNfts(skuCode);
    }

    /**
     * Code 257 is the login started from buy: on success the stored user is read again and, if
     * present, the sizes load just as a direct buy tap would. Code 263 is order confirmation: on
     * success this screen passes RESULT_OK back to its caller and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 257:
                if (resultCode == RESULT_OK) {
                    UserInfo userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    viewModel.loadSkuList(skcCode);
                }
                break;
            case 263:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backImg) {
            onBackPressed();
        } else if (v.getId() == R.id.professionalAuthTV
                || v.getId() == R.id.strictlyCustodianTV
                || v.getId() == R.id.smartContractTV
                || v.getId() == R.id.redeemByOwnershipTV) {
            // All four trust labels open the same trading-rules page, chosen by whether the app
            // language is Chinese. WebViewAty takes its title from the string resource id passed
            // as resId.
            String url = AppUtils.isChinese() ? "https://rules.example/tradingrules.html" :
                    "https://rules.example/tradingrulesen.html";
            startActivity(new Intent(this, WebViewAty.class)
                    .putExtra("resId", R.string.trading_notes)
                    .putExtra("url", url));
        } else if (v.getId() == R.id.knowMoreTV) {
            // Reads skcDetail, which stays null until the detail request succeeds; until then the
            // tap does nothing.
            if (skcDetail == null) {
                return;
            }
            startActivity(new Intent(this, LatestSoldAty.class)
                    .putExtra("skcCode", skcCode)
                    .putExtra("cover", skcDetail.getCover())
                    .putExtra("productName", skcDetail.getProductName())
                    .putExtra("currency", skcDetail.getCurrency())
                    .putExtra("price", skcDetail.getSellMinPrice()));
        } else if (v.getId() == R.id.buyTV) {
            // A user saved under user_info counts as logged in; otherwise login runs first and
            // onActivityResult picks the buy flow up again.
            UserInfo userInfo = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
            if (userInfo == null) {
                startActivityForResult(new Intent(this, LoginActivity.class), 257);
                return;
            }
            viewModel.loadSkuList(skcCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparentBarsWithIcons(this, true);
        setContentView(R.layout.market_product_detail_activity);

        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes at once, before any view or the view model is set up.
        if (bundle == null) {
            onBackPressed();
            return;
        }

        skcCode = bundle.getString("skcCode");

        initViews();
        initListeners();
        initRecycler();
        initViewModel();

        int bannerSize = MMKV.defaultMMKV().decodeInt("screen_width");
        bannerLayoutParams = new LinearLayout.LayoutParams(bannerSize, bannerSize);
        // The banner is square, with each side equal to the screen width stored in MMKV.
        bannerPager.setLayoutParams(bannerLayoutParams);

        // Both requests are sent here; their results reach onDetailResult and onSalesResult
        // through the observers registered above.
        viewModel.loadSkcDetail(skcCode);

        viewModel.loadOrders(skcCode, 1, 6);
    }
}
