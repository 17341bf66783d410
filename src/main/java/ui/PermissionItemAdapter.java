/*
 * Binds PermissionItem rows to the permission_item layout and forwards taps by position to a
 * listener. The adapter never changes granted itself; the listener acts on the position, then
 * calls toggleItem to expand or collapse, or refreshItem after updating an item's state. The list
 * is kept by reference, not copied, so caller changes to it show only after a notify call.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import java.util.List;

import listener.RestoreOptionListener;
import model.PermissionItem;

/**
 * Rows of the permission list. A tap on a row is reported by onItemClick, a tap on its action
 * button by onPermissionClick; an expanded row shows why the permission is needed.
 */
public class PermissionItemAdapter extends RecyclerView.Adapter<PermissionItemAdapter.PermissionViewHolder> {

    /**
     * Used for inflating rows and for the granted label.
     */
    private final Context context;
    private final List<PermissionItem> items;
    /**
     * Called without a null check on every tap, so it must not be null.
     */
    private final RestoreOptionListener listener;

    public PermissionItemAdapter(Context context, List<PermissionItem> items, RestoreOptionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Flips the expanded flag and rebinds the row so its rationale shows or hides; position must
     * be within the list or get throws.
     */
    public void toggleItem(int position) {
        PermissionItem item = items.get(position);
        item.setExpanded(!item.isExpanded());
        notifyItemChanged(position);
    }

    /**
     * Only rebinds, so the caller must set the item's state first.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PermissionViewHolder(LayoutInflater.from(context).inflate(R.layout.permission_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        PermissionItem item = items.get(position);
        holder.nameView.setText(item.getName());
        // Rows are recycled, so without clearing a null icon a row would keep the previous item's
        // image.
        if (item.getIconResId() != null) {
            holder.iconView.setImageResource(item.getIconResId());
        } else {
            holder.iconView.setImageDrawable(null);
        }
        holder.rationaleView.setText(item.getRationale());
        // GONE, unlike INVISIBLE, also frees the space, so a collapsed row shrinks.
        holder.rationaleView.setVisibility(item.isExpanded() ? View.VISIBLE : View.GONE);
        // A granted row shows the granted label and a disabled button, so its action cannot be
        // tapped again.
        holder.actionButton.setText(item.isGranted() ? context.getString(R.string.granted) : item.getActionText());
        holder.actionButton.setEnabled(!item.isGranted());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PermissionViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView, rationaleView;
        final ImageView iconView;
        final Button actionButton;

        PermissionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_permission_name);
            rationaleView = itemView.findViewById(R.id.tv_permission_rationale);
            iconView = itemView.findViewById(R.id.iv_permission_icon);
            actionButton = itemView.findViewById(R.id.btn_permission_action);
            // Listeners are set once per holder, not per bind, and read the position at tap time
            // so a recycled holder reports its current row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while the row is being removed or a layout is
                    // pending; skipping then avoids passing an invalid index.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same guard keeps an invalid index from reaching onPermissionClick.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onPermissionClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}
