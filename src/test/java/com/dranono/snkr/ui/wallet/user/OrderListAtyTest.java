/*
 * Tests the order list screen, which shows four tabs over a ViewPager2. Each page is an
 * OrderListFragment keyed by its orderType, and the screen is opened on the waitPay tab. list
 * finds a page's RecyclerView by scanning the fragment manager, and rows turns a missing page or
 * adapter into -1, so polling can tell a list that has not loaded from an empty one. The test
 * checks that a row opens the detail, that an OK result reloads the page instead of appending to
 * it, and that a page rebuilt after tab switches loads again.
 */
package com.dranono.snkr.ui.wallet.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** J30: my orders by status, in four tabs; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderListAtyTest {

    /**
     * Only fragments whose view exists count, so the result is a list that is currently built;
     * null when no page of that type has one.
     */
    private static RecyclerView list(OrderListAty activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && type.equals(((OrderListFragment) f).orderType) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static int rows(OrderListAty activity, String type) {
        RecyclerView rv = list(activity, type);
        // A value of -1 means no list or no adapter, which is distinct from a loaded list with 0
        // rows.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void ordersByTabAndRowOpensDetail() {
        TestBackend.start();
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // The orderType extra picks the tab shown first, so the selected tab must be titled
        // pending payment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListAty.class).putExtra("orderType", "waitPay");
        OrderListAty activity = Robolectric.buildActivity(OrderListAty.class, intent).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(activity.getString(R.string.pending_payment), tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
        waitFor(() -> rows(activity, "waitPay") == 1);

        RecyclerView rv = list(activity, "waitPay");
        // Exact 320 by 470 measure specs and a layout pass make the RecyclerView create its first
        // row, so getChildAt(0) is not null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 320, 470);
        View row = rv.getChildAt(0);
        // The status text can sit in any nested child, so the row's whole view tree is searched.
        assertEquals(true, hasText(row, "Wait pay"));
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailAty.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("id"));

        // The detail screen returns OK: the list is reloaded, not appended to.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        // Returns RESULT_OK as the detail screen would. The wait ends on a replaced adapter or a
        // changed count, and the count must still be 1, showing the same order was not appended
        // again.
        shadowOf(activity).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> rv.getAdapter() != before || rows(activity, "waitPay") != 1);
        assertEquals(1, rows(activity, "waitPay"));

        ((ViewPager2) activity.findViewById(R.id.viewPager2)).setCurrentItem(0, false);
        // The page change is applied when the main looper is idled, which creates the All page,
        // whose orderType is empty, so it can load its five orders.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> rows(activity, "") == 5);

        // Selecting tabs lets the All page go; when it is shown again it lists its first page anew.
        tabs.getTabAt(3).select();
        // Tab 3 is the waitRecv page, with one row.
        waitFor(() -> rows(activity, "waitRecv") == 1);
        tabs.getTabAt(0).select();
        waitFor(() -> rows(activity, "") == 5);
    }

    /**
     * Depth-first search for a TextView whose text equals the string; contentEquals compares
     * against any CharSequence, including styled text.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
