/*
 * Fetches one claim review by id through its own ClaimReviewRepository. fetchClaimReview starts
 * the request, and loadClaimReview() returns the LiveData that receives it.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.ClaimReviewInfo;

import app.net.Resource;
import app.base.core.repository.ClaimReviewRepository;

public class ClaimReviewViewModel extends ViewModel {

    private final ClaimReviewRepository repository =
            new ClaimReviewRepository();

    /**
     * Despite its name, this starts no request and only returns the LiveData.
     */
    public LiveData<Resource<ClaimReviewInfo>> loadClaimReview() {
        return repository.getClaimReviewResult();
    }

    /**
     * id is passed unchanged. The review data itself is read from loadClaimReview().
     */
    public void fetchClaimReview(String id) {
        repository.fetchClaimReview(id);
    }
}
