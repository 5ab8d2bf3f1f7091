/*
 * Shows a list of Address records in a RecyclerView. onCreateViewHolder inflates rows through
 * AddressViewHolder.create, and onBindViewHolder fills each row and wires two click targets. Row
 * clicks and edit-icon clicks go through private handlers to one optional AddressActionListener,
 * which receives the address and its adapter position. With no listener set, clicks do nothing.
 */
package app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dranono.snkr.entity.Address;

import java.util.List;

/** Adapter for address list. */
public class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
    /**
     * Kept by reference as passed in; getItemCount treats a null list as empty, so no row is
     * created or bound.
     */
    private final List<Address> addresses;
    private AddressActionListener listener;

    public AddressAdapter(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setOnAddressActionListener(AddressActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final Address address = addresses.get(position);
        holder.bind(address);

        // The edit icon reports onAddressEdit, while a tap on the rest of the row reports
        // onAddressSelect; both pass the position captured at bind time.
        holder.editIcon.setOnClickListener(v -> onAddressEditClick(address, position, v));

        holder.itemView.setOnClickListener(v -> onAddressItemClick(address, position, v));
    }

    private void onAddressItemClick(Address address, int position, View v) {
        if (listener != null) {
            listener.onAddressSelect(address, position);
        }
    }

    private void onAddressEditClick(Address address, int position, View v) {
        if (listener != null) {
            listener.onAddressEdit(address, position);
        }
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return AddressViewHolder.create(parent);
    }

    @Override
    public int getItemCount() {
        return addresses != null ? addresses.size() : 0;
    }

    /** Listener for address actions. */
    public interface AddressActionListener {
        void onAddressSelect(Address address, int position);

        void onAddressEdit(Address address, int position);
    }
}
