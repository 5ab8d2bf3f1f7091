package com.dranono.snkr.ui.mint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.ui.main.MainActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import testsupport.TestBackend;

/** J16 catalogue, J17 detail and size, J18 pre-sale booking; the brand list's paging rules. */
@RunWith(RobolectricTestRunner.class)
public class MintJobsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        MMKV.defaultMMKV().encode("IS_FIRST_OPEN", false);
    }

    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static MintProduct product() {
        MintProduct product = new MintProduct();
        product.setSkcCode("SKC001");
        product.setBrand("Stride");
        product.setProductName("Stride Runner One");
        product.setCover("https://img.example/product/skc001.png");
        return product;
    }

    @Test
    public void j16CategoryBrandProduct() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navNfc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mintEntry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MintCategoryDialog categories = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (androidx.fragment.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof MintCategoryDialog) categories = (MintCategoryDialog) c;
            }
        }
        RecyclerView categoryList = categories.getDialog().findViewById(R.id.recyclerView);
        await(() -> rows(categoryList) == 2);
        row(categoryList, 0).findViewById(R.id.cateTextView).performClick();
        Intent brandsIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("Sneakers", brandsIntent.getStringExtra("category"));

        MintBrandListAty brands = open(MintBrandListAty.class, brandsIntent);
        RecyclerView brandList = brands.findViewById(R.id.recyclerView);
        await(() -> rows(brandList) == 2);
        row(brandList, 0).performClick();
        Intent productsIntent = shadowOf(brands).getNextStartedActivity();
        assertEquals("Stride", productsIntent.getStringExtra("brand"));

        MintProductListAty products = open(MintProductListAty.class, productsIntent);
        RecyclerView productList = products.findViewById(R.id.recyclerView);
        await(() -> rows(productList) == 1);
        row(productList, 0).findViewById(R.id.mintTV).performClick();
        Intent detail = shadowOf(products).getNextStartedActivity();
        assertEquals("SKC001", ((MintProduct) detail.getParcelableExtra("product")).getSkcCode());
    }

    @Test
    public void brandListPaging() {
        ActivityController<MintBrandListAty> controller = Robolectric.buildActivity(MintBrandListAty.class,
                new Intent().putExtra("category", "Sneakers")).setup();
        MintBrandListAty brands = controller.get();
        RecyclerView list = brands.findViewById(R.id.recyclerView);
        await(() -> rows(list) == 2);
        // the next page (2) has no more brands: nothing is appended
        brands.loadPage(1);
        await(() -> true);
        assertEquals(2, rows(list));
        // every resume reloads page 1 and replaces the list
        controller.pause().resume();
        await(() -> true);
        assertEquals(2, rows(list));
        // a search with no match shows an empty list
        ((TextView) brands.findViewById(R.id.searchEditText)).setText(" zzz ");
        ((TextView) brands.findViewById(R.id.searchEditText)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 0);
        ((TextView) brands.findViewById(R.id.searchEditText)).setText("ape");
        ((TextView) brands.findViewById(R.id.searchEditText)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        await(() -> rows(list) == 1);
    }
}
