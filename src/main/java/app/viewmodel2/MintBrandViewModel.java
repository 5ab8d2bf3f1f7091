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
     * Fetches brands for name and page into getBrands().
     */
    public void followBrand(String name, int page) { repository.fetchMintBrands(name, page); }

    /**
     * Calls fetchMintBrandsByName with phone added. getBrands() is the only LiveData exposed here.
     */
    public void submitMint(String name, int page, String phone) { repository.fetchMintBrandsByName(name, page, phone); }
}
