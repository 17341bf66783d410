/*
 * Shows a non-cancelable warning or alert dialog whose title, message, optional checkboxes and
 * button row all come from an argument bundle filled by the two static factories. onCreateDialog
 * inflates the layout, reads the bundle and passes the type and button texts to configureButtons,
 * which reveals one of three button rows and picks the icon and its tint. onCreateView then runs
 * on the same instance to block cancelling and to make the second and third checkboxes behave as
 * an either-or pair. Button presses reach onClick, which forwards them to the listener given
 * through setListener, or closes the dialog when there is none. In landscape, onStart resizes the
 * window.
 */
package com.tortetra.kshitij.custom;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.DialogFragment;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.cases.BaseDialogFragment;
import prefs.PreferenceStore;
import app.casedetails.AppUtils;
import app.casedetails.FontHelper;

public class CustomDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Copied from the arguments in onCreateDialog; a button text stays null when its argument is
     * missing, and configureButtons then uses a default string.
     */
    private String titleText, messageText, button1Text, button2Text;

    /**
     * View references assigned in onCreateDialog; they are null before it runs.
     */
    private LinearLayout dialogView, verticalButtonsLayout, horizontalButtonsLayout, singleButtonLayout;
    private ImageView iconView;
    private TextView titleView, messageView;
    private CustomTextView verticalOption1Button, verticalOption2Button, horizontalOption3Button,
            horizontalOption4Button, singleOption5Button;
    /**
     * checkBox reports through onCheckBoxClick, while checkBox1 and checkBox2 form an exclusive
     * pair whose state is read only when horizontal option 4 is pressed.
     */
    private AppCompatCheckBox checkBox,checkBox1,checkBox2;
    /**
     * Null until setListener is called; onClick reads it on every press, so it can be set before
     * or after the dialog is shown.
     */
    private CustomDialogListener listener;
    /**
     * Zero by default and overwritten from the "type" argument; only values 1 to 6 match a case in
     * configureButtons, so any other value leaves every button row hidden.
     */
    private int dialogType;

    /**
     * Does nothing in portrait or when no context or window is available; in landscape it sizes
     * the window from the screen size stored in PreferenceStore, not from the current
     * configuration.
     */
    private void adjustWindowSize() {
        if (getContext() == null || getContext().getResources() == null)
            return;
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // The two percentOf results are computed independently of orientation; the
                // setLayout call below decides which one becomes the width.
                int width = AppUtils.percentOf(80f, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_WIDTH"));
                int height = AppUtils.percentOf(80f, PreferenceStore.getInt(getContext(), "DEVICE_SCREEN_HEIGHT"));
                Log.e("CustomDialog", "width= " + width);
                Log.e("CustomDialog", "height= " + height);
                // The larger result always becomes the width, so a landscape window comes out
                // wider than tall: results of 864 for width and 1872 for height give a window 1872
                // wide and 864 high.
                dialog.getWindow().setLayout((width > height) ? width : height,
                        (width > height) ? height : width);
                // Replaces the window's background with a transparent one, so only the inflated
                // layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Only types 1 to 6 are written under "type"; for any other value the key is absent,
     * onCreateDialog reads 0 and no button row is shown. Null strings are stored as they are and
     * later mean a hidden title, an unchanged message, no checkbox or a default button text.
     */
    public static CustomDialog newInstance(int type, String title, String message, String checkboxTitle,
                                           String button1Text, String button2Text, Bundle data1) {
        CustomDialog customDialog = new CustomDialog();
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                bundle.putInt("type", 1);
                break;
            case 2:
                bundle.putInt("type", 2);
                break;
            case 3:
                bundle.putInt("type", 3);
                break;
            case 4:
                bundle.putInt("type", 4);
                break;
            case 5:
                bundle.putInt("type", 5);
                break;
            case 6:
                bundle.putInt("type", 6);
                break;
        }
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("checkbox_text", checkboxTitle);
        bundle.putString("button_1_text", button1Text);
        bundle.putString("button_2_text", button2Text);

        customDialog.setArguments(bundle);
        return customDialog;
    }

    /**
     * Same as newInstance, except that it writes "checkbox_text1" and "checkbox_text2" and no
     * "checkbox_text", so onCreateDialog never makes the single checkbox visible or attaches its
     * click handler.
     */
    public static CustomDialog newInstanceWithTwoCheckboxes(int type, String title, String message, String checkboxTitle1,
                                                            String checkboxTitle2, String button1Text, String button2Text, Bundle data1) {
        CustomDialog customDialog = new CustomDialog();
        Bundle bundle = new Bundle();
        switch (type) {
            case 1:
                bundle.putInt("type", 1);
                break;
            case 2:
                bundle.putInt("type", 2);
                break;
            case 3:
                bundle.putInt("type", 3);
                break;
            case 4:
                bundle.putInt("type", 4);
                break;
            case 5:
                bundle.putInt("type", 5);
                break;
            case 6:
                bundle.putInt("type", 6);
                break;
        }
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("checkbox_text1", checkboxTitle1);
        bundle.putString("checkbox_text2", checkboxTitle2);
        bundle.putString("button_1_text", button1Text);
        bundle.putString("button_2_text", button2Text);

        customDialog.setArguments(bundle);
        return customDialog;
    }

    public void setListener(CustomDialogListener customDialogListener) {
        listener = customDialogListener;
    }


    // Types 1-3 show the red warning icon, 4-6 the yellow alert icon.
    void configureButtons(int type, String option1, String option2) {
        // Both tints are resolved before the switch; when the fragment has no context, the
        // application context from LmdApplication is used to look up the colour.
        ColorStateList warningCS = ColorStateList.valueOf(ContextCompat.getColor(getContext() != null ? getContext() : LmdApplication.getContext(), R.color.warning_dialog_red_color));
        ColorStateList alertCS = ColorStateList.valueOf(ContextCompat.getColor(getContext() != null ? getContext() : LmdApplication.getContext(), R.color.alert_dialog_yellow_color));
        switch (type) {
            // Vertical row: the first button defaults to cancel and the second to ok, the reverse
            // of the horizontal row's defaults in cases 1 and 4.
            case 2:
                verticalButtonsLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_warning);
                ImageViewCompat.setImageTintList(iconView, warningCS);
                verticalOption1Button.setText(option1 == null ? getResources().getString(R.string.cancel) : option1);

                if (option2 != null) {
                    verticalOption2Button.setText(option2);
                } else {
                    verticalOption2Button.setText(getResources().getString(R.string.ok));
                }

                verticalOption2Button.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;

            // Horizontal row with ok then cancel by default; only the second button gets the red
            // fill and white text.
            case 1:
                horizontalButtonsLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_warning);
                ImageViewCompat.setImageTintList(iconView, warningCS);
                horizontalOption3Button.setText(option1 == null ? getResources().getString(R.string.ok) : option1);
                horizontalOption4Button.setText(option2 == null ? getResources().getString(R.string.cancel) : option2);
                horizontalOption4Button.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                horizontalOption4Button.setTextColor(getResources().getColor(R.color.white));
                break;

            // A single button that defaults to ok and gets the red fill.
            case 3:
                singleButtonLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_warning);
                ImageViewCompat.setImageTintList(iconView, warningCS);
                singleOption5Button.setText(option1 == null ? getResources().getString(R.string.ok) : option1);
                singleOption5Button.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;

            // Alert variant of case 2; it keeps the red fill on the second button even though the
            // icon uses the yellow tint.
            case 5:
                verticalButtonsLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_alert);
                ImageViewCompat.setImageTintList(iconView, alertCS);
                verticalOption1Button.setText(option1 == null ? getResources().getString(R.string.cancel) : option1);
                if (option2 != null)
                    verticalOption2Button.setText(option2);
                else
                    verticalOption2Button.setText(getResources().getString(R.string.ok));
                verticalOption2Button.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;

            // Alert variant of case 1; unlike case 1 it sets no background or text colour, so both
            // buttons keep the layout's own styling.
            case 4:
                horizontalButtonsLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_alert);
                ImageViewCompat.setImageTintList(iconView, alertCS);
                horizontalOption3Button.setText(option1 == null ? getResources().getString(R.string.ok) : option1);
                horizontalOption4Button.setText(option2 == null ? getResources().getString(R.string.cancel) : option2);
                break;

            // Alert variant of case 3, without the red fill on the button.
            case 6:
                singleButtonLayout.setVisibility(View.VISIBLE);
                iconView.setImageResource(R.drawable.ic_alert);
                ImageViewCompat.setImageTintList(iconView, alertCS);
                singleOption5Button.setText(option1 == null ? getResources().getString(R.string.ok) : option1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("custome", "checked getId >>" + v.getId());
        // The view ids are distinct, so at most one callback fires per click; every callback
        // except option 4 receives 0 as its state.
        if (listener != null) {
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
                // 0: first checkbox hidden, 1: first checkbox checked, 2: not checked
                int checkedState=0;
                // With checkbox_text1 given, checkBox1 was made visible and pre-checked, so
                // pressing option 4 without touching the pair reports 1; after a tap on checkBox2
                // it reports 2.
                if(checkBox1!=null&&checkBox1.getVisibility()==View.VISIBLE){
                    checkedState=checkBox1.isChecked()?1:2;
                }

                listener.onHorizontalOption4Click(this, checkedState);
            }
            if (v.getId() == R.id.btn_single_option5) {
                listener.onSingleOption5Click(this, 0);
            }
            // Reached only when "checkbox_text" was given, since that is the only case in which
            // this checkbox gets this class as its click handler.
            if (v.getId() == R.id.cb_checkbox) {
                listener.onCheckBoxClick(this, checkBox, 0);
            }
        } else if (v.getId() != R.id.cb_checkbox) {
            // A recreated dialog has no listener; a button press at least closes it.
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with no parent because the AlertDialog receives the view through setView below
        // and supplies the container.
        dialogView = (LinearLayout) inflater.inflate(R.layout.generic_warning_dialog, null);

        iconView = dialogView.findViewById(R.id.iv_dialog_icon);
        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_info_text);

        verticalButtonsLayout = dialogView.findViewById(R.id.ll_2_verticle_buttons);
        horizontalButtonsLayout = dialogView.findViewById(R.id.ll_2_horizontal_buttons);
        singleButtonLayout = dialogView.findViewById(R.id.ll_single_button);

        verticalOption1Button = dialogView.findViewById(R.id.btn_2_verticle_option1);
        verticalOption2Button = dialogView.findViewById(R.id.btn_2_verticle_option2);

        horizontalOption3Button = dialogView.findViewById(R.id.btn_2_horizontal_option3);
        horizontalOption4Button = dialogView.findViewById(R.id.btn_2_horizontal_option4);

        singleOption5Button = dialogView.findViewById(R.id.btn_single_option5);

        checkBox = dialogView.findViewById(R.id.cb_checkbox);
        checkBox1 = dialogView.findViewById(R.id.cb_checkbox1);
        checkBox2 = dialogView.findViewById(R.id.cb_checkbox2);

        FontHelper.setCheckBoxFont(getActivity(),checkBox, "ObjektivMk1_Trial_Lt.ttf");
        FontHelper.setCheckBoxFont(getActivity(),checkBox1, "ObjektivMk1_Trial_Lt.ttf");
        FontHelper.setCheckBoxFont(getActivity(),checkBox2, "ObjektivMk1_Trial_Lt.ttf");

        // All three rows start hidden so that configureButtons can reveal exactly one; a type
        // outside 1 to 6 leaves the dialog with no buttons.
        verticalButtonsLayout.setVisibility(View.GONE);
        horizontalButtonsLayout.setVisibility(View.GONE);
        singleButtonLayout.setVisibility(View.GONE);

        // All five buttons share this class's onClick; checkBox1 and checkBox2 get their own
        // handlers in onCreateView.
        verticalOption1Button.setOnClickListener(this);
        verticalOption2Button.setOnClickListener(this);

        horizontalOption3Button.setOnClickListener(this);
        horizontalOption4Button.setOnClickListener(this);

        singleOption5Button.setOnClickListener(this);

        try {
            // A missing title hides the title view, while a missing message leaves the message
            // view with whatever the layout provides.
            if (getArguments().getString("title") != null) {
                titleText = getArguments().getString("title");
                titleView.setText(titleText);
            } else
                titleView.setVisibility(View.GONE);
            if (getArguments().getString("message") != null) {
                messageText = getArguments().getString("message");
                messageView.setText(messageText);
            }
            if (getArguments().getString("checkbox_text") != null) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(getArguments().getString("checkbox_text"));
                checkBox.setOnClickListener(this);
            }
            if (getArguments().getString("checkbox_text1") != null) {
                checkBox1.setVisibility(View.VISIBLE);
                // Pre-checked so that the exclusive pair starts with the first option selected and
                // option 4 reports 1 when it is left unchanged.
                checkBox1.setChecked(true);
                checkBox1.setText(getArguments().getString("checkbox_text1"));
            }
            if (getArguments().getString("checkbox_text2") != null) {
                checkBox2.setVisibility(View.VISIBLE);
                checkBox2.setText(getArguments().getString("checkbox_text2"));
            }

            // getInt returns 0 when the key is absent, so this always assigns: either the stored
            // type or 0.
            if (getArguments().getInt("type") != Integer.MAX_VALUE)
                dialogType = getArguments().getInt("type");

            if (getArguments().getString("button_1_text") != null)
                button1Text = getArguments().getString("button_1_text");

            if (getArguments().getString("button_2_text") != null)
                button2Text = getArguments().getString("button_2_text");

            // Called only after both button texts are read, since configureButtons needs them to
            // set the labels or to fall back to defaults.
            configureButtons(dialogType, button1Text, button2Text);
        } catch (ClassCastException e) {
            throw new ClassCastException(" must implement CustomDialogListener");
        }


        builder.setView(dialogView);
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With cancelling blocked, neither a back press nor an outside tap closes the dialog; it
        // closes only through dismiss, either from a listener or from the fallback in onClick.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
 // Relies on onCreateDialog having run first in the DialogFragment lifecycle, since that is where
 // checkBox1 and checkBox2 are assigned. A checkbox toggles itself before this handler runs, so
 // tapping an already checked box unchecks it and the handler checks it again, which keeps exactly
 // one of the pair selected.
 checkBox1.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         checkBox1.setChecked(true);
         checkBox2.setChecked(false);
     }
 });
 checkBox2.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View v) {
         checkBox1.setChecked(false);
         checkBox2.setChecked(true);
     }
 });
 // These listeners only log state changes; the pair's selection is kept by the click handlers
 // above.
 checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
     @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         Log.d("test", "onCheckedChanged mCheckbox1: " + isChecked);
     }
 });
 checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
     @Override
     public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
         Log.d("test", "onCheckedChanged mCheckbox2: " + isChecked);
     }
 });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which shows the dialog, so the size and background are applied
        // to the window that is on screen.
        adjustWindowSize();
    }

    /**
     * checkBoxState is 0 in every callback except onHorizontalOption4Click, which passes 0, 1 or 2
     * from checkBox1 as computed in onClick.
     */
    public interface CustomDialogListener {

        void onVerticalOption1Click(DialogFragment dialog, int checkBoxState);

        void onVerticalOption2Click(DialogFragment dialog, int checkBoxState);

        void onHorizontalOption3Click(DialogFragment dialog, int checkBoxState);

        void onHorizontalOption4Click(DialogFragment dialog, int checkBoxState);

        void onSingleOption5Click(DialogFragment dialog, int checkBoxState);

        /**
         * The checkBox passed here is the single checkbox from "checkbox_text", never one of the
         * exclusive pair.
         */
        void onCheckBoxClick(DialogFragment dialog, AppCompatCheckBox checkBox, int checkBoxState);
    }

    /**
     * Closes the dialog on every callback, including onCheckBoxClick, so with this listener a tap
     * on the single checkbox also closes the dialog.
     */
    public static class DismissListener implements CustomDialogListener {

        @Override
        public void onVerticalOption1Click(DialogFragment dialog, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onVerticalOption2Click(DialogFragment dialog, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onHorizontalOption3Click(DialogFragment dialog, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onHorizontalOption4Click(DialogFragment dialog, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onSingleOption5Click(DialogFragment dialog, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }

        @Override
        public void onCheckBoxClick(DialogFragment dialog, AppCompatCheckBox checkBox, int checkBoxState) {
            if (dialog != null) dialog.dismiss();
        }
    }
}
