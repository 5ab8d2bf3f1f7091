/*
 * Backs the mint flow: size lookup for a product code, product search by category, keywords and
 * brand, a check on whether minting is allowed, and a purchase. Each public method builds a JSON
 * body and posts it through the inherited api. It then attaches the returned LiveData to its own
 * MediatorLiveData, whose handler maps the reply to success or error. The four mediators are
 * independent, so a result of one operation never lands in another's stream.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.entity.ProductSize;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

public class MintProductRepository extends BaseViewModel {

    /**
     * transactionResult is fed only by purchase. Its success payload is the String data from the
     * server.
     */
    private final MediatorLiveData<Resource<String>> transactionResult = new MediatorLiveData<>();
    /**
     * Holds the bare size list rather than the paged wrapper the server returns.
     */
    private final MediatorLiveData<Resource<List<ProductSize>>> productSizeList = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<BaseRespList<MintProduct>>> mintProductList = new MediatorLiveData<>();
    /**
     * Result of checkCanMint; typed Object because the reply's data has no fixed type here.
     */
    private final MediatorLiveData<Resource<Object>> mintResult = new MediatorLiveData<>();

    public LiveData<Resource<String>> getTransactionResult() {return transactionResult;}
    public LiveData<Resource<Object>> getMintResult() {return mintResult;}
    public LiveData<Resource<List<ProductSize>>> getProductSizeList() {return productSizeList;}
    public LiveData<Resource<BaseRespList<MintProduct>>> getMintProductList() {return mintProductList;}

    /**
     * 尺码列表
     */
    public void fetchProductSizes(String skcCode) {
        JsonObject jsonObject = new JsonObject();
        // The only request field is skcCode, so sizes are looked up for that single product code.
        jsonObject.addProperty("skcCode", skcCode);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<ProductSize>>> liveData = api.getSkuSize(requestBody);

        // Each call adds a new source without removing older ones, so with several lookups in
        // flight the last reply to arrive decides productSizeList.
        productSizeList.addSource(liveData, this::handleProductSizeResponse);
    }

    /**
     * 商品列表
     */
    public void fetchMintProducts(String type, String name, String brand) {
        JsonObject jsonObject = new JsonObject();
        // Unlike the brand listing, no page or rows fields are sent; the three filters go out
        // exactly as the caller passes them.
        jsonObject.addProperty("category", type);
        jsonObject.addProperty("keywords", name);
        jsonObject.addProperty("brand", brand);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<MintProduct>>> liveData = api.querySkc(requestBody);

        // As with sizes, each search adds a source, and mintProductList shows whichever reply
        // arrives last.
        mintProductList.addSource(liveData, this::handleMintProductResponse);
    }

    /**
     * 购买
     */
    public void purchase(String skuCode, String amount, String tranPwd) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skuCode", skuCode);
        // amount is sent as a JSON string, not a number, because it arrives as a String. For
        // example, "2" goes out as "amount":"2".
        jsonObject.addProperty("amount", amount);
        // The password is put in the body exactly as received; nothing here transforms it.
        jsonObject.addProperty("tranPwd", tranPwd);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        // bookNft answers with a String payload, which handleTransactionResponse forwards as the
        // success value.
        LiveData<BaseResp<String>> liveData = api.bookNft(requestBody);

        transactionResult.addSource(liveData, this::handleTransactionResponse);
    }

    public void checkCanMint() {
        // No properties are added, so the request body is always {}.
        JsonElement jsonObject = new JsonObject();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<Object>> liveData = api.canMint(requestBody);

        mintResult.addSource(liveData, this::handleMintResponse);
    }


    /**
     * This handler unwraps the BaseRespList and publishes only getItems(), matching the
     * List<ProductSize> type of productSizeList. On code "000000", getData() must be non-null,
     * because getItems() is called on it directly.
     */
    private void handleProductSizeResponse(BaseResp<BaseRespList<ProductSize>> resp) {
        if (resp == null) {
            productSizeList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            List<ProductSize> productSizes = resp.getData().getItems();
            productSizeList.setValue(Resource.success(productSizes));
        } else {
            productSizeList.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Keeps the BaseRespList wrapper as returned. A null response or a code other than "000000"
     * becomes an error.
     */
    private void handleMintProductResponse(BaseResp<BaseRespList<MintProduct>> resp) {
        if (resp == null) {
            mintProductList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // Unlike the size handler, getData() is not dereferenced here, so a success with null
            // data passes through as a null payload.
            mintProductList.setValue(Resource.success(resp.getData()));
        } else {
            mintProductList.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Success carries getData() as an untyped Object, which may be null.
     */
    private void handleMintResponse(BaseResp<Object> resp) {
        if (resp == null) {
            mintResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            mintResult.setValue(Resource.success(resp.getData()));
        } else {
            mintResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Same mapping for the purchase reply: null gives the default error message, "000000" gives
     * success with the returned String, and any other code carries the server's message.
     */
    private void handleTransactionResponse(BaseResp<String> resp) {
        if (resp == null) {
            transactionResult.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            transactionResult.setValue(Resource.success(resp.getData()));
        } else {
            transactionResult.setValue(Resource.error(resp.getMessage()));
        }
    }
}
