package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.NfcKey;
import com.dranono.snkr.entity.NfcScanResult;
import com.dranono.snkr.entity.WhiteResult;

import app.net.Resource;
import app.base.core.repository.NfcRepository;

import java.util.List;

public class NfcViewModel extends ViewModel {

    private final NfcRepository repository = new NfcRepository();

    // Actions
    public void bindKey(String nfcSecret, String nfcIdString) { repository.scanNfcTag(nfcSecret, nfcIdString); }
    /**
     * Calls bindNfcTag with publicKey and the tag id.
     */
    public void unbindKey(String publicKey, String nfcIdString) { repository.bindNfcTag(publicKey, nfcIdString); }
    /**
     * Calls unbindNfcTag, with currentOwner passed through.
     */
    public void verifyKey(String nfcIdString, String currentOwner) { repository.unbindNfcTag(nfcIdString, currentOwner); }

    public void scanKey(String publicKey) { repository.checkWhiteList(publicKey); }

    /**
     * Both lists are forwarded as given, with no length check here.
     */
    public void bindPictures(List<String> pictureUrls, List<String> pictureKeys, String nfcIdString, String publicKey) { repository.bindNfcPictures(pictureUrls, pictureKeys, nfcIdString, publicKey); }
    public void loadNfcKey() { repository.fetchNfcKey(); }

    // Observe
    public LiveData<Resource<NfcScanResult>> getScanResult() { return repository.getNfcScanResult(); }
    /**
     * Returns the repository's unbind result LiveData.
     */
    public LiveData<Resource<Object>> getBindResult() { return repository.getNfcUnbindResult(); }
    public LiveData<Resource<WhiteResult>> getWhiteResult() { return repository.getWhiteListResult(); }
    /**
     * Returns the picture-binding result, paired with bindPictures().
     */
    public LiveData<Resource<Object>> getUnbindResult() { return repository.getNfcPicBindResult(); }
    /**
     * Returns the repository's bind result LiveData.
     */
    public LiveData<Resource<Object>> getVerifyResult() { return repository.getNfcBindResult(); }
    public LiveData<Resource<NfcKey>> getNfcKey() { return repository.getNfcKeyResult(); }
}
