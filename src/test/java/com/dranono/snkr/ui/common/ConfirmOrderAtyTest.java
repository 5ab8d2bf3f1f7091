/*
 * Tests ConfirmOrderAty opened as a market purchase: pay way choice, paying from the balance
 * through the payment password dialog or by Alipay, and the gates for a low balance or no payment
 * password. The public static helpers form a chain other tests can reuse. open waits for the pay
 * ways, payByBalance fills and confirms the password dialog, awaitPayResult catches the started
 * PayResultAty, and finishPayResult runs that screen and feeds its result back to the checkout.
 * Helpers poll with waitFor because screen content depends on backend replies.
 */
package com.dranono.snkr.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestBackend;

/** J15: confirm an order and pay by balance and payment password, or by Alipay. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderAtyTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // Every test starts signed in as the buyer; the gate test later switches accounts.
        TestBackend.signIn("buyer@example.com", "buyer1234");
    }

    /** Opened as the market purchase opens it; waits for the pay ways. */
    public static ConfirmOrderAty open(String saleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderAty.class)
                .putExtra("type", "market").putExtra("saleId", saleId);
        // The "type" and "saleId" extras are what a market purchase passes; the balance pay way
        // turning visible marks that the pay ways have loaded.
        ConfirmOrderAty activity = Robolectric.buildActivity(ConfirmOrderAty.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.busdTV).getVisibility() == View.VISIBLE);
        return activity;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Chooses the balance, waits for the available amount to fill, taps pay, idles so the
     * "busdPayPwdFrm" dialog is committed, then types the password and confirms; it does not wait
     * for the outcome.
     */
    public static void payByBalance(ConfirmOrderAty activity, String password) {
        activity.findViewById(R.id.busdTV).performClick();
        waitFor(() -> text(activity, R.id.availableTV).length() > 0);
        activity.findViewById(R.id.payTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("busdPayPwdFrm");
        ((TextView) dialog.requireView().findViewById(R.id.paymentPwdEditView)).setText(password);
        dialog.requireView().findViewById(R.id.okBtn).performClick();
    }

    public static IntentForResult awaitPayResult(ConfirmOrderAty activity) {
        // Peeks first so polling does not consume the intent, then takes it and expects
        // PayResultAty with request code 264.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PayResultAty.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(264, next.requestCode);
        return next;
    }

    /** PayResultAty shows the outcome; its OK goes back through the checkout to the caller. */
    public static boolean finishPayResult(ConfirmOrderAty checkout, IntentForResult next) {
        // Builds PayResultAty from the exact intent the checkout sent and checks its label matches
        // that intent's payStatus extra.
        PayResultAty result = Robolectric.buildActivity(PayResultAty.class, next.intent).setup().get();
        boolean paid = next.intent.getBooleanExtra("payStatus", false);
        assertEquals(result.getString(paid ? R.string.pay_success : R.string.pay_failed), text(result, R.id.payStatusTV));
        result.findViewById(R.id.okBtn).performClick();
        // Hands PayResultAty's result code and intent back to the checkout as the system would,
        // after which the checkout must finish with RESULT_OK.
        shadowOf(checkout).receiveResult(next.intent, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
        assertTrue(checkout.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        // The default is the opposite of payStatus, so a missing paySuccess extra makes the
        // caller's assertion fail rather than pass by chance.
        return shadowOf(checkout).getResultIntent().getBooleanExtra("paySuccess", !paid);
    }

    @Test
    public void payByBalanceChargesIt() {
        ConfirmOrderAty checkout = open("S2002");
        // For S2002 the selection line joins the size label with 42 and the number label with 3,
        // separated by two spaces.
        assertEquals(checkout.getString(R.string.size_label) + "42  " + checkout.getString(R.string.no_label) + "3",
                text(checkout, R.id.selectedTV));
        payByBalance(checkout, "123456");
        assertTrue(finishPayResult(checkout, awaitPayResult(checkout)));

        ConfirmOrderAty next = open("S2003");
        next.findViewById(R.id.busdTV).performClick();
        // A second checkout, for S2003, must show an available balance ending in 840.00 after the
        // first payment.
        waitFor(() -> text(next, R.id.availableTV).endsWith("840.00"));
    }

    @Test
    public void alipayEndsUnpaid() {
        ConfirmOrderAty checkout = open("S2003");
        checkout.findViewById(R.id.aliPayTV).performClick();
        // Choosing Alipay switches the amount to an RMB figure.
        assertTrue(text(checkout, R.id.amountTV).startsWith("RMB "));
        checkout.findViewById(R.id.payTV).performClick();
        // The Alipay path reaches the result screen unpaid, so finishPayResult returns false.
        assertFalse(finishPayResult(checkout, awaitPayResult(checkout)));
    }

    @Test
    public void wrongPaymentPasswordShowsTheServerMessage() {
        ConfirmOrderAty checkout = open("S2002");
        payByBalance(checkout, "654321");
        waitFor(() -> "Wrong payment password".equals(ShadowToast.getTextOfLatestToast()));
        // A refused password starts no result screen at all.
        assertNull(shadowOf(checkout).peekNextStartedActivityForResult());
    }

    /** Only the server's pay ways show; WeChat Pay is not among them and nothing is paid before a choice. */
    @Test
    public void payWaysFromTheServer() {
        ConfirmOrderAty checkout = open("S2002");
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.aliPayTV).getVisibility());
        assertEquals(View.GONE, checkout.findViewById(R.id.weChatPayTV).getVisibility());
        // Before any pay way is chosen, pay is disabled and the available-balance line is hidden.
        assertFalse(checkout.findViewById(R.id.payTV).isEnabled());
        assertEquals(View.GONE, checkout.findViewById(R.id.availableTV).getVisibility());
        checkout.findViewById(R.id.busdTV).performClick();
        // Choosing the balance shows the price in BUSD, 160.00 for S2002, and enables pay.
        assertEquals("BUSD 160.00", text(checkout, R.id.amountTV));
        assertTrue(checkout.findViewById(R.id.payTV).isEnabled());
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.availableTV).getVisibility());
        checkout.findViewById(R.id.aliPayTV).performClick();
        // Switching to Alipay hides the balance line again.
        assertEquals(View.GONE, checkout.findViewById(R.id.availableTV).getVisibility());
    }

    /** A balance below the price prompts; without a payment password SetPasswordAty comes first. */
    @Test
    public void balanceAndPaymentPasswordGates() {
        TestBackend.signIn("13800000002", "seller1234");
        ConfirmOrderAty poor = open("S2001");
        poor.findViewById(R.id.busdTV).performClick();
        // The second account's balance ends in 50.00 and is shown in red.
        waitFor(() -> text(poor, R.id.availableTV).endsWith("50.00"));
        assertEquals(poor.getColor(R.color.red), ((TextView) poor.findViewById(R.id.availableTV)).getCurrentTextColor());
        poor.findViewById(R.id.payTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pay with too little balance opens the "promptCenterFrm" prompt and starts no result
        // screen.
        assertNotNull(poor.getSupportFragmentManager().findFragmentByTag("promptCenterFrm"));
        assertNull(shadowOf(poor).peekNextStartedActivityForResult());

        TestBackend.signIn("buyer@example.com", "buyer1234");
        // Stores the cached user back with an empty payment password so the checkout takes the
        // set-password path.
        UserInfo user = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        user.setTractionPassword("");
        MMKV.defaultMMKV().encode("user_info", user);
        ConfirmOrderAty unset = open("S2002");
        unset.findViewById(R.id.busdTV).performClick();
        waitFor(() -> text(unset, R.id.availableTV).length() > 0);
        unset.findViewById(R.id.payTV).performClick();
        // No polling is needed here: the click starts SetPasswordAty at once, with type 4098 and
        // request code 261, and opens no password dialog.
        IntentForResult next = shadowOf(unset).getNextStartedActivityForResult();
        assertEquals(SetPasswordAty.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(4098, next.intent.getIntExtra("type", 0));
        assertEquals(261, next.requestCode);
        assertNull(unset.getSupportFragmentManager().findFragmentByTag("busdPayPwdFrm"));
        // A non-empty password is stored before RESULT_OK is delivered; after idling, the password
        // dialog appears, so the return path goes on to payment.
        user.setTractionPassword("1");
        MMKV.defaultMMKV().encode("user_info", user);
        shadowOf(unset).receiveResult(next.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(unset.getSupportFragmentManager().findFragmentByTag("busdPayPwdFrm"));
    }
}
