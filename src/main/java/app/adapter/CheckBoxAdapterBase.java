package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter whose chosen row a dialog reads back when a button is pressed.
 */
public abstract class CheckBoxAdapterBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getSelectedPosition();
}
