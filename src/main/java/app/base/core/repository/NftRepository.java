/*
 * Handles NFT data: market listing by brand and type, one NFT's detail, the user's wallet, the
 * currencies accepted for a sale, and listing, repricing or cancelling a sale. Each public method
 * builds a JSON body and posts it through the inherited api. It then attaches the returned
 * LiveData to its own MediatorLiveData, with a lambda that calls the matching handler. The
 * handlers turn a null reply or any code other than "000000" into an error, and "000000" into
 * success; only the wallet handler adds a third case.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.SellCurrencyList;
import com.dranono.snkr.entity.SkcNftProDtl;
import com.dranono.snkr.entity.SkcNftProList;
import com.dranono.snkr.entity.WalletProduct;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;

/**
 * Holds one result stream per NFT operation, and each fetch or action writes only to its own
 * stream.
 */
public class NftRepository extends BaseViewModel {

    /**
     * Keeps the paged wrapper, whereas nftListResult keeps only the items.
     */
    private final MediatorLiveData<Resource<BaseRespList<WalletProduct>>> walletProductsResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<List<SkcNftProList>>> nftListResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SkcNftProDtl>> nftDetailResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> sellResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<Object>> cancelResult = new MediatorLiveData<>();
    private final MediatorLiveData<Resource<SellCurrencyList>> sellCurrencyResult = new MediatorLiveData<>();
    /**
     * changePrice and listForSale report to separate streams even though they send the same body.
     */
    private final MediatorLiveData<Resource<Object>> changePriceResult = new MediatorLiveData<>();

    private void handleCancelResponse(BaseResp<Object> resp) {
        if (resp == null) {
            // Every handler in this class uses AppUtils.getErrorMessage() for a null reply,
            // whereas the other repositories use getDefaultErrorMessage().
            cancelResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            cancelResult.setValue(Resource.success(resp.getData()));
        } else {
            cancelResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleChangePriceResponse(BaseResp<Object> resp) {
        if (resp == null) {
            changePriceResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            changePriceResult.setValue(Resource.success(resp.getData()));
        } else {
            changePriceResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleSellCurrencyResponse(BaseResp<SellCurrencyList> resp) {
        if (resp == null) {
            sellCurrencyResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            sellCurrencyResult.setValue(Resource.success(resp.getData()));
        } else {
            sellCurrencyResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Unlike the market list, the whole paged wrapper is forwarded, and JWT000 or JWT001 become an
     * invalid state rather than an error.
     */
    private void handleWalletProductsResponse(BaseResp<BaseRespList<WalletProduct>> resp) {
        // A null reply is always an error, never invalid; only the two JWT codes produce the
        // invalid state.
        if (resp == null) {
            walletProductsResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            BaseRespList<WalletProduct> data = resp.getData();
            walletProductsResult.setValue(Resource.success(data));
        } else if ("JWT000".equals(resp.getCode()) || "JWT001".equals(resp.getCode())) {
            walletProductsResult.setValue(Resource.invalid(resp.getMessage()));
        } else {
            walletProductsResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleNftDetailResponse(BaseResp<SkcNftProDtl> resp) {
        if (resp == null) {
            nftDetailResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // The detail is passed on unwrapped, and a success without data publishes null.
            nftDetailResult.setValue(Resource.success(resp.getData()));
        } else {
            nftDetailResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleNftListResponse(BaseResp<BaseRespList<SkcNftProList>> resp) {
        if (resp == null) {
            nftListResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            // Only the item list is kept, so paging fields in the wrapper are not passed on. A
            // success with null data throws here.
            nftListResult.setValue(Resource.success(resp.getData().getItems()));
        } else {
            // The error Resource replaces any earlier list in nftListResult; the server's message
            // is what observers receive.
            nftListResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    private void handleSellResponse(BaseResp<Object> resp) {
        if (resp == null) {
            sellResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            sellResult.setValue(Resource.success(resp.getData()));
        } else {
            sellResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * page and size are sent as given under "page" and "rows", with no range check on this side.
     */
    public void fetchNftList(String brand, String nftType, int page, int size) {
        // Brand and type go out as the caller passes them; nothing is defaulted here.
        JsonObject body = new JsonObject();
        body.addProperty("brand", brand);
        body.addProperty("type", nftType);
        body.addProperty("page", page);
        // The parameter is named size but the server key is rows, the same key the brand listing
        // fills with its fixed 20.
        body.addProperty("rows", size);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // The market list comes from getSkcNftList, and handleNftListResponse reduces its wrapper
        // to the items.
        LiveData<BaseResp<BaseRespList<SkcNftProList>>> call = api.getSkcNftList(requestBody);
        // Each call adds another source and none is removed, so nftListResult shows whichever
        // attached call emitted last.
        nftListResult.addSource(call, resp -> handleNftListResponse(resp));
    }

    // 上架NFT
    public void listForSale(String id, String currency, String amount, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        // Only the exact string "USD" is renamed to "BUSD". Every other value, including "usd" or
        // null, is sent unchanged.
        if ("USD".equals(currency)) {
            currency = "BUSD";
        }
        // After the rename, for example, currency "USD" goes out as "currency":"BUSD", while "EUR"
        // stays "EUR".
        body.addProperty("currency", currency);

        // The price stays a string, so its format is whatever the caller passes.
        body.addProperty("sellPrice", amount);
        // The transaction password travels in the request body under "tranPwd".
        body.addProperty("tranPwd", password);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // sellNft replies with untyped data, which is forwarded as the success payload.
        LiveData<BaseResp<Object>> call = api.sellNft(requestBody);
        // Every sale attempt adds a source, so repeated attempts all feed sellResult and the last
        // reply to arrive wins.
        sellResult.addSource(call, resp -> handleSellResponse(resp));
    }

    // 取消挂单
    public void cancelOrder(String id, String password) {
        JsonObject body = new JsonObject();
        // Cancelling needs only the id and the transaction password; no currency or price is sent.
        body.addProperty("id", id);
        body.addProperty("tranPwd", password);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);

        LiveData<BaseResp<Object>> call = api.cancelTrade(requestBody);
        // Repeated cancels each add a source in the same way as the other actions.
        cancelResult.addSource(call, resp -> handleCancelResponse(resp));
    }

    /**
     * Builds the same body as listForSale, including the USD to BUSD rename, but posts it to
     * changePrice and reports through changePriceResult.
     */
    public void changePrice(String id, String currency, String amount, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("id", id);
        // This rename must match the one in listForSale; if only one changes, the two calls send
        // different currency codes for the same input.
        if ("USD".equals(currency)) {
            currency = "BUSD";
        }
        body.addProperty("currency", currency);

        body.addProperty("sellPrice", amount);
        body.addProperty("tranPwd", password);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<Object>> call = api.changePrice(requestBody);
        // The outcome goes only to changePriceResult, so observers of getSellResult see nothing
        // from a reprice.
        changePriceResult.addSource(call, resp -> handleChangePriceResponse(resp));
    }

    /**
     * Exposes the mediator typed as LiveData, whose setValue is protected, so callers here can
     * observe but not set values.
     */
    public LiveData<Resource<Object>> getCancelResult() {
        return cancelResult;
    }

    public LiveData<Resource<Object>> getChangePriceResult() {
        return changePriceResult;
    }

    public LiveData<Resource<BaseRespList<WalletProduct>>> getWalletProductsResult() {
        return walletProductsResult;
    }

    public void fetchSellCurrencies() {
        // No parameters are sent. The request still carries a body, the empty JSON object {}.
        JsonElement body = new JsonObject();
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // The currency list is fetched on its own; listForSale does not consult it, so the caller
        // has to pass a currency itself.
        LiveData<BaseResp<SellCurrencyList>> call = api.getSellCurrency(requestBody);
        // Each call adds a source, and the success payload is the SellCurrencyList as returned.
        sellCurrencyResult.addSource(call, resp -> handleSellCurrencyResponse(resp));
    }

    public LiveData<Resource<SellCurrencyList>> getSellCurrencyResult() {
        return sellCurrencyResult;
    }

    public LiveData<Resource<Object>> getSellResult() {
        return sellResult;
    }

    public LiveData<Resource<SkcNftProDtl>> getNftDetailResult() {
        return nftDetailResult;
    }

    public LiveData<Resource<List<SkcNftProList>>> getNftListResult() {
        return nftListResult;
    }

    // 在我的钱包查看NFT列表
    public void fetchWalletProducts(String productType) {
        JsonObject body = new JsonObject();
        // The product type goes out under "type", the same key fetchNftList uses for nftType.
        body.addProperty("type", productType);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        // Wallet items come from getNftList, not getSkcNftList; the two list endpoints feed
        // different streams with different types.
        LiveData<BaseResp<BaseRespList<WalletProduct>>> call = api.getNftList(requestBody);
        // Replies go to handleWalletProductsResponse, the only handler in this class with the
        // invalid case.
        walletProductsResult.addSource(call, resp -> handleWalletProductsResponse(resp));
    }

    public void fetchNftDetail(String idKey, String idValue) {
        JsonObject body = new JsonObject();
        // The caller picks the key, so the body is a single pair. For example, idKey "id" and
        // idValue "42" give {"id":"42"}.
        body.addProperty(idKey, idValue);
        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<SkcNftProDtl>> call = api.getSkcNftDetail(requestBody);
        // Each lookup adds a source, so if two details are requested close together,
        // nftDetailResult ends on whichever reply arrives last.
        nftDetailResult.addSource(call, resp -> handleNftDetailResponse(resp));
    }

}
