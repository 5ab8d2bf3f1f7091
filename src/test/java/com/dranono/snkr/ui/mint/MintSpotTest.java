/*
 * Drives one in-stock mint through the scan screen. It signs in to the test backend, installs the
 * NFC reader shadow, opens the screen for one SKU and feeds it tag discoveries as new intents.
 * Each tag is read through the shadowed chip and checked, then either added to the batch count or
 * refused with a toast. Paying mints the batch, which empties the count and disables next, and the
 * backend then refuses a repeat of a minted tag.
 */
package com.dranono.snkr.ui.mint;

import static com.dranono.snkr.ui.mint.MintJobsTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.viewmodel2.NfcViewModel;
import testsupport.TestBackend;
import testsupport.UltralightTag;

/** J19: in-stock mint, tags read in a batch on the emulated tag, checked, then minted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UltralightTag.class)
public class MintSpotTest {

    @Test
    public void j19ScanCheckAndMint() {
        TestBackend.start();
        UltralightTag.nfcReader();
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // Written before the activity is built, so any read of this key during setup finds it.
        MMKV.defaultMMKV().encode("screen_width", 720);
        ActivityController<MintSpotActivity> controller = Robolectric.buildActivity(MintSpotActivity.class,
                new Intent().putExtra("product", MintJobsTest.product()).putExtra("skuCode", "SKU001-42")).setup();
        MintSpotActivity spot = controller.get();
        TextView count = spot.findViewById(R.id.scannedNumTV);

        spot.findViewById(R.id.scanTxtView).performClick();
        assertEquals(spot.getString(R.string.read_nfc), ShadowToast.getTextOfLatestToast());
        // With the activity as owner this returns the instance the screen already holds, so the
        // test sees the same key.
        NfcViewModel viewModel = new ViewModelProvider(spot).get(NfcViewModel.class);
        // Tags are delivered only once the key is set, so the reads below never race its loading.
        waitFor(() -> viewModel.getNfcKey().getValue() != null);

        controller.newIntent(UltralightTag.discovered("04A1B2C3D4E503", UltralightTag.genuine("10SIG-00003")));
        waitFor(() -> "1".equals(count.getText().toString()));
        // The first row of the scanned list holds the UID of the first accepted tag.
        assertEquals("04A1B2C3D4E503", ((TextView) ((LinearLayout) spot.findViewById(R.id.scannedLayout)).getChildAt(0)).getText().toString());
        assertTrue(spot.findViewById(R.id.nextTxtView).isEnabled());
        // A second discovery of the same UID gives the check_scanned toast.
        controller.newIntent(UltralightTag.discovered("04A1B2C3D4E503", UltralightTag.genuine("10SIG-00003")));
        assertEquals(spot.getString(R.string.check_scanned), ShadowToast.getTextOfLatestToast());
        // A new UID whose chip names another domain fails the check; startsWith leaves room for
        // any text after the fake message.
        controller.newIntent(UltralightTag.discovered("04A1B2C3D4E5F0", UltralightTag.chip("fake.example", "10SIG-00003")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(spot.getString(R.string.nfc_ver_fake)));

        spot.findViewById(R.id.nextTxtView).performClick();
        // Runs the work posted by the next tap, so the payment dialog exists before the password
        // is typed.
        shadowOf(Looper.getMainLooper()).idle();
        MintJobsTest.pay(spot, "mintPayment", "123456");
        waitFor(() -> dialog(spot, "messageFrm") != null);
        assertEquals("0", count.getText().toString());
        assertFalse(spot.findViewById(R.id.nextTxtView).isEnabled());

        // the tag is minted now: the stand-in refuses it for another batch
        controller.newIntent(UltralightTag.discovered("04A1B2C3D4E503", UltralightTag.genuine("10SIG-00003")));
        // This message is a literal, so it is compared as plain text rather than through a
        // resource.
        waitFor(() -> "This tag is already minted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", count.getText().toString());
    }
}
