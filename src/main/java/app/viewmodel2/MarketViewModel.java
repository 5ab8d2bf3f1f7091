/*
 * Browses the market: brand and category lists, product searches, and per-SKC detail, NFTs, orders
 * and SKU lists. Each is started by a void call and read from the matching getter. The only state
 * kept here is the filters map, which setFilter and setFilters overwrite and applyFilters resends
 * to the product search.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MarketBrandAndCategory;
import com.dranono.snkr.entity.MarketOrder;
import com.dranono.snkr.entity.MarketProduct;
import com.dranono.snkr.entity.MarketSkcDtl;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.entity.MarketSkuList;

import app.net.Resource;
import app.base.core.repository.MarketRepository;

import java.util.HashMap;
import java.util.List;

public class MarketViewModel extends ViewModel {

    private final MarketRepository repository = new MarketRepository();
    /**
     * Holds the current search filters. It starts empty, so applyFilters() before any setter
     * searches with an empty map.
     */
    private HashMap<String, String> filters = new HashMap<>();

    public void loadMarket()                                          { repository.fetchBrandAndCategory(); }
    public LiveData<Resource<MarketBrandAndCategory>> getBrandAndCategory() { return repository.getBrandAndCategory(); }

    public void applyFilters() { repository.searchProductsByFilter(filters); }
    /**
     * Replaces every filter with this one pair, then searches by key and value. For example, after
     * setFilters with brand=A and size=9, setFilter("brand", "B") leaves only brand=B, and a later
     * applyFilters() sends just that pair.
     */
    public void setFilter(String key, String value) { filters.clear(); filters.put(key, value); repository.searchProducts(key, value); }
    /**
     * Keeps a copy of map, so the caller's maps are never emptied here.
     */
    public void setFilters(HashMap<String, String> map) { filters = new HashMap<>(map); repository.searchProductsByFilter(map); }

    public LiveData<Resource<BaseRespList<MarketProduct>>> getProducts() { return repository.getProductList(); }
    /**
     * skcCode is forwarded to fetchSkcDetail. The result is read from getSkcDetail().
     */
    public void loadSkcDetail(String skcCode) { repository.fetchSkcDetail(skcCode); }

    public LiveData<Resource<MarketSkcDtl>> getSkcDetail() { return repository.getSkcDetail(); }
    /**
     * skuCode goes to fetchSkcNfts. Read the list from getSkcNfts().
     */
    public void loadSkcNfts(String skuCode) { repository.fetchSkcNfts(skuCode); }

    public LiveData<Resource<List<MarketSkcNft>>> getSkcNfts() { return repository.getSkcNfts(); }
    /**
     * page and size go through unchanged, and the orders page is read from getOrders().
     */
    public void loadOrders(String skcCode, int page, int size) { repository.fetchOrders(skcCode, page, size); }

    public LiveData<Resource<BaseRespList<MarketOrder>>> getOrders() { return repository.getOrders(); }
    /**
     * skcCode goes to fetchSkuList. Read the result from getSkuList().
     */
    public void loadSkuList(String skcCode) { repository.fetchSkuList(skcCode); }

    public LiveData<Resource<MarketSkuList>> getSkuList() { return repository.getSkuList(); }
}
