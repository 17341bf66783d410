/*
 * Shows a dialog with a quoted title above a vertical list of menu options, and reports the tapped
 * option and its position to a listener. newInstance stores the title and options in the fragment
 * arguments, and onCreateDialog reads them back, builds the layout and attaches the inner adapter.
 * The adapter reads the dialog's options field, so rows exist only after onCreateDialog has filled
 * it. Callers register the listener with setListener before any row can be tapped.
 */
package app.cases;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortetra.kshitij.R;

import app.menu.MenuOption;

import java.util.ArrayList;

public class OptionListDialog extends androidx.fragment.app.DialogFragment {

    public ArrayList<MenuOption> options;
    private RecyclerView recyclerView;
    private OptionsAdapter adapter;
    private String title;
    private LinearLayout layout;
    private OptionSelectListener listener;
    private static String titleKey = "dialog_title";

    public OptionListDialog() {
    }


    /**
     * Title and options travel in the arguments Bundle, which onCreateDialog reads, so they are
     * still there when the system recreates the fragment.
     */
    public static OptionListDialog newInstance(String dialogTitle, ArrayList<MenuOption> optionsList) {

        OptionListDialog optionListDialog = new OptionListDialog();
        Bundle args = new Bundle();
        args.putString(titleKey, dialogTitle);
        args.putParcelableArrayList("optionsList", optionsList);
        optionListDialog.setArguments(args);

        return optionListDialog;
    }


    /**
     * Only code 300 yields actions, four case actions in that order; any other code returns null,
     * so callers must handle a null array.
     */
    public static OptionAction[] actionsForCode(int saveCallLocationStatus) {

        OptionAction[] actions = null;

        switch (saveCallLocationStatus) {
            case 300:
                actions = new OptionAction[]{
                        OptionAction.CASE_DETAILS,
                        OptionAction.UPDATE_CASE,
                        OptionAction.DELETE_CASE_ENTRY,
                        OptionAction.DELETE_ENTIRE_CASE};
                break;
        }

        return actions;
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(MenuOption option, int position);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final LayoutInflater inflater = getActivity().getLayoutInflater();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        layout = (LinearLayout) inflater.inflate(R.layout.option_list_with_header_dialog, null);

        recyclerView = layout.findViewById(R.id.rv_options_list);

        // Without a title argument the title view keeps its layout text and the title field stays
        // null.
        if (getArguments().getString(titleKey) != null) {
            title = getArguments().getString(titleKey);

            TextView tvTitle = layout.findViewById(R.id.tv_title);

            // Long titles are shortened and ellipsized for display only
            String shownTitle = title;
            // With a limit of 20 from the integer resource, a 19-character title exceeds 18 and
            // its first 15 characters go through the ellipsize format, while an 18-character title
            // is shown whole; either way the result is wrapped by the between_quotes format.
            if (title.length() > getResources().getInteger(R.integer.my_music_dialog_title_max_char) - 2) {
                shownTitle = getResources().getString(R.string.ellipsize,
                        title.substring(0, getResources().getInteger(R.integer.my_music_dialog_title_max_char) - 5));

            }

            tvTitle.setText(getResources().getString(R.string.between_quotes, shownTitle));
        }

        // Without an options argument, options stays null and the list shows no rows, because
        // getItemCount returns 0 for a null or empty list.
        if (getArguments().getParcelableArrayList("optionsList") != null) {

            options = getArguments().getParcelableArrayList("optionsList");
        }

        adapter = new OptionsAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        builder.setView(layout);

        return builder.create();
    }

    public enum OptionAction {
        CASE_DETAILS,
        UPDATE_CASE,
        DELETE_CASE_ENTRY,
        DELETE_ENTIRE_CASE,
        ADD,
        REMOVE
    }

    class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {

            return (options == null || options.size() == 0) ? 0 : options.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            OptionViewHolder vh = (OptionViewHolder) holder;
            vh.titleView.setText(options.get(position).getTitle());

            // The position is captured when the row is bound, so a rebound row gets a new
            // listener; the dialog's listener is called directly and must already be set through
            // setListener.
            vh.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onOptionSelected(options.get(position), position);
                }

            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_option_list_item, parent, false);

            return new OptionViewHolder(view);
        }

        /**
         * Holds the row view and its title view so that binding does not repeat the lookups.
         */
        class OptionViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView titleView;

            public OptionViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleView = itemView.findViewById(R.id.tv_option_title);
            }
        }
    }
}
