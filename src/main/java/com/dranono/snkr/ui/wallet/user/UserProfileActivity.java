/*
 * Edits the cached user's nickname, avatar and owner id, and saves them through UserInfoViewModel.
 * onCreate fills the fields and inputs from MMKV and locks the owner id input once an id exists. A
 * picked and cropped picture is uploaded first, and the returned URL replaces avatarUrl and is
 * shown in the avatar view. On save, a new owner id is sent only when none is stored; otherwise
 * only the nickname and avatar go out. A successful save writes the values back to the cache and
 * closes the screen.
 */
package com.dranono.snkr.ui.wallet.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.ViewModelProvider;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Upload;
import com.dranono.snkr.entity.UserInfo;
import com.dranono.snkr.ui.common.AbsChoosePicActivity;
import com.dranono.snkr.ui.common.SelectPicDialogFragment;
import com.dranono.snkr.widget.CircleImageView;
import com.bumptech.glide.Glide;
import com.tencent.mmkv.MMKV;

import app.log.AppLog;
import app.net.Resource;
import app.util.StatusBarUtils;
import app.viewmodel2.UploadViewModel;
import app.viewmodel2.UserInfoViewModel;

public class UserProfileActivity extends AbsChoosePicActivity implements View.OnClickListener {

    private AppCompatImageView backImg;
    private CircleImageView avatarImageView;
    private AppCompatEditText nicknameEdit;
    private AppCompatImageView clearNicknameImg;
    private AppCompatEditText ownerIdEdit;
    private AppCompatButton saveBtn;
    private UserInfo userInfo;
    private String username;
    private String nickname;
    private String avatarUrl;
    private String ownerId;
    private UploadViewModel uploadViewModel;
    private UserInfoViewModel saveViewModel;

    private void initViews() {
        backImg = findViewById(R.id.backImg);
        avatarImageView = findViewById(R.id.avatarImageView);
        nicknameEdit = findViewById(R.id.nicknameEditView);
        clearNicknameImg = findViewById(R.id.clearNicknameImg);
        ownerIdEdit = findViewById(R.id.ownerIDEditView);
        saveBtn = findViewById(R.id.saveBtn);
    }

    /**
     * Needs a trimmed nickname of at least 2 characters and an owner id that is either empty or at
     * least 4 characters. For example, "ab" with "" passes, while "ab" with "abc" fails.
     */
    private void updateSaveButton() {
        if (nickname.length() > 1 && (ownerId.length() > 3 || ownerId.length() == 0)) {
            enableButton(saveBtn);
        } else {
            disableButton(saveBtn);
        }
    }

    /**
     * Save is enabled when the uploaded URL differs from the current avatar or no avatar was set;
     * an equal URL leaves the button as it was. The temp file is cleared only on success.
     */
    private void handleUploadResult(Resource result) {
        switch (result.status) {
            case SUCCESS:
                String picUrl = ((Upload) result.data).getPicUrl();
                clearTempFile();
                if (avatarUrl != null) {
                    if (!avatarUrl.equals(picUrl)) {
                        enableButton(saveBtn);
                    }
                } else {
                    enableButton(saveBtn);
                }
                avatarUrl = ((Upload) result.data).getPicUrl();
                Glide.with(this)
                        .load(avatarUrl)
                        .placeholder(R.mipmap.ic_avatar_no_login)
                        .into(avatarImageView);
                AppLog.log("piCurl = " + avatarUrl);
                break;
            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The owner id is copied only when none was stored, which matches the locked input from
     * onCreate. The nickname and avatar are always overwritten with the values that were sent.
     */
    private void handleSaveResult(MMKV mmkv, Resource result) {
        switch (result.status) {
            case SUCCESS:
                if (TextUtils.isEmpty(userInfo.getOwnerId()) && !TextUtils.isEmpty(ownerId)) {
                    userInfo.setOwnerId(ownerId);
                }
                userInfo.setNickname(nickname);
                userInfo.setAvatarUrl(avatarUrl);
                mmkv.removeValueForKey("user_info");
                mmkv.encode("user_info", userInfo);
                Toast.makeText(this, R.string.set_success_profile, Toast.LENGTH_SHORT).show();
                onBackPressed();
                break;
            case FAILED:
                Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The clear icon shows only while the nickname field has focus and holds text.
     */
    private void onNicknameFocusChanged(View view, boolean hasFocus) {
        if (hasFocus) {
            clearNicknameImg.setVisibility(nickname.length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            clearNicknameImg.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        backImg.setOnClickListener(this);
        avatarImageView.setOnClickListener(this);
        clearNicknameImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);

        nicknameEdit.setOnFocusChangeListener((view, hasFocus) -> onNicknameFocusChanged(view, hasFocus));
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The value is trimmed, so spaces alone do not count toward the two-character
                // minimum.
                nickname = s.toString().trim();
                clearNicknameImg.setVisibility((nickname.length() > 0) ? View.VISIBLE : View.GONE);
                updateSaveButton();
            }
        });
        ownerIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This input has no clear icon. While it is disabled for an existing id, this
                // watcher does not run on user input.
                ownerId = s.toString().trim();
                updateSaveButton();
            }
        });
    }

    /**
     * An empty or null path starts no upload.
     */
    @Override
    protected void onCropResult(String croppedPicturePath) {
        if (!TextUtils.isEmpty(croppedPicturePath)) {
            uploadViewModel.uploadFile(croppedPicturePath);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.backImg) {
            onBackPressed();
        } else if (view.getId() == R.id.avatarImageView) {
            new SelectPicDialogFragment().show(getSupportFragmentManager(), "selectPic");
        } else if (view.getId() == R.id.clearNicknameImg) {
            nicknameEdit.setText("");
        } else if (view.getId() == R.id.saveBtn) {
            // Clearing focus hides the nickname clear icon through the focus handler.
            nicknameEdit.clearFocus();
            // With no stored owner id, a new id of 1 to 3 characters is rejected with a hint. An
            // empty id is sent as is, and handleSaveResult does not store it.
            if (TextUtils.isEmpty(userInfo.getOwnerId())) {
                if (ownerId.length() < 4 && ownerId.length() > 0) {
                    Toast.makeText(this, getString(R.string.hint_set_owner_id), Toast.LENGTH_SHORT).show();
                    return;
                }
                saveViewModel.updateUserInfo(username, nickname, ownerId, avatarUrl);
            } else {
                // When an owner id already exists, nothing is sent if the nickname and avatar
                // match the cache. TextUtils.equals treats two nulls as equal.
                if (nickname.equals(userInfo.getNickname()) && TextUtils.equals(avatarUrl, userInfo.getAvatarUrl())) {
                    onBackPressed();
                } else {
                    // The owner id argument is null in this branch because the stored id is
                    // locked.
                    saveViewModel.updateUserInfo(username, nickname, null, avatarUrl);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  全屏方法
        StatusBarUtils.setFullScreenBars(this, true);
        setContentView(R.layout.user_profile_activity);
        MMKV mmkv = MMKV.defaultMMKV();
        initViews();
        userInfo = mmkv.decodeParcelable("user_info", UserInfo.class);
        username = userInfo.getUsername();
        nickname = userInfo.getNickname();
        avatarUrl = userInfo.getAvatarUrl();
        ownerId = userInfo.getOwnerId();

        // Null values become empty strings, so the length checks in updateSaveButton and the focus
        // handler cannot fail. A null nickname leaves the input empty.
        if (nickname == null) {
            nickname = "";
        } else {
            nicknameEdit.setText(nickname);
        }
        // An existing owner id is shown and its input disabled, so this screen sets the id at most
        // once.
        if (ownerId == null) {
            ownerId = "";
        } else {
            ownerIdEdit.setText(ownerId);
            ownerIdEdit.setEnabled(false);
        }
        Glide.with(this)
                .load(avatarUrl) //网络图片地址
                .placeholder(R.mipmap.ic_avatar_no_login)
                .into(avatarImageView);   //ImageView对象
        // Listeners are added after the inputs are filled, so the setText calls above do not
        // trigger the watchers.
        setListeners();
        uploadViewModel = new ViewModelProvider(this).get(UploadViewModel.class);
        uploadViewModel.getUpload().observe(this, this::handleUploadResult);
        saveViewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        // The mmkv instance from onCreate is captured here, so a successful save writes the user
        // back to the same store it was read from.
        saveViewModel.getUpdateResult().observe(this, result -> handleSaveResult(mmkv, result));
    }
}
