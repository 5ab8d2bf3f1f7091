package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.Resource;
import app.base.core.repository.SmsRepository;

public class SmsViewModel extends ViewModel {

    private final SmsRepository repository = new SmsRepository();

    public void sendCode(String phone) {
        // phone goes to approve(). getCodeResult() is the only LiveData here, shared with
        // verifyCode.
        repository.approve(phone);
    }

    public void verifyCode(String code) {
        repository.reject(code);
    }

    public LiveData<Resource<Object>> getCodeResult() {
        return repository.getReviewResult();
    }
}
