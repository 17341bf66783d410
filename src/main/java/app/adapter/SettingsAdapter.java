/*
 * Drives a settings list of courts, case types or stages, chosen by the mode value, behind two
 * fixed rows: an add row at position 0 and a section header at position 1, so item i sits at row i
 * + 2. The add row collects a new name and hands it to AddItemListener, while item rows forward
 * clicks and long clicks to ItemListener with the same minus-2 offset. Selection state lives in
 * the selectedItems map inherited from SelectableAdapter, keyed by item index, and toggleSelection
 * and clearSelection add 2 back when notifying rows. In delete mode the add row shows an overlay,
 * and tapping it only shows a toast.
 */
package app.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.casedetails.FontHelper;
import app.court.model.CaseStage;
import app.court.model.CaseType;
import app.court.model.Court;

import com.tortetra.kshitij.R;

import java.util.List;

public class SettingsAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {

    /**
     * Values returned by getItemViewType; only row 0 is TYPE_ADD and only row 1 is TYPE_HEADER.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    /**
     * The element type depends on mode (Court, CaseType or CaseStage) and is cast in
     * onBindViewHolder, so a list that does not match the mode throws ClassCastException when a
     * row is bound.
     */
    private List<?> items;

    private int sectionCount = 0;
    private boolean deleteMode = false;

    /**
     * Holds one of the SETTING_MODE_ constants below; any other value labels the add row and
     * header as stages and leaves item rows without text.
     */
    private int mode;
    private final static int SETTING_MODE_COURT = 1;
    private final static int SETTING_MODE_CASE_TYPE = 2;
    private final static int SETTING_MODE_CASE_STAGE = 3;
    private ItemViewHolder.ItemListener itemListener;
    private Context context;

    private AddItemViewHolder.AddItemListener addItemListener;

    public <T> SettingsAdapter(Context context, List<T> items,
                               int mode,
                               ItemViewHolder.ItemListener listener) {

        this.context = context;
        this.items = items;
        this.mode = mode;
        this.itemListener = listener;

        // Starts with no selections.
        selectedItems = new SparseBooleanArray();
    }

    public void clearSelection() {
        // The selected indices are taken before clearing, because afterwards nothing is left to
        // tell which rows need redrawing.
        List<Integer> selection = getSelectedItems();
        selectedItems.clear();

        // list rows are offset by the add row and the section header
        for (Integer i : selection) {
            notifyItemChanged(i + 2);
        }
    }

    public boolean isSelected(int pos) {
        // pos is an item index, not a row position.
        return getSelectedItems().contains(pos);
    }

    public void setAddItemListener(AddItemViewHolder.AddItemListener listener) {
        this.addItemListener = listener;
    }

    /**
     * Replaces the reference only; no notify call follows, so the caller must refresh the adapter
     * itself.
     */
    public <T> void setItems(List<T> items){
        this.items = items;
    }

    /**
     * Read only when the add row is bound, so row 0 has to be rebound before the overlay and focus
     * change show.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * position is an item index; notifyItemChanged() receives the row position, which is the index plus 2.
     */
    public void toggleSelection(int position) {

        // Deleting the key instead of storing false keeps the map holding only selected indices;
        // toggling index 3 twice adds and then removes the key and redraws row 5 both times.
        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position + 2);
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows only the add row with no header; three items give 5 rows
        // (add, header and three items).
        return (items == null || items.size() == 0) ? 1 : items.size() + 2;
}

    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return TYPE_ADD;
        } else if (position == 1) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (position == 0) {
            final AddItemViewHolder addHolder = (AddItemViewHolder) holder;
            FontHelper.setEditTextFont(context, addHolder.input, "ObjektivMk1_Trial_Rg.ttf");
            FontHelper.setButtonFont(context, addHolder.addButton, "ObjektivMk1_Trial_Rg.ttf");

            // Picks the label from mode, and any mode other than court or case type falls through
            // to the stage string; the same label is used for the title, the button and the
            // empty-input toast.
            final String addLabel = (mode == SETTING_MODE_COURT) ?
                    context.getString(R.string.add_court) :
                    (mode == SETTING_MODE_CASE_TYPE) ?
                            context.getString(R.string.add_case_type) :
                            context.getString(R.string.add_stage);
            addHolder.title.setText(addLabel);
            addHolder.addButton.setText(addLabel);

            // The lowercased setting noun and the add label are the two format arguments of
            // type_a_setting_name.
            addHolder.info.setText(context.getString(R.string.type_a_setting_name,
                    ((mode == SETTING_MODE_COURT) ?
                            context.getString(R.string.court_name) :
                            (mode == SETTING_MODE_CASE_TYPE) ?
                                    context.getString(R.string.case_type) :
                                    context.getString(R.string.stage)).toLowerCase(),
                    addLabel));
            addHolder.input.setHint(mode == SETTING_MODE_COURT ?
                    context.getString(R.string.manage_court_add_item_hint) :
                    (mode == SETTING_MODE_CASE_TYPE) ?
                            context.getString(R.string.manage_case_type_add_item_hint) :
                            context.getString(R.string.manage_stage_add_item_hint));

            // The overlay is shown only in delete mode, and its click handler below shows a toast
            // instead of adding anything.
            addHolder.overlay.setVisibility(deleteMode ? View.VISIBLE : View.GONE);

            if (deleteMode) {
                // Turning focusability off and back on, then calling clearFocus, drops any current
                // focus and cursor from the input while leaving it focusable for when delete mode
                // ends.
                addHolder.input.setFocusableInTouchMode(false);
                addHolder.input.setFocusable(false);
                addHolder.input.setFocusableInTouchMode(true);
                addHolder.input.setFocusable(true);
                addHolder.input.clearFocus();
                addHolder.input.setCursorVisible(false);
            } else {
                addHolder.input.setCursorVisible(true);
            }

            addHolder.input.setImeOptions(EditorInfo.IME_ACTION_DONE);

            addHolder.overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "Can't add items in delete mode.", Toast.LENGTH_SHORT).show();
                }
            });

            addHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Whitespace-only text counts as empty and only shows a toast naming the
                    // button label.
                    if ((addHolder.input.getText() == null) ||
                            addHolder.input.getText().toString().trim().equals("")) {
                        Toast.makeText(context, String.format("Enter something before pressing \"%s\"",
                                addLabel), Toast.LENGTH_SHORT).show();
                    } else {
                        if (addItemListener == null) {
                            Log.e("CaseSettingAdapter", "onClick: mAddItemClickListener is NULL ca't handle click event");
                        } else {
                            // The input is cleared only after the listener returns, so the
                            // listener can still read the EditText; with no listener the text is
                            // kept and only an error is logged.
                            addItemListener.onAddItem(addHolder.input, addHolder.input.getText().toString());
                            addHolder.input.setText("");
                        }
                    }
                }
            });
        } else {

            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            // Row 1 is the section header; it uses ItemViewHolder, so taps on it also reach
            // ItemListener, with position 1 - 2 = -1.
            if (position == 1) {
                itemHolder.title.setText(
                        (mode == SETTING_MODE_COURT) ?
                                R.string.all_courts :
                                (mode == SETTING_MODE_CASE_TYPE) ?
                                        R.string.all_case_types :
                                        R.string.all_stages);
            } else {
                // Rows from 2 on read items.get(position - 2), cast according to mode; row 2 shows
                // items.get(0).
                switch (mode) {
                    case SETTING_MODE_COURT: {
                        itemHolder.title.setText(((Court) items.get(position - 2)).getCourtName());
                        break;
                    }

                    case SETTING_MODE_CASE_TYPE: {
                        itemHolder.title.setText(((CaseType) items.get(position - 2)).getCaseType());
                        break;
                    }

                    case SETTING_MODE_CASE_STAGE: {
                        itemHolder.title.setText(((CaseStage) items.get(position - 2)).getStageTitle());
                        break;
                    }
                }

                // Selection is looked up by item index, the same key toggleSelection uses;
                // INVISIBLE keeps the overlay's space in the layout.
                itemHolder.selectedOverlay.setVisibility(isSelected(position - 2) ?
                        View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header and item rows share ItemViewHolder but inflate different layouts.
        if (viewType == TYPE_ADD) {
            final View v = LayoutInflater.from(context).inflate(R.layout.add_settings_list_item,
                    parent, false);
            return new AddItemViewHolder(v);
        } else if (viewType == TYPE_HEADER) {
            final View v = LayoutInflater.from(context).inflate(R.layout.all_settings_list_section_header,
                    parent, false);

            return new ItemViewHolder(v, itemListener);
        } else {
            final View v = LayoutInflater.from(context).inflate(R.layout.selectable_item, parent, false);
            return new ItemViewHolder(v, itemListener);
        }
    }

    /**
     * Views of the add row, looked up once per holder.
     */
    public static class AddItemViewHolder extends RecyclerView.ViewHolder {

        TextView title, info;

        EditText input;
        Button addButton;
        LinearLayout overlay;

        public AddItemViewHolder(View v) {
            super(v);

            this.title = (TextView) v.findViewById(R.id.tv_title);
            this.info = (TextView) v.findViewById(R.id.tv_info);
            this.input = (EditText) v.findViewById(R.id.et_setting_title);
            this.addButton = (Button) v.findViewById(R.id.btn_add);
            this.overlay = (LinearLayout) v.findViewById(R.id.ll_overlay);
        }

        public interface AddItemListener {
            void onAddItem(View view, String text);
        }
    }

    /**
     * Registers itself for clicks and long clicks on the whole row at creation, so the listener
     * passed in stays the same for the holder's whole life.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {

        TextView title;
        View selectedOverlay;
        private ItemListener listener;

        public ItemViewHolder(View itemView, ItemListener listener) {
            super(itemView);

            this.listener = listener;

            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.selectedOverlay = itemView.findViewById(R.id.vw_selected_overlay);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (listener != null) {
                // The listener receives getLayoutPosition() minus 2, the same offset onBindViewHolder uses between
                // rows and items.
                Log.e("CaseSettingAdapter", "Item no. x clicked: " + (getLayoutPosition() - 2));
                listener.onItemClick(getLayoutPosition() - 2);
            }
        }

        @Override
        public boolean onLongClick(View view) {

            // The listener's return value tells the platform whether the long click was consumed;
            // with no listener, false leaves the event unconsumed.
            if (listener != null) {
                Log.e("CaseSettingAdapter", "Item no. x Long clicked: " + (getLayoutPosition() - 2));
                return listener.onItemLongClick(getLayoutPosition() - 2);
            }

            return false;
        }

        /**
         * Positions passed here are item indices, the row position minus 2.
         */
        public interface ItemListener {
            void onItemClick(int position);

            boolean onItemLongClick(int position);
        }
    }

}
