package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.SellCurrencyList;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.SkcNftProList;
import com.dranono.snkr.entity.WalletProduct;

import app.net.Resource;
import app.base.core.repository.NftRepository;

import java.util.List;

public class WalletProductViewModel extends ViewModel {

    private final NftRepository repository = new NftRepository();

    /**
     * Calls cancelOrder on the NFT repository. Its result is read from getCancelResult().
     */
    public void cancelOrder(String id, String password) { repository.cancelOrder(id, password); }

    public void changePrice(String id, String currency, String amount, String password) {
        repository.changePrice(id, currency, amount, password);
    }

    public LiveData<Resource<Object>> getCancelResult() { return repository.getCancelResult(); }
    /**
     * Returns the price change result, paired with changePrice().
     */
    public LiveData<Resource<Object>> getChangePriceResult() { return repository.getChangePriceResult(); }

    public LiveData<Resource<BaseRespList<WalletProduct>>> getWalletProducts() { return repository.getWalletProductsResult(); }

    /**
     * Fetches sell currencies, read through getSellCurrencies().
     */
    public void loadSellCurrencies() { repository.fetchSellCurrencies(); }
    public LiveData<Resource<SellCurrencyList>> getSellCurrencies() { return repository.getSellCurrencyResult(); }

    /**
     * Returns the sell result, paired with sellProduct().
     */
    public LiveData<Resource<Object>> getSellResult() { return repository.getSellResult(); }
    public LiveData<Resource<SkcNftProDtl>> getSkcNftDetail() { return repository.getNftDetailResult(); }
    public LiveData<Resource<List<SkcNftProList>>> getSkcNftListAll() { return repository.getNftListResult(); }

    /**
     * type fetches wallet products into getWalletProducts().
     */
    public void loadWalletProducts(String type) { repository.fetchWalletProducts(type); }
    /**
     * Fetches NFT detail for the idKey and idValue pair into getSkcNftDetail().
     */
    public void loadNftDetail(String idKey, String idValue) { repository.fetchNftDetail(idKey, idValue); }

    /**
     * Fetches a page of NFTs for getSkcNftListAll().
     */
    public void queryProducts(String brand, String type, int page, int size) { repository.fetchNftList(brand, type, page, size); }

    /**
     * currency and amount stay strings, and password is forwarded unchanged.
     */
    public void sellProduct(String id, String currency, String amount, String password) { repository.listForSale(id, currency, amount, password); }
}
