/*
 * Loads pages of notifications by type through one NotificationRepository. loadNotifications
 * starts a request, and getNotifications() returns the LiveData that receives it.
 */
package app.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dranono.snkr.entity.BaseRespList;
import com.dranono.snkr.entity.Notification;

import app.net.Resource;
import app.base.core.repository.NotificationRepository;

public class NotificationViewModel extends ViewModel {

    private final NotificationRepository repository = new NotificationRepository();

    /**
     * type, page and size pass through unchanged. The page is read from getNotifications().
     */
    public void loadNotifications(String type, int page, int size) { repository.loadNotifications(type, page, size); }

    /**
     * Returns the repository's notification result, and calling it starts no request.
     */
    public LiveData<Resource<BaseRespList<Notification>>> getNotifications() { return repository.getNotificationResult(); }
}
