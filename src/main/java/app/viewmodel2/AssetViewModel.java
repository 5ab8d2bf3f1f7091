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

    public LiveData<Resource<Object>> getWithdrawResult() {
        return repository.getWithdrawResult();
    }

    // ========== 写 / 副作用 ==========
    public void sync() {
        repository.fetchAssets();
    }

    public void fetchBalance(String coinType) {
        // Starts a balance fetch for coinType. The result is read from loadBalance().
        repository.fetchBalance(coinType);
    }

    public void fetchDepositAddress(String coinType) {
        // Starts a deposit-address fetch for coinType. Read it from loadDepositAddress().
        repository.fetchDepositAddress(coinType);
    }

    public void queryRecords(String coinType, String queryType, int page, int size) {
        repository.fetchRecords(coinType, queryType, page, size);
    }

    public void withdraw(String address, String amount, String coinType, String code, String token) {
        // All five strings go to withdraw() in order. The outcome is read from getWithdrawResult().
        repository.withdraw(address, amount, coinType, code, token);
    }
}
