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
     * categoryId, page and size pass through unchanged. The page is read from getNotifications().
     */
    public void loadNotifications(String categoryId, int page, int size) { repository.loadNotifications(categoryId, page, size); }

    public LiveData<Resource<BaseRespList<Notification>>> getNotifications() { return repository.getNotificationResult(); }
}
