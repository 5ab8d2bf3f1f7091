/*
 * Runs the NFC check from MainActivity's mint tab against the UltralightTag shadow and the test
 * backend. A tap on the NFC entry opens the read dialog, then a discovered-tag intent is delivered
 * to the running activity as if a chip were held to the phone. A genuine minted chip opens
 * ScanProductAty with its UID; a foreign brand, a different PACK and an unminted chip each end in
 * a toast. A device without NFC gets a prompt and no dialog.
 */
package com.dranono.snkr.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.dranono.realy.R;
import com.dranono.snkr.ui.wallet.collectible.ScanProductAty;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestBackend;
import testsupport.UltralightTag;

/** J20: the NFC check from the mint tab, with the emulated tag and the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UltralightTag.class)
public class NfcCheckTest {

    /**
     * Kept so hold can deliver new intents to the same running activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        TestBackend.start();
        // Marks first open as done so the agreement dialog does not cover the mint tab.
        MMKV.defaultMMKV().putBoolean("IS_FIRST_OPEN", false);
        // Set up before MainActivity is built in each test.
        UltralightTag.nfcReader();
    }


    private void startMintTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.findViewById(R.id.navNfc).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the NFC entry, waits for the read dialog, then holds the chip to the phone. */
    private void hold(String uid, UltralightTag.Chip chip) {
        main.findViewById(R.id.nfcEntry).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("nfcReadFrm") != null);
        // The dialog must be in place first; newIntent then delivers the tag through the
        // activity's new-intent path.
        controller.newIntent(UltralightTag.discovered(uid, chip));
    }

    @Test
    public void j20CheckOpensTheProduct() {
        startMintTab();
        hold("04A1B2C3D4E502", UltralightTag.genuine("10SIG-00002"));
        // The product screen starts only after a backend round trip, so it is polled for.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent product = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanProductAty.class.getName(), product.getComponent().getClassName());
        assertEquals("04A1B2C3D4E502", product.getStringExtra("nfcUid"));
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("nfcReadFrm");
        // Once the product opens, the read dialog is gone or detached.
        assertTrue(dialog == null || !dialog.isAdded());
    }

    @Test
    public void checkOutcomes() {
        startMintTab();
        hold("04A1B2C3D4E5F0", UltralightTag.chip("fake.example", "10SIG-00002"));
        // A chip of a brand outside the list gives a toast that begins with the fake-tag message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(main.getString(R.string.nfc_ver_fake)));
        UltralightTag.Chip otherPack = UltralightTag.genuine("10SIG-00002");
        // Only the PACK bytes differ from a genuine chip, and the check fails.
        otherPack.pack = "NO".getBytes();
        hold("04A1B2C3D4E502", otherPack);
        waitFor(() -> main.getString(R.string.check_failed).equals(ShadowToast.getTextOfLatestToast()));
        hold("04A1B2C3D4E503", UltralightTag.genuine("10SIG-00003"));
        waitFor(() -> "This tag is not minted yet".equals(ShadowToast.getTextOfLatestToast()));
        // A genuine chip the backend has not minted gets the server's message, and none of the
        // three chips opens a screen.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutNfc() {
        // The NFC feature is turned off before the activity is built.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, false);
        startMintTab();
        main.findViewById(R.id.nfcEntry).performClick();
        assertEquals(main.getString(R.string.prompt_nfc_not_support), ShadowToast.getTextOfLatestToast());
        // Without NFC the entry only toasts and no read dialog is added.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("nfcReadFrm") != null);
    }
}
