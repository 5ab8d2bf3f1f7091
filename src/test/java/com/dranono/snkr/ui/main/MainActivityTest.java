/*
 * Checks MainActivity's first start: the user agreement dialog shows until agreed and not after,
 * its policy link opens WebViewAty, and the bottom navigation shows one tab fragment while hiding
 * the others. start builds the activity against the test backend and idles the looper so dialogs
 * and fragment commits are in place. tab finds a tab's fragment by class among those the activity
 * has added.
 */
package com.dranono.snkr.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.ui.mall.market.WebViewAty;
import com.dranono.snkr.widget.UserAgreementDialog;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.mint.MintFragment;
import app.transaction.TransactionFragment;
import app.wallet.WalletFragment;
import testsupport.TestBackend;

/** J1: first start, the user agreement, the three tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        TestBackend.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling after setup lets the agreement dialog and the tab fragment commits complete
        // before any check.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the first added fragment of the given class, or null, in which case the caller's
     * isHidden call throws.
     */
    private Fragment tab(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void agreementShownOnFirstStartOnly() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserAgreementDialog && dialog.isShowing());
        dialog.findViewById(R.id.agreeTV).performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores IS_FIRST_OPEN as false; the decode default is true, so a missing key
        // fails this check.
        assertFalse(MMKV.defaultMMKV().decodeBool("IS_FIRST_OPEN", true));

        // Reset clears the record of the last dialog, so a second start that shows none leaves it
        // null.
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void policyLinkOpensWebView() {
        MainActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.policyTV).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewAty.class.getName(), next.getComponent().getClassName());
        // resolveActivity succeeds only if the manifest declares WebViewAty.
        assertNotNull("declared in the manifest", activity.getPackageManager().resolveActivity(next, 0));
        // The link passes the policy URL and the title string resource as extras.
        assertEquals("https://policy.example/agreement.html", next.getStringExtra("url"));
        assertEquals(R.string.user_agreement_and_privacy_policy, next.getIntExtra("resId", 0));
    }

    @Test
    public void navShowsChosenTabAndHidesOthers() {
        MainActivity activity = start();
        // The transaction tab is the one shown at start.
        assertFalse(tab(activity, TransactionFragment.class).isHidden());

        activity.findViewById(R.id.navNfc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(activity, MintFragment.class).isHidden());
        assertTrue(tab(activity, TransactionFragment.class).isHidden());

        activity.findViewById(R.id.navWallet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(activity, WalletFragment.class).isHidden());
        assertTrue(tab(activity, MintFragment.class).isHidden());
        assertTrue(tab(activity, TransactionFragment.class).isHidden());

        activity.findViewById(R.id.navMall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tab(activity, TransactionFragment.class).isHidden());
        // Returning to the mall shows TransactionFragment again and hides the wallet.
        assertTrue(tab(activity, WalletFragment.class).isHidden());
    }
}
