/*
 * Backs a RecyclerView list of plain strings, one text row per item. A tap on a row records its
 * position as the current selection and then reports that position to the RestoreOptionListener.
 */
package com.tortetra.kshitij.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CheckBoxAdapterBase;
import com.tortetra.kshitij.R;

import java.util.List;

import listener.RestoreOptionListener;

class TextListAdapter extends CheckBoxAdapterBase {

    /**
     * -1 means no row has been tapped yet; only a row click changes it.
     */
    private int selectedPosition = -1;
    private RestoreOptionListener listener;
    private List<String> items;

    public TextListAdapter(List<String> items, RestoreOptionListener listener) {
        this.listener = listener;
        this.items = items;
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so nothing is bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder below.
        TextViewHolder itemHolder = (TextViewHolder) holder;
        itemHolder.titleView.setText(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.one_line_list_plain_text, parent, false);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public TextViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stored before the listener is called, so the listener can already read the
                    // new value through getSelectedPosition.
                    selectedPosition = getAdapterPosition();
                    listener.onOptionSelected(getAdapterPosition());
                }
            });


        }


    }
}
