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

    public void bindAccount(String email, String nohead, String password, String role) {
        // Goes to the repository's register(), with the arguments in the same order.
        repository.register(email, nohead, password, role);
    }

    public LiveData<Resource<LoginInfo>> getLoginInfo() {
        return repository.getLoginResult();
    }

    /**
     * Returns the register result, the LiveData paired with bindAccount() rather than login().
     */
    public LiveData<Resource<LoginInfo>> getSession() {
        return repository.getRegisterResult();
    }
}
