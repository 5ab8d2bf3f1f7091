/*
 * Loads brand lists for a category, page by page and optionally filtered by a fuzzy name, and
 * publishes each outcome as a Resource through one MediatorLiveData. Each fetch builds a JSON body
 * and posts it through the inherited api's getBrandByCategory. It then swaps the returned LiveData
 * in as the mediator's only source, so only the latest request can write. The two handlers turn
 * the server reply into success or error, and callers read everything through getMintBrandList.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintBrand;
import com.google.gson.JsonObject;

import app.net.Resource;
import app.util.AppUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Both fetch methods publish into mintBrandList, so a plain listing and a name-filtered listing
 * replace each other in the same LiveData.
 */
public class MintBrandRepository extends BaseViewModel {

    /**
     * Stays the same instance for the repository's whole life, so an observer attached once sees
     * every later listing, filtered or not.
     */
    private final MediatorLiveData<Resource<BaseRespList<MintBrand>>> mintBrandList = new MediatorLiveData<>();
    /** The request whose reply mintBrandList takes; an earlier one is detached when a new one starts. */
    private LiveData<BaseResp<BaseRespList<MintBrand>>> brandSource;

    public LiveData<Resource<BaseRespList<MintBrand>>> getMintBrandList() {return mintBrandList;}

    /**
     * 获取品牌列表
     */
    public void fetchMintBrands(String type,int page) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category", type);
        jsonObject.addProperty("page", page);
        // Page size is fixed at 20 rows here and in fetchMintBrandsByName. Changing one without
        // the other makes the two listings page differently.
        jsonObject.addProperty("rows", 20);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        // Both fetch methods post to the same endpoint; the filtered request differs only by the
        // extra brandFuzzly key.
        LiveData<BaseResp<BaseRespList<MintBrand>>> liveData = api.getBrandByCategory(requestBody);

        // Detaching the older call first matters when replies arrive out of order: if page 1 is
        // slow and lands after page 2 was requested, its reply is ignored instead of replacing
        // page 2's result.
        if (brandSource != null) mintBrandList.removeSource(brandSource);
        brandSource = liveData;
        mintBrandList.addSource(liveData, this::handleMintBrandResponse);
    }

    /**
     * 根据类型和名称获取品牌列表
     */
    public void fetchMintBrandsByName(String type,int page,String brandName) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("category", type);
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("rows", 20);
        // The filter text is sent as given, with no trimming or empty check on this side.
        jsonObject.addProperty("brandFuzzly", brandName);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(jsonObject.toString(), JSON);
        LiveData<BaseResp<BaseRespList<MintBrand>>> liveData = api.getBrandByCategory(requestBody);

        if (brandSource != null) mintBrandList.removeSource(brandSource);
        brandSource = liveData;
        mintBrandList.addSource(liveData, this::handleMintBrandFilterResponse);
    }

    /**
     * A null response gives the default error message, code "000000" gives success with the list
     * as returned, and other codes give the server's message.
     */
    private void handleMintBrandResponse(BaseResp<BaseRespList<MintBrand>> resp) {
        if (resp == null) {
            mintBrandList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        // Putting the literal first means a null code does not throw; it simply takes the error
        // branch with the server's message.
        if ("000000".equals(resp.getCode())) {
            BaseRespList<MintBrand> brands = resp.getData();
            mintBrandList.setValue(Resource.success(brands));
        } else {
            mintBrandList.setValue(Resource.error(resp.getMessage()));
        }
    }

    /**
     * Same mapping as handleMintBrandResponse; only the triggering request differs.
     */
    private void handleMintBrandFilterResponse(BaseResp<BaseRespList<MintBrand>> resp) {
        if (resp == null) {
            mintBrandList.setValue(Resource.error(AppUtils.getDefaultErrorMessage()));
            return;
        }
        if ("000000".equals(resp.getCode())) {
            BaseRespList<MintBrand> brands = resp.getData();
            mintBrandList.setValue(Resource.success(brands));
        } else {
            mintBrandList.setValue(Resource.error(resp.getMessage()));
        }
    }
}
