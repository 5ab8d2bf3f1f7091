/*
 * Tests the mint flow: the category dialog reached from MainActivity's NFC tab, the brand and
 * product lists, the product detail with its size dialog, and the pre-sale booking with payment.
 * Shared helpers open an activity and idle the looper, lay a list out at 720x1280 to fetch a row,
 * find dialogs by tag and type a payment password. product() builds the parcelable product that
 * the detail screen takes as an extra. The account signed in through TestBackend before a screen
 * opens decides its permissions and payment password, so signing in comes first. Loaded results
 * are awaited with waitFor, and the brand-list test counts LiveData values from MintBrandViewModel
 * to see how many replies came back.
 */
package com.dranono.snkr.ui.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.viewmodel2.MintBrandViewModel;
import testsupport.TestBackend;

/** J16 catalogue, J17 detail and size, J18 pre-sale booking; the brand list's paging rules. */
@RunWith(RobolectricTestRunner.class)
public class MintJobsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // The stored 720x1280 screen matches the size at which row lays lists out.
        MMKV.defaultMMKV().putBoolean("IS_FIRST_OPEN", false);
        MMKV.defaultMMKV().encode("screen_width", 720);
        MMKV.defaultMMKV().encode("screen_height", 1280);
    }


    /**
     * Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before any list has
     * arrived.
     */
    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        // The exact layout makes the RecyclerView create its view holders. A position that does
        // not fit on the screen returns null here and then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity to resumed; the idle then runs work posted during start-up
        // before it is returned.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A product as the list screen has it from the stand-in. */
    static MintProduct product() {
        // Gson fills only these four fields; the rest keep their defaults.
        return new Gson().fromJson("{skcCode:'SKC001', brand:'Stride', productName:'Stride Runner One',"
                + " cover:'https://img.example/product/skc001.png'}", MintProduct.class);
    }

    @Test
    public void j16CategoryBrandProduct() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navNfc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mintEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MintCategoryDialog categories = null;
        // The category dialog is a child fragment of one of the top-level fragments, so every
        // child manager is searched. categories stays null if none is found, and the next line
        // then fails.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof MintCategoryDialog) categories = (MintCategoryDialog) c;
            }
        }
        RecyclerView categoryList = categories.getDialog().findViewById(R.id.recyclerView);
        waitFor(() -> rows(categoryList) == 2);
        // The tap starts the brand list with category "Sneakers"; the recorded intent is then used
        // to open that screen by hand.
        row(categoryList, 0).findViewById(R.id.cateTextView).performClick();
        Intent brandsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("Sneakers", brandsIntent.getStringExtra("category"));

        MintBrandListAty brands = open(MintBrandListAty.class, brandsIntent);
        RecyclerView brandList = brands.findViewById(R.id.recyclerView);
        waitFor(() -> rows(brandList) == 2);
        row(brandList, 0).performClick();
        Intent productsIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals("Stride", productsIntent.getStringExtra("brand"));

        MintProductListAty products = open(MintProductListAty.class, productsIntent);
        RecyclerView productList = products.findViewById(R.id.recyclerView);
        waitFor(() -> rows(productList) == 1);
        row(productList, 0).findViewById(R.id.mintTV).performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        // The product travels as a Parcelable extra and must come back intact through
        // getParcelableExtra.
        assertEquals("SKC001", ((MintProduct) detail.getParcelableExtra("product")).getSkcCode());
    }

    @Test
    public void brandListPaging() {
        ActivityController<MintBrandListAty> controller = Robolectric.buildActivity(MintBrandListAty.class,
                new Intent().putExtra("category", "Sneakers")).setup();
        MintBrandListAty brands = controller.get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        waitFor(() -> rows(list) == 2);
        // A one-element array lets the observer lambda keep a count, because a lambda can only
        // capture effectively final locals.
        int[] replies = {0};
        // observeForever first receives the value already held, so replies is 1 right after this
        // line. Each later reply adds one: page 2 makes 2, the resume 3, and the two searches 4
        // and 5.
        new ViewModelProvider(brands).get(MintBrandViewModel.class).getBrands().observeForever(r -> replies[0]++);
        // the scroll listener's page 1 asks for page 2, which has no more brands: nothing is appended
        brands.loadPage(1);
        // The page 2 reply arrives but is empty, so nothing is appended to the two rows.
        waitFor(() -> replies[0] == 2);
        assertEquals(2, rows(list));
        // asking again for the page already asked for sends nothing
        brands.loadPage(1);
        // every resume reloads page 1 and replaces the list
        controller.pause().resume();
        waitFor(() -> replies[0] == 3);
        assertEquals(2, rows(list));
        // a search with no match shows an empty list; a match only that brand
        TextView search = brands.findViewById(R.id.searchEditText);
        // The query is padded with spaces and matches no brand, which must still give an empty
        // list rather than the old one.
        search.setText(" zzz ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) == 0);
        search.setText("ape");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list) == 1);
        // A total of five shows that the repeated loadPage(1) produced no reply.
        assertEquals(5, replies[0]);
    }

    @Test
    public void j17DetailChooseSize() {
        // The signed-in account decides which buttons the detail shows; j17WithoutMintPermission
        // covers the other case.
        TestBackend.signIn("buyer@example.com", "buyer1234");
        MintProductDtlAty detail = open(MintProductDtlAty.class, new Intent().putExtra("product", product()));
        waitFor(() -> detail.findViewById(R.id.inStockTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.preSaleTextView).getVisibility());
        // Pre-sale is shown but stays disabled until a size is chosen.
        assertFalse(detail.findViewById(R.id.preSaleTextView).isEnabled());

        detail.findViewById(R.id.sizeTextView).performClick();
        waitFor(() -> dialog(detail, "size") != null);
        DialogFragment sizes = dialog(detail, "size");
        RecyclerView list = sizes.getDialog().findViewById(R.id.recyclerView);
        assertEquals(3, rows(list));
        row(list, 0).findViewById(R.id.sizeTextView).performClick();
        // Row 1 is tapped after row 0 and is the one kept, so okTV writes its size "42" into the
        // detail's sizeTextView.
        row(list, 1).findViewById(R.id.sizeTextView).performClick();
        sizes.getDialog().findViewById(R.id.okTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("42", ((TextView) detail.findViewById(R.id.sizeTextView)).getText().toString());
        assertTrue(detail.findViewById(R.id.inStockTextView).isEnabled());

        detail.findViewById(R.id.preSaleTextView).performClick();
        Intent preSale = shadowOf(detail).getNextStartedActivity();
        assertEquals(PreSaleActivity.class.getName(), preSale.getComponent().getClassName());
        // The chosen size's sku code is what PreSaleActivity receives.
        assertEquals("SKU001-42", preSale.getStringExtra("skuCode"));
    }

    @Test
    public void j17WithoutMintPermission() {
        // This account lacks mint permission, so nextTxtView shows in place of inStockTextView,
        // and tapping it only shows the not_open toast.
        TestBackend.signIn("13800000002", "seller1234");
        MintProductDtlAty detail = open(MintProductDtlAty.class, new Intent().putExtra("product", product()));
        waitFor(() -> detail.findViewById(R.id.nextTxtView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.inStockTextView).getVisibility());
        detail.findViewById(R.id.nextTxtView).performClick();
        assertEquals(detail.getString(R.string.not_open), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens pre-sale for a fixed sku and checks that Next starts disabled with no quantity. It
     * then types the quantity and taps Next, idling so that any dialog or activity this opens is
     * present when it returns.
     */
    private static PreSaleActivity preSale(String quantity) {
        PreSaleActivity preSale = open(PreSaleActivity.class, new Intent()
                .putExtra("cover", "https://img.example/product/skc001.png").putExtra("skuCode", "SKU001-42"));
        assertFalse(preSale.findViewById(R.id.nextTV).isEnabled());
        ((TextView) preSale.findViewById(R.id.numberET)).setText(quantity);
        preSale.findViewById(R.id.nextTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return preSale;
    }

    /**
     * Types the password into the payment dialog with that tag and confirms; the caller checks the
     * outcome.
     */
    static void pay(FragmentActivity activity, String tag, String password) {
        DialogFragment pay = dialog(activity, tag);
        ((TextView) pay.getDialog().findViewById(R.id.paymentPwdEditView)).setText(password);
        pay.getDialog().findViewById(R.id.okBtn).performClick();
    }

    @Test
    public void j18PreSaleBooking() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        PreSaleActivity preSale = preSale("2");
        // The right password books the pre-sale and shows "mintSpotOk", whose OK button sets
        // RESULT_OK and finishes the screen.
        pay(preSale, "paymentFrm", "123456");
        waitFor(() -> dialog(preSale, "mintSpotOk") != null);
        dialog(preSale, "mintSpotOk").getDialog().findViewById(R.id.okBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preSale).getResultCode());
        assertTrue(preSale.isFinishing());
    }

    @Test
    public void j18Rules() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // A quantity of only a space keeps Next disabled, so the tap made inside preSale opens
        // nothing.
        PreSaleActivity preSale = preSale(" ");
        assertFalse(preSale.findViewById(R.id.nextTV).isEnabled());
        ((TextView) preSale.findViewById(R.id.numberET)).setText("1");
        preSale.findViewById(R.id.nextTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pay(preSale, "paymentFrm", "654321");
        // A wrong password shows the server's message as a toast, and no success dialog appears.
        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, dialog(preSale, "mintSpotOk"));

        // no payment password yet: set one first
        TestBackend.signIn("13800000002", "seller1234");
        PreSaleActivity noPassword = preSale("1");
        // For an account without a payment password, Next opens SetPasswordAty with the type extra
        // 4098 instead of the payment dialog.
        Intent setPassword = shadowOf(noPassword).getNextStartedActivity();
        assertEquals(SetPasswordAty.class.getName(), setPassword.getComponent().getClassName());
        assertEquals(4098, setPassword.getIntExtra("type", 0));
    }
}
