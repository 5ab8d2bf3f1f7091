/*
 * Requests one page of notifications of a given type and publishes the outcome through a single
 * observable result. loadNotifications builds a JSON body and hands the call's LiveData to the
 * mediator as a source. The inherited handleResponse then turns each reply into a Resource.
 */
package app.base.core.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.dranono.snkr.entity.BaseResp;
import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.Notification;
import com.google.gson.JsonObject;

import app.net.Resource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 通知
 */
public class NotificationRepository extends BaseViewModel {

    private final MediatorLiveData<Resource<BaseRespList<Notification>>> notificationResult = new MediatorLiveData<>();

    public LiveData<Resource<BaseRespList<Notification>>> getNotificationResult() {
        return notificationResult;
    }

    public void loadNotifications(String type, int page, int rows) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("page", page);
        body.addProperty("rows", rows);

        MediaType json = MediaType.get("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(body.toString(), json);
        LiveData<BaseResp<BaseRespList<Notification>>> call = api.getNotificationList(requestBody);
        // The request goes out only once notificationResult has an active observer, because a
        // mediator observes its sources only while it is itself active.
        notificationResult.addSource(call, resp -> handleResponse(notificationResult, resp));
    }
}
