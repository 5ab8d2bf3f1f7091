/*
 * Tests LoginActivity's code login and sign-up with a picked area code, LoginPwdActivity's
 * password login and its hand-back to LoginActivity, and the input checks that enable the login
 * and get-code buttons. Results are read from MMKV, where a successful login leaves the user info
 * and a JWT. The verification code comes from BackendServer.lastCode, so the code flow runs end to
 * end against the test backend.
 */
package com.dranono.snkr.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AreaCodeDialogFragment;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import testsupport.TestBackend;

/** J2 code login / sign-up, J3 password login, and the input rules of both screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestBackend.start();
        // cached by MainActivity at the start; the area code picker sizes its window with them
        MMKV.defaultMMKV().encode("screen_width", 320);
        MMKV.defaultMMKV().encode("screen_height", 470);
    }

    /**
     * Sets the text directly; EditText text watchers fire on setText, so button states update as
     * they would when typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void codeLoginSignsUpWithPickedAreaCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.wayLabelTextView).performClick();
        // Idling commits the "areaCodeFrm" picker so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        AreaCodeDialogFragment picker = (AreaCodeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("areaCodeFrm");
        RecyclerView list = picker.getView().findViewById(R.id.recyclerView);
        View hongKong = null;
        // Only rows the RecyclerView has laid out are searched; if 852 is not among them, hongKong
        // stays null and the click throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("852".equals(((TextView) list.getChildAt(i).findViewById(R.id.codeTextView)).getText().toString())) {
                hongKong = list.getChildAt(i);
            }
        }
        hongKong.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picked code is shown with a leading plus.
        assertEquals("+852", ((TextView) activity.findViewById(R.id.wayLabelTextView)).getText().toString());

        type(activity, R.id.usernameEditView, "91234567");
        activity.findViewById(R.id.getCodeTV).performClick();
        // Get-code is disabled right after the tap, before the send is confirmed by toast.
        assertFalse(activity.findViewById(R.id.getCodeTV).isEnabled());
        waitFor(() -> activity.getString(R.string.prompt_verify_code_phone).equals(ShadowToast.getTextOfLatestToast()));
        // Types the code the backend last issued for this number.
        type(activity, R.id.verifyCodeET, BackendServer.lastCode("91234567"));
        ((CheckBox) activity.findViewById(R.id.checkPrivacyPolicyCB)).setChecked(true);
        activity.findViewById(R.id.loginBtn).performClick();

        // A finished screen with RESULT_OK, a saved user with the number and "+852", and a
        // non-empty JWT together show the sign-up was stored.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserInfo user = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        assertEquals("91234567", user.getUsername());
        assertEquals("+852", user.getAreaCode());
        assertFalse(MMKV.defaultMMKV().decodeString("jwt_token").isEmpty());
    }

    @Test
    public void passwordLoginClosesBothScreensWithOk() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginPwdBtn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(login).getNextStartedActivityForResult();
        // Password login is started for a result with request code 256, so LoginActivity waits for
        // its answer.
        assertEquals(256, next.requestCode);

        LoginPwdActivity activity = Robolectric.buildActivity(LoginPwdActivity.class, next.intent).setup().get();
        type(activity, R.id.usernameEditView, "buyer@example.com");
        type(activity, R.id.passwordEditView, "wrong1234");
        ((CheckBox) activity.findViewById(R.id.checkPrivacyPolicyCB)).setChecked(true);
        activity.findViewById(R.id.loginBtn).performClick();
        // A wrong password shows the server's message and leaves the screen open for another try.
        waitFor(() -> "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()));

        type(activity, R.id.passwordEditView, "buyer1234");
        activity.findViewById(R.id.loginBtn).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Bella Buyer", MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class).getNickname());

        // Delivering OK back makes LoginActivity finish with OK too, closing both screens.
        shadowOf(login).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void inputRules() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = activity.findViewById(R.id.loginBtn);
        View getCode = activity.findViewById(R.id.getCodeTV);
        type(activity, R.id.usernameEditView, "12345");
        type(activity, R.id.verifyCodeET, "1234");
        // In phone mode "12345" is too short for get-code, and login stays off with it.
        assertFalse(login.isEnabled() || getCode.isEnabled());
        type(activity, R.id.usernameEditView, " 123456 ");
        type(activity, R.id.verifyCodeET, " 123");
        assertFalse(login.isEnabled());
        // A six-digit number padded with spaces enables get-code, while the padded code " 123"
        // does not count as four and keeps login off.
        assertTrue(getCode.isEnabled());
        type(activity, R.id.verifyCodeET, "1234");
        assertTrue(login.isEnabled());
        login.performClick();
        // With valid inputs but the policy box unchecked, login only shows the agree prompt.
        assertEquals(activity.getString(R.string.login_choices_tv) + activity.getString(R.string.prompt_agree),
                ShadowToast.getTextOfLatestToast());

        // e-mail mode: inputs cleared, the account needs "@"
        activity.findViewById(R.id.wayTextView).performClick();
        // Switching to e-mail relabels the field, clears the account and sets an e-mail input
        // type.
        assertEquals(activity.getString(R.string.label_email), ((TextView) activity.findViewById(R.id.wayLabelTextView)).getText().toString());
        assertEquals("", ((EditText) activity.findViewById(R.id.usernameEditView)).getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) activity.findViewById(R.id.usernameEditView)).getInputType());
        type(activity, R.id.usernameEditView, "abcdefg");
        type(activity, R.id.verifyCodeET, "1234");
        assertFalse(login.isEnabled() || getCode.isEnabled());
        type(activity, R.id.usernameEditView, "a@b.cd");
        assertTrue(login.isEnabled() && getCode.isEnabled());

        LoginPwdActivity pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        View pwdLogin = pwd.findViewById(R.id.loginBtn);
        type(pwd, R.id.usernameEditView, "abc");
        type(pwd, R.id.passwordEditView, "123456");
        // Password login needs more than three account characters: "abc" keeps it off even with a
        // six-digit password.
        assertFalse(pwdLogin.isEnabled());
        type(pwd, R.id.usernameEditView, "abcd");
        type(pwd, R.id.passwordEditView, " 12345 ");
        // A five-digit password padded with spaces keeps it off; "123456" turns it on.
        assertFalse(pwdLogin.isEnabled());
        type(pwd, R.id.passwordEditView, "123456");
        assertTrue(pwdLogin.isEnabled());
        EditText password = pwd.findViewById(R.id.passwordEditView);
        pwd.findViewById(R.id.visibilityPwdImg).performClick();
        // The eye control switches the field to a visible-password type.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
    }
}
