/*
 * Binds an Alipay account and reads its stored info through one AlipayRepository. bindAlipay
 * reports on getBindResult(), and loadAlipayInfo() must be called to fill getAlipayInfo().
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.AlipayInfo;

import app.net.Resource;
import app.base.core.repository.AlipayRepository;

public class AlipayViewModel extends ViewModel {

    private final AlipayRepository repository = new AlipayRepository();

    public void bindAlipay(String payAccount, String realname, String token, String username, String verifyCode) {
        repository.bindAlipay(payAccount, realname, token, username, verifyCode);
    }
    public LiveData<Resource<Object>> getBindResult() { return repository.getBindResult(); }

    /**
     * Returns the info LiveData only and starts no request.
     */
    public LiveData<Resource<AlipayInfo>> getAlipayInfo() { return repository.getAlipayInfoResult(); }
    public void loadAlipayInfo() { repository.fetchAlipayInfo(); }
}
