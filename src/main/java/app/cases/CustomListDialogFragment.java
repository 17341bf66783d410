/*
 * Shows a dialog with a title, an optional message, a RecyclerView list driven by a
 * CheckBoxAdapterBase, and one of three button layouts picked by a type code. newInstance puts the
 * adapter straight on the new fragment and puts the type and texts in its arguments bundle.
 * onCreateDialog inflates the layout, hides every button group and then shows only the group for
 * the stored type. Each button click goes through onClick to the ButtonClickListener set with
 * setListener, together with the adapter's selected position. The dialog cannot be cancelled, so
 * it closes only when a listener callback dismisses it.
 */
package app.cases;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CheckBoxAdapterBase;

import com.tortetra.kshitij.R;

import app.casedetails.FontHelper;

public class CustomListDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Type codes for newInstance. Their values only need to differ from each other, and any other
     * value leaves every button group hidden.
     */
    public static final int TYPE_VERTICAL_TWO_OPTIONS_CHOICE = 100;
    public static final int TYPE_HORIZONTAL_TWO_OPTIONS_CHOICE = 200;
    public static final int TYPE_SINGLE_BUTTON = 300;

    /**
     * From onClick, the second argument is always 0 and the third is adapter.getSelectedPosition().
     */
    public interface ButtonClickListener {
        void onVerticalNegativeClick(DialogFragment fragment, int aDueDate, int aFee);

        void onSingleButtonClick(DialogFragment fragment, int aDueDate, int aFee);

        void onHorizontalPositiveClick(DialogFragment fragment, int aDueDate, int aFee);

        void onHorizontalNegativeClick(DialogFragment fragment, int aDueDate, int aFee);

        void onVerticalPositiveClick(DialogFragment fragment, int aDueDate, int aFee);
    }

    /**
     * Ready-made listener whose callbacks all just dismiss the given fragment and ignore both
     * numbers. The null check lets a caller pass a null fragment.
     */
    public static class DismissingListener implements ButtonClickListener {
        @Override
        public void onVerticalNegativeClick(DialogFragment dialog, int aDueDate, int aFee) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onSingleButtonClick(DialogFragment dialog, int aDueDate, int aFee) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onHorizontalPositiveClick(DialogFragment dialog, int aDueDate, int aFee) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onHorizontalNegativeClick(DialogFragment dialog, int aDueDate, int aFee) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onVerticalPositiveClick(DialogFragment dialog, int aDueDate, int aFee) {
            if (dialog != null) dialog.dismiss();
        }
    }

    private LinearLayout contentView;
    private TextView titleView;
    private TextView messageView;
    private RecyclerView recyclerView;
    private LinearLayout verticalButtonsLayout;
    private LinearLayout horizontalButtonsLayout;
    private LinearLayout singleButtonLayout;
    private Button verticalNegativeButton;
    private Button verticalPositiveButton;
    private Button horizontalNegativeButton;
    private Button horizontalPositiveButton;
    private Button singleButton;
    /**
     * Stays null until setListener is called, and onClick does nothing while it is null.
     */
    private ButtonClickListener listener;
    /**
     * The same adapter is bound to the RecyclerView and queried in onClick for the selected row.
     */
    private CheckBoxAdapterBase adapter;
    /**
     * Filled from the arguments bundle in onCreateDialog.
     */
    private int type;
    private String title;
    private String message;
    private String button1Text;
    private String button2Text;
    private int selectedPosition = -1;

    /**
     * The adapter is set on the field and is not put in the bundle. The type is stored only if it
     * is one of the three constants. For example, type 999 writes no "type" key, so onCreateDialog
     * reads 0 and no buttons appear.
     */
    public static CustomListDialogFragment newInstance(int type, String title, String message, String button1Text, String button2Text, CheckBoxAdapterBase adapter, Bundle additionalMessage) {
        CustomListDialogFragment fragment = new CustomListDialogFragment();
        fragment.adapter = adapter;
        Bundle bundle = new Bundle();
        switch (type) {
            case TYPE_HORIZONTAL_TWO_OPTIONS_CHOICE:
                bundle.putInt("type", TYPE_HORIZONTAL_TWO_OPTIONS_CHOICE);
                break;
            case TYPE_SINGLE_BUTTON:
                bundle.putInt("type", TYPE_SINGLE_BUTTON);
                break;
            case TYPE_VERTICAL_TWO_OPTIONS_CHOICE:
                bundle.putInt("type", TYPE_VERTICAL_TWO_OPTIONS_CHOICE);
                break;
            default:
                break;
        }
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("button_1_text", button1Text);
        bundle.putString("button_2_text", button2Text);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Call this before any button is tapped, because clicks are dropped until a listener is
     * present.
     */
    public void setListener(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system after recreation, without adapter and listener: close it instead
        // of leaving an empty dialog that cannot be closed.
        if (adapter == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Makes only the layout for the given type visible. A null text keeps the layout's own button
     * text, and the single-button type ignores button2Text. The button views must already be
     * bound, so call this only after onCreateDialog has found them.
     */
    void updateButtons(int type, String button1Text, String button2Text) {
        switch (type) {
            case TYPE_VERTICAL_TWO_OPTIONS_CHOICE:
                verticalButtonsLayout.setVisibility(View.VISIBLE);
                if (button1Text != null) {
                    verticalNegativeButton.setText(button1Text);
                }
                if (button2Text != null) {
                    verticalPositiveButton.setText(button2Text);
                }
                break;
            case TYPE_HORIZONTAL_TWO_OPTIONS_CHOICE:
                horizontalButtonsLayout.setVisibility(View.VISIBLE);
                if (button1Text != null) {
                    horizontalNegativeButton.setText(button1Text);
                }
                if (button2Text != null) {
                    horizontalPositiveButton.setText(button2Text);
                }
                break;
            case TYPE_SINGLE_BUTTON:
                singleButtonLayout.setVisibility(View.VISIBLE);
                if (button1Text != null) {
                    singleButton.setText(button1Text);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each button id matches exactly one callback, and an id that matches none is only logged.
        Log.d("custome", "checked getId >>" + v.getId());
        if (listener != null) {
            if (v.getId() == R.id.btn_verticle_negative) {
                listener.onVerticalNegativeClick(this, 0, adapter.getSelectedPosition());
            }
            if (v.getId() == R.id.btn_verticle_positive) {
                listener.onVerticalPositiveClick(this, 0, adapter.getSelectedPosition());
            }
            if (v.getId() == R.id.btn_horizontal_negative) {
                listener.onHorizontalNegativeClick(this, 0, adapter.getSelectedPosition());
            }
            if (v.getId() == R.id.btn_horizontal_positive) {
                listener.onHorizontalPositiveClick(this, 0, adapter.getSelectedPosition());
            }
            if (v.getId() == R.id.btn_single) {
                listener.onSingleButtonClick(this, 0, adapter.getSelectedPosition());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // getActivity() is used for the inflater and the builder, so the fragment must be attached
        // here.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The view is inflated with no parent because the AlertDialog builder becomes its host in
        // setView.
        contentView = (LinearLayout) inflater.inflate(R.layout.custom_list_dialog, null);
        titleView = contentView.findViewById(R.id.dialog_title);
        messageView = contentView.findViewById(R.id.dialog_info_text);
        recyclerView = contentView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The list stacks vertically with no reversal.
        recyclerView.setAdapter(adapter);
        verticalButtonsLayout = (LinearLayout) contentView.findViewById(R.id.ll_2_verticle_buttons);
        horizontalButtonsLayout = (LinearLayout) contentView.findViewById(R.id.ll_2_horizontal_buttons);
        singleButtonLayout = (LinearLayout) contentView.findViewById(R.id.ll_single_button);
        verticalNegativeButton = contentView.findViewById(R.id.btn_verticle_negative);
        verticalPositiveButton = contentView.findViewById(R.id.btn_verticle_positive);
        horizontalNegativeButton = contentView.findViewById(R.id.btn_horizontal_negative);
        horizontalPositiveButton = contentView.findViewById(R.id.btn_horizontal_positive);
        singleButton = contentView.findViewById(R.id.btn_single);

        // All three groups start hidden, so after updateButtons only the one chosen for the type
        // is visible.
        verticalButtonsLayout.setVisibility(View.GONE);
        horizontalButtonsLayout.setVisibility(View.GONE);
        singleButtonLayout.setVisibility(View.GONE);
        verticalNegativeButton.setOnClickListener(this);
        verticalPositiveButton.setOnClickListener(this);
        horizontalNegativeButton.setOnClickListener(this);
        horizontalPositiveButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        FontHelper.setButtonFont(getContext(), verticalNegativeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), verticalPositiveButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), horizontalNegativeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), horizontalPositiveButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), singleButton, "ObjektivMk1_Trial_Rg.ttf");
        try {
            // A null title hides the title view completely instead of leaving an empty line.
            if (getArguments().getString("title") != null) {
                title = getArguments().getString("title");
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (getArguments().getString("message") != null) {
                message = getArguments().getString("message");
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            // Bundle.getInt returns 0 when the key is missing, so an unknown type from newInstance
            // makes type 0, and updateButtons then falls to its default case.
            if (getArguments().getInt("type") != Integer.MAX_VALUE) {
                type = getArguments().getInt("type");
            }
            if (getArguments().getString("button_1_text") != null) {
                button1Text = getArguments().getString("button_1_text");
            }
            if (getArguments().getString("button_2_text") != null) {
                button2Text = getArguments().getString("button_2_text");
            }
            // This must come after the views are bound and hidden above, because it only switches
            // the matching group to visible.
            updateButtons(type, button1Text, button2Text);
            builder.setView(contentView);
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }
        return builder.create();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With cancelling turned off for back press and outside taps, only a listener callback
        // that calls dismiss can close the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

}
