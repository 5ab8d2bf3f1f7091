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
     * Fetches the address of ownerId for coinType into getAddressReview().
     */
    public void loadAddressReview(String ownerId, String coinType) { repository.fetchAddressReview(ownerId, coinType); }
    public LiveData<Resource<AddressReviewInfo>> getAddressReview() { return repository.getAddressReviewResult(); }

    public LiveData<Resource<OwnerIdByAddressInfo>> getOwnerInfo() { return repository.getOwnerIdResult(); }
    public LiveData<Resource<QueryReviewInfo>> getQueryReview() { return repository.getQueryReviewResult(); }

    public LiveData<Resource<Object>> getSendResult() { return repository.getSendResult(); }

    /**
     * coinType and address fetch the owner id, which is read from getOwnerInfo().
     */
    public void loadOwnerId(String coinType, String address) { repository.fetchOwnerId(coinType, address); }
    /**
     * ownerId fetches the review query, which is read from getQueryReview().
     */
    public void queryOwner(String ownerId) { repository.fetchQueryReview(ownerId); }

    public void sendNft(String id, String ownerId, String address, String note, String token, String verifyCode) {
        // The six strings go to sendNft in order. The outcome is read from getSendResult().
        repository.sendNft(id, ownerId, address, note, token, verifyCode);
    }
}
