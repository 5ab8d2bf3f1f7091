/*
 * Covers the address book AddressAty, its editor AddressManagementAty and the nested region
 * picker, with the buyer signed in; the buyer's book starts with two entries. The list helper
 * polls until the adapter holds an expected count and then lays the rows out so they can be read
 * or tapped. Region data comes from the province, city and county JSON assets parsed by
 * RegionUtils, which both the picker steps and regionFilters use. Editor changes reach the book
 * only when the test hands the editor's launch intent back as RESULT_OK, after which the book
 * reloads.
 */
package com.dranono.snkr.ui.wallet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Address;
import com.dranono.snkr.entity.City;
import com.dranono.snkr.entity.County;
import com.dranono.snkr.entity.Province;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.util.AssetReader;
import app.util.RegionUtils;
import testsupport.TestBackend;

/** J34: the address book, its editor and the region picker. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void signIn() {
        // The backend is started before signing in, since the sign-in talks to it.
        TestBackend.start();
        TestBackend.signIn("buyer@example.com", "buyer1234");
    }

    private static RecyclerView list(Activity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Polls until the adapter exists and holds exactly count rows, then lays out a 320×2000
        // box so findViewByPosition returns real row views.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void addAnAddressThroughTheRegionPicker() {
        ActivityController<AddressAty> book = Robolectric.buildActivity(AddressAty.class).setup();
        list(book.get(), 2);
        book.get().findViewById(R.id.addAddressTV).performClick();
        Intent add = shadowOf(book.get()).getNextStartedActivity();
        // The add button passes "add" in the "type" extra; building the editor from this intent
        // gives the add variant.
        assertEquals("add", add.getStringExtra("type"));

        AddressManagementAty editor = Robolectric.buildActivity(AddressManagementAty.class, add).setup().get();
        ((EditText) editor.findViewById(R.id.receiverEdit)).setText("Ann");
        ((EditText) editor.findViewById(R.id.phoneEdit)).setText("13900000009");
        ((EditText) editor.findViewById(R.id.detailEdit)).setText("8 Lake Road");
        // With receiver, phone and detail filled but no region, save stays off.
        assertFalse(editor.findViewById(R.id.saveTV).isEnabled());

        editor.findViewById(R.id.chooseRegionTV).performClick();
        // Running the looper applies the pending fragment transaction, so the dialog can be found
        // by its "regionFrm" tag.
        shadowOf(Looper.getMainLooper()).idle();
        RegionDialogFragment dialog = (RegionDialogFragment) editor.getSupportFragmentManager().findFragmentByTag("regionFrm");
        // The dialog's first child is the picker and the picker's first child is the province
        // list, each read as index 0 of its child fragments.
        RegionPickerFragment picker = (RegionPickerFragment) dialog.getChildFragmentManager().getFragments().get(0);
        ProvinceListFragment provinces = (ProvinceListFragment) picker.getChildFragmentManager().getFragments().get(0);
        RecyclerView provinceList = provinces.getView().findViewById(R.id.recyclerView);
        provinceList.measure(0, 0);
        provinceList.layout(0, 0, 320, 800);
        // Taps the name in the second province row.
        provinceList.getLayoutManager().findViewByPosition(1).findViewById(R.id.nameTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third parsed city is passed to the picker directly instead of being tapped in a
        // list.
        City city = cities().get(2);
        picker.onCitySelected(city);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching province and back drops the city; picking it again brings back the county page.
        List<Province> all = RegionUtils.parseProvinces(AssetReader.readAssetText(RuntimeEnvironment.getApplication().getResources(), "province.json"));
        // Choosing another province and then the second one again drops the chosen city.
        picker.onProvinceSelected(all.get(0));
        picker.onProvinceSelected(all.get(1));
        picker.onCitySelected(city);
        shadowOf(Looper.getMainLooper()).idle();
        // Three tabs, for province, city and county, show the county page is back after the city
        // is chosen again.
        assertEquals(3, ((TabLayout) picker.getView().findViewById(R.id.tabLayout)).getTabCount());
        // Picks the second county among those whose parent matches the city's url.
        picker.onCountySelected(RegionUtils.filterCounties(counties(), city.getUrl()).get(1));
        shadowOf(Looper.getMainLooper()).idle();

        // The region text joins country, province, city and county with single spaces.
        assertEquals("中国 浙江省 杭州市 西湖区", ((EditText) editor.findViewById(R.id.regionEdit)).getText().toString());
        assertTrue(editor.findViewById(R.id.saveTV).isEnabled());
        editor.findViewById(R.id.saveTV).performClick();
        waitFor(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        // Handing RESULT_OK back makes the book reload, after which the new entry is the third
        // row.
        shadowOf(book.get()).receiveResult(add, Activity.RESULT_OK, null);
        View row = list(book.get(), 3).getLayoutManager().findViewByPosition(2);
        assertEquals("Ann", text(row, R.id.receiverTV));
        assertEquals("中国 浙江省 杭州市 西湖区 8 Lake Road", text(row, R.id.detailTV));
    }

    @Test
    public void pickerModeReturnsTheTappedAddress() {
        // With "edit" in the extra the book picks instead of editing: a tapped row is returned
        // rather than opened.
        AddressAty activity = Robolectric.buildActivity(AddressAty.class, new Intent().putExtra("type", "edit")).setup().get();
        list(activity, 2).getLayoutManager().findViewByPosition(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen entry comes back as a parcelable under "address", here the second row with id
        // "A2".
        Address address = shadowOf(activity).getResultIntent().getParcelableExtra("address");
        assertEquals("A2", address.getId());
    }

    @Test
    public void displayRulesAndEditing() {
        AddressAty book = Robolectric.buildActivity(AddressAty.class).setup().get();
        RecyclerView list = list(book, 2);
        // +86 shows country, province, city and county before the detail; other codes the country only.
        assertEquals("China Guangdong Shenzhen Nanshan 1 Harbour Road", text(list.getLayoutManager().findViewByPosition(0), R.id.detailTV));
        assertEquals("United States 10 Main Street, Springfield", text(list.getLayoutManager().findViewByPosition(1), R.id.detailTV));

        // In normal mode a tapped row starts the editor with that entry.
        list.getLayoutManager().findViewByPosition(1).performClick();
        Intent edit = shadowOf(book).getNextStartedActivity();
        AddressManagementAty editor = Robolectric.buildActivity(AddressManagementAty.class, edit).setup().get();
        // A non-+86 entry's region field holds only the country, and save is on since every field
        // is filled.
        assertEquals("United States", ((EditText) editor.findViewById(R.id.regionEdit)).getText().toString());
        assertTrue(editor.findViewById(R.id.saveTV).isEnabled());
        ((EditText) editor.findViewById(R.id.detailEdit)).setText("");
        // Clearing the detail turns save off.
        assertFalse(editor.findViewById(R.id.saveTV).isEnabled());

        editor.findViewById(R.id.deleteIV).performClick();
        // Deleting finishes the editor; after its result is handed back the book reloads with one
        // entry left.
        waitFor(editor::isFinishing);
        shadowOf(book).receiveResult(edit, Activity.RESULT_OK, null);
        list(book, 1);
    }

    private static List<City> cities() {
        return RegionUtils.parseCities(AssetReader.readAssetText(RuntimeEnvironment.getApplication().getResources(), "city.json"));
    }

    private static List<County> counties() {
        return RegionUtils.parseCounties(AssetReader.readAssetText(RuntimeEnvironment.getApplication().getResources(), "county.json"));
    }

    @Test
    public void regionFilters() {
        // Cities are matched by the province's url, here "json/33.json", which gives two cities
        // with the first named 杭州市.
        List<City> zhejiang = RegionUtils.filterCities(cities(), "json/33.json");
        assertEquals(2, zhejiang.size());
        assertEquals("杭州市", zhejiang.get(0).getName());
        // Counties are matched by the city's url; the first city has two, and the second of them
        // has id 330106.
        List<County> counties = RegionUtils.filterCounties(counties(), zhejiang.get(0).getUrl());
        assertEquals(2, counties.size());
        assertEquals("330106", counties.get(1).getId());
    }
}
