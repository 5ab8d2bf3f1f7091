package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.VerifyCode;

import app.net.Resource;
import app.base.core.repository.VerifyCodeRepository;

public class VerifyCodeViewModel extends ViewModel {

    private final VerifyCodeRepository repository = new VerifyCodeRepository();

    public LiveData<Resource<VerifyCode>> getVerifyCode() { return repository.getVerifyCodeResult(); }
    /**
     * Sends phone and code together. The response is read from getVerifyCode().
     */
    public void checkVerify(String phone, String code) { repository.requestVerifyCode(phone, code); }
}
