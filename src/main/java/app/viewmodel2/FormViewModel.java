package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseResp;

import app.net.Resource;
import app.base.core.repository.FormRepository;

public class FormViewModel extends ViewModel {

    private final FormRepository repository = new FormRepository();

    public LiveData<Resource<BaseResp<Object>>> getBaseResult() { return repository.getResult(); }

    public void changePassword(String account, String loginPassword, String payPassword, String token, String verifyCode, int type) {
        // Forwards to the repository's changePassword(), where type is the only int field. The
        // result is read from getBaseResult().
        repository.changePassword(account, loginPassword, payPassword, token, verifyCode, type);
    }
}
