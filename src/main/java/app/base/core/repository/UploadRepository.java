/*
 * Sends a local file to the server and publishes the server's Upload data, or an error message,
 * through uploadResult. uploadFile wraps the file as a multipart part, logs it and attaches the
 * call. handleResponse then maps null, success and server errors to a Resource.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.Upload;

import app.net.Resource;
import app.util.AppUtils;
import app.log.AppLog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

/**
 * Uploads one file as a multipart form and exposes only the response data.
 */
public class UploadRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<Upload>> uploadResult = new MediatorLiveData<>();

    private void handleResponse(BaseResp<Upload> resp) {
        if (resp == null) {
            // Null arrives for a network failure and for a non-2xx status alike, so both show the
            // generic message.
            uploadResult.setValue(Resource.error(AppUtils.getErrorMessage()));
            return;
        }
        // On "000000" only the data payload is forwarded and the response envelope is dropped.
        if ("000000".equals(resp.getCode())) {
            uploadResult.setValue(Resource.success(resp.getData()));
        } else {
            uploadResult.setValue(Resource.error(resp.getMessage()));
        }
    }

    public LiveData<Resource<Upload>> getUploadResult() {
        return uploadResult;
    }

    public void uploadFile(String path) {
        // The path is not checked here. A missing or unreadable file fails only when the request
        // body is written.
        File file = new File(path);
        // The whole file becomes the part body with type multipart/form-data, and no size limit is
        // applied here.
        RequestBody requestFile = RequestBody.create(file, MediaType.get("multipart/form-data"));

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // The form field is "file", and the name sent is the last segment of the path.
        AppLog.log("upload file path = " + path + " name = " + file.getName());
        LiveData<BaseResp<Upload>> call = api.uploadFile(body);
        // Each upload attaches a new source, and the upload itself starts only once uploadResult
        // is observed.
        uploadResult.addSource(call, resp -> handleResponse(resp));
    }
}
