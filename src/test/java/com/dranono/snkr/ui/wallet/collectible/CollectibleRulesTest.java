/*
 * Pins down the rules behind the collectible flows. It checks which button and tabs the detail
 * screen shows in each ownership and custody case, and what that screen does before its data loads
 * or after the account changes. It also covers how the sell dialog picks its currency, and how
 * sending, signed-out access and a missing payment password are handled. It reuses the helpers of
 * CollectibleJobsTest, and it edits the user_info entry in MMKV directly to make states such as a
 * missing owner ID or payment password. setUp only starts the backend, so each test signs in as it
 * needs or stays signed out.
 */
package com.dranono.snkr.ui.wallet.collectible;

import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.click;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.detail;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.dialog;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.next;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.open;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.sellDialog;
import static com.dranono.snkr.ui.wallet.collectible.CollectibleJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.login.LoginActivity;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.dranono.snkr.ui.wallet.user.UserProfileActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.net.Resource;
import app.viewmodel2.WalletProductViewModel;
import testsupport.TestBackend;

/** The rules the collectible jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CollectibleRulesTest {

    @Before
    public void setUp() {
        TestBackend.start();
        MMKV.defaultMMKV().encode("screen_width", 720);
    }

    private static int visibility(ScanProductAty activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void detailStateMachine() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        // Mine, in custody, not sendable: no operate button; redeem/sell tabs.
        ScanProductAty a = detail("N1008");
        assertEquals(View.GONE, visibility(a, R.id.operateTV));
        assertEquals(a.getString(R.string.redeem), text(a, R.id.leftTabTV));
        // Its redeem order is open, so redeeming only shows the delivery time.
        click(a.findViewById(R.id.leftTabTV));
        // Because this item's redeem order is open, the tap opens a dialog here rather than the
        // redeem screen.
        waitFor(() -> dialog(a, "redeemFragment") != null && dialog(a, "redeemFragment").getView() != null);
        assertEquals("2024-10-01", text(dialog(a, "redeemFragment").requireView(), R.id.timeTV));
        // Mine, out of custody: neither the button nor the tabs.
        ScanProductAty b = detail("N1003");
        assertEquals(View.GONE, visibility(b, R.id.operateTV));
        assertEquals(View.GONE, visibility(b, R.id.leftTabTV));
        // Someone else's, out of custody: claim (status 1), the server's text.
        ScanProductAty c = detail("N1007");
        assertTrue(c.findViewById(R.id.operateTV).isEnabled());
        assertEquals("Claim ownership", text(c, R.id.operateTV));
        // Someone else's, in custody: nothing to do.
        ScanProductAty d = detail("N1004");
        assertEquals(View.GONE, visibility(d, R.id.operateTV));
        assertEquals(View.GONE, visibility(d, R.id.rightTabTV));
        // No owner ID yet: send asks for one first.
        UserInfo user = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        user.setOwnerId("");
        MMKV.defaultMMKV().encode("user_info", user);
        // Loaded after the edit, so this detail sees the empty owner ID.
        ScanProductAty e = detail("N1001");
        click(e.findViewById(R.id.operateTV));
        assertEquals(e.getString(R.string.prompt_set_owner_id), ShadowToast.getTextOfLatestToast());
        assertEquals(UserProfileActivity.class.getName(), next(e).getComponent().getClassName());

        // The claimant sees its pending claim (status 2): shown, disabled.
        TestBackend.signIn("13800000002", "seller1234");
        ScanProductAty f = detail("N1003");
        assertEquals(View.VISIBLE, visibility(f, R.id.operateTV));
        assertFalse(f.findViewById(R.id.operateTV).isEnabled());

        // Signed out: always claim, which asks for login.
        MMKV.defaultMMKV().removeValueForKey("user_info");
        ScanProductAty g = detail("N1001");
        assertEquals(g.getString(R.string.claim_ownership), text(g, R.id.operateTV));
        click(g.findViewById(R.id.operateTV));
        ShadowActivity.IntentForResult login = shadowOf(g).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result under this request code.
        assertEquals(257, login.requestCode);
    }

    @Test
    public void detailTapsBeforeLoadAndTabsOfAnItemNoLongerMine() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        // No detail (unknown id): the picture and certificate taps do nothing.
        ScanProductAty none = open(ScanProductAty.class, new Intent().putExtra("id", "N9999"));
        waitFor(() -> "No such item".equals(ShadowToast.getTextOfLatestToast()));
        click(none.findViewById(R.id.productPic));
        click(none.findViewById(R.id.verifyCertBtn));
        // Neither tap acts: no big-picture dialog opens and no activity is started.
        assertNull(dialog(none, "bigPictureFrm"));
        assertNull(next(none));

        // Reloaded for another account, the item is someone else's: its tabs go.
        ActivityController<ScanProductAty> screen = Robolectric.buildActivity(ScanProductAty.class,
                new Intent().putExtra("id", "N1001")).setup();
        // The controller kept above lets this screen be paused and resumed after the account
        // changes.
        ScanProductAty item = screen.get();
        // Waits until the owner's tabs show, so the first load has finished before the account
        // switch.
        waitFor(() -> visibility(item, R.id.rightTabTV) == View.VISIBLE);
        TestBackend.signIn("13800000002", "seller1234");
        // Resuming reloads the detail for the account now signed in.
        screen.pause().resume();
        waitFor(() -> visibility(item, R.id.operateTV) == View.GONE);
        assertEquals(View.GONE, visibility(item, R.id.rightTabTV));
        assertEquals(View.GONE, visibility(item, R.id.leftTabTV));
    }

    /** A price adjustment opens on the currency the item is listed in. */
    @Test
    public void priceAdjustmentStartsFromTheListedCurrency() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        ScanProductAty item = detail("N1002");
        Spinner currency = sellDialog(item).findViewById(R.id.currencySpinner);
        // Index 1 of the two-entry list, which the wait below expects to be RMB.
        currency.setSelection(1);
        // The selection reaches the fragment's selectedCurrency asynchronously, so the test polls
        // before tapping next.
        waitFor(() -> "RMB".equals(((SellPriceDialogFragment) dialog(item, "sellFragment")).selectedCurrency));
        click(dialog(item, "sellFragment").requireView().findViewById(R.id.nextTV));
        CollectibleJobsTest.pay(item);
        CollectibleJobsTest.awaitMessage(item, "messageFrm", R.string.prompt_success_change_sell);
        // A fresh detail and dialog open on RMB rather than on the USD an unlisted item starts
        // with.
        Spinner again = sellDialog(detail("N1002")).findViewById(R.id.currencySpinner);
        assertEquals("RMB", again.getSelectedItem());
    }

    @Test
    public void walletSignedOutOffersLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navWallet));
        // Without a signed-in user, the wallet shows its login layout.
        waitFor(() -> main.findViewById(R.id.noLoginLayout) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLoginLayout).getVisibility());
        click(main.findViewById(R.id.loginBtn));
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void sendNeedsAddressCodeAndHexAddress() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        ScanProductAty item = detail("N1001");
        click(item.findViewById(R.id.operateTV));
        SendActivity send = open(SendActivity.class, next(item));
        View sendBtn = send.findViewById(R.id.sendBtn);
        ((TextView) send.findViewById(R.id.addressET)).setText("0xZZ12");
        // With the code still empty, the button stays disabled even though an address is typed.
        assertFalse(sendBtn.isEnabled());
        ((TextView) send.findViewById(R.id.verifyCodeET)).setText("000000");
        // Typing the code enables it; the address is checked only on the tap.
        assertTrue(sendBtn.isEnabled());

        // Clears the last dialog recorded, so the null check below refers to this tap alone.
        ShadowDialog.reset();
        click(sendBtn);
        assertEquals(send.getString(R.string.please_input_correct_address), ShadowToast.getTextOfLatestToast());
        // An invalid address stops before any request is made, so no dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        // Trimmed, "0x" and hex digits pass; the stand-in then refuses the unrequested code.
        ((TextView) send.findViewById(R.id.addressET)).setText(" 0x2222bbbb ");
        click(sendBtn);
        // A dialog shows while the request runs, and the wait ends when it closes.
        assertTrue(ShadowDialog.getLatestDialog() != null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The refusal is not the address error, so the address passed its check.
        assertFalse(send.getString(R.string.please_input_correct_address).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void usdIsSentAsBusdOnlyWhenExact() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        // exact "USD" goes out as BUSD (the j24 sale); "usd" goes out as it is and is refused
        WalletProductViewModel viewModel = new WalletProductViewModel();
        LiveData<Resource<Object>> changed = viewModel.getChangePriceResult();
        // A no-op observer keeps the LiveData active while the request runs.
        changed.observeForever(r -> { });
        viewModel.changePrice("S2001", "usd", "99", "123456");
        waitFor(() -> changed.getValue() != null);
        // The lower-case currency goes out unchanged, and the backend refuses it.
        assertEquals(Resource.Status.FAILED, changed.getValue().status);
    }

    @Test
    public void sellGoesOnOnceThePaymentPasswordIsSet() {
        TestBackend.signIn(CollectibleJobsTest.BUYER, "buyer1234");
        UserInfo user = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        // An empty payment password makes the sale ask for one first.
        user.setTractionPassword("");
        MMKV.defaultMMKV().encode("user_info", user);
        ScanProductAty item = detail("N1001");
        View sell = sellDialog(item);
        ((TextView) sell.findViewById(R.id.priceEdit)).setText("199");
        // With a price typed, next starts the set-password screen instead of opening the payment
        // dialog.
        click(sell.findViewById(R.id.nextTV));

        // No payment password yet: it is set first (request 261), then the sale goes on.
        ShadowActivity.IntentForResult setPassword = shadowOf(item).getNextStartedActivityForResult();
        assertEquals(SetPasswordAty.class.getName(), setPassword.intent.getComponent().getClassName());
        assertEquals(261, setPassword.requestCode);
        // The stored user gets a password before the result is delivered, so the sale finds one
        // set when it goes on.
        user.setTractionPassword("had");
        MMKV.defaultMMKV().encode("user_info", user);
        // RESULT_OK with no data is enough for the screen to carry on to payment.
        shadowOf(item).receiveResult(setPassword.intent, Activity.RESULT_OK, null);
        CollectibleJobsTest.pay(item);
        CollectibleJobsTest.awaitMessage(item, "messageFrm", R.string.prompt_success_sell);
    }
}
