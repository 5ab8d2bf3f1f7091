package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.net.Resource;
import app.base.core.repository.PurchaseRepository;

/**
 * Backed by PurchaseRepository. claim() forwards its four strings in the same order to
 * claimNft().
 */
public class RegisterViewModel extends ViewModel {

    private final PurchaseRepository repository = new PurchaseRepository();

    public void claim(String id, String password, String receipt, String note) {
        repository.claimNft(id, password, receipt, note);
    }

    public LiveData<Resource<Object>> getClaimResult() {
        return repository.getClaimResult();
    }
}
