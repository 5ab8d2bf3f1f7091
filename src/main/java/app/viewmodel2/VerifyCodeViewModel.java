/*
 * Asks for a verification code for a username and area code through one VerifyCodeRepository,
 * split into a void request and a LiveData getter.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.VerifyCode;

import app.net.Resource;
import app.base.core.repository.VerifyCodeRepository;

public class VerifyCodeViewModel extends ViewModel {

    private final VerifyCodeRepository repository = new VerifyCodeRepository();

    /**
     * Returns the response LiveData only. requestVerifyCode() is what sends the request.
     */
    public LiveData<Resource<VerifyCode>> getVerifyCode() { return repository.getVerifyCodeResult(); }
    /**
     * Sends username and areaCode together. The response is read from getVerifyCode().
     */
    public void requestVerifyCode(String username, String areaCode) { repository.requestVerifyCode(username, areaCode); }
}
