/*
 * Routes NFC tag work to one NfcRepository: scanning, verifying, not-minted and whitelist checks
 * by tag uid, binding pictures to tags, and loading the NFC key. Actions return nothing, and each
 * outcome lands on its own getter. A caller must observe the right LiveData for the action it
 * started.
 */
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
    public void scanTag(String tagUid, String payload) { repository.scanNfcTag(tagUid, payload); }
    /**
     * Calls verifyNfcTag with the tag id and the payload read from the tag.
     */
    public void verifyTag(String tagUid, String payload) { repository.verifyNfcTag(tagUid, payload); }
    /**
     * Calls checkNotMinted, with the payload passed through.
     */
    public void checkNotMinted(String tagUid, String payload) { repository.checkNotMinted(tagUid, payload); }

    /**
     * Takes only the tag uid, unlike the three calls above. The answer is read from
     * getWhiteResult().
     */
    public void checkWhiteList(String tagUid) { repository.checkWhiteList(tagUid); }

    /**
     * Both lists go through unchanged, and their sizes and order are not checked here. The outcome
     * is read from getBindPicturesResult().
     */
    public void bindPictures(List<String> nfcUids, List<String> picUrls, String skuCode, String tranPwd) { repository.bindNfcPictures(nfcUids, picUrls, skuCode, tranPwd); }
    /**
     * Fills getNfcKey().
     */
    public void loadNfcKey() { repository.fetchNfcKey(); }

    // Observe
    public LiveData<Resource<NfcScanResult>> getScanResult() { return repository.getNfcScanResult(); }
    /**
     * Returns the repository's not-minted check result LiveData.
     */
    public LiveData<Resource<Object>> getNotMintedResult() { return repository.getNotMintedResult(); }
    public LiveData<Resource<WhiteResult>> getWhiteResult() { return repository.getWhiteListResult(); }
    public LiveData<Resource<Object>> getBindPicturesResult() { return repository.getNfcPicBindResult(); }
    /**
     * Returns the repository's verify result LiveData.
     */
    public LiveData<Resource<Object>> getVerifyResult() { return repository.getNfcVerifyResult(); }
    /**
     * Holds the result of loadNfcKey().
     */
    public LiveData<Resource<NfcKey>> getNfcKey() { return repository.getNfcKeyResult(); }
}
