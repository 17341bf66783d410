/*
 * Builds a reusable confirmation dialog. A factory packs the title, HTML message, checkbox labels,
 * button labels and a layout type into the fragment arguments. onCreateDialog inflates the layout,
 * reads those arguments back and reveals one button row through showButtons. onClick then routes
 * each press to the listener given to setListener, which is read at press time rather than
 * captured. onCreateView runs after onCreateDialog has filled the view fields; it makes the
 * two-checkbox variant act as a radio pair and blocks cancelling, and onStart resizes the window
 * in landscape.
 */
package com.tortetra.kshitij.custom;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;

import app.cases.BaseDialogFragment;
import prefs.PreferenceStore;
import app.casedetails.AppUtils;
import app.casedetails.FontHelper;

/**
 * Dialog with a title, an HTML message, optional checkboxes and one of three button rows chosen by
 * type: 100 is the vertical pair, 200 the horizontal pair and 300 the single button. Every press is
 * handed to the listener; onClick dismisses on a button press only while no listener is set.
 */
public class GenericDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives button and single-checkbox presses; while it is null, onClick falls back to
     * dismissing on button presses.
     */
    private OnGenericOptionListener listener;

    /**
     * One callback per button plus one for the single checkbox. onClick passes 0 as requestCode to
     * every callback except onHorizontalOption4Click, which receives the two-checkbox choice
     * instead.
     */
    public interface OnGenericOptionListener {
        void onSingleOptionClick(DialogFragment dialog, int requestCode);

        void onVerticalOption1Click(DialogFragment dialog, int requestCode);

        void onHorizontalOption4Click(DialogFragment dialog, int requestCode);

        void onHorizontalOption3Click(DialogFragment dialog, int requestCode);

        void onVerticalOption2Click(DialogFragment dialog, int requestCode);

        void onCheckboxClick(DialogFragment dialog, AppCompatCheckBox mCheckBox, int requestCode);
    }

    /**
     * Ready-made listener whose callbacks each only dismiss the dialog. Unlike leaving the
     * listener null, it also dismisses when the single checkbox is pressed.
     */
    public static class DefaultGenericOptionListener implements OnGenericOptionListener {

        @Override
        public void onSingleOptionClick(DialogFragment dialog, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onVerticalOption1Click(DialogFragment dialog, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onHorizontalOption4Click(DialogFragment dialog, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onHorizontalOption3Click(DialogFragment dialog, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onVerticalOption2Click(DialogFragment dialog, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCheckboxClick(DialogFragment dialog, AppCompatCheckBox mCheckBox, int requestCode) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Single checkbox, shown and wired to onClick only when the checkbox_text argument is
     * non-null.
     */
    private AppCompatCheckBox checkbox;
    /**
     * Pair filled by newInstanceWithTwoCheckboxes; onCreateView keeps them mutually exclusive, and
     * onClick reads checkbox1 to build the option-4 code.
     */
    private AppCompatCheckBox checkbox1, checkbox2;
    private LinearLayout dialogView;
    private TextView titleView;
    private TextView infoTextView;
    private LinearLayout verticalButtonsLayout;
    private LinearLayout horizontalButtonsLayout;
    private LinearLayout singleButtonLayout;
    private CustomTextView verticalOption1;
    private CustomTextView verticalOption2;
    private CustomTextView horizontalOption3;
    private CustomTextView horizontalOption4;
    private CustomTextView singleOption5;
    /**
     * Copies of the arguments taken in onCreateDialog; type stays 0 when the factory stored no
     * type, and showButtons then reveals no row.
     */
    private String title;
    private String message;
    private int type;
    private String button1Text;
    private String button2Text;

    // ✅ Adjust window size
    private void adjustWindowSize() {
        if (getContext() != null && getContext().getResources() != null) {
            // Only landscape is resized; in portrait the window keeps the size the AlertDialog
            // gave it.
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Dialog dialog = getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    // Both inputs are screen sizes read from PreferenceStore, not from the current
                    // window, each passed to AppUtils.percentOf with 80.
                    int widthInPercent = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
                    int heightInPercent = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));

                    Log.e("CustomDialog", "width= " + widthInPercent);
                    Log.e("CustomDialog", "height= " + heightInPercent);

                    // The larger result becomes the width and the smaller the height, whichever
                    // key each came from, so results of 1600 and 800 in either order give a window
                    // 1600 wide and 800 tall.
                    dialog.getWindow().setLayout(widthInPercent > heightInPercent ? widthInPercent : heightInPercent, widthInPercent > heightInPercent ? heightInPercent : widthInPercent);
                    // Removes the default window background so that only the inflated layout is
                    // drawn.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    /**
     * Stores every display value in the arguments bundle, so the values survive fragment
     * recreation; a null text is stored as null, which onCreateDialog treats as absent.
     */
    public static GenericDialogFragment newInstance(int type, String title, String msg, String checkbox, String option1Text, String option2Text, Bundle options) {
        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        Bundle bundle = new Bundle();

        // Only 100, 200 and 300 are stored; any other type writes no key, so onCreateDialog reads
        // 0 and shows no button row.
        switch (type) {
            case 100:
                bundle.putInt("type", 100);
                break;
            case 200:
                bundle.putInt("type", 200);
                break;
            case 300:
                bundle.putInt("type", 300);
                break;
            default:
        }

        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("checkbox_text", checkbox);
        bundle.putString("button_1_text", option1Text);
        bundle.putString("button_2_text", option2Text);

        genericDialogFragment.setArguments(bundle);

        return genericDialogFragment;
    }

    /**
     * Same as newInstance, but stores two checkbox labels under their own keys in place of the
     * single label; each box is shown only if its label is non-null.
     */
    public static GenericDialogFragment newInstanceWithTwoCheckboxes(int type, String title, String msg, String checkbox1Text, String checkbox2Text, String option1Text, String option2Text, Bundle options) {
        GenericDialogFragment genericDialogFragment = new GenericDialogFragment();
        Bundle bundle = new Bundle();

        switch (type) {
            case 100:
                bundle.putInt("type", 100);
                break;
            case 200:
                bundle.putInt("type", 200);
                break;
            case 300:
                bundle.putInt("type", 300);
                break;
            default:
        }

        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("checkbox_text1", checkbox1Text);
        bundle.putString("checkbox_text2", checkbox2Text);
        bundle.putString("button_1_text", option1Text);
        bundle.putString("button_2_text", option2Text);

        genericDialogFragment.setArguments(bundle);

        return genericDialogFragment;
    }

    /**
     * Must be set for a button to do more than close the dialog, because onClick only dismisses
     * while it is null.
     */
    public void setListener(OnGenericOptionListener listener) {
        this.listener = listener;
    }

    /**
     * Reveals the row for alertType after onCreateDialog has hidden all three, and a null label
     * keeps the layout's default text. Type 300 has only one button, so option2Text is ignored
     * there, and any other value reveals nothing.
     */
    void showButtons(int alertType, String option1Text, String option2Text) {

        switch (alertType) {
            case 100:
                verticalButtonsLayout.setVisibility(View.VISIBLE);
                if (option1Text != null) {
                    verticalOption1.setText(option1Text);
                }
                if (option2Text != null) {
                    verticalOption2.setText(option2Text);
                }
                break;
            case 200:
                horizontalButtonsLayout.setVisibility(View.VISIBLE);
                if (option1Text != null) {
                    horizontalOption3.setText(option1Text);
                }
                if (option2Text != null) {
                    horizontalOption4.setText(option2Text);
                }
                break;
            case 300:
                singleButtonLayout.setVisibility(View.VISIBLE);
                if (option1Text != null) {
                    singleOption5.setText(option1Text);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        Log.d("custome", "checked getId >>" + v.getId());
        if (listener != null) {
            // The ids are tested one after another rather than with else-if; since a view has one
            // id, at most one callback fires per press.
            if (v.getId() == R.id.btn_2_verticle_option1) {
                listener.onVerticalOption1Click(this, 0);
            }
            if (v.getId() == R.id.btn_2_verticle_option2) {
                listener.onVerticalOption2Click(this, 0);
            }
            if (v.getId() == R.id.btn_2_horizontal_option3) {
                listener.onHorizontalOption3Click(this, 0);
            }
            if (v.getId() == R.id.btn_2_horizontal_option4) {

                // 0: no checkbox shown, 1: first checkbox checked, 2: second checkbox chosen
                int checkBoxValue = 0;
                // checkbox1 starts checked and the pair is kept exclusive, so a visible but
                // unchecked checkbox1 means checkbox2 is selected. Example: both boxes shown and
                // the second one tapped gives 2, which is passed as requestCode.
                if (checkbox1 != null && checkbox1.getVisibility() == View.VISIBLE){
                    checkBoxValue = checkbox1.isChecked() ? 1 : 2;
                }
                listener.onHorizontalOption4Click(this, checkBoxValue);
            }
            if (v.getId() == R.id.btn_single_option5) {
                listener.onSingleOptionClick(this, 0);
            }
            if (v.getId() == R.id.cb_checkbox) {
                listener.onCheckboxClick(this, checkbox, 0);
            }
        } else if (v.getId() != R.id.cb_checkbox) {
            // Without a listener any button press closes the dialog, but a press on the single
            // checkbox only toggles it.
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog made by super is not used; the AlertDialog built below is the one returned.
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent; the builder takes it as the whole content view below.
        dialogView = (LinearLayout) inflater.inflate(R.layout.generic_dialog, null);

        titleView = dialogView.findViewById(R.id.dialog_title);
        infoTextView = dialogView.findViewById(R.id.dialog_info_text);

        verticalButtonsLayout = dialogView.findViewById(R.id.ll_2_verticle_buttons);
        horizontalButtonsLayout = dialogView.findViewById(R.id.ll_2_horizontal_buttons);
        singleButtonLayout = dialogView.findViewById(R.id.ll_single_button);

        verticalOption1 = dialogView.findViewById(R.id.btn_2_verticle_option1);
        verticalOption2 = dialogView.findViewById(R.id.btn_2_verticle_option2);
        horizontalOption3 = dialogView.findViewById(R.id.btn_2_horizontal_option3);
        horizontalOption4 = dialogView.findViewById(R.id.btn_2_horizontal_option4);
        singleOption5 = dialogView.findViewById(R.id.btn_single_option5);
        // Forces the single button's text to white from code, overriding whatever the layout sets.
        singleOption5.setTextColor(ContextCompat.getColor(dialogView.getContext(), R.color.white));

        checkbox = dialogView.findViewById(R.id.cb_checkbox);
        checkbox1 = dialogView.findViewById(R.id.cb_checkbox1);
        checkbox2 = dialogView.findViewById(R.id.cb_checkbox2);

        // Adding font to checkbox
        FontHelper.setCheckBoxFont(getActivity(), checkbox, "ObjektivMk1_Trial_Lt.ttf");
        FontHelper.setCheckBoxFont(getActivity(), checkbox1, "ObjektivMk1_Trial_Lt.ttf");
        FontHelper.setCheckBoxFont(getActivity(), checkbox2, "ObjektivMk1_Trial_Lt.ttf");

        // All rows start hidden, so showButtons, called once the type is known, leaves exactly one
        // row visible, or none for an unknown type.
        verticalButtonsLayout.setVisibility(View.GONE);
        horizontalButtonsLayout.setVisibility(View.GONE);
        singleButtonLayout.setVisibility(View.GONE);

        // Checkboxes are not wired here: the single checkbox gets this listener only when its
        // label exists, and checkbox1 and checkbox2 get their own handlers in onCreateView.
        verticalOption1.setOnClickListener(this);
        verticalOption2.setOnClickListener(this);
        horizontalOption3.setOnClickListener(this);
        horizontalOption4.setOnClickListener(this);
        singleOption5.setOnClickListener(this);

        try {
            // getArguments() is assumed non-null, so the fragment must be built by a factory
            // method. A missing title hides the title view, while a missing message leaves the
            // layout's text in place.
            if (getArguments().getString("title") != null) { //set the header and descrition
                title = getArguments().getString("title");
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (getArguments().getString("message") != null) {
                message = getArguments().getString("message");
                Spanned collection;
                // FROM_HTML_MODE_LEGACY on API 24 and later matches the one-argument fromHtml used
                // on older versions, so the markup renders alike on both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    collection = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    collection = Html.fromHtml(message);
                }
                infoTextView.setText(collection);

            }

            if (getArguments().getString("checkbox_text") != null) {
                checkbox.setVisibility(View.VISIBLE);
                checkbox.setText(getArguments().getString("checkbox_text"));
                checkbox.setOnClickListener(this);
            }

            if (getArguments().getString("checkbox_text1") != null) {
                checkbox1.setVisibility(View.VISIBLE);
                // Gives the pair a default selection, which onClick reports as 1 if it is left
                // unchanged.
                checkbox1.setChecked(true);
                checkbox1.setText(getArguments().getString("checkbox_text1"));
            }

            if (getArguments().getString("checkbox_text2") != null) {
                checkbox2.setVisibility(View.VISIBLE);
                checkbox2.setText(getArguments().getString("checkbox_text2"));
            }


            // The factories store only 100, 200 or 300; a missing key reads as 0, so type becomes
            // 0 and showButtons shows nothing.
            if (getArguments().getInt("type") != Integer.MAX_VALUE) {
                type = getArguments().getInt("type");
            }

            if (getArguments().getString("button_1_text") != null)
                button1Text = getArguments().getString("button_1_text");

            if (getArguments().getString("button_2_text") != null)
                button2Text = getArguments().getString("button_2_text");

            showButtons(type, button1Text, button2Text);

        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }

        // The AlertDialog gets no builder buttons; all buttons live inside dialogView.
        builder.setView(dialogView);

        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Blocks cancelling by the back key and, together with the next line, by outside taps, so
        // the dialog closes only through dismiss calls from onClick or the listener.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // checkbox1 and checkbox2 were assigned in onCreateDialog, which the fragment library runs
        // before onCreateView. Each click forces the tapped box on and the other off, so tapping
        // an already checked box leaves it checked.
        checkbox1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox1.setChecked(true);
                checkbox2.setChecked(false);
            }
        });

        checkbox2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkbox1.setChecked(false);
                checkbox2.setChecked(true);
            }
        });

        // These handlers only log state changes; the selection rule lives in the click handlers
        // above.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedMCheckbox1) {
                Log.d("test", "onCheckedChanged mCheckbox1: "+isCheckedMCheckbox1);
            }
        });

        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isCheckedMCheckbox2) {
                Log.d("test", "onCheckedChanged mCheckbox2: "+isCheckedMCheckbox2);
            }
        });
        // Returns the base view; the dialog's content comes from onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart has shown the dialog, so the window exists and the size set
        // here takes effect. It is applied again each time the fragment starts.
        adjustWindowSize();
    }
}
