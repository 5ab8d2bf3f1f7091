package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintBrand;

import app.net.Resource;
import app.base.core.repository.MintBrandRepository;

public class MintBrandViewModel extends ViewModel {

    private final MintBrandRepository repository = new MintBrandRepository();

    public LiveData<Resource<BaseRespList<MintBrand>>> getBrands() { return repository.getMintBrandList(); }

    /**
     * Fetches brands for category and page into getBrands().
     */
    public void loadBrands(String category, int page) { repository.fetchMintBrands(category, page); }

    /**
     * Calls fetchMintBrandsByName with brandName added. getBrands() is the only LiveData exposed
     * here.
     */
    public void searchBrands(String category, int page, String brandName) { repository.fetchMintBrandsByName(category, page, brandName); }
}
