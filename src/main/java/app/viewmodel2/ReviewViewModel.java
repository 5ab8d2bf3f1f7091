package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.AddressReviewInfo;
import com.dranono.snkr.entity.OwnerIdByAddressInfo;
import com.dranono.snkr.entity.QueryReviewInfo;

import app.net.Resource;
import app.base.core.repository.ReviewRepository;

public class ReviewViewModel extends ViewModel {

    private final ReviewRepository repository = new ReviewRepository();

    /**
     * Fetches the address review for the SPU into getAddressReview().
     */
    public void submitAddressReview(String spuId, String spuName) { repository.fetchAddressReview(spuId, spuName); }
    public LiveData<Resource<AddressReviewInfo>> getAddressReview() { return repository.getAddressReviewResult(); }

    public LiveData<Resource<OwnerIdByAddressInfo>> getOwnerInfo() { return repository.getOwnerIdResult(); }
    public LiveData<Resource<QueryReviewInfo>> getQueryReview() { return repository.getQueryReviewResult(); }

    public LiveData<Resource<Object>> getReviewResult() { return repository.getSubmitResult(); }

    /**
     * phone and idLast4 fetch the owner id, which is read from getOwnerInfo().
     */
    public void reviewAddress(String phone, String idLast4) { repository.fetchOwnerId(phone, idLast4); }
    /**
     * nfcSecret fetches the review query, which is read from getQueryReview().
     */
    public void queryOwner(String nfcSecret) { repository.fetchQueryReview(nfcSecret); }

    public void submitReview(String spuId, String ownerId, String fullName, String phone, String address, String remark) {
        // The six strings go to submitReview in order. The outcome is read from getReviewResult().
        repository.submitReview(spuId, ownerId, fullName, phone, address, remark);
    }
}
