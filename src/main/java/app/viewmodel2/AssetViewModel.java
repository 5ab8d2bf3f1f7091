package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.Balance;
import com.dranono.snkr.entity.DepositAddress;
import com.dranono.snkr.entity.RecordList;
import com.dranono.snkr.entity.UserAsset;

import app.net.Resource;
import app.base.core.repository.AssetRepository;

import java.util.List;

/**
 * Each instance builds its own AssetRepository. Reads return its LiveData, and writes start
 * requests.
 */
public class AssetViewModel extends ViewModel {

    private final AssetRepository repository = new AssetRepository();

    // ========== 读 ==========
    public LiveData<Resource<List<UserAsset>>> loadUserAssets() {
        return repository.getAssetList();
    }

    public LiveData<Resource<Balance>> loadBalance() {
        return repository.getBalance();
    }

    public LiveData<Resource<DepositAddress>> loadDepositAddress() {
        return repository.getDepositAddress();
    }

    public LiveData<Resource<RecordList>> loadRecords() {
        return repository.getRecordList();
    }

    public LiveData<Resource<Object>> getAssetStatus() {
        return repository.getWithdrawResult();
    }

    // ========== 写 / 副作用 ==========
    public void sync() {
        repository.fetchAssets();
    }

    public void withdraw(String type) {
        // Starts a balance fetch for type. The result is read from loadBalance().
        repository.fetchBalance(type);
    }

    public void cancelWithdraw(String type) {
        // Starts a deposit-address fetch for type. Read it from loadDepositAddress().
        repository.fetchDepositAddress(type);
    }

    public void queryRecords(String type, String status, int page, int size) {
        repository.fetchRecords(type, status, page, size);
    }

    public void transfer(String type, String amount, String address, String remark, String authId) {
        // All five strings go to withdraw() in order. The outcome is read from getAssetStatus().
        repository.withdraw(type, amount, address, remark, authId);
    }
}
