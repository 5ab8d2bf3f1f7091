/*
 * Drives the market screens: product search, brand and category lookup, SKC detail, SKU list, NFT
 * list and order list. Each fetch or search method posts a JSON body to the inherited api and
 * attaches the returned LiveData to one of six MediatorLiveData fields. A handler for each result
 * then maps null, "000000" and other codes to Resource values, using getDefaultErrorMessage when
 * no reply came. Both search methods feed productList through the same mapping, and the getters
 * expose the mediators as read-only LiveData.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MarketBrandAndCategory;
import com.dranono.snkr.entity.MarketOrder;
import com.dranono.snkr.entity.MarketProduct;
import com.dranono.snkr.entity.MarketSkcDtl;
import com.dranono.snkr.entity.MarketSkcNft;
import com.dranono.snkr.entity.MarketSkuList;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.List;

/**
 * 市场/商品相关 ViewModel
 */
public class MarketRepository extends BaseViewModel {

    /**
     * productList is fed by both searchProducts and searchProductsByFilter. Whichever response
     * arrives last is what observers see, even if it belongs to the older search.
     */
    private final MediatorLiveData<Resource<BaseRespList<MarketProduct>>> productList = new MediatorLiveData<>();
    /**
     * Brand and category data is requested with an empty body and replaced wholesale on every
     * reply.
     */
    private final MediatorLiveData<Resource<MarketBrandAndCategory>> brandAndCategory = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<MarketSkcDtl>> skcDetail = new MediatorLiveData<>();
    /**
     * Order pages arrive as BaseRespList, and each new page replaces the old value rather than
     * being appended.
     */
    private final MediatorLiveData<Resource<BaseRespList<MarketOrder>>> orderList = new MediatorLiveData<>();
    /**
     * Calls for different skcCodes all write here, so the value is whichever SKU list reply
     * arrived last.
     */
    private final MediatorLiveData<Resource<MarketSkuList>> skuList = new MediatorLiveData<>();
    /**
     * skcNftList holds a plain List, while productList and orderList keep the BaseRespList
     * wrapper.
     */
    private final MediatorLiveData<Resource<List<MarketSkcNft>>> skcNftList = new MediatorLiveData<>();

    //获取商品的品牌和类别
    public void fetchBrandAndCategory() {
        // No properties are added, so the request body is always the empty object {}.
        JsonElement jsonObject = new JsonObject();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<MarketBrandAndCategory>> liveData = api.getBrandAndCategory(requestBody);
        brandAndCategory.addSource(liveData, this::handleBrandAndCategoryResponse);
    }
    /**
     * The mediator is returned typed as LiveData, so callers can observe it but not set it.
     */
    public LiveData<Resource<MarketBrandAndCategory>> getBrandAndCategory() {
        return brandAndCategory;
    }
    /** 按单个条件搜索商品 */
    public void searchProducts(String type, String value) {
        JsonObject jsonObject = new JsonObject();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        // type becomes the JSON key itself, so the caller chooses the field. For example, type
        // "keywords" with value "run" sends {"keywords":"run"}.
        jsonObject.addProperty(type, value);
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        // Both search methods hit the same getMarketSkcList endpoint, and only the body differs.
        LiveData<BaseResp<BaseRespList<MarketProduct>>> liveData = api.getMarketSkcList(requestBody);
        productList.addSource(liveData, this::handleProductListResponse);
    }
    /** 按多个筛选条件搜索商品 */
    public void searchProductsByFilter(HashMap<String, String> params) {
        JsonObject jsonObject = new JsonObject();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        // Each map entry becomes one top-level string property. An empty map sends {}. HashMap
        // order only affects key order in the text, which JSON objects do not depend on.
        for (String key : params.keySet()) {
            // Values are always added as strings, even when they look numeric: an entry "page" to
            // "1" sends {"page":"1"}, not {"page":1}.
            jsonObject.addProperty(key, params.get(key));
        }
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<MarketProduct>>> liveData = api.getMarketSkcList(requestBody);
        // handleProductMapResponse maps responses exactly like handleProductListResponse; both
        // write productList.
        productList.addSource(liveData, this::handleProductMapResponse);
    }
    /**
     * Each call adds a new source to skcDetail. Details for different skcCodes land in the same
     * LiveData, so with overlapping calls the last response to arrive wins.
     */
    public void fetchSkcDetail(String skcCode) {
        JsonObject jsonObject = new JsonObject();
        // skcCode is not checked, and a null one is sent as JSON null.
        jsonObject.addProperty("skcCode", skcCode);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<MarketSkcDtl>> liveData = api.getMarketSkcDetail(requestBody);
        skcDetail.addSource(liveData, this::handleSkcDetailResponse);
    }
    public LiveData<Resource<BaseRespList<MarketProduct>>> getProductList() {
        return productList;
    }
    public LiveData<Resource<MarketSkcDtl>> getSkcDetail() {
        return skcDetail;
    }



    /** NFT 列表 */
    public void fetchSkcNfts(String skuCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skuCode", skuCode);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<List<MarketSkcNft>>> liveData = api.getMarketSkcNftList(requestBody);
        // A success replaces the whole list. Its data may be null, so observers of getSkcNfts must
        // not assume an empty list.
        skcNftList.addSource(liveData, this::handleSkcNftResponse);
    }
    public LiveData<Resource<List<MarketSkcNft>>> getSkcNfts() {
        return skcNftList;
    }

    /**
     * 订单列表
     */
    public void fetchOrders(String skcCode, int page, int rows) {
        JsonObject jsonObject = new JsonObject();
        // page and rows go out as JSON numbers, not strings. For example, page 2 with rows 10 adds
        // "page":2,"rows":10.
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("rows", rows);
        jsonObject.addProperty("skcCode", skcCode);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<MarketOrder>>> liveData = api.getMarketOrderList(requestBody);
        // Page requests for every skcCode report into orderList, so a page for an earlier product
        // can still replace the value if its reply arrives last.
        orderList.addSource(liveData, this::handleOrderListResponse);
    }
    public LiveData<Resource<BaseRespList<MarketOrder>>> getOrders() {
        return orderList;
    }

    /**
     * 商品SKU列表
     */
    public void fetchSkuList(String skcCode) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skcCode", skcCode);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<MarketSkuList>> liveData = api.getMarketSkuList(requestBody);
        // The SKU list reply goes only to skuList and never touches skcDetail, even though both
        // are fetched by skcCode.
        skuList.addSource(liveData, this::handleSkuListResponse);
    }
    public LiveData<Resource<MarketSkuList>> getSkuList() {
        return skuList;
    }

    // 响应处理方法
    private void handleBrandAndCategoryResponse(BaseResp<MarketBrandAndCategory> resp) {
        if (resp == null) {
            brandAndCategory.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            brandAndCategory.setValue(Resource.success(resp.getData()));
        } else {
            brandAndCategory.setValue(Resource.error(resp.getMessage()));
        }
    }
    // 处理商品列表
    private void handleProductListResponse(BaseResp<BaseRespList<MarketProduct>> resp) {
        if (resp == null) {
            productList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            productList.setValue(Resource.success(resp.getData()));
        } else {
            productList.setValue(Resource.error(resp.getMessage()));
        }
    }
    /**
     * Used only by searchProductsByFilter, and its output goes to the same productList as
     * handleProductListResponse.
     */
    private void handleProductMapResponse(BaseResp<BaseRespList<MarketProduct>> resp) {
        if (resp == null) {
            productList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            productList.setValue(Resource.success(resp.getData()));
        } else {
            productList.setValue(Resource.error(resp.getMessage()));
        }
    }
    // 处理商品详情
    private void handleSkcDetailResponse(BaseResp<MarketSkcDtl> resp) {
        if (resp == null) {
            skcDetail.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            skcDetail.setValue(Resource.success(resp.getData()));
        } else {
            skcDetail.setValue(Resource.error(resp.getMessage()));
        }
    }

    // 处理NFT列表
    private void handleSkcNftResponse(BaseResp<List<MarketSkcNft>> resp) {
        if (resp == null) {
            skcNftList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            skcNftList.setValue(Resource.success(resp.getData()));
        } else {
            skcNftList.setValue(Resource.error(resp.getMessage()));
        }
    }
    // 处理订单列表
    private void handleOrderListResponse(BaseResp<BaseRespList<MarketOrder>> resp) {
        if (resp == null) {
            orderList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            orderList.setValue(Resource.success(resp.getData()));
        } else {
            orderList.setValue(Resource.error(resp.getMessage()));
        }
    }
    // 处理SKU列表
    private void handleSkuListResponse(BaseResp<MarketSkuList> resp) {
        if (resp == null) {
            skuList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            skuList.setValue(Resource.success(resp.getData()));
        } else {
            skuList.setValue(Resource.error(resp.getMessage()));
        }
    }




}
