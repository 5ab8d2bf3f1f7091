/*
 * Exercises the wallet's token screens with the buyer signed in: the wallet tab, the deposit QR
 * screen, the BUSD and balance record screens and their two withdraw screens, followed by the
 * input rules of both withdraw forms and of the QR scanner. Helpers read text views, force a
 * RecyclerView layout so rows exist, request and type a verification code, write PNG files that
 * hold a QR code, and run ScanQrCodeAty on such a file to get the result intent the withdraw
 * screen takes. Native graphics mode gives bitmaps real pixels, which decode and png depend on.
 * Several tests expect the starting amounts 1000.00 and 2000.00 although j38 and j40 spend from
 * them, so each relies on the backend start in signIn giving the same figures.
 */
package com.dranono.snkr.ui.wallet.tokens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.ui.main.MainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import testsupport.TestBackend;

/** J35–J40: token assets, deposit QR code, BUSD and balance records, the two withdrawals; then their rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TokensTest {

    private static final String BUYER = "buyer@example.com";
    /**
     * The deposit address the wallet tab and the QR screen must show.
     */
    private static final String BUSD_ADDRESS = "0x1111aaaa2222bbbb3333cccc4444dddd5555eeee";
    /**
     * The withdrawal target; it is also the description of the first BUSD record and the content
     * of the scanned QR images.
     */
    private static final String OUT_ADDRESS = "0x9999000011112222333344445555666677778888";

    @Before
    public void signIn() {
        // The backend is started before signing in, since the sign-in talks to it.
        TestBackend.start();
        TestBackend.signIn(BUYER, "buyer1234");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a label inside a list row rather than inside the activity.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Casts to TextView, which EditText extends, so the same helper types into inputs and
     * overwrites labels.
     */
    private static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Returns null if nothing was started, so a missing navigation fails here on getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The row texts of the record list, as "description|amount|time". */
    private static String row(Activity activity, int position) {
        // Rows exist only after measure and layout; findViewByPosition returns null for a row
        // outside the fixed 320×2000 box.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        View item = list.getLayoutManager().findViewByPosition(position);
        return text(item, R.id.descriptionTV) + "|" + text(item, R.id.amountTV) + "|" + text(item, R.id.timeTV);
    }

    /** Asks for a code, types the one the stand-in sent, and waits for the screen to hold its token. */
    private static void enterCode(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.getCodeTV).performClick();
        // Waits for the backend to hold a code for the buyer; the loop below then gives the reply
        // about 200 ms, ten rounds of a 20 ms sleep followed by running queued main-looper tasks.
        waitFor(() -> BackendServer.lastCode(BUYER) != null);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        type(activity, R.id.verifyCodeET, BackendServer.lastCode(BUYER));
    }

    private static DialogFragment prompt(AppCompatActivity activity, String tag) {
        // Returns null until a dialog with that tag has been added, so callers poll with waitFor
        // before using it.
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Copies only pixels that are exactly opaque black onto a white canvas 40 pixels wider and
     * taller, offset by 20, giving the code a blank border before ZXing reads it; every other
     * colour becomes white. For a 300×300 image the buffer is 340×340 and pixel (0,0) lands at
     * index 20×340+20 = 6820.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth() + 40;
        int height = bitmap.getHeight() + 40;
        int[] pixels = new int[width * height];
        java.util.Arrays.fill(pixels, 0xFFFFFFFF);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == 0xFF000000) {
                    pixels[(y + 20) * width + x + 20] = 0xFF000000;
                }
            }
        }
        // ZXing's decode throws NotFoundException when it finds no code, so the caller's test
        // fails rather than getting null.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /**
     * Writes a 300×300 white PNG to a temporary file, with the QR code for content drawn in black
     * when content is non-null; null gives a blank image with no code in it.
     */
    private static Uri png(String content) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (content != null) {
            // The matrix is asked for at 300×300, and the loops copy that region of it cell by
            // cell onto the bitmap.
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        File file = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Picks an image in the scanner and hands its result to the withdraw screen, as the system does. */
    private static Intent scan(Uri image) {
        // Permissions are granted after the scanner is built and before its photo button is
        // tapped, and that tap must start an ACTION_GET_CONTENT pick.
        ScanQrCodeAty scanner = open(ScanQrCodeAty.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        scanner.findViewById(R.id.choosePhotoIV).performClick();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Feeds the image Uri back as the pick's result; the scanner decodes it, finishes with
        // RESULT_OK, and its result intent is returned for the caller to hand to a withdraw
        // screen.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent();
    }

    // ---- jobs ----

    @Test
    public void j35_walletTabShowsAssetsAndResyncsOnResult() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navWallet).performClick();
        // The asset label may not exist until the wallet tab is shown, hence the null check inside
        // the poll.
        waitFor(() -> main.findViewById(R.id.busdTV) != null && text(main, R.id.busdTV).equals("1000.00"));
        assertEquals(BUSD_ADDRESS, text(main, R.id.tokensTV));
        assertEquals("2000.00", text(main, R.id.balanceTV));

        // Each tap on the wallet tab follows a one-second pause, so no two taps here are less than
        // a second apart.
        Thread.sleep(1000);
        main.findViewById(R.id.tokensTV).performClick();
        next(main, QrCodeActivity.class);
        Thread.sleep(1000);
        main.findViewById(R.id.balanceLayout).performClick();
        next(main, BalanceActivity.class);
        Thread.sleep(1000);
        main.findViewById(R.id.busdLayout).performClick();
        // The BUSD screen is started for a result, unlike the QR and balance screens, which are
        // plain starts.
        Intent busd = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BusdActivity.class.getName(), busd.getComponent().getClassName());

        // Clearing the label before feeding RESULT_OK back means the amount can only reappear
        // through a new fetch triggered by that result.
        type(main, R.id.busdTV, "");
        shadowOf(main).receiveResult(busd, Activity.RESULT_OK, null);
        waitFor(() -> text(main, R.id.busdTV).equals("1000.00"));

        // Back on the wallet tab from another tab, the assets are asked for again.
        type(main, R.id.busdTV, "");
        // Leaving for the mall tab and returning is enough to request the assets again.
        main.findViewById(R.id.navMall).performClick();
        main.findViewById(R.id.navWallet).performClick();
        waitFor(() -> text(main, R.id.busdTV).equals("1000.00"));
    }

    @Test
    public void j36_depositAddressAsQrCodeAndCopy() throws Exception {
        QrCodeActivity activity = open(QrCodeActivity.class);
        // The QR image is built from the loaded address, so the test polls for the address before
        // reading the bitmap.
        waitFor(() -> text(activity, R.id.addressTV).equals(BUSD_ADDRESS));
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrCodeImg)).getDrawable()).getBitmap();
        // Decoding the displayed bitmap proves the QR code carries the full address.
        assertEquals(BUSD_ADDRESS, decode(qr));

        // Copying puts the address on the clipboard as the first item of the primary clip and
        // confirms with a toast.
        activity.findViewById(R.id.copyImg).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(BUSD_ADDRESS, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.prompt_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j37_busdRecordsByTabAndWithdrawReturn() throws Exception {
        BusdActivity activity = open(BusdActivity.class);
        waitFor(() -> text(activity, R.id.busdTV).equals("1000.00"));
        // The default tab lists records described by address, amount and time, newest matching the
        // withdrawal target for 1000.00.
        assertEquals(OUT_ADDRESS + "|1000.00|2024-01-05 10:00:00", row(activity, 0));

        activity.findViewById(R.id.withdrawDetailsTV).performClick();
        // Switching to withdraw details replaces the list, which then holds a single 50.00 record.
        waitFor(() -> row(activity, 0).contains("|50.00|"));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        activity.findViewById(R.id.depositTV).performClick();
        next(activity, QrCodeActivity.class);
        activity.findViewById(R.id.withdrawTV).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BusdWithdrawAty.class.getName(), withdraw.getComponent().getClassName());
        // RESULT_CANCELED leaves the screen open; only RESULT_OK makes it finish and pass
        // RESULT_OK on to the wallet tab, whose reload j35 checks.
        shadowOf(activity).receiveResult(withdraw, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        shadowOf(activity).receiveResult(withdraw, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void j38_withdrawBusdToScannedAddress() throws Exception {
        BusdWithdrawAty activity = open(BusdWithdrawAty.class);
        waitFor(() -> text(activity, R.id.availableTV).equals("1000.00"));
        // The fee label shows the fixed fee of 0.5 with its unit.
        assertEquals("0.5 BUSD", text(activity, R.id.feeTV));
        assertEquals(activity.getString(R.string.prompt_verify_code_send_label) + BUYER, text(activity, R.id.sendTV));

        // Camera permission is granted before the scan icon is tapped, so the tap starts
        // ScanQrCodeAty.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        activity.findViewById(R.id.scanQrCodeIV).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanQrCodeAty.class.getName(), scanner.getComponent().getClassName());
        // The scanner's result intent from a real PNG goes into the withdraw screen, which fills
        // the address field with the decoded text.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, scan(png(OUT_ADDRESS)));
        assertEquals(OUT_ADDRESS, text(activity, R.id.addressET));

        // The amount typed is the gross sum: 999.5 leaves 1000.00 − 999.5 = 0.50 available, and
        // 999.5 − 0.5 fee = 999.0 would reach the address.
        type(activity, R.id.amountET, "999.5");
        enterCode(activity);
        activity.findViewById(R.id.withdrawTV).performClick();
        // This screen's success dialog is tagged "promptCenterFrm", unlike the balance withdraw's
        // "msgCenterFrm".
        waitFor(() -> prompt(activity, "promptCenterFrm") != null);
        prompt(activity, "promptCenterFrm").getDialog().findViewById(R.id.okTV).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        BusdWithdrawAty again = open(BusdWithdrawAty.class);
        waitFor(() -> text(again, R.id.availableTV).equals("0.50"));
        // With 0.50 left, equal to the fee, the max button is hidden.
        assertEquals(View.GONE, again.findViewById(R.id.maxTV).getVisibility());
    }

    @Test
    public void j39_balanceRecordsByTabAndWithdrawReturn() throws Exception {
        BalanceActivity activity = open(BalanceActivity.class);
        waitFor(() -> text(activity, R.id.balanceTV).equals("2000.00"));
        // Income records carry a plus sign and a description of the sale.
        assertEquals("Sale of Stride Runner One #7|+1050.00|2024-03-10 18:00:00", row(activity, 0));

        activity.findViewById(R.id.withdrawDetailsTV).performClick();
        // The withdraw tab describes each record by the Alipay account it went to.
        waitFor(() -> row(activity, 0).equals("bella@alipay.example|300.00|2024-03-12 09:00:00"));

        activity.findViewById(R.id.withdrawTV).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BalanceWithdrawAty.class.getName(), withdraw.getComponent().getClassName());
        shadowOf(activity).receiveResult(withdraw, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void j40_withdrawBalanceToAlipay() throws Exception {
        BalanceWithdrawAty activity = open(BalanceWithdrawAty.class);
        // The available amount and the Alipay account arrive separately, so the poll waits for
        // both.
        waitFor(() -> text(activity, R.id.availableTV).equals("2000.00")
                && text(activity, R.id.alipayAccountTV).length() > 0);
        // The bound account is captured so the new withdraw record can be matched against it.
        String account = text(activity, R.id.alipayAccountTV);

        type(activity, R.id.amountET, "500");
        enterCode(activity);
        activity.findViewById(R.id.withdrawTV).performClick();
        waitFor(() -> prompt(activity, "msgCenterFrm") != null);
        prompt(activity, "msgCenterFrm").getDialog().findViewById(R.id.okTV).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        BalanceActivity records = open(BalanceActivity.class);
        // 2000.00 − 500 = 1500.00, so no fee is taken from a balance withdrawal.
        waitFor(() -> text(records, R.id.balanceTV).equals("1500.00"));
        records.findViewById(R.id.withdrawDetailsTV).performClick();
        // The newest withdrawal is the first row and starts with the account and 500.00.
        waitFor(() -> row(records, 0).startsWith(account + "|500.00|"));
    }

    // ---- rules ----

    @Test
    public void busdWithdrawSubmitMaxNetAmountAndWrongCode() throws Exception {
        BusdWithdrawAty activity = open(BusdWithdrawAty.class);
        waitFor(() -> text(activity, R.id.availableTV).equals("1000.00"));
        View submit = activity.findViewById(R.id.withdrawTV);
        // Submit starts disabled with every field empty.
        assertFalse(submit.isEnabled());
        type(activity, R.id.addressET, " ");
        type(activity, R.id.amountET, "100");
        // The net label shows the amount minus the 0.5 fee: 100 − 0.5 = 99.5.
        assertEquals("99.5", text(activity, R.id.amountTV));
        type(activity, R.id.verifyCodeET, "123 ");
        assertFalse(submit.isEnabled());
        type(activity, R.id.verifyCodeET, "1234");
        // Submit turns on with an address of one space, so a blank address does not keep it
        // disabled; only the four-digit code changed it.
        assertTrue(submit.isEnabled());
        type(activity, R.id.amountET, "");
        // An empty amount clears the net label and turns submit off.
        assertEquals("", text(activity, R.id.amountTV));
        assertFalse(submit.isEnabled());
        type(activity, R.id.amountET, ".");
        // A lone "." is not a number, so no net amount is shown.
        assertEquals("", text(activity, R.id.amountTV));
        type(activity, R.id.amountET, ".5");
        // ".5" is read as 0.5, and 0.5 − 0.5 gives 0.0.
        assertEquals("0.0", text(activity, R.id.amountTV));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.maxTV).getVisibility());
        activity.findViewById(R.id.maxTV).performClick();
        // Max fills the amount with the available balance as a double, hence "1000.0", and the net
        // becomes 999.5.
        assertEquals("1000.0", text(activity, R.id.amountET));
        assertEquals("999.5", text(activity, R.id.amountTV));

        type(activity, R.id.addressET, OUT_ADDRESS);
        activity.findViewById(R.id.getCodeTV).performClick();
        waitFor(() -> BackendServer.lastCode(BUYER) != null);
        // A code is requested first so one exists for the buyer, then "0000" is typed in its
        // place.
        type(activity, R.id.verifyCodeET, "0000");
        submit.performClick();
        // The backend's rejection text is shown as a toast, and the screen stays open for another
        // try.
        waitFor(() -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void balanceWithdrawSubmitAndMax() throws Exception {
        BalanceWithdrawAty activity = open(BalanceWithdrawAty.class);
        View submit = activity.findViewById(R.id.withdrawTV);
        waitFor(() -> text(activity, R.id.alipayAccountTV).length() > 0 && text(activity, R.id.availableTV).length() > 0);
        type(activity, R.id.amountET, "1");
        // A three-digit code padded with spaces keeps submit off even with an amount.
        type(activity, R.id.verifyCodeET, " 123 ");
        assertFalse(submit.isEnabled());
        type(activity, R.id.verifyCodeET, "1234");
        assertTrue(submit.isEnabled());
        type(activity, R.id.amountET, "");
        assertFalse(submit.isEnabled());
        activity.findViewById(R.id.maxTV).performClick();
        // Max fills the full 2000.0 with no fee taken, and submit turns on.
        assertEquals("2000.0", text(activity, R.id.amountET));
        assertTrue(submit.isEnabled());

        // The seller account has nothing available and no Alipay account, as the empty label below
        // shows.
        TestBackend.signIn("13800000002", "seller1234");
        BalanceWithdrawAty unbound = open(BalanceWithdrawAty.class);
        waitFor(() -> text(unbound, R.id.availableTV).equals("0.00"));
        // Ten rounds of sleeping and running main-looper tasks let any remaining replies arrive
        // before the empty account is checked.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        type(unbound, R.id.amountET, "1");
        type(unbound, R.id.verifyCodeET, "1234");
        assertEquals("", text(unbound, R.id.alipayAccountTV));
        // With no account and nothing available, submit stays off despite an amount and a
        // four-digit code.
        assertFalse(unbound.findViewById(R.id.withdrawTV).isEnabled());
    }

    /** A QR image that decodes is the j38 scan; one that does not leaves the address empty. */
    @Test
    public void qrImageThatDoesNotDecode() throws Exception {
        // The downloads provider of recent platforms names a file as "raw:" and its path.
        String authority = "com.android.providers.downloads.documents";
        // Registering a provider for the documents-provider interface with this authority lets
        // DocumentsContract treat URIs of that authority as document URIs.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = authority;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // The document id is "raw:" followed by a real temporary file path, and the decoded text
        // comes back under "result_string".
        Intent raw = scan(DocumentsContract.buildDocumentUri(authority, "raw:" + png(OUT_ADDRESS).getPath()));
        assertEquals(OUT_ADDRESS, raw.getStringExtra("result_string"));

        Intent blank = scan(png(null));
        // An image without a code still finishes with RESULT_OK, but with a "result_type" of 2 and
        // an empty string.
        assertEquals(2, blank.getIntExtra("result_type", 0));
        assertEquals("", blank.getStringExtra("result_string"));

        BusdWithdrawAty activity = open(BusdWithdrawAty.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        activity.findViewById(R.id.scanQrCodeIV).performClick();
        Intent scanner = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Handing that blank result to the withdraw screen leaves the address empty and shows the
        // no-QR-info toast.
        shadowOf(activity).receiveResult(scanner, Activity.RESULT_OK, blank);
        assertEquals("", text(activity, R.id.addressET));
        assertEquals(activity.getString(R.string.prompt_no_qr_code_info), ShadowToast.getTextOfLatestToast());
    }
}
