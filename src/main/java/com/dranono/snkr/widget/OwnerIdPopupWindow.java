/*
 * A full-width white popup list of strings. setRows replaces the rows shown. A row tap closes the
 * popup and reports that row's text to the listener, if one is set, and touches outside close it
 * too.
 */
package com.dranono.snkr.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The owner IDs that match the typed text, under the field; picking one reports it and closes.
 */
public class OwnerIdPopupWindow extends PopupWindow {

    public interface OnOwnerIdSelectedListener {
        void onOwnerIdSelected(String name);
    }

    private final ArrayAdapter<String> adapter;
    private OnOwnerIdSelectedListener listener;

    public OwnerIdPopupWindow(Context context) {
        super(context);
        // Starts backed by a new empty list that only setRows changes.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            if (listener != null) {
                listener.onOwnerIdSelected(adapter.getItem(position));
            }
        });
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so outside touches reach the window and dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setOnOwnerIdSelectedListener(OnOwnerIdSelectedListener listener) {
        this.listener = listener;
    }

    public void setRows(List<String> rows) {
        adapter.clear();
        adapter.addAll(rows);
    }
}
