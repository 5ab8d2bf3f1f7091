package app.ui.adapter;

import com.dranono.snkr.entity.OrderDetail;

/** Listener for order detail clicks. */
public interface OrderDetailClickListener {
    /**
     * Receives the bound OrderDetail of the tapped row in OrderDetailAdapter.
     */
    void onOrderDetailClick(OrderDetail orderDetail);
}
