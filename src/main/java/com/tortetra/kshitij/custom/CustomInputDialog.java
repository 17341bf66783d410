/*
 * A modal input dialog fragment. newInstance packs the layout type, title, HTML message, checkbox
 * label, button labels, initial text and a passthrough Bundle into the fragment arguments.
 * onCreateDialog inflates the layout, reads those arguments back and reveals one of three button
 * groups. Each tap goes through onClick to the CustomDialogListener given to setListener, carrying
 * the checkbox state, the current input text and the passthrough Bundle, so setListener must be
 * called before the user can tap. onCreateView makes the dialog non-cancelable, and onStart
 * resizes it in landscape.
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
import android.widget.LinearLayout;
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
import app.casedetails.FontHelper;

public class CustomInputDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives every click. It is held only in this field, not in the arguments, and stays null
     * until setListener is called.
     */
    private CustomDialogListener listener;
    private View rootView;
    private TextView titleView;
    private TextView messageView;
    private AppCompatCheckBox checkBox;
    private AutoCompleteTextView inputField;
    /**
     * These values are copied from the arguments in onCreateDialog, and type picks the button
     * group that showButtons reveals.
     */
    private String title;
    private String message;
    private String button1Text;
    private String button2Text;
    private String textContent;
    private int type;
    private LinearLayout verticalButtons;
    private LinearLayout horizontalButtons;
    private LinearLayout singleButtonLayout;
    private Button verticalPositiveButton;
    private Button verticalNegativeButton;
    private Button horizontalNegativeButton;
    private Button horizontalPositiveButton;
    private Button singleButton;


    /**
     * In landscape, this sizes the window from the screen width and height stored in
     * PreferenceStore, each passed through AppUtils.percentOf with 80.0F. The larger result
     * becomes the window width and the smaller the height, so the window is never taller than
     * wide. For example, with customWidth 800 and customHeight 1400 the layout is 1400 by 800. In
     * portrait, or with no context or window, it changes nothing.
     */
    private void applyLandscapeSize() {
        if (getContext() == null || getContext().getResources() == null)
            return;
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Dialog d = getDialog();
            if (d != null && d.getWindow() != null) {
                int customWidth = AppUtils.percentOf(
                        80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
                int customHeight = AppUtils.percentOf(
                        80.0F, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));
                Log.e("CustomDialog", "width= " + customWidth);
                Log.e("CustomDialog", "height= " + customHeight);

                d.getWindow().setLayout(customWidth > customHeight ? customWidth : customHeight, customWidth > customHeight ? customHeight : customWidth);
                // Sets the same transparent window background that onCreateDialog applies from the
                // color resource.
                d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Everything goes into the arguments Bundle so that onCreateDialog can read it back.
     * leftOptionText becomes the positive label and centerOptionText the negative one in
     * showButtons. A null title hides the title view, and other null strings skip their setters. A
     * null passthroughData makes onClick hand the listener a new, empty Bundle.
     */
    public static CustomInputDialog newInstance(int type, String title, String body, String checkMessage, String leftOptionText, String centerOptionText, String textContent, Bundle passthroughData) {
        CustomInputDialog dialog = new CustomInputDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("title", title);
        bundle.putString("message", body);
        bundle.putString("checkbox_text", checkMessage);
        bundle.putString("button_1_text", leftOptionText);
        bundle.putString("button_2_text", centerOptionText);
        bundle.putString("TEXT_CONTENT", textContent);
        bundle.putBundle("passthrough_data", passthroughData);
        dialog.setArguments(bundle);
        return dialog;
    }


    public void setListener(CustomDialogListener listener) {
        this.listener = listener;
    }


    // 100: vertical buttons, 200: horizontal buttons, 300: single button
    void showButtons(int type, String positiveButtonText, String negativeButtonText) {
        // Only the chosen group is made visible, because onCreateDialog set all three GONE
        // beforehand. Any value other than 100, 200 or 300 leaves every group hidden. A null label
        // keeps the layout's own button text, and type 300 uses only the positive label.
        switch (type) {
            case 100: {
                this.verticalButtons.setVisibility(View.VISIBLE);
                if (positiveButtonText != null) {
                    this.verticalPositiveButton.setText(positiveButtonText);
                }
                if (negativeButtonText != null) {
                    this.verticalNegativeButton.setText(negativeButtonText);
                }
                break;
            }

            case 200: {
                this.horizontalButtons.setVisibility(View.VISIBLE);
                if (positiveButtonText != null) {
                    this.horizontalPositiveButton.setText(positiveButtonText);
                }
                if (negativeButtonText != null) {
                    this.horizontalNegativeButton.setText(negativeButtonText);
                }
                break;
            }

            case 300: {
                this.singleButtonLayout.setVisibility(View.VISIBLE);
                if (positiveButtonText != null) {
                    this.singleButton.setText(positiveButtonText);
                }
                break;
            }
        }
    }


    /**
     * Routes a tap by view id to the matching listener method. Every dispatch reads checkBox and
     * inputField, which onCreateDialog assigns before it attaches any click listener. The close
     * icon dismisses the dialog directly, but like the buttons it is handled only when a listener
     * is set. With no listener, every click is only logged.
     */
    @Override
    public void onClick(View v) {
        Log.d("custome","checked getId >>"+v.getId());
        Log.d("CustomDialog", "checked getId >>"+v.getId());
        // Each click gives the listener the caller's passthrough Bundle, or a new, empty one if none was given.
        Bundle passthroughData = getArguments() != null && getArguments().getBundle("passthrough_data") != null ? getArguments().getBundle("passthrough_data") : new Bundle();
        if (listener != null) {
            switch (v.getId()) {
                case R.id.btn_vertical_positive: {
                    listener.onVerticalPositiveClick(this, this.verticalPositiveButton, this.checkBox.isChecked(),inputField.getText().toString(), passthroughData);
                    break;
                }
                case R.id.btn_vertical_negative: {
                    listener.onVerticalNegativeClick(this, this.verticalNegativeButton, this.checkBox.isChecked(),inputField.getText().toString(), passthroughData);
                    break;
                }
                case R.id.btn_horizontal_positive: {
                    listener.onHorizontalPositiveClick(this, this.horizontalPositiveButton, this.checkBox.isChecked(),inputField.getText().toString(), passthroughData);
                    break;
                }
                case R.id.btn_horizontal_negative: {
                    listener.onHorizontalNegativeClick(this, this.horizontalNegativeButton, this.checkBox.isChecked(),inputField.getText().toString(), passthroughData);
                    break;
                }
                case R.id.btn_single: {
                    listener.onSingleButtonClick(this, this.singleButton, this.checkBox.isChecked(), inputField.getText().toString(),passthroughData);
                    break;
                }
                case R.id.iv_cross: {
                    dismiss();
                    break;
                }
            }
        } else {
            Log.e("CustomDialog", "Add Contact Dialog Listener is null. Can't dispatch click events.");
        }
    }

    /**
     * A listener whose five callbacks each just dismiss the dialog, ignoring the checkbox state,
     * the entered text and the passthrough data.
     */
    public static class DefaultDialogListener implements CustomDialogListener {

        @Override
        public void onVerticalPositiveClick(DialogFragment dialog, View v, boolean isChecked, String messageContent, Bundle passthroughData) {
            dialog.dismiss();
        }

        @Override
        public void onHorizontalNegativeClick(DialogFragment dialog, View v, boolean isChecked,String messageContent, Bundle passthroughData) {
            dialog.dismiss();
        }

        @Override
        public void onVerticalNegativeClick(DialogFragment dialog, View v, boolean isChecked,String messageContent, Bundle passthroughData) {
            dialog.dismiss();
        }

        @Override
        public void onHorizontalPositiveClick(DialogFragment dialog, View v, boolean isChecked, String messageContent, Bundle passthroughData) {
            dialog.dismiss();
        }

        @Override
        public void onSingleButtonClick(DialogFragment dialog, View v, boolean isChecked, String messageContent, Bundle passthroughData) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the AlertDialog around the inflated layout. The order matters: the views are looked
     * up and the three button groups hidden first, then the arguments fill in the text, and only
     * then does showButtons reveal one group. Calling showButtons before the lookups would reach
     * null fields.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Both the inflater and the builder need an attached activity.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        rootView = inflater.inflate(R.layout.custom_input_dialog_v3, null);
        titleView = rootView.findViewById(R.id.dialog_title);
        messageView = rootView.findViewById(R.id.dialog_info_text);
        inputField = rootView.findViewById(R.id.atv_input);
        verticalButtons = rootView.findViewById(R.id.ll_vertical_buttons);
        horizontalButtons = rootView.findViewById(R.id.ll_horizontal_buttons);
        singleButtonLayout = rootView.findViewById(R.id.ll_single_button);
        verticalPositiveButton = rootView.findViewById(R.id.btn_vertical_positive);
        verticalNegativeButton = rootView.findViewById(R.id.btn_vertical_negative);
        horizontalPositiveButton = rootView.findViewById(R.id.btn_horizontal_positive);
        horizontalNegativeButton = rootView.findViewById(R.id.btn_horizontal_negative);
        singleButton = rootView.findViewById(R.id.btn_single);
        checkBox = rootView.findViewById(R.id.cb_checkbox);

        verticalButtons.setVisibility(View.GONE);
        horizontalButtons.setVisibility(View.GONE);
        singleButtonLayout.setVisibility(View.GONE);

        verticalPositiveButton.setOnClickListener(this);
        verticalNegativeButton.setOnClickListener(this);
        horizontalNegativeButton.setOnClickListener(this);
        horizontalPositiveButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);

        // All five buttons get the same font asset through FontHelper.
        FontHelper.setButtonFont(getActivity(), verticalPositiveButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), verticalNegativeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), horizontalNegativeButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), horizontalPositiveButton, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), singleButton, "ObjektivMk1_Trial_Rg.ttf");
        // The close icon shares onClick with the buttons.
        rootView.findViewById(R.id.iv_cross).setOnClickListener(this);

        // getArguments() is read here without a null check, so the dialog must be created through
        // newInstance or otherwise have its arguments set.
        try {
            if (getArguments().getString("title") != null) {
                title = getArguments().getString("title");
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (getArguments().getString("message") != null) {
                message = getArguments().getString("message");
                Spanned htmlMessage = null;
                // The two-argument Html.fromHtml exists from API 24 (N), and older devices use the
                // single-argument form. Either way the message is shown as formatted HTML, so tags
                // in it are rendered rather than printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    htmlMessage = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    htmlMessage = Html.fromHtml(message);
                }
                messageView.setText(htmlMessage);
            }
            // Bundle.getInt returns 0 for a missing key. Without a type argument, type becomes 0
            // and no button group is shown; only an explicit Integer.MAX_VALUE skips this
            // assignment.
            if (getArguments().getInt("type") != Integer.MAX_VALUE) {
                type = getArguments().getInt("type");
            }
            if (getArguments().getString("button_1_text") != null) {
                button1Text = getArguments().getString("button_1_text");
            }
            if (getArguments().getString("button_2_text") != null) {
                button2Text = getArguments().getString("button_2_text");
            }
            // The checkbox is made visible and labelled only when a label was supplied, but its
            // checked state is still sent with every click.
            if (getArguments().getString("checkbox_text") != null) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(getArguments().getString("checkbox_text"));
            }
            if(getArguments().getString("TEXT_CONTENT")!=null){
                textContent=getArguments().getString("TEXT_CONTENT");
            }
            // When TEXT_CONTENT is absent, the input is pre-filled with an empty string.
            inputField.setText(textContent==null?"":textContent);
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }

        showButtons(this.type, this.button1Text, this.button2Text);
        builder.setView(rootView);
        final Dialog alertDialog = builder.create();
        // The transparent window background lets the inflated layout's own background show.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return alertDialog;
    }

    /**
     * DialogFragment has already built the dialog in onCreateDialog when this runs, so getDialog()
     * is set here. With cancel and outside-touch cancel turned off, the dialog closes only through
     * dismiss calls from the close icon or a listener.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Resizing runs here, after super.onStart, and again on every later start, so the
        // landscape size is applied again after a rotation.
        super.onStart();
        this.applyLandscapeSize();
    }
}
