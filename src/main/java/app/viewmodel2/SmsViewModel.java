package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.Resource;
import app.base.core.repository.SmsRepository;

public class SmsViewModel extends ViewModel {

    private final SmsRepository repository = new SmsRepository();

    public void approve(String id) {
        // id goes to approve(). getReviewResult() is the only LiveData here, shared with
        // reject.
        repository.approve(id);
    }

    public void reject(String id) {
        repository.reject(id);
    }

    public LiveData<Resource<Object>> getReviewResult() {
        return repository.getReviewResult();
    }
}
