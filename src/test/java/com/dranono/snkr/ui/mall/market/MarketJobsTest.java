/*
 * Drives the market tab inside a Robolectric-built MainActivity and checks the product grid, the
 * brand and category popups, keyword search and the hand-off to the product detail screen. Each
 * test reaches the MarketFragment through marketTab and waits for its first list with startMarket.
 * It then changes filters through pick, which taps a tab, clicks an entry in the popup read by
 * reflection and waits until the grid holds a new adapter. A load's result is not there right
 * after the click that starts it, so every such step is followed by waitFor polling for the
 * result. The static helpers field, clickText and text are also used by MarketProductTest.
 */
package com.dranono.snkr.ui.mall.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.transaction.TransactionFragment;
import backend.BackendServer;
import testsupport.TestBackend;

/** J11: the market tab, its filters and search, and a product opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {

    @Before
    public void setUp() {
        // Runs before every test; the counts asserted below (three products, one Apex, one
        // Apparel) depend on the data the backend serves.
        TestBackend.start();
    }

    /**
     * Reads a field by reflection from the class that declares it, so an instance can be read
     * through a superclass field, as with SwipeRefreshLayout's mListener. Any reflective failure,
     * such as a misspelled name, becomes an unchecked IllegalStateException, so lambdas passed to
     * waitFor can call it without a throws clause.
     */
    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            // Needed because the fields read this way are not public.
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clicks the view showing text inside root (laid out first, for lists in popups and dialogs). */
    static void clickText(View root, String text) {
        // RecyclerView creates its child views only during layout, so the root is measured and
        // laid out first. AT_MOST caps it at 1080x1920 but lets it wrap its content.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // find returns null when no TextView has exactly this text, and the loop below then throws
        // on the null view, failing the test.
        View view = find(root, text);
        // The matching TextView is often a label inside a clickable row, so the loop climbs to the
        // first ancestor with a click listener. Reaching the top without one ends in an exception.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted, such as adapter updates or dialog transactions,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * text. A partial or case-different match does not count, and Buttons and EditTexts match too
     * because they extend TextView.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view at id must be a TextView inside root; a missing id throws NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The market screen is not a top-level fragment. It sits in marketContainer of whichever
     * top-level fragment is a TransactionFragment, and the method returns null if no such fragment
     * is attached.
     */
    private static MarketFragment marketTab(MainActivity main) {
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof TransactionFragment) {
                return (MarketFragment) tab.getChildFragmentManager().findFragmentById(R.id.marketContainer);
            }
        }
        return null;
    }

    /** Picks an entry of the brand or category popup and waits for the new product list. */
    private static RecyclerView.Adapter<?> pick(MarketFragment market, int tabId, String popupField, String entry) {
        // The current adapter is kept because the waits rely on the fragment setting a new adapter
        // object for each loaded list. Comparing identities detects the new list even when its
        // count is unchanged.
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // The popup named by popupField ("brandPopup" or "categoryPopup") is read only after this
        // tap, because it can be null before one.
        market.getView().findViewById(tabId).performClick();
        clickText(((PopupWindow) field(market, MarketFragment.class, popupField)).getContentView(), entry);
        waitFor(() -> grid.getAdapter() != before);
        // Returns the new adapter so the caller can assert the filtered count.
        return grid.getAdapter();
    }

    private static MarketFragment startMarket() {
        // setup() runs the activity through create, start and resume, which attaches the tab
        // fragments.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MarketFragment market = marketTab(main);
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        // Both the first list and the brands field must exist before returning. A brand tap made
        // without brands opens no popup, so pick would fail.
        waitFor(() -> grid.getAdapter() != null && field(market, MarketFragment.class, "brands") != null);
        return market;
    }

    @Test
    public void j11MarketTabListsFiltersAndOpensAProduct() {
        MarketFragment market = startMarket();
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());

        assertEquals(1, pick(market, R.id.brandTV, "brandPopup", "Apex").getItemCount());
        assertEquals("Apex", text(market.getView(), R.id.brandTV));
        // Lays the grid out at an exact 1080x1920; without a layout pass,
        // findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View row = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Apex Court High", text(row, R.id.productNameTV));
        // The double spaces are part of the row's exact text: category then brand, and currency
        // then price.
        assertEquals("Sneakers  Apex", text(row, R.id.brandTV));
        assertEquals("BUSD  220", text(row, R.id.priceTV));

        // Robolectric records the started intent instead of launching the activity, so the target
        // and the skcCode extra can be read back.
        row.performClick();
        Intent next = shadowOf(market.getActivity()).getNextStartedActivity();
        assertEquals(MarketProDtlAty.class.getName(), next.getComponent().getClassName());
        assertEquals("SKC002", next.getStringExtra("skcCode"));
    }

    @Test
    public void filtersCombineBrandCategoryAndKeyword() {
        MarketFragment market = startMarket();
        View view = market.getView();
        // category alone, then with a brand, then the brand "All" leaves only the category
        assertEquals(1, pick(market, R.id.classifyTV, "categoryPopup", "Apparel").getItemCount());
        // Apparel alone gives one product and Apparel with Apex gives none, so a second filter
        // narrows the first instead of replacing it.
        assertEquals(0, pick(market, R.id.brandTV, "brandPopup", "Apex").getItemCount());
        // "All" clears only the brand, and the Apparel count of one comes back.
        assertEquals(1, pick(market, R.id.brandTV, "brandPopup", "All").getItemCount());

        // a keyword search replaces the filters and resets both tabs
        RecyclerView grid = view.findViewById(R.id.recyclerView);
        RecyclerView.Adapter<?> before = grid.getAdapter();
        view.findViewById(R.id.searchIcon).performClick();
        EditText search = view.findViewById(R.id.searchEditText);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("court");
        // Simulates the keyboard's search action on the field.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getAdapter() != before);
        assertEquals(1, grid.getAdapter().getItemCount());
        // After a search both tabs show their default labels from resources again.
        assertEquals(market.getString(R.string.brand), text(view, R.id.brandTV));
        assertEquals(market.getString(R.string.category), text(view, R.id.classifyTV));
        assertEquals(View.GONE, search.getVisibility());

        // a later brand pick drops the keyword: Stride alone has one product, none named "court"
        assertEquals(1, pick(market, R.id.brandTV, "brandPopup", "Stride").getItemCount());
    }

    @Test
    public void aTabTappedBeforeItsListArrivesOpensNothingAndLaterListsTheBrands() {
        MarketFragment starting;
        synchronized (BackendServer.class) { // the stand-in answers only after this block
            starting = marketTab(Robolectric.buildActivity(MainActivity.class).setup().get());
            View brand = starting.getView().findViewById(R.id.brandTV);
            // A full ACTION_DOWN and ACTION_UP pair at (1,1) makes the view register a click
            // through its own touch handling while the product list and brands are still missing.
            brand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            brand.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            shadowOf(Looper.getMainLooper()).idle();
            // With no brands loaded, the tap creates no popup at all.
            assertNull(field(starting, MarketFragment.class, "brandPopup"));
        }
        MarketFragment market = starting;
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        // Once the block ends the delayed loads complete; the same wait as in startMarket then
        // makes sure a later tap does open the popup.
        waitFor(() -> grid.getAdapter() != null && field(market, MarketFragment.class, "brands") != null);
        assertEquals(1, pick(market, R.id.brandTV, "brandPopup", "Apex").getItemCount());
    }

    @Test
    public void leavingTheTabClosesItsPopupAndComingBackReloads() {
        MarketFragment market = startMarket();
        MainActivity main = (MainActivity) market.getActivity();
        RecyclerView grid = market.getView().findViewById(R.id.recyclerView);
        // performClick only opens the popup; no entry is chosen, so it stays showing.
        market.getView().findViewById(R.id.brandTV).performClick();
        PopupWindow popup = (PopupWindow) field(market, MarketFragment.class, "brandPopup");
        assertTrue(popup.isShowing());

        // Switching to the wallet tab must dismiss the open popup.
        main.findViewById(R.id.navWallet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        RecyclerView.Adapter<?> before = grid.getAdapter();
        // Coming back to the mall tab starts a new load, seen as a new adapter object.
        main.findViewById(R.id.navMall).performClick();
        waitFor(() -> grid.getAdapter() != before);
    }
}
