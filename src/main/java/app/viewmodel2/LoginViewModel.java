/*
 * Forwards login and registration to one LoginRepository, each with its own result LiveData of
 * LoginInfo. login() reports on getLoginInfo(), and register() reports on getRegisterResult().
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.LoginInfo;

import app.net.Resource;
import app.base.core.repository.LoginRepository;

public class LoginViewModel extends ViewModel {

    private final LoginRepository repository = new LoginRepository();

    public void login(String email, String password) {
        repository.login(email, password);
    }

    /**
     * Registration takes a verification code, token and area code with the username, and no
     * password.
     */
    public void register(String username, String verifyCode, String token, String areaCode) {
        repository.register(username, verifyCode, token, areaCode);
    }

    /**
     * Paired with login(), and reads the repository's login result.
     */
    public LiveData<Resource<LoginInfo>> getLoginInfo() {
        return repository.getLoginResult();
    }

    /**
     * Returns the register result, the LiveData paired with register() rather than login().
     */
    public LiveData<Resource<LoginInfo>> getRegisterResult() {
        return repository.getRegisterResult();
    }
}
