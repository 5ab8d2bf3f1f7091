/*
 * Lists notifications through BaseListAdapter: each row shows the sender avatar loaded with Glide,
 * the content and a display time, and colors the content by whether the notification is processed.
 * getNotification lets callers fetch the item behind a row.
 */
package app.ui.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;
import com.dranono.snkr.entity.Notification;
import com.dranono.snkr.widget.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

public class NotificationAdapter extends BaseListAdapter<Notification> {
    /**
     * These fields are overwritten on every bindItem call and point only at the views of the row
     * bound last; each row's values are used within the same call.
     */
    private CircleImageView avatarView;
    private AppCompatTextView timeText;
    private AppCompatTextView contentText;

    private int colorBlack;
    private int colorGray;


    public NotificationAdapter(List<Notification> items) {
        super(items);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.notification_list_item_layout;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, Notification item) {
        avatarView = (CircleImageView) holder.findViewById(R.id.circleIV);
        timeText = (AppCompatTextView) holder.findViewById(R.id.timeTV);
        contentText = (AppCompatTextView) holder.findViewById(R.id.contentTV);

        // Both colors are looked up again on each bind, and the two-argument getColor needs API
        // level 23 or higher.
        colorBlack = avatarView.getContext().getResources().getColor(R.color.black, null);
        colorGray = avatarView.getContext().getResources().getColor(R.color.text_gray, null);

        String url = item.getAvatarUrl();
        Glide.with(avatarView.getContext()).load(url).into(avatarView);


        final String content = item.getContent();
        contentText.setText(content);
        final String time = item.getTimeShow();
        timeText.setText(time);

        // processed ("1") notifications are shown in black, all others in gray
        String status = item.getProcessed();
        // With the constant on the left of equals, a null status takes the gray branch.
        if ("1".equals(status)) {
            contentText.setTextColor(colorBlack);
        } else {
            contentText.setTextColor(colorGray);
        }

    }

    /**
     * The position must be inside getData().
     */
    public Notification getNotification(int position){
        return getData().get(position);
    }

    @Override
    protected void onBindEmptyState(BaseViewHolder holder, int page) {

    }
}
