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

    public LiveData<Resource<Object>> getUpdateResult() { return settingsRepository.getUpdateResult(); }
    public LiveData<Resource<UserInfo>> getUserInfo() { return userRepository.getUserInfoResult(); }

    /**
     * Fetches user info for username into getUserInfo().
     */
    public void fetchUserInfo(String username) { userRepository.fetchUserInfo(username); }

    public void updateUserInfo(String username, String nickname, String ownerId, String photo) {
        // ownerId and photo go as given to the settings repository. The outcome is read from
        // getUpdateResult().
        settingsRepository.updateUserInfo(username, nickname, ownerId, photo);
    }
}
