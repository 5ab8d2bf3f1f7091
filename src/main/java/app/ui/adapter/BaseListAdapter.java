/*
 * Base RecyclerView adapter that keeps its own list of items and inflates the single row layout a
 * subclass names. A row click goes to an optional listener along with the row's current adapter
 * position. Binding calls bindItem with the item first and then bindPosition with the index.
 * setItems and appendItems only change the list; any notify call is left to the caller.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout: subclasses give the layout and fill a row from its item.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Owned list: the constructor copies the given entries into it, so later changes to the
     * caller's list are not seen here; a null list starts empty.
     */
    private final List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseListAdapter(List<T> data) {
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void bindItem(BaseViewHolder holder, T item);

    /**
     * Optional hook that runs after bindItem for the same row, for position-based touches; the
     * default does nothing.
     */
    protected void bindPosition(BaseViewHolder holder, int position) {
    }

    protected void onBindEmptyState(BaseViewHolder holder, int page) {
    }

    /**
     * Returns the live backing list, not a copy, so changes made through it also need a notify
     * call to show.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * A null argument makes addAll throw after the list has already been cleared.
     */
    public void setItems(List<T> items) {
        data.clear();
        data.addAll(items);
    }

    public void appendItems(List<T> items) {
        data.addAll(items);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        // The position is read at click time, not at creation, because holders are reused for
        // different rows; during a pending layout it can be RecyclerView.NO_POSITION (-1).
        view.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        bindItem(holder, data.get(position));
        bindPosition(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
