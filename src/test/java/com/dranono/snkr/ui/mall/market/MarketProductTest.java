/*
 * Tests the product detail screen MarketProDtlAty, the latest-sales list LatestSoldAty and the
 * size and number dialogs used when buying. Screens are built with Robolectric from an Intent that
 * carries skcCode. Their data arrives later, so each test waits with waitFor for a bound product
 * name or a non-null adapter before asserting. Started activities are not launched but read back
 * from the ShadowActivity, and results are sent back with receiveResult. This lets the buy flow be
 * followed from login through both dialogs to order confirmation.
 */
package com.dranono.snkr.ui.mall.market;

import static com.dranono.snkr.ui.mall.market.MarketJobsTest.clickText;
import static com.dranono.snkr.ui.mall.market.MarketJobsTest.field;
import static com.dranono.snkr.ui.mall.market.MarketJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.entity.MarketSkuSize;
import com.dranono.snkr.ui.common.BigPictureListDialogFragment;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.dranono.snkr.ui.login.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.net.ScalingWebViewClient;
import app.util.FormatUtils;
import testsupport.TestBackend;

/** J12-J14 from the detail screen MarketFragment opens, and the rules of the size and number dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MarketProductTest {

    @Before
    public void setUp() {
        // Runs before each test; the names, prices and counts asserted below depend on the data
        // the backend serves.
        TestBackend.start();
        // what MainActivity stores on the first start
        MMKV.defaultMMKV().encode("screen_width", 1080);
        // The span-count checks below divide 1080, the screen_width stored here, by the widest
        // cell, so these two values must match.
        MMKV.defaultMMKV().encode("screen_height", 1920);
    }

    /**
     * Opens the detail for SKC001 and returns only when the product name is bound and the sales
     * list has an adapter. Both the detail load and the sales load have then finished.
     */
    private static MarketProDtlAty startDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketProDtlAty.class)
                .putExtra("skcCode", "SKC001");
        MarketProDtlAty detail = Robolectric.buildActivity(MarketProDtlAty.class, intent).setup().get();
        RecyclerView sales = detail.findViewById(R.id.recyclerView);
        // The decor view is used because text() looks ids up inside a root view, and an activity
        // is not a View.
        waitFor(() -> "Stride Runner One".equals(text(detail.getWindow().getDecorView(), R.id.productNameTV))
                && sales.getAdapter() != null);
        return detail;
    }

    /**
     * An exact 1080x1920 measure and layout makes a RecyclerView or ViewPager2 create its first
     * child views. Returns the same view so calls can be chained.
     */
    private static View layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    @Test
    public void j12DetailShowsSpecsGalleryRulesAndLastSales() {
        MarketProDtlAty detail = startDetail();
        View screen = detail.getWindow().getDecorView();
        assertEquals("Stride", text(screen, R.id.brandTV));
        assertEquals("BUSD 160", text(screen, R.id.productPriceTV));
        assertEquals("BUSD 150", text(screen, R.id.priceTV));
        assertEquals("2023-03-01", text(screen, R.id.releaseDateTV));
        WebView web = detail.findViewById(R.id.webView);
        // The description must load through ScalingWebViewClient with loadDataWithBaseURL; the
        // shadow keeps the last HTML given.
        assertTrue(shadowOf(web).getWebViewClient() instanceof ScalingWebViewClient);
        assertEquals("<p>Light running shoe with a knit upper.</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);

        // six past sales: four rows and the link to all of them
        assertEquals(View.VISIBLE, detail.findViewById(R.id.salesLabel).getVisibility());
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        detail.findViewById(R.id.knowMoreTV).performClick();
        Intent sold = shadowOf(detail).getNextStartedActivity();
        assertEquals(LatestSoldAty.class.getName(), sold.getComponent().getClassName());
        // The price extra is a string without the currency. LatestSoldAty combines it with the
        // currency extra into "BUSD  160", as j13 shows.
        assertEquals("160", sold.getStringExtra("price"));

        detail.findViewById(R.id.smartContractTV).performClick();
        Intent rules = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewAty.class.getName(), rules.getComponent().getClassName());
        // The trading rules open in WebViewAty, which gets the address in its url extra.
        assertEquals("https://rules.example/tradingrulesen.html", rules.getStringExtra("url"));

        // gallery: two images, two dots; a tap opens the big pictures at that image
        ViewPager2 banner = detail.findViewById(R.id.viewPager2);
        assertEquals(2, banner.getAdapter().getItemCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.dotLayout)).getChildCount());
        layout(banner);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, which is how
        // the test reaches the image of page 0.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap shows BigPictureListDialogFragment under the tag "bigPicListFrm". It holds both
        // images, not only the one tapped.
        BigPictureListDialogFragment big = (BigPictureListDialogFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("bigPicListFrm");
        assertEquals(2, ((ViewPager2) big.getView().findViewById(R.id.viewPager2)).getAdapter().getItemCount());
        // Tapping the dialog's root layout closes it, so it is no longer added once the looper
        // idles.
        big.getView().findViewById(R.id.bigPicListLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(big.isAdded());
    }

    @Test
    public void j13LatestSoldListsAndRefreshes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestSoldAty.class)
                .putExtra("skcCode", "SKC001").putExtra("cover", "https://img.example/product/skc001.png")
                .putExtra("productName", "Stride Runner One").putExtra("currency", "BUSD").putExtra("price", "160");
        // Started directly with the extras its header shows; "BUSD  160" below is built from the
        // currency and price extras.
        LatestSoldAty sold = Robolectric.buildActivity(LatestSoldAty.class, intent).setup().get();
        RecyclerView list = sold.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("BUSD  160", text(sold.getWindow().getDecorView(), R.id.priceTV));
        assertEquals(6, list.getAdapter().getItemCount());
        layout(list);
        // After layout, child 0 is the first item, the newest sale, shown with its size, a
        // double-spaced price and a full timestamp.
        View newest = list.getChildAt(0);
        assertEquals("42", text(newest, R.id.sizeTV));
        assertEquals("BUSD  155", text(newest, R.id.priceTV));
        assertEquals("2024-04-20 09:30:00", text(newest, R.id.timeTV));

        // pull to refresh replaces the list with page 1 again
        RecyclerView.Adapter<?> before = list.getAdapter();
        SwipeRefreshLayout refresh = sold.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) field(refresh, SwipeRefreshLayout.class, "mListener")).onRefresh();
        waitFor(() -> list.getAdapter() != before);
        // A refresh reloads page 1 and replaces the list rather than appending to it, so the count
        // stays at 6, not 12.
        assertEquals(6, list.getAdapter().getItemCount());
        // The progress bar ends INVISIBLE, not GONE, once the refresh is done.
        assertEquals(View.INVISIBLE, sold.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void reachingTheBottomAgainWhileAPageLoadsAsksForNoOtherPage() {
        // SKC009 fills a whole first page of 20 sales, so reaching the bottom asks for page 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LatestSoldAty.class).putExtra("skcCode", "SKC009");
        LatestSoldAty sold = Robolectric.buildActivity(LatestSoldAty.class, intent).setup().get();
        RecyclerView list = sold.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(20, list.getAdapter().getItemCount());
        // to the bottom, a little up and down to the bottom again before page 2 is back
        list.scrollBy(0, 100000);
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        // page went from 1 to 2 only once. The second bottom reach, made while page 2 was loading,
        // did not advance it to 3.
        assertEquals(2, field(sold, LatestSoldAty.class, "page"));
        // 20 plus 20 rows after page 2 is appended.
        waitFor(() -> list.getAdapter().getItemCount() == 40);
        assertEquals(View.INVISIBLE, sold.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void salesWithoutADetailShowNoCrashOnKnowMore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarketProDtlAty.class).putExtra("skcCode", "SKC009");
        MarketProDtlAty detail = Robolectric.buildActivity(MarketProDtlAty.class, intent).setup().get();
        // Only the sales adapter is awaited here. For SKC009, knowMoreTV is visible, yet tapping
        // it must start no activity and must not throw.
        waitFor(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter() != null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.knowMoreTV).getVisibility());
        detail.findViewById(R.id.knowMoreTV).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void j14BuyAsksLoginThenSizeThenNumberThenChecksOut() {
        MarketProDtlAty detail = startDetail();
        detail.findViewById(R.id.buyTV).performClick();
        // Buying while signed out starts LoginActivity for a result; the test fixes the request
        // code at 257.
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(257, login.requestCode);

        // The account is signed in before the login result is delivered, so the screen's follow-up
        // request runs as a signed-in user.
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // RESULT_OK for the login makes the screen continue to the size dialog tagged
        // "marketSizeFrm".
        shadowOf(detail).receiveResult(login.intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("marketSizeFrm") != null);
        DialogFragment size = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("marketSizeFrm");
        // Idling lets the dialog create its view and list before clickText searches them for "42".
        shadowOf(Looper.getMainLooper()).idle();
        clickText(size.getView(), "42");
        // Next confirms the size and leads on to the number dialog tagged "marketNumberFrm".
        size.getView().findViewById(R.id.nextTV).performClick();

        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("marketNumberFrm") != null);
        DialogFragment number = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("marketNumberFrm");
        shadowOf(Looper.getMainLooper()).idle();
        clickText(number.getView(), "No.3");
        number.getView().findViewById(R.id.nextTV).performClick();

        ShadowActivity.IntentForResult confirm = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ConfirmOrderAty.class.getName(), confirm.intent.getComponent().getClassName());
        // Checkout starts ConfirmOrderAty for a result with request code 263 and passes the saleId
        // of the chosen number.
        assertEquals(263, confirm.requestCode);
        assertEquals("S2002", confirm.intent.getStringExtra("saleId"));

        shadowOf(detail).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());
        // A RESULT_OK from the confirmation finishes the detail screen with RESULT_OK of its own,
        // which passes the success on to the screen that opened it.
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void dialogsAreSingleChoiceAndFitTheirColumnsToTheLongestText() {
        // A plain AppCompatActivity hosts the dialogs, so they are tested without the detail
        // screen and its loads.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        int textSize = host.getResources().getDimensionPixelSize(R.dimen.default_text_size);
        int padding = host.getResources().getDimensionPixelSize(R.dimen.market_size_padding);
        Gson gson = new Gson();

        // Gson builds the entries straight from lenient JSON with unquoted keys; the second entry
        // has the longest currency-and-price text.
        ArrayList<MarketSkuSize> sizes = gson.fromJson("[{size:'40',currency:'BUSD',sellMinPrice:'99',skuCode:'A'},"
                + "{size:'42.5',currency:'BUSD',sellMinPrice:'1520.5',skuCode:'B'}]",
                new TypeToken<ArrayList<MarketSkuSize>>() { }.getType());
        MarketParamsDialog sizeDialog = MarketParamsDialog.newInstance("cover", sizes);
        sizeDialog.show(host.getSupportFragmentManager(), "size");
        shadowOf(Looper.getMainLooper()).idle();
        View view = sizeDialog.getView();
        // Columns are the width divided by the widest cell: the measured text "BUSD1520.5" plus
        // three paddings, rounded down by integer division. If the text measured 200 px and the
        // padding were 20, then 1080 / 260 gives 4 columns.
        assertEquals(1080 / (FormatUtils.measureTextWidth(textSize, "BUSD1520.5") + 3 * padding),
                ((GridLayoutManager) ((RecyclerView) view.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
        // Next stays disabled until an entry is checked.
        assertFalse(view.findViewById(R.id.nextTV).isEnabled());
        clickText(view, "40");
        clickText(view, "42.5");
        // Checking 42.5 unchecked 40 in the same list objects the test passed in, so only one
        // entry is ever checked.
        assertFalse(sizes.get(0).isChecked());
        assertTrue(sizes.get(1).isChecked());
        assertEquals(host.getString(R.string.selected) + " 42.5", text(view, R.id.selectedTV));
        assertEquals("BUSD1520.5", text(view, R.id.priceTV));
        assertTrue(view.findViewById(R.id.nextTV).isEnabled());
        // Clicking the checked entry again unchecks it, which empties the selected label and
        // disables Next.
        clickText(view, "42.5");
        assertFalse(sizes.get(1).isChecked());
        assertEquals("", text(view, R.id.selectedTV));
        assertFalse(view.findViewById(R.id.nextTV).isEnabled());

        // a number without serial shows the last four characters of its uid
        ArrayList<MarketSkcNft> nfts = gson.fromJson("[{saleId:'S1',serialNumber:'',nftUid:'04A1B2C3D4E518',currency:'BUSD',retailPrice:'9'},"
                + "{saleId:'S2',serialNumber:'1234567890123',nftUid:'X',currency:'BUSD',retailPrice:'9'}]",
                new TypeToken<ArrayList<MarketSkcNft>>() { }.getType());
        MarketParamsFragment numberDialog = MarketParamsFragment.newInstance("cover", nfts);
        numberDialog.show(host.getSupportFragmentManager(), "number");
        shadowOf(Looper.getMainLooper()).idle();
        view = numberDialog.getView();
        // The width is measured on the bare serial, without "No.", because that is the longest
        // text among the numbers.
        assertEquals(1080 / (FormatUtils.measureTextWidth(textSize, "1234567890123") + 3 * padding),
                ((GridLayoutManager) ((RecyclerView) view.findViewById(R.id.recyclerView)).getLayoutManager()).getSpanCount());
        clickText(view, "No.E518");
        // There is no space between the selected label and the number, unlike the size dialog's "
        // 42.5".
        assertEquals(host.getString(R.string.selected) + "No.E518", text(view, R.id.selectedTV));
        clickText(view, "No.1234567890123");
        assertFalse(nfts.get(0).isChecked());
        assertTrue(nfts.get(1).isChecked());
        assertTrue(view.findViewById(R.id.nextTV).isEnabled());
        // Unchecking the only checked number leaves nothing chosen and disables Next again.
        clickText(view, "No.1234567890123");
        assertFalse(nfts.get(1).isChecked());
        assertFalse(view.findViewById(R.id.nextTV).isEnabled());
    }
}
