package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.Resource;
import app.base.core.repository.PurchaseRepository;

/**
 * Backed by PurchaseRepository. register() forwards its four strings in the same order to
 * submitPurchase().
 */
public class RegisterViewModel extends ViewModel {

    private final PurchaseRepository repository = new PurchaseRepository();

    public void register(String size, String icon, String brand, String pics) {
        repository.submitPurchase(size, icon, brand, pics);
    }

    public LiveData<Resource<Object>> getRegisterResult() {
        return repository.getPurchaseResult();
    }
}
