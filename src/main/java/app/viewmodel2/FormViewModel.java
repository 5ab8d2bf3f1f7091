package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseResp;

import app.net.Resource;
import app.base.core.repository.FormRepository;

public class FormViewModel extends ViewModel {

    private final FormRepository repository = new FormRepository();

    public LiveData<Resource<BaseResp<Object>>> getBaseResult() { return repository.getResult(); }

    public void submitForm(String fullName, String phone, String email, String address, String remark, int type) {
        // Forwards to the repository's login(), where type is the only int field. The result is
        // read from getBaseResult().
        repository.login(fullName, phone, email, address, remark, type);
    }
}
