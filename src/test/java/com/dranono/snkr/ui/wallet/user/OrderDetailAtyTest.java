/*
 * Exercises the order detail screen against the test backend with the buyer signed in: showing an
 * order, copying its tracking number, paying a pending order through checkout, and confirming
 * receipt by button or by countdown. Every test opens the screen by order ID through open, which
 * polls until the order number shows the ORD prefix, so fields are only checked after the order
 * has loaded. The payment test chains two activities by hand. It reads the intent the detail
 * screen started for a result, runs checkout with that intent, then feeds checkout's result back
 * to the detail screen. backWithOk checks that leaving after a change reports RESULT_OK.
 */
package com.dranono.snkr.ui.wallet.user;

import static com.dranono.snkr.ui.common.ConfirmOrderAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dranono.realy.R;
import com.dranono.snkr.ui.common.ConfirmOrderAty;
import com.dranono.snkr.ui.common.ConfirmOrderAtyTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.base.core.repository.OrderRepository;
import app.util.FormatUtils;
import testsupport.Poll;
import testsupport.TestBackend;

/** J31 an order's detail, J32 paying a pending order, J33 confirming receipt. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailAtyTest {

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.signIn("buyer@example.com", "buyer1234");
    }

    /** Opened as a row of the order list opens it. */
    private static OrderDetailAty open(String id) {
        // The order ID goes under the extra key id, the same key the order list's row click is
        // expected to use.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailAty.class).putExtra("id", id);
        OrderDetailAty activity = Robolectric.buildActivity(OrderDetailAty.class, intent).setup().get();
        // The detail is fetched asynchronously, so this waits for the order number to start with
        // ORD before any caller reads fields.
        waitFor(() -> text(activity, R.id.orderNoTV).startsWith("ORD"));
        return activity;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The result code is read from the shadow right after the back tap, so the check does not
     * depend on the activity having finished.
     */
    private static boolean backWithOk(OrderDetailAty activity) {
        activity.findViewById(R.id.backImg).performClick();
        return shadowOf(activity).getResultCode() == Activity.RESULT_OK;
    }

    @Test
    public void redeemDetailAndCopyTrackingNumber() {
        OrderDetailAty detail = open("1004");
        assertEquals("Bella Buyer", text(detail, R.id.receiverTV));
        // The params line is the size label followed by 43, two spaces, then the number label
        // followed by 3.
        assertEquals(detail.getString(R.string.size_label) + "43  " + detail.getString(R.string.no_label) + "3", text(detail, R.id.paramsTV));
        assertEquals("SF1234567890", text(detail, R.id.trackingNumberTV));
        // The copy icon is expected to put the tracking number on the system clipboard and show a
        // success toast; both are read back below.
        detail.findViewById(R.id.copyIV).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(detail.getString(R.string.prompt_copy_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payPendingOrder() {
        OrderDetailAty detail = open("1002");
        // For a wait-pay order the operate button starts checkout for a result with request code
        // 263, type redeem, and the order number ORD1002 rather than the ID 1002.
        detail.findViewById(R.id.operateTV).performClick();
        IntentForResult pay = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(263, pay.requestCode);
        assertEquals("redeem", pay.intent.getStringExtra("type"));
        assertEquals("ORD1002", pay.intent.getStringExtra("orderNumber"));

        // Checkout is run with the exact intent the detail screen built, and it is only paid once
        // its busd field is visible.
        ConfirmOrderAty checkout = Robolectric.buildActivity(ConfirmOrderAty.class, pay.intent).setup().get();
        waitFor(() -> checkout.findViewById(R.id.busdTV).getVisibility() == View.VISIBLE);
        ConfirmOrderAtyTest.payByBalance(checkout, "123456");
        assertTrue(ConfirmOrderAtyTest.finishPayResult(checkout, ConfirmOrderAtyTest.awaitPayResult(checkout)));
        // Hands checkout's result code and data to the detail screen as the system would; the
        // detail must then reload and show Wait send.
        shadowOf(detail).receiveResult(pay.intent, shadowOf(checkout).getResultCode(), shadowOf(checkout).getResultIntent());
        waitFor(() -> "Wait send".equals(text(detail, R.id.orderStatusTV)));
        assertTrue(backWithOk(detail));
    }

    @Test
    public void confirmReceiptByButton() {
        OrderDetailAty detail = open("1004");
        // Order 1004 is waiting for receipt, so the operate button offers to confirm receipt.
        assertEquals(detail.getString(R.string.confirm_receipt), text(detail, R.id.operateTV));
        detail.findViewById(R.id.operateTV).performClick();
        // After confirming, the status becomes Completed, logistics switches to Received with the
        // received-time label, and the operate button is hidden.
        waitFor(() -> "Completed".equals(text(detail, R.id.orderStatusTV)));
        assertEquals("Received", text(detail, R.id.logisticsStatusTV));
        assertEquals(detail.getString(R.string.received_time_label), text(detail, R.id.logisticsTimeLabel));
        assertEquals(View.GONE, visibility(detail, R.id.operateTV));
        assertTrue(backWithOk(detail));
    }

    @Test
    public void confirmReceiptByCountdown() {
        OrderDetailAty detail = open("1004");
        // Read straight after load, the countdown is the formatted 259200 seconds, or 259199 if a
        // tick has already passed.
        String countdown = text(detail, R.id.promptStatusTV);
        assertTrue(countdown.equals(FormatUtils.formatCountdown(259200)) || countdown.equals(FormatUtils.formatCountdown(259199)));
        // Advancing the shadow clock by the whole countdown and idling the main looper runs the
        // pending countdown work until it reaches zero, after which the status must become
        // Completed with no tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(259200));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "Completed".equals(text(detail, R.id.orderStatusTV)));
        assertTrue(backWithOk(detail));
    }

    /** Which sections each status shows: 0 wait pay, 1 wait send, 2 paid, 5 timeout, 8 wait receive, 13 paying. */
    @Test
    public void eachStatusShowsItsSections() {
        OrderDetailAty waitPay = open("1002");
        assertEquals(waitPay.getString(R.string.go_to_pay), text(waitPay, R.id.operateTV));
        assertEquals(View.VISIBLE, visibility(waitPay, R.id.addressLayout));
        assertEquals(View.GONE, visibility(waitPay, R.id.payNoLayout));

        // A wait-send order shows the address and the payment fields, with the amount as BUSD and
        // two decimals, but neither logistics nor the operate button.
        OrderDetailAty waitSend = open("1003");
        assertEquals(View.VISIBLE, visibility(waitSend, R.id.addressLayout));
        assertEquals(View.GONE, visibility(waitSend, R.id.logisticsLayout));
        assertEquals("PAY1003", text(waitSend, R.id.payNoTV));
        assertEquals("BUSD30.00", text(waitSend, R.id.payAmountTV));
        assertEquals(View.GONE, visibility(waitSend, R.id.operateTV));

        // Order 1001 hides address and logistics, and it shows line2, the receiving wallet
        // address, the NFT transfer number layout and the price as BUSD, two spaces, then 260.
        OrderDetailAty paid = open("1001");
        assertEquals(View.GONE, visibility(paid, R.id.addressLayout));
        assertEquals(View.GONE, visibility(paid, R.id.logisticsLayout));
        assertEquals(View.VISIBLE, visibility(paid, R.id.line2));
        assertEquals("0x1111aaaa2222bbbb3333cccc4444dddd5555eeee", text(paid, R.id.recWalletTV));
        assertEquals(View.VISIBLE, visibility(paid, R.id.nftTransNoLayout));
        assertEquals("BUSD  260", text(paid, R.id.priceTV));

        // A timed-out order shows payment timeout in the prompt and hides both the pay number and
        // the operate button.
        OrderDetailAty timeout = open("1005");
        assertEquals(timeout.getString(R.string.payment_timeout), text(timeout, R.id.promptStatusTV));
        assertEquals(View.GONE, visibility(timeout, R.id.payNoLayout));
        assertEquals(View.GONE, visibility(timeout, R.id.operateTV));

        OrderDetailAty waitReceive = open("1004");
        assertEquals(View.VISIBLE, visibility(waitReceive, R.id.logisticsLayout));
        assertEquals("In transit", text(waitReceive, R.id.logisticsStatusTV));
        assertEquals(waitReceive.getString(R.string.shipped_time_label), text(waitReceive, R.id.logisticsTimeLabel));
        assertEquals(View.VISIBLE, visibility(waitReceive, R.id.promptStatusTV));

        // Submits a payment for ORD1002 straight through the repository and waits for its result,
        // which moves the order into the paying state without the UI. This must run after the
        // wait-pay check of the same order, because reopening 1002 now shows Paying with no pay
        // number, prompt or operate button.
        OrderRepository orders = new OrderRepository();
        orders.submitPayment("orderNumber", "ORD1002", "AliPay", "");
        Poll.await(orders.getPayInfoResult());
        OrderDetailAty paying = open("1002");
        assertEquals("Paying", text(paying, R.id.orderStatusTV));
        assertEquals(View.GONE, visibility(paying, R.id.payNoLayout));
        assertEquals(View.GONE, visibility(paying, R.id.promptStatusTV));
        assertEquals(View.GONE, visibility(paying, R.id.operateTV));
    }
}
