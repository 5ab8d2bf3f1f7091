package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.UserInfo;

import app.net.Resource;
import app.base.core.repository.UserInfoRepository;
import app.base.core.repository.UserSettingsRepository;

public class UserInfoViewModel extends ViewModel {

    private final UserInfoRepository userRepository = new UserInfoRepository();
    private final UserSettingsRepository settingsRepository = new UserSettingsRepository();

    public LiveData<Resource<Object>> getSettings() { return settingsRepository.getUserInfoResult(); }
    public LiveData<Resource<UserInfo>> getUserInfo() { return userRepository.getUserInfoResult(); }

    /**
     * Fetches user info for email into getUserInfo().
     */
    public void updateUserInfo(String email) { userRepository.fetchUserInfo(email); }

    public void changeSettings(String email, String fullName, String oldPassword, String newPassword) {
        // Both passwords go as given to the settings repository. The outcome is read from
        // getSettings().
        settingsRepository.updateUserInfo(email, fullName, oldPassword, newPassword);
    }
}
