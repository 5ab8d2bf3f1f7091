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
     * Calls cancelOrder on the NFT repository. Its result is read from checkWallet().
     */
    public void bindWallet(String id, String phone) { repository.cancelOrder(id, phone); }

    public void transferWallet(String tokenId, String payPassword, String email, String toAddress) {
        repository.transferNft(tokenId, payPassword, email, toAddress);
    }

    public LiveData<Resource<Object>> checkWallet() { return repository.getCancelResult(); }
    /**
     * Returns the transfer result, paired with transferWallet().
     */
    public LiveData<Resource<Object>> unlockWallet() { return repository.getTransferResult(); }

    public LiveData<Resource<BaseRespList<WalletProduct>>> getWalletProducts() { return repository.getWalletProductsResult(); }

    /**
     * Fetches sell currencies, read through getSkcNftList().
     */
    public void clearWallet() { repository.fetchSellCurrencies(); }
    public LiveData<Resource<SellCurrencyList>> getSkcNftList() { return repository.getSellCurrencyResult(); }

    /**
     * Returns the sell result, paired with sellProduct().
     */
    public LiveData<Resource<Object>> resetWallet() { return repository.getSellResult(); }
    public LiveData<Resource<SkcNftProDtl>> getSkcNftDetail() { return repository.getNftDetailResult(); }
    public LiveData<Resource<List<SkcNftProList>>> getSkcNftListAll() { return repository.getNftListResult(); }

    /**
     * category fetches wallet products into getWalletProducts().
     */
    public void selectProduct(String category) { repository.fetchWalletProducts(category); }
    /**
     * Fetches NFT detail for spuId and skcId into getSkcNftDetail().
     */
    public void updateProduct(String spuId, String skcId) { repository.fetchNftDetail(spuId, skcId); }

    /**
     * Fetches a page of NFTs for getSkcNftListAll().
     */
    public void queryProducts(String spuId, String skcId, int page, int size) { repository.fetchNftList(spuId, skcId, page, size); }

    /**
     * price and currency stay strings, and payPassword is forwarded unchanged.
     */
    public void sellProduct(String tokenId, String price, String currency, String payPassword) { repository.listForSale(tokenId, price, currency, payPassword); }
}
