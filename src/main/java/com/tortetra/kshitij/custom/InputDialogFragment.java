/*
 * Shows a text-input dialog whose field is prefilled from one of three option values chosen by
 * type. newInstance copies the title, HTML message, labels and the chosen option value into the
 * arguments. onCreateDialog inflates the layout, renders the title and message, prefills the field
 * and wires the close, save and cross views to onClick, which forwards presses to the
 * InputDialogListener. onCreateView makes the dialog non-cancelable, and onStart resizes it in
 * landscape.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;

import app.cases.BaseDialogFragment;
import prefs.PreferenceStore;
import app.casedetails.AppUtils;

/**
 * Presses reach anything only when a listener is set: with none, onClick ignores every press, the
 * cross included, and back or outside taps are blocked, so setListener must be called before the
 * dialog is shown.
 */
public class InputDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private InputDialogListener listener;
    private View view;
    private TextView titleView;
    private TextView infoTextView;

    private AutoCompleteTextView inputField;
    private String title;
    private String message;
    private int type;

    private String button1Text;
    private String button2Text;
    private AppCompatCheckBox checkbox;
    private Button closeButton;
    private Button saveButton;

    // ✅ Adjust window size
    private void adjustWindowSize() {
        if (getContext() != null && getContext().getResources() != null) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Dialog dialog = getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    int widthInPercent = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
                    int heightInPercent = AppUtils.percentOf(80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));

                    Log.e("CustomDialog", "width= " + widthInPercent);
                    Log.e("CustomDialog", "height= " + heightInPercent);

                    dialog.getWindow().setLayout(widthInPercent > heightInPercent ? widthInPercent : heightInPercent, widthInPercent > heightInPercent ? heightInPercent : widthInPercent);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            }
        }
    }

    /**
     * options must be non-null for types 100, 200 and 300, because the value for that type is read
     * from it; any other type stores neither a type nor an option value.
     */
    public static InputDialogFragment newInstance(int type, String title, String msg, String checkbox, String option1Text, String option2Text, Bundle options) {
        InputDialogFragment customDialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();

        switch (type) {
            case 100:
                bundle.putInt("type", 100);
                // Each type copies only its own key, which onCreateDialog later puts into the
                // input field.
                bundle.putString("SYNOPSIS", options.getString("SYNOPSIS"));
                break;
            case 200:
                bundle.putInt("type", 200);
                bundle.putString("LEAVE_CASE", options.getString("LEAVE_CASE"));
                break;
            case 300:
                bundle.putInt("type", 300);
                bundle.putString("DISPOSE_OF", options.getString("DISPOSE_OF"));
                break;
            default:
        }

        bundle.putString("title", title);
        bundle.putString("message", msg);
        bundle.putString("checkbox_text", checkbox);
        bundle.putString("button_1_text", option1Text);
        bundle.putString("button_2_text", option2Text);

        customDialogFragment.setArguments(bundle);

        return customDialogFragment;
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Log.d("custome", "checked getId >>" + v.getId());
        if (listener != null) {
            // The cross closes the dialog directly without telling the listener; close and save
            // leave dismissal to the listener.
            if (v.getId() == R.id.iv_cross) {
                dismiss();
            }
            if (v.getId() == R.id.btn_close) {
                listener.onCloseClick(this, 0, null);
            }


            if (v.getId() == R.id.btn_edit_n_save) {

                // The save callback gets the field's current text, while checkboxIsChecked is
                // always false and extras always null.
                listener.onSaveClick(this, 0, inputField.getText().toString(), false, null);

            }

            if (v.getId() == R.id.cb_checkbox) {
                listener.onCheckboxClick(this, checkbox, 0, null);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // Inflated with no parent; the builder uses it as the whole dialog content.
        view = inflater.inflate(R.layout.custom_input_dialog_v2, null);

        titleView = view.findViewById(R.id.dialog_title);
        infoTextView = view.findViewById(R.id.dialog_info_text);

        inputField = view.findViewById(R.id.atv_input);
        closeButton = view.findViewById(R.id.btn_close);
        saveButton = view.findViewById(R.id.btn_edit_n_save);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        // The cross view is not kept in a field; only its click is wired.
        view.findViewById(R.id.iv_cross).setOnClickListener(this);

        try {

            // getArguments() is assumed non-null, so the fragment must come from newInstance; a
            // missing title hides the title view.
            if (getArguments().getString("title") != null) { //set the header and descrition
                title = getArguments().getString("title");
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (getArguments().getString("message") != null) {
                message = getArguments().getString("message");
                Spanned collection;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FROM_HTML_MODE_LEGACY on API 24 and later matches the older one-argument
                    // fromHtml, so the markup renders alike on both.
                    collection = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    collection = Html.fromHtml(message);
                }
                infoTextView.setText(collection);

            }
            // A missing type reads as 0, so none of the prefill lines below run and the field
            // keeps the layout's text.
            if (getArguments().getInt("type") != Integer.MAX_VALUE) {
                this.type = getArguments().getInt("type");
            }

            if (getArguments().getString("button_1_text") != null)
                button1Text = getArguments().getString("button_1_text");

            if (getArguments().getString("button_2_text") != null)
                button2Text = getArguments().getString("button_2_text");


            // Each type prefills from the key newInstance stored for it; a null value in options
            // leaves the field empty.
            if (type == 100) inputField.setText(getArguments().getString("SYNOPSIS"));
            if (type == 200) inputField.setText(getArguments().getString("LEAVE_CASE"));
            if (type == 300) inputField.setText(getArguments().getString("DISPOSE_OF"));

        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }

        builder.setView(view);

        Dialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            // Clears the window background before the dialog is shown, so only the inflated view
            // is drawn; adjustWindowSize sets it again in landscape.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set on the dialog itself, so neither the back key nor outside taps can close it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resizes after super.onStart has shown the dialog, using the same rule as
        // GenericDialogFragment: 80 percent of each stored screen side, with the larger result as
        // the width.
        adjustWindowSize();
    }

    /**
     * onClick always passes requestCode 0 and null extras; only onSaveClick carries the entered
     * text.
     */
    public interface InputDialogListener {
        void onCloseClick(DialogFragment dialog, int requestCode, Bundle extras);

        void onCheckboxClick(DialogFragment dialog, AppCompatCheckBox mCheckBox, int requestCode, Bundle extras);

        void onSaveClick(DialogFragment dialog, int requestCode, String inputValue, boolean checkboxIsChecked, Bundle extras);
    }

    /**
     * Each callback only dismisses, so this listener closes the dialog on close, save or checkbox
     * presses.
     */
    public static class DefaultInputDialogListener implements InputDialogListener {

        @Override
        public void onCloseClick(DialogFragment dialog, int requestCode, Bundle extras) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onCheckboxClick(DialogFragment dialog, AppCompatCheckBox mCheckBox, int requestCode, Bundle extras) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public void onSaveClick(DialogFragment dialog, int requestCode, String inputValue, boolean checkboxIsChecked, Bundle extras) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

}
