/*
 * Drives the security screen's entries through Robolectric against the backend started before each
 * test. open() taps one entry on a fresh SecurityActivity and returns the intent it launched, and
 * withCode() builds the target screen from that intent, requests a verification code and types the
 * one BackendServer holds for the user. Each test then fills the form and checks the outcome on
 * screen, in the latest toast, in the user info kept in MMKV, or by signing in again. The tests
 * that need an account sign one in before opening any screen, since the screens read the signed-in
 * user.
 */
package com.dranono.snkr.ui.wallet.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.mall.market.WebViewAty;
import com.dranono.snkr.ui.wallet.user.BindAlipayAty;
import com.dranono.snkr.ui.wallet.user.SetPasswordAty;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testsupport.TestBackend;

/** J7, J8 password resets and J9 the Alipay account from the security screen; J10 About. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test's sign-in and code requests have a backend to
        // reach.
        TestBackend.start();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the launched intent rather than a running screen, so callers can check its extras
     * before building the activity themselves; if the tap started nothing the result is null and
     * the caller fails on it.
     */
    private static Intent open(int entry) {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(entry).performClick();
        return shadowOf(security).getNextStartedActivity();
    }

    private static <T extends Activity> T withCode(Class<T> type, Intent intent, String username) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        activity.findViewById(R.id.getCodeTV).performClick();
        // Polls only until the backend has issued a code for this username, which shows the
        // request arrived but not that the screen has processed the reply.
        waitFor(() -> BackendServer.lastCode(username) != null);
        // the reply with the code's token reaches the screen right after
        for (int i = 0; i < 10; i++) {
            // Each round runs the main-looper tasks posted so far and then sleeps 20 ms, so ten
            // rounds give the reply about 200 ms to be posted and handled.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Reads lastCode again after the wait instead of keeping a value from the poll, so the
        // code typed is the one the backend holds at this point.
        type(activity, R.id.verifyCodeET, BackendServer.lastCode(username));
        return activity;
    }

    @Test
    public void resetsTheLoginPassword() throws InterruptedException {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        Intent intent = open(R.id.setLoginPwdTV);
        // The login-password entry passes 4097 in the "type" extra; inputRules builds the same
        // screen directly with that value.
        assertEquals(4097, intent.getIntExtra("type", 0));
        SetPasswordAty activity = withCode(SetPasswordAty.class, intent, "buyer@example.com");
        // The account label shows the signed-in username, here the email the account signed in
        // with.
        assertEquals("buyer@example.com", ((TextView) activity.findViewById(R.id.accountTextView)).getText().toString());
        type(activity, R.id.loginPwdEditView, "newpass123");
        activity.findViewById(R.id.saveBtn).performClick();
        // Saving finishes the screen only after the backend replies, so the test polls instead of
        // asserting at once.
        waitFor(activity::isFinishing);
        // The toast is compared with the app's string resource, so the check follows whatever text
        // that resource holds.
        assertEquals(activity.getString(R.string.save_new_pwd), ShadowToast.getTextOfLatestToast());
        // Signing in with the new password checks the change against the backend as well as the
        // screen.
        TestBackend.signIn("buyer@example.com", "newpass123");
    }

    @Test
    public void setsThePaymentPassword() throws InterruptedException {
        TestBackend.signIn("13800000002", "seller1234");
        Intent intent = open(R.id.setPayPwdTV);
        // The payment-password entry passes 4098 in the same extra.
        assertEquals(4098, intent.getIntExtra("type", 0));
        SetPasswordAty activity = withCode(SetPasswordAty.class, intent, "13800000002");
        // In this variant the login-password row is hidden, so only the payment field is filled.
        assertEquals(View.GONE, activity.findViewById(R.id.loginPwdLayout).getVisibility());
        type(activity, R.id.paymentPwdEditView, "654321");
        activity.findViewById(R.id.saveBtn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After saving, the cached user info holds "had" in the payment-password field rather than
        // the digits typed.
        assertEquals("had", MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword());
        TestBackend.signIn("13800000002", "seller1234");
        // Signing in again refreshes the cached user info, and the payment-password field is still
        // non-empty afterwards.
        assertFalse(MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getTractionPassword().isEmpty());
    }

    @Test
    public void bindsTheAlipayAccount() throws InterruptedException {
        TestBackend.signIn("13800000002", "seller1234");
        BindAlipayAty activity = withCode(BindAlipayAty.class, open(R.id.bindAliPayTV), "13800000002");
        // The send label joins the prompt string with the signed-in username, here a phone number.
        assertEquals(activity.getString(R.string.prompt_verify_code_send_label) + "13800000002",
                ((TextView) activity.findViewById(R.id.sendTV)).getText().toString());
        type(activity, R.id.accountET, "sam@alipay.example");
        type(activity, R.id.nameET, "Sam Seller");
        activity.findViewById(R.id.bindTV).performClick();
        // Binding shows a dialog fragment tagged "msgCenterFrm" once the backend replies; the
        // screen finishes only after its OK button is tapped, which is why isFinishing is asserted
        // straight after that click instead of polled.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("msgCenterFrm") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("msgCenterFrm"))
                .getView().findViewById(R.id.okTV).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // opened again, it shows the bound account
        BindAlipayAty again = Robolectric.buildActivity(BindAlipayAty.class).setup().get();
        // A new screen built with no extras loads the bound account itself, so the test polls
        // until the account field is filled.
        waitFor(() -> "sam@alipay.example".equals(((TextView) again.findViewById(R.id.accountET)).getText().toString()));
        assertEquals("Sam Seller", ((TextView) again.findViewById(R.id.nameET)).getText().toString());
    }

    @Test
    public void inputRules() {
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // Building the screen with the extra skips the security screen and the code request; the
        // save button's state depends only on the typed fields.
        SetPasswordAty login = Robolectric.buildActivity(SetPasswordAty.class, new Intent().putExtra("type", 4097)).setup().get();
        View save = login.findViewById(R.id.saveBtn);
        type(login, R.id.verifyCodeET, "1234");
        type(login, R.id.loginPwdEditView, "1234567");
        // A seven-character password keeps save off even with a four-digit code.
        assertFalse(save.isEnabled());
        type(login, R.id.loginPwdEditView, " 12345678 ");
        // Eight digits padded with spaces are accepted.
        assertTrue(save.isEnabled());
        type(login, R.id.loginPwdEditView, "123456789012345678901");
        // Twenty-one characters turn save off again, so the accepted length stops below 21.
        assertFalse(save.isEnabled());

        // A "type" of 0 gives the payment variant, titled with the reset-payment-password string.
        SetPasswordAty pay = Robolectric.buildActivity(SetPasswordAty.class, new Intent().putExtra("type", 0)).setup().get();
        type(pay, R.id.verifyCodeET, "123");
        type(pay, R.id.paymentPwdEditView, "123456");
        // A three-digit code keeps save off even with a six-digit payment password; the next step
        // shows four digits turn it on.
        assertFalse(pay.findViewById(R.id.saveBtn).isEnabled());
        type(pay, R.id.verifyCodeET, "1234");
        assertTrue(pay.findViewById(R.id.saveBtn).isEnabled());
        assertEquals(pay.getString(R.string.reset_payment_pwd), ((TextView) pay.findViewById(R.id.titleTextView)).getText().toString());

        // without extras it shows the error and closes, leaving no get-code button to crash on
        assertTrue(Robolectric.buildActivity(SetPasswordAty.class).setup().get().isFinishing());
        // The toast is read through the application because the screen that showed it is already
        // finishing.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());

        // Bind stays off while the name is only spaces and turns on with one letter, so a
        // whitespace-only name counts as empty while a one-character account is enough.
        BindAlipayAty bind = Robolectric.buildActivity(BindAlipayAty.class).setup().get();
        type(bind, R.id.accountET, "a");
        type(bind, R.id.nameET, "  ");
        type(bind, R.id.verifyCodeET, "1234");
        assertFalse(bind.findViewById(R.id.bindTV).isEnabled());
        type(bind, R.id.nameET, "b");
        assertTrue(bind.findViewById(R.id.bindTV).isEnabled());
    }

    @Test
    public void aboutShowsVersionPolicyAndHotline() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Only the prefix is checked: the app name followed by a space; the rest of the version
        // text is not.
        assertTrue(((TextView) activity.findViewById(R.id.versionTV)).getText().toString().startsWith(activity.getString(R.string.app_name) + " "));
        activity.findViewById(R.id.privacyPolicyTV).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        // The privacy entry opens WebViewAty and passes the policy page in the "url" extra.
        assertEquals(WebViewAty.class.getName(), policy.getComponent().getClassName());
        assertEquals("https://www.company.example/privacy.html", policy.getStringExtra("url"));

        // the dialer opens on the first tap, with no call permission granted
        activity.findViewById(R.id.service_tel).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only fills in the number and needs no call permission, which is why the
        // first tap starts it.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+852 55550100", dial.getData().toString());
    }
}
