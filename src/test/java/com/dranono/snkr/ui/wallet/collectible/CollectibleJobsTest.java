/*
 * Walks the buyer's wallet collectibles through the app's screens against the test backend:
 * browsing to an item, its detail and certificate, selling, repricing and cancelling, redeeming,
 * sending and claiming. setUp signs in again before every test. Each screen is opened directly or
 * from the intent the previous screen started, and waitFor polls until each asynchronous load
 * settles. The static helpers here are shared with CollectibleRulesTest: throttle-free clicks,
 * text reads, dialog lookup by fragment tag, and the sell and payment flows. Results are checked
 * against the backend's fixed items, where N1001 starts owned and unlisted and N1002 starts
 * listed.
 */
package com.dranono.snkr.ui.wallet.collectible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.dranono.snkr.ui.main.MainActivity;
import com.dranono.snkr.widget.OwnerIdPopupWindow;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.util.ClickThrottle;
import backend.BackendServer;
import testsupport.TestBackend;

/** J21-J27: the collectibles in the wallet tab, from the buyer's account of the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CollectibleJobsTest {

    /**
     * The account of every sign-in here, and also the key under which the backend keeps the last
     * verification code it sent.
     */
    static final String BUYER = "buyer@example.com";

    @Before
    public void setUp() {
        // Runs before each test, so every test starts with the backend up and the buyer signed in.
        TestBackend.start();
        TestBackend.signIn(BUYER, "buyer1234");
        MMKV.defaultMMKV().encode("screen_width", 720);
    }

    /** Clicks past ClickThrottle's shared 1000 ms window. */
    static void click(View view) {
        try {
            // The field is static, hence setLong on a null target. Zeroing it makes the last pass
            // look far in the past, so a click only 10 ms after the previous one still goes
            // through.
            java.lang.reflect.Field last = ClickThrottle.class.getDeclaredField("lastPassMillis");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A renamed or retyped field fails the test here rather than letting clicks be dropped
            // without notice.
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // layout lacks the id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume. The controller is dropped, so no later lifecycle
        // step can be driven on the returned activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns, so each call yields the next one started, or
        // null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The detail screen of one item, loaded. */
    static ScanProductAty detail(String id) {
        ScanProductAty activity = open(ScanProductAty.class,
                new Intent(RuntimeEnvironment.getApplication(), ScanProductAty.class).putExtra("id", id));
        // The name field stays empty until the item's detail arrives, so a non-empty name marks
        // the load as done.
        waitFor(() -> text(activity, R.id.productNameTV).length() > 0);
        return activity;
    }

    static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Returns null while no fragment holds the tag; the cast assumes any fragment under it is
        // a dialog.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static void awaitMessage(FragmentActivity activity, String tag, int resId) {
        // Both the fragment and its view must exist, since requireView throws before the view is
        // made.
        waitFor(() -> dialog(activity, tag) != null && dialog(activity, tag).getView() != null);
        assertEquals(activity.getString(resId), text(dialog(activity, tag).requireView(), R.id.messageTV));
    }

    /** Opens the sell (or price adjustment) dialog of the item, its currency list loaded. */
    static View sellDialog(ScanProductAty item) {
        // On an unlisted item this tab opens the sale, and on a listed one the price adjustment,
        // both under the sellFragment tag.
        click(item.findViewById(R.id.rightTabTV));
        waitFor(() -> dialog(item, "sellFragment") != null && dialog(item, "sellFragment").getView() != null);
        View sell = dialog(item, "sellFragment").requireView();
        android.widget.Spinner currency = sell.findViewById(R.id.currencySpinner);
        // Two entries mean the currency list has come back; callers read or select in it only
        // after that.
        waitFor(() -> currency.getAdapter() != null && currency.getAdapter().getCount() == 2);
        return sell;
    }

    /** Types the buyer's payment password into the open dialog and confirms. */
    static void pay(FragmentActivity activity) {
        waitFor(() -> dialog(activity, "paymentFrm") != null && dialog(activity, "paymentFrm").getView() != null);
        // Every payment in these tests types the same password below.
        View pwd = dialog(activity, "paymentFrm").requireView();
        ((TextView) pwd.findViewById(R.id.paymentPwdEditView)).setText("123456");
        click(pwd.findViewById(R.id.okBtn));
    }

    /** The "Owned" tab of the wallet, once its view is made. */
    static Fragment owned(FragmentManager fm) {
        // Searches depth-first through each fragment and then its child manager, since the tab
        // lists sit nested below the wallet fragment. A match also needs a view, so a tab whose
        // view is not made yet is skipped.
        for (Fragment f : fm.getFragments()) {
            // requireArguments throws if a list fragment was created without arguments.
            if (f instanceof WalletProductListFragment && "Owned".equals(f.requireArguments().getString("type"))
                    && f.getView() != null) {
                return f;
            }
            Fragment inner = owned(f.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void j21BrowseWalletToItem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navWallet));
        waitFor(() -> owned(main.getSupportFragmentManager()) != null);
        RecyclerView grid = owned(main.getSupportFragmentManager()).requireView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        // The tap starts the brand's collection screen, whose extras carry the brand and the tab
        // type.
        Intent collection = next(main);
        assertEquals("Stride", collection.getStringExtra("brand"));
        assertEquals("Owned", collection.getStringExtra("type"));

        // Opened from the very intent the wallet started, so it loads with the same extras.
        CollectionAty list = open(CollectionAty.class, collection);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals("Stride", text(list, R.id.brandTextView));
        click(rows.findViewHolderForAdapterPosition(0).itemView);
        Intent item = next(list);
        // Tapping a row opens the detail screen, keyed by the item's id.
        assertEquals(ScanProductAty.class.getName(), item.getComponent().getClassName());
        assertEquals("N1001", item.getStringExtra("id"));
    }

    /** The wallet tabs follow a view of theirs that is made again. */
    @Test
    public void walletTabsWhenTheirViewIsRemade() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navWallet));
        waitFor(() -> owned(main.getSupportFragmentManager()) != null);
        // The parent of the Owned list is the fragment that holds the tabs.
        Fragment tabs = owned(main.getSupportFragmentManager()).requireParentFragment();
        // Detaching and then attaching, each committed at once, destroys and remakes that
        // fragment's view; the assertion checks that the remade layout has exactly three tabs.
        tabs.getParentFragmentManager().beginTransaction().detach(tabs).commitNow();
        tabs.getParentFragmentManager().beginTransaction().attach(tabs).commitNow();
        assertEquals(3, ((TabLayout) tabs.requireView().findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void j22ItemDetail() {
        ScanProductAty activity = detail("N1001");
        assertEquals("Stride Runner One", text(activity, R.id.productNameTV));
        assertEquals("Stride", text(activity, R.id.brandTV));
        assertEquals("Bella Buyer", text(activity, R.id.ownerTV));
        assertEquals("Hong Kong Warehouse", text(activity, R.id.warehouseTV));
        assertEquals("42", text(activity, R.id.sizeTextView));
        assertEquals("1/500", text(activity, R.id.noTextView));
        assertEquals(activity.getString(R.string.send), text(activity, R.id.operateTV));
        assertEquals(activity.getString(R.string.redeem), text(activity, R.id.leftTabTV));
        assertEquals(activity.getString(R.string.sell), text(activity, R.id.rightTabTV));
    }

    @Test
    public void j23CertificateAndCopy() {
        ScanProductAty item = detail("N1001");
        click(item.findViewById(R.id.verifyCertBtn));
        // Opened from the intent the certificate tap started.
        VerifyCertActivity cert = open(VerifyCertActivity.class, next(item));
        assertEquals(cert.getString(R.string.verification_passed), text(cert, R.id.verificationResultTV));
        assertEquals("Stride x Stride Runner One", text(cert, R.id.brandName));
        assertEquals("No.1", text(cert, R.id.noTextView));
        assertEquals("04A1B2C3D4E501", text(cert, R.id.productUId));
        // Both lines show one instant: 04:00 UTC plus eight hours is 12:00 at UTC+8.
        assertEquals("2024-01-10 04:00:00 UTC", text(cert, R.id.globalTimeTV));
        assertEquals("2024-01-10 12:00:00 UTC+8", text(cert, R.id.beijingTimeTV));
        click(cert.findViewById(R.id.copyImg));
        ClipboardManager clipboard = (ClipboardManager) cert.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy tap puts the shown transaction id on the clipboard as the first clip item.
        assertEquals(text(cert, R.id.transactionIdTV), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(cert.getString(R.string.prompt_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j24SellThenListed() {
        ScanProductAty item = detail("N1001");
        View sell = sellDialog(item);
        assertEquals("USD", ((android.widget.Spinner) sell.findViewById(R.id.currencySpinner)).getSelectedItem());
        // Next stays disabled until a price is typed.
        assertTrue(!sell.findViewById(R.id.nextTV).isEnabled());
        ((TextView) sell.findViewById(R.id.priceEdit)).setText("199");
        click(sell.findViewById(R.id.nextTV));
        pay(item);
        awaitMessage(item, "messageFrm", R.string.prompt_success_sell);

        // Listed in BUSD: the stand-in takes no USD, so the screen renamed it.
        ScanProductAty listed = detail("N1001");
        // Once the item is listed, its tabs turn into cancel order and price adjustment.
        assertEquals(listed.getString(R.string.cancel_order), text(listed, R.id.leftTabTV));
        assertEquals(listed.getString(R.string.price_adjustment), text(listed, R.id.rightTabTV));
    }

    @Test
    public void j24ChangePriceThenCancel() {
        ScanProductAty item = detail("N1002");
        View sell = sellDialog(item);
        // A listed item opens its adjustment with the current price already filled in.
        assertEquals("180", text(sell, R.id.priceEdit));
        ((TextView) sell.findViewById(R.id.priceEdit)).setText("175");
        click(sell.findViewById(R.id.nextTV));
        pay(item);
        awaitMessage(item, "messageFrm", R.string.prompt_success_change_sell);
        // Dismissed so that the next awaitMessage waits for the new message dialog instead of
        // matching this one at once.
        dialog(item, "messageFrm").dismiss();

        // On a listed item the left tab cancels the order, which also asks for the payment
        // password.
        click(item.findViewById(R.id.leftTabTV));
        pay(item);
        awaitMessage(item, "messageFrm", R.string.prompt_success_cancel_order);
        // A freshly loaded detail shows redeem again, so the item is no longer listed.
        assertEquals(item.getString(R.string.redeem), text(detail("N1002"), R.id.leftTabTV));
    }

    @Test
    public void j25RedeemToCheckout() {
        ScanProductAty item = detail("N1001");
        click(item.findViewById(R.id.leftTabTV));
        Intent redeem = next(item);
        RedeemActivity activity = open(RedeemActivity.class, redeem);
        // The fees stay empty until the quote loads, so a set total marks the screen as ready.
        waitFor(() -> text(activity, R.id.totalFeeTV).length() > 0);
        assertEquals("China Guangdong Shenzhen Nanshan 1 Harbour Road", text(activity, R.id.detailTV));
        assertEquals("Bella Buyer", text(activity, R.id.receiverTV));
        assertEquals("20.00 BUSD", text(activity, R.id.deliveryFeeTV));
        assertEquals("30.00 BUSD", text(activity, R.id.totalFeeTV));
        click(activity.findViewById(R.id.nextTV));
        // peek leaves the intent in place, so next() below still receives it after the wait.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent checkout = next(activity);
        assertEquals(ConfirmOrderAty.class.getName(), checkout.getComponent().getClassName());
        assertEquals("redeem", checkout.getStringExtra("type"));
        // The checkout receives a non-empty order number made by the next tap.
        assertTrue(checkout.getStringExtra("orderNumber").length() > 0);
    }

    @Test
    public void j26SendToOwnerId() throws Exception {
        ScanProductAty item = detail("N1001");
        click(item.findViewById(R.id.operateTV));
        SendActivity send = open(SendActivity.class, next(item));
        ((TextView) send.findViewById(R.id.ownerIDET)).setText("SAM2");
        // Typing part of an owner ID brings up a suggestion popup, which is held in a private
        // field and read here by reflection.
        java.lang.reflect.Field field = SendActivity.class.getDeclaredField("ownerIdPopup");
        field.setAccessible(true);
        OwnerIdPopupWindow popup = (OwnerIdPopupWindow) field.get(send);
        waitFor(popup::isShowing);
        ListView rows = (ListView) popup.getContentView();
        // Picking the first suggestion fills in both the full owner ID and its address.
        rows.performItemClick(null, 0, 0);
        waitFor(() -> text(send, R.id.addressET).equals("0x2222bbbb3333cccc4444dddd5555eeee6666ffff"));
        assertEquals("SAM22", text(send, R.id.ownerIDET));

        click(send.findViewById(R.id.getCodeTV));
        // The code the backend kept for the buyer is read directly, instead of being received by
        // email.
        waitFor(() -> BackendServer.lastCode(BUYER) != null);
        waitFor(() -> send.getString(R.string.prompt_verify_code_email).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) send.findViewById(R.id.verifyCodeET)).setText(BackendServer.lastCode(BUYER));
        click(send.findViewById(R.id.sendBtn));
        // Success shows in the send screen's bottom message dialog, not under messageFrm.
        awaitMessage(send, "msgBottomFrm", R.string.send_succeed_content);
        // A new detail load shows the item under its new owner.
        assertEquals("Sam Seller", text(detail("N1001"), R.id.ownerTV));
    }

    /** A page-1 refresh that comes back empty empties the list. */
    @Test
    public void collectionEmptiesWhenItsLastItemLeaves() {
        // The controller is kept so the list can be paused and resumed around the cancellation.
        ActivityController<CollectionAty> screen = Robolectric.buildActivity(CollectionAty.class,
                new Intent().putExtra("brand", "Stride").putExtra("type", "On Sale")).setup();
        RecyclerView rows = screen.get().findViewById(R.id.recyclerView);
        // The On Sale list starts with one row, N1002, which is cancelled below.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        screen.pause();
        ScanProductAty item = detail("N1002");
        click(item.findViewById(R.id.leftTabTV));
        pay(item);
        awaitMessage(item, "messageFrm", R.string.prompt_success_cancel_order);
        // Resuming refreshes page one, which now comes back empty, so the list has to drop its old
        // row.
        screen.resume();
        waitFor(() -> rows.getAdapter().getItemCount() == 0);
    }

    /** Picks a receipt on the claim screen and waits for its upload. */
    static void uploadReceipt(ClaimOwnershipAty claim) throws Exception {
        // Granted up front, so the local-picture path goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(claim.findViewById(R.id.uploadIV));
        waitFor(() -> dialog(claim, "selectPic") != null && dialog(claim, "selectPic").getView() != null);
        click(dialog(claim, "selectPic").requireView().findViewById(R.id.localBtn));
        // The file's few bytes only give the URI something to point at; its content is not checked
        // here.
        File receipt = File.createTempFile("receipt", ".jpg");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        Intent pick = next(claim);
        // Hands the picker's result back with the file URI, as if that file had been chosen.
        shadowOf(claim).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        // The receipt image shows once the upload is done.
        waitFor(() -> claim.findViewById(R.id.purchaseReceiptIV).getVisibility() == View.VISIBLE);
    }

    @Test
    public void j27ClaimWithReceipt() throws Exception {
        ScanProductAty item = detail("N1007");
        click(item.findViewById(R.id.operateTV));
        ClaimOwnershipAty claim = open(ClaimOwnershipAty.class, next(item));
        // The claim screen shows the item's current owner.
        assertEquals("Sam Seller", text(claim, R.id.ownerTV));

        // A cleared receipt counts as none.
        uploadReceipt(claim);
        click(claim.findViewById(R.id.clearIV));
        click(claim.findViewById(R.id.claimBtn));
        // With the receipt cleared, claiming only shows a toast and never reaches payment.
        assertEquals(claim.getString(R.string.claim_buy_voucher_content), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog(claim, "paymentFrm") == null);

        uploadReceipt(claim);
        click(claim.findViewById(R.id.claimBtn));
        pay(claim);
        awaitMessage(claim, "msgBottomFrm", R.string.prompt_claim_ownership_success);
        ScanProductAty after = detail("N1007");
        // After the claim the operate button stays disabled, since the claim is now pending.
        assertTrue(!after.findViewById(R.id.operateTV).isEnabled());
    }
}
