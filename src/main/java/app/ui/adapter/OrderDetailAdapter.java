/*
 * Lists OrderDetail rows whose holders are created with a fixed itemWidth for the product image,
 * and forwards row taps to an optional OrderDetailClickListener. appendOrderDetails adds a further
 * batch to the end of the held list and announces only the inserted range, so existing rows are
 * not rebound.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.OrderDetail;

import java.util.List;

/** Adapter for order detail list. */
public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailViewHolder> {
    private final List<OrderDetail> orderDetails;
    private final int itemWidth;
    private OrderDetailClickListener listener;

    public OrderDetailAdapter(int itemWidth, List<OrderDetail> orderDetails) {
        this.orderDetails = orderDetails;
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        final OrderDetail orderDetail = orderDetails.get(position);
        holder.bind(orderDetail);
        holder.itemView.setOnClickListener(v -> onOrderDetailItemClick(orderDetail, v));
    }

    private void onOrderDetailItemClick(OrderDetail orderDetail, View view) {
        if (listener != null) {
            listener.onOrderDetailClick(orderDetail);
        }
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OrderDetailViewHolder.create(parent, itemWidth);
    }

    public void setOnOrderDetailClickListener(OrderDetailClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orderDetails != null ? orderDetails.size() : 0;
    }

    public void appendOrderDetails(List<OrderDetail> orderDetails) {
        // The start is read before addAll, so it is the old size. With 10 items and 5 appended,
        // rows 10 to 14 are reported as inserted. The count comes from the parameter list, which
        // shadows the field.
        int startPosition = getItemCount();
        this.orderDetails.addAll(orderDetails);
        notifyItemRangeInserted(startPosition, orderDetails.size());
    }
}
