package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.AlipayInfo;

import app.net.Resource;
import app.base.core.repository.AlipayRepository;

public class AlipayViewModel extends ViewModel {

    private final AlipayRepository repository = new AlipayRepository();

    public void bindAlipay(String phone, String account, String realName, String code, String credentialId) {
        // All five strings go to bindAlipay in order. The outcome is read from getBindResult().
        repository.bindAlipay(phone, account, realName, code, credentialId);
    }
    public LiveData<Resource<Object>> getBindResult() { return repository.getBindResult(); }

    public LiveData<Resource<AlipayInfo>> getAlipayInfo() { return repository.getAlipayInfoResult(); }
    /**
     * Fetches the account info. Read it from getAlipayInfo().
     */
    public void unbindAlipay() { repository.fetchAlipayInfo(); }
}
