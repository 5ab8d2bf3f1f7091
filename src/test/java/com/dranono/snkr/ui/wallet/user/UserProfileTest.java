/*
 * Tests the profile screen: avatar upload, nickname, the owner ID that can be set once, and the
 * input rules that enable saving. signUp makes a fresh account with no owner ID through the
 * repositories. It requests a verify code, registers with the code the backend last issued,
 * fetches the user, and stores the token and user in MMKV as the login screen does, so the profile
 * opens signed in. The avatar path is driven by hand: the picture dialog's local button starts a
 * gallery request, the test returns a temp file URI as its result, and the upload must answer
 * before save is enabled.
 */
package com.dranono.snkr.ui.wallet.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Poll.await;
import static testsupport.Poll.waitFor;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.dranono.realy.R;
import com.dranono.snkr.entity.UserInfo;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.base.core.repository.LoginRepository;
import app.base.core.repository.UserInfoRepository;
import app.base.core.repository.VerifyCodeRepository;
import backend.BackendServer;
import testsupport.TestBackend;

/** J6 the profile: avatar upload, nickname, the one-time owner ID; and its input rules. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * setText notifies the field's text watchers as typing would, so the save button check that
     * follows sees the new input.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A new account (it has no owner ID yet), signed up with a code and stored as the login screen does. */
    private static void signUp(String phone) {
        VerifyCodeRepository code = new VerifyCodeRepository();
        code.requestVerifyCode(phone, "+86");
        // Each await waits for the repository's result data. The verify token from this step is
        // required by register.
        String token = await(code.getVerifyCodeResult()).data.getToken();
        LoginRepository login = new LoginRepository();
        // lastCode reads the code the backend issued to this phone, in place of the one a user
        // would receive.
        login.register(phone, BackendServer.lastCode(phone), token, "+86");
        MMKV.defaultMMKV().encode("jwt_token", await(login.getRegisterResult()).data.getJwtToken());
        UserInfoRepository user = new UserInfoRepository();
        user.fetchUserInfo(phone);
        MMKV.defaultMMKV().encode("user_info", await(user.getUserInfoResult()).data);
    }

    @Test
    public void setsAvatarNicknameAndOwnerIdOnce() throws IOException {
        signUp("13900000001");
        // The local picture path is tested with read storage permission already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // an account with no owner ID can set one
        assertTrue(activity.findViewById(R.id.ownerIDEditView).isEnabled());
        type(activity, R.id.nicknameEditView, "Nina");
        type(activity, R.id.ownerIDEditView, "NIN");
        // A three-character owner ID keeps save disabled even with a nickname typed.
        assertFalse(activity.findViewById(R.id.saveBtn).isEnabled());

        activity.findViewById(R.id.avatarImageView).performClick();
        // The avatar tap shows a dialog fragment tagged selectPic, which only exists once the main
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("selectPic"))
                .getView().findViewById(R.id.localBtn).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        // A temp file with a png suffix and a few bytes of content stands as the picked picture.
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // the upload answers with a new picture URL, which enables save
        waitFor(() -> activity.findViewById(R.id.saveBtn).isEnabled());

        activity.findViewById(R.id.saveBtn).performClick();
        // Save is enabled by the new avatar, yet the short owner ID makes the tap show the
        // set-owner-ID hint instead of saving.
        assertEquals(activity.getString(R.string.hint_set_owner_id), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.ownerIDEditView, "NINA7");
        activity.findViewById(R.id.saveBtn).performClick();
        // With a valid owner ID the save reaches the backend, so the test polls until the screen
        // finishes before reading the success toast.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.set_success_profile), ShadowToast.getTextOfLatestToast());

        // Compares the locally stored user with a fresh copy from the backend. The avatar URL must
        // sit under the backend's files path and match in both, and the owner ID must be stored
        // locally as well.
        UserInfo stored = MMKV.defaultMMKV().decodeParcelable("user_info", UserInfo.class);
        UserInfoRepository server = new UserInfoRepository();
        server.fetchUserInfo("13900000001");
        UserInfo saved = await(server.getUserInfoResult()).data;
        assertEquals("Nina", saved.getNickname());
        assertEquals("NINA7", saved.getOwnerId());
        assertTrue(saved.getAvatarUrl().startsWith(BackendServer.start() + "files/"));
        assertEquals(saved.getAvatarUrl(), stored.getAvatarUrl());
        assertEquals("NINA7", stored.getOwnerId());

        // the owner ID is set once: the field is locked from now on
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.ownerIDEditView).isEnabled());
    }

    @Test
    public void inputRules() {
        signUp("13900000003");
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The three characters " a " are refused while "ab" is accepted, so the spaces around one
        // letter do not count toward the nickname.
        type(activity, R.id.nicknameEditView, " a ");
        assertFalse(activity.findViewById(R.id.saveBtn).isEnabled());
        type(activity, R.id.nicknameEditView, "ab");
        assertTrue(activity.findViewById(R.id.saveBtn).isEnabled());
        // For the owner ID, three characters disable save and four enable it.
        type(activity, R.id.ownerIDEditView, "abc");
        assertFalse(activity.findViewById(R.id.saveBtn).isEnabled());
        type(activity, R.id.ownerIDEditView, "abcd");
        assertTrue(activity.findViewById(R.id.saveBtn).isEnabled());

        // with an owner ID stored, an unchanged nickname and avatar close without a request
        TestBackend.signIn("buyer@example.com", "buyer1234");
        // The buyer already has an owner ID. Typing and then restoring the stored nickname leaves
        // nothing changed, so save closes the screen with no toast.
        UserProfileActivity buyer = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        type(buyer, R.id.nicknameEditView, "Bella");
        type(buyer, R.id.nicknameEditView, "Bella Buyer");
        buyer.findViewById(R.id.saveBtn).performClick();
        // Checked without polling, so the close must happen within the click itself.
        assertTrue(buyer.isFinishing());
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
