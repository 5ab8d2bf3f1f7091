/*
 * Drives the mint flow over three repositories. Categories, products and sizes are fetched and
 * read from their getters, submitProduct buys a SKU, and the upload result is exposed read-only.
 * Each void method starts a request, and the matching getter returns the LiveData to observe. Each
 * repository field gets its own instance when the ViewModel is created.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.MintCategory;
import com.dranono.snkr.entity.MintProduct;
import com.dranono.snkr.entity.ProductSize;
import com.dranono.snkr.entity.Upload;

import app.net.Resource;
import app.base.core.repository.MintCategoryRepository;
import app.base.core.repository.MintProductRepository;
import app.base.core.repository.UploadRepository;

import java.util.List;

public class MintViewModel extends ViewModel {

    private final MintCategoryRepository categoryRepository = new MintCategoryRepository();
    private final MintProductRepository productRepository = new MintProductRepository();
    /**
     * Only its upload result is exposed here, and no method of this class starts an upload.
     */
    private final UploadRepository uploadRepository = new UploadRepository();

    public void submitProduct(String skuCode, String amount, String tranPwd) {
        // The arguments go to purchase() in order. Read the outcome via getPurchaseResult() and
        // getMintStatus().
        productRepository.purchase(skuCode, amount, tranPwd);
    }

    /**
     * Maps to the repository's transaction result, one of the two LiveData that submitProduct()
     * reports to.
     */
    public LiveData<Resource<String>> getPurchaseResult() { return productRepository.getTransactionResult(); }
    /**
     * Backed by getMintResult() on the product repository, which also owns the purchase and size
     * data.
     */
    public LiveData<Resource<Object>> getMintStatus() { return productRepository.getMintResult(); }
    public LiveData<Resource<BaseRespList<MintCategory>>> getCategories() { return categoryRepository.getMintCategoryList(); }
    public LiveData<Resource<BaseRespList<MintProduct>>> getMintProducts() { return productRepository.getMintProductList(); }

    /**
     * skcCode fetches sizes into getProductSizes().
     */
    public void loadSizes(String skcCode) { productRepository.fetchProductSizes(skcCode); }

    public LiveData<Resource<List<ProductSize>>> getProductSizes() { return productRepository.getProductSizeList(); }

    public LiveData<Resource<Upload>> getUploadResult() { return uploadRepository.getUploadResult(); }

    /**
     * Fills getCategories() and takes no arguments.
     */
    public void loadCategories() { categoryRepository.fetchMintCategories(); }

    public void loadMintProducts(String category, String keywords, String brand) {
        // category, keywords and brand pass unchanged to fetchMintProducts. Products are read from
        // getMintProducts().
        productRepository.fetchMintProducts(category, keywords, brand);
    }

    /**
     * Calls checkCanMint() with no arguments.
     */
    public void checkCanMint() { productRepository.checkCanMint(); }
}
