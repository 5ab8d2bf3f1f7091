/*
 * Uploads a file by path through its own UploadRepository. uploadFile starts the upload, and
 * getUpload() returns the LiveData that receives the Upload result.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.Upload;

import app.net.Resource;
import app.base.core.repository.UploadRepository;

public class UploadViewModel extends ViewModel {

    private final UploadRepository repository = new UploadRepository();

    public LiveData<Resource<Upload>> getUpload() { return repository.getUploadResult(); }
    public void uploadFile(String filePath) { repository.uploadFile(filePath); }
}
