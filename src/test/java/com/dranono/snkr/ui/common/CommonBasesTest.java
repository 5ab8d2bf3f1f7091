/*
 * Exercises shared UI parts with a signed-in buyer on the test backend: the get-code countdown on
 * SetPasswordAty, the payment password dialog reached from ScanProductAty, and the list handling
 * of NftProAdapter and TabFragmentAdapter. The tests build real activities through Robolectric and
 * advance the main looper by hand. That lets posted countdown ticks and fragment transactions run
 * before each assertion. Waits on server replies use waitFor polling.
 */
package com.dranono.snkr.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dranono.realy.R;
import com.dranono.snkr.entity.SkcNftProList;
import com.dranono.snkr.ui.wallet.collectible.ScanProductAty;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.adapter.NftProAdapter;
import app.ui.adapter.TabFragmentAdapter;

import testsupport.TestBackend;

/** The rules of the shared bases: the verification-code countdown, the payment password dialog and the shared adapters. */
@RunWith(RobolectricTestRunner.class)
public class CommonBasesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // Caches a screen width in MMKV before any activity is built, so code reading
        // "screen_width" gets 720 instead of no value.
        MMKV.defaultMMKV().encode("screen_width", 720);
    }

    /**
     * Reads the current text of the view with that id under the given root; the cast fails if the
     * view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void countDownHoldsTheGetCodeViewForAMinute() {
        SetPasswordAty activity = Robolectric.buildActivity(SetPasswordAty.class,
                new Intent().putExtra("type", 4098)).setup().get();
        View getCode = activity.findViewById(R.id.getCodeTV);
        getCode.performClick();
        // Running the first posted tick means the label already reads 60s when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(getCode.isEnabled());
        assertEquals("60s", text(activity.getWindow().getDecorView(), R.id.getCodeTV));

        // After 59 virtual seconds the view is still disabled and shows 1s, so the count runs from
        // 60 down to 1 at one step per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(getCode.isEnabled());
        assertEquals("1s", text(activity.getWindow().getDecorView(), R.id.getCodeTV));

        // One more second ends the countdown, re-enabling the view and restoring the get-code
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(getCode.isEnabled());
        assertEquals(activity.getString(R.string.get_verify_code), text(activity.getWindow().getDecorView(), R.id.getCodeTV));
    }

    @Test
    public void paymentPasswordDialogWantsSixDigitsAndHandsThemOn() {
        // the buyer's item on sale: its left tab cancels the sale behind the payment password (4114)
        ScanProductAty item = Robolectric.buildActivity(ScanProductAty.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanProductAty.class).putExtra("id", "N1002")).setup().get();
        // Polls until the item has loaded from the backend and the left tab shows the cancel-order
        // label; clicking earlier would not open the payment dialog.
        waitFor(() -> text(item.getWindow().getDecorView(), R.id.leftTabTV).equals(item.getString(R.string.cancel_order)));
        item.findViewById(R.id.leftTabTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) item.getSupportFragmentManager().findFragmentByTag("paymentFrm");
        View ok = dialog.requireView().findViewById(R.id.okBtn);
        TextView password = dialog.requireView().findViewById(R.id.paymentPwdEditView);

        // OK starts disabled and enables only once six characters are entered: "12345" leaves it
        // off and "654321" turns it on.
        assertFalse(ok.isEnabled());
        password.setText("12345");
        assertFalse(ok.isEnabled());
        password.setText("654321");
        assertTrue(ok.isEnabled());

        // the password goes to the screen with the request code: the stand-in refuses this one
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is gone from the fragment manager right after OK, before the server's refusal
        // arrives as a toast.
        assertNull(item.getSupportFragmentManager().findFragmentByTag("paymentFrm"));
        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adaptersTakeTheListsTheyAreGiven() {
        // the list given to the constructor, passed back to refresh, keeps its rows
        List<SkcNftProList> rows = new ArrayList<>(Arrays.asList(new SkcNftProList(), new SkcNftProList()));
        NftProAdapter nfts = new NftProAdapter(rows);
        // Handing the constructor's own list back to setItems must not empty it; a count of 2
        // shows both rows survive.
        nfts.setItems(rows);
        assertEquals(2, nfts.getItemCount());

        // new fragments in a list of the same size replace the pages shown
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        Fragment first = new Fragment();
        TabFragmentAdapter tabs = new TabFragmentAdapter(activity, Arrays.asList(first, new Fragment()));
        pager.setAdapter(tabs);
        // Idling lets the pager commit its fragment transactions, so the first page is attached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isAdded());
        Fragment replacement = new Fragment();
        tabs.setFragments(Arrays.asList(replacement, new Fragment()));
        // After setFragments with a same-size list, idling swaps the pages: the replacement is
        // added and the old first fragment removed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(replacement.isAdded());
        assertFalse(first.isAdded());
    }
}
