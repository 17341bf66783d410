/*
 * Shows a warning-styled card dialog with one or two text inputs, an optional title, subtitle,
 * icon and checkbox, and one of three button rows, whose positive or single button is given a red
 * background. newInstance writes the strings, box count and row type into the caller's Bundle and
 * sets it as the arguments, while setHints, setIconResId, setInputTypes and setListener only store
 * fields. Every stored value is read in onCreateDialog, which inflates the warning layout, applies
 * fields and arguments, hides all rows and lets showButtons reveal and colour one. Clicks go to
 * onClick, which packs both input texts and the checkbox state into a Bundle for this class's own
 * nested InputDialogListener, a type separate from the one in InputDialog.
 */
package app.cases;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.circularreveal.cardview.CircularRevealCardView;
import com.tortetra.kshitij.R;
import com.tortetra.kshitij.application.LmdApplication;

import app.casedetails.FontHelper;

/*
    WarningInputDialog is a Dialog with two Edit Text and ability to:
        1 -> change the input type of the Input Boxes
        2 -> change the hints of the Input Boxes
        3 -> change the title, message, icon, checkbox and positive, negative button strings

    It can be called using newInstance() method with various input parameters.
    Button clicks are passed to the InputDialogListener set with setListener().
 */
public class WarningInputDialog extends SizeAdjustableDialogFragment implements View.OnClickListener {

    /**
     * Root of the inflated warning layout; all view fields are looked up inside it in
     * onCreateDialog and stay null before that, so showButtons and onClick need that method to
     * have run first.
     */
    private CircularRevealCardView cardView;
    private TextView titleView, subtitleView;
    private ImageView iconView, closeButton;
    private AutoCompleteTextView firstInput, secondInput;
    private LinearLayout verticalButtons,horizontalButtons,singleButtonLayout;
    private Button verticalPositiveButton,verticalNegativeButton,horizontalNegativeButton,horizontalPositiveButton,singleButton;
    private AppCompatCheckBox checkBox;
    /**
     * Title, message and button texts are filled from the arguments in onCreateDialog; the hints
     * come only from setHints and stay null when it is never called.
     */
    private String title, message, positiveText, negativeText, firstHint, secondHint;
    /**
     * dialogType holds 100, 200 or 300 from the arguments, or 0 when the key is missing; iconResId
     * stays 0 unless setIconResId is given an id, and 0 keeps the layout's icon.
     */
    private int dialogType, inputBoxCount, iconResId;
    /**
     * Tracks the checkbox; each click passes it as checkStatus and also stores it under is_checked
     * in the Bundle.
     */
    private boolean checked = false;
    /**
     * Plain text for both boxes unless setInputTypes replaces these InputType flags before the
     * dialog is built.
     */
    private int firstInputType = InputType.TYPE_CLASS_TEXT;
    private int secondInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * This is WarningInputDialog.InputDialogListener, so a listener written for InputDialog cannot
     * be passed here; while null, clicks are only logged.
     */
    private InputDialogListener listener;

    // setter for checked
    static void setChecked(WarningInputDialog inputDialog, boolean isChecked) {
        // Static with the dialog passed in, letting the anonymous checked-change listener write
        // the field through WarningInputDialog.this.
        inputDialog.checked = isChecked;
    }

    // type: 100 = vertical buttons, 200 = horizontal buttons, 300 = single button
    public static WarningInputDialog newInstance(int type, String title, String message, String checkingText, int inputBoxCount, String positiveText, String negativeText, Bundle dataToBeSentInBundle){
        // The caller's Bundle is used directly as the arguments, so it must not be null, and keys
        // already in it, such as contact_name, contact_number, first_textbox_text or
        // second_textbox_text, prefill the inputs when the dialog is built.
        WarningInputDialog inputDialog = new WarningInputDialog();
        // Only 100, 200 and 300 are stored; any other value leaves "type" as the Bundle had it,
        // and a missing type reads back as 0, which shows no button row.
        switch(type)
        {
            case 100:
                dataToBeSentInBundle.putInt("type", 100);
                break;
            case 200:
                dataToBeSentInBundle.putInt("type", 200);
                break;
            case 300:
                dataToBeSentInBundle.putInt("type", 300);
                break;

        }

        // Null strings are stored as null; onCreateDialog then hides the title, subtitle or
        // checkbox, and keeps the layout's label for a null button text.
        dataToBeSentInBundle.putString("title",title);
        dataToBeSentInBundle.putString("message",message);
        dataToBeSentInBundle.putString("checkbox_text",checkingText);
        // A count of 0 becomes 1 box in onCreateDialog.
        dataToBeSentInBundle.putInt("input_box_count",inputBoxCount);
        dataToBeSentInBundle.putString("btn_positive_text", positiveText);
        dataToBeSentInBundle.putString("btn_negative_text", negativeText);
        inputDialog.setArguments(dataToBeSentInBundle);

        return inputDialog;
    }

    public void setHints(String firstHint, String secondHint)
    {
        // Set some default hints if null is passed
        if(null == firstHint) {
            firstHint = "";
        }
        // Only stored; applied to the inputs when onCreateDialog runs, so calling this afterwards
        // does not change a dialog already built.
        this.firstHint = firstHint;

        if(null == secondHint)
        {
            secondHint = "";
        }
        this.secondHint = secondHint;
    }

    public void setIconResId(int resourceId)
    {
        // Used in onCreateDialog only when greater than 0.
        this.iconResId = resourceId;
    }

    public void setInputTypes(int firstInput, int secondInput)
    {
        // Raw InputType flags handed to setInputType on each box, for example TYPE_CLASS_NUMBER
        // for a numeric field.
        this.firstInputType = firstInput;
        this.secondInputType = secondInput;
    }
    public void setListener(InputDialogListener listener)
    {
        this.listener = listener;
    }

    void showButtons(int type,String btnPositiveText,String btnNegativeText){
        ColorStateList colorStateListRed = ColorStateList.valueOf(ContextCompat.getColor((getContext() != null) ? getContext() : LmdApplication.getContext(), R.color.warning_dialog_red_color));
        ColorStateList colorStateListYellow = ColorStateList.valueOf(ContextCompat.getColor((getContext() != null) ? getContext() : LmdApplication.getContext(), R.color.alert_dialog_yellow_color));
        // onCreateDialog hides all three rows first, so this shows exactly one row for 100, 200 or
        // 300 and none for any other value such as 0; null texts keep the layout labels.
        switch (type)
        {
            case 100:
                verticalButtons.setVisibility(View.VISIBLE);
                if(btnPositiveText!=null)
                {
                    verticalPositiveButton.setText(btnPositiveText);
                }
                if(btnNegativeText!=null){
                    verticalNegativeButton.setText(btnNegativeText);
                }
                // Only the positive button of the shown row gets the red drawable; the negative
                // button keeps the background from the layout.
                verticalPositiveButton.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;

            case 200:
                horizontalButtons.setVisibility(View.VISIBLE);
                if(btnPositiveText!=null)
                {
                    horizontalPositiveButton.setText(btnPositiveText);
                }
                if(btnNegativeText!=null){
                    horizontalNegativeButton.setText(btnNegativeText);
                }
                horizontalPositiveButton.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;
            case 300:
                singleButtonLayout.setVisibility(View.VISIBLE);
                if(btnPositiveText!=null)
                {
                    singleButton.setText(btnPositiveText);
                }
                // Type 300 has one button, so btnNegativeText is ignored and that single button is
                // painted red.
                singleButton.setBackgroundResource(R.drawable.red_solid_round_rect_button_bg);
                break;
        }
    }
    /*
        Send the clicked button and click events to the listener
     */
    @Override
    public void onClick(View v)
    {
        // Both texts are read even when the second box is hidden, so text prefilled into it from
        // the arguments still reaches the listener.
        Log.d("InputDialog", "checked getId >>" + v.getId());
        Bundle bundle = new Bundle();
        bundle.putString("first_textbox_text", firstInput.getText().toString());
        bundle.putString("second_textbox_text", secondInput.getText().toString());
        bundle.putBoolean("is_checked", checked);

        if(null != listener )
        {
            // The checkbox also sends its clicks here when checkbox_text is set, but cb_checkbox
            // matches no case, so nothing is dispatched for it.
            switch(v.getId())
            {
                case R.id.btn_horizontal_negative:
                    // Each callback gets this dialog, the pressed button, the checkbox flag and
                    // the Bundle, leaving the choice to dismiss to the listener.
                    listener.onHorizontalNegativeClick(WarningInputDialog.this, this.horizontalNegativeButton, checked, bundle);
                    break;
                case R.id.btn_horizontal_positive:
                    listener.onHorizontalPositiveClick(WarningInputDialog.this, this.horizontalPositiveButton, checked, bundle);
                    break;
                case R.id.btn_single:
                    listener.onSingleClick(WarningInputDialog.this, this.singleButton, checked, bundle);
                    break;
                case R.id.btn_vertical_negative:
                    listener.onVerticalNegativeClick(WarningInputDialog.this, this.verticalNegativeButton, checked, bundle);
                    break;
                case R.id.btn_vertical_positive:
                    listener.onVerticalPositiveClick(WarningInputDialog.this, this.verticalPositiveButton, checked, bundle);
                    break;
            }
        }
        else{
            Log.e("InputDialog", "Add Contact Dialog Listener is null. Can't dispatch click events.");
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The superclass dialog is not used; a new AlertDialog around the inflated card is
        // returned instead.
        super.onCreateDialog(savedInstanceState);

        // Get a layout builder
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate and set the layout
        cardView = (CircularRevealCardView) inflater.inflate(R.layout.warning_input_dialog, null);

        //init xml Views
        titleView = cardView.findViewById(R.id.tv_dialog_title);
        subtitleView = cardView.findViewById(R.id.tv_dialog_subtitle);
        iconView = cardView.findViewById(R.id.iv_feature_icon);
        closeButton = cardView.findViewById(R.id.iv_cross);
        // The close icon may be missing from the layout; when present it dismisses the dialog
        // without any listener callback.
        if(closeButton !=null){
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
        verticalButtons = cardView.findViewById(R.id.ll_vertical_buttons);
        horizontalButtons = cardView.findViewById(R.id.ll_horizontal_buttons);
        singleButtonLayout = cardView.findViewById(R.id.ll_single_button);
        verticalPositiveButton = cardView.findViewById(R.id.btn_vertical_positive);
        verticalNegativeButton = cardView.findViewById(R.id.btn_vertical_negative);
        horizontalPositiveButton = cardView.findViewById(R.id.btn_horizontal_positive);
        horizontalNegativeButton = cardView.findViewById(R.id.btn_horizontal_negative);
        singleButton = cardView.findViewById(R.id.btn_single);
        checkBox = cardView.findViewById(R.id.cb_checkbox);
        firstInput = cardView.findViewById(R.id.et_inputbox1);
        secondInput = cardView.findViewById(R.id.et_inputbox2);

        //Apply the hints and input types to the Edit Texts
        firstInput.setHint(firstHint);
        secondInput.setHint(secondHint);
        firstInput.setInputType(firstInputType);
        secondInput.setInputType(secondInputType);
        //apply fonts
        FontHelper.setEditTextFont(getActivity(),firstInput,"ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setEditTextFont(getActivity(),secondInput,"ObjektivMk1_Trial_Rg.ttf");
        if(getArguments()!=null)
        {
            // These keys are never written by newInstance, so they come only from the caller's
            // Bundle; first_textbox_text and second_textbox_text, applied later, override them
            // when present.
            firstInput.setText(getArguments().getString("contact_name"));
            secondInput.setText(getArguments().getString("contact_number"));
        }

        //Setting buttonLayouts visibility as Gone
        this.verticalButtons.setVisibility(View.GONE);
        this.horizontalButtons.setVisibility(View.GONE);
        this.singleButtonLayout.setVisibility(View.GONE);

        // All five buttons share onClick, which separates them by view id.
        verticalPositiveButton.setOnClickListener(this);
        verticalNegativeButton.setOnClickListener(this);
        horizontalNegativeButton.setOnClickListener(this);
        horizontalPositiveButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        FontHelper.setButtonFont(getActivity(),verticalPositiveButton,"ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(),verticalNegativeButton,"ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(),horizontalNegativeButton,"ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(),horizontalPositiveButton,"ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getActivity(), singleButton, "ObjektivMk1_Trial_Rg.ttf");

        // Set other dialog properties
        // Add a listener for checkbox change event
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Keeps checked equal to the box's state, so the flag sent with a click matches
                // what the user sees.
                setChecked(WarningInputDialog.this, isChecked);
            }
        });

        //getting Data from Bundle while creation of Dialog
        try {
            if(iconResId>0) {
                iconView.setImageResource(this.iconResId);
            }
            // Without arguments none of this runs: title and subtitle keep their layout text,
            // dialogType stays 0 and no button row is shown or coloured.
            if(getArguments()!=null)
            {
                if(getArguments().getString("title") != null) {
                    this.title = getArguments().getString("title");
                    titleView.setText(title);
                }
                else{
                    titleView.setVisibility(View.GONE);
                }
                if(getArguments().getString("message") != null) {
                    this.message = getArguments().getString("message");
                    subtitleView.setText(message);
                }
                else{
                    subtitleView.setVisibility(View.GONE);
                }
                if(getArguments().getString("checkbox_text") != null) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setText(getArguments().getString("checkbox_text"));
                    checkBox.setOnClickListener(this);
                }
                else{
                    checkBox.setVisibility(View.GONE);
                }
                // getInt returns 0 for a missing key, so dialogType becomes 0 when type was never
                // stored.
                if(getArguments().getInt("type") != Integer.MAX_VALUE){
                    dialogType = getArguments().getInt("type");
                }
                if(getArguments().getString("btn_positive_text") != null) {
                    this.positiveText = getArguments().getString("btn_positive_text");
                }
                if(getArguments().getString("btn_negative_text") != null) {
                    this.negativeText = getArguments().getString("btn_negative_text");
                }

                if(getArguments().getString("first_textbox_text") != null) {
                    firstInput.setText(getArguments().getString("first_textbox_text"));
                }
                if(getArguments().getString("second_textbox_text") != null) {
                    secondInput.setText(getArguments().getString("second_textbox_text"));
                }

                //input box limit by default will be one
                inputBoxCount  = (getArguments().getInt("input_box_count")==0) ? 1 : getArguments().getInt("input_box_count");

                if(inputBoxCount>=2)
                    secondInput.setVisibility(View.VISIBLE);
                else
                    secondInput.setVisibility(View.GONE);

                // Show the button layout for the dialog type
                showButtons(dialogType, positiveText, negativeText);
            }
        }
        catch(ClassCastException e)
        {
            // A ClassCastException from inside the block is replaced by one carrying only this
            // fixed message and no cause.
            throw new ClassCastException(" must implement CustomDialogListener");
        }

        builder.setView(cardView);

        // Create the AlertDialog object and return it
        Dialog dialog = builder.create();
        if(dialog.getWindow()!=null)
        {
            // Transparent window background so only the card's own shape and colour appear.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only delegates; the content shown comes from the dialog built in onCreateDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onStart() {
        // Only delegates to the superclass.
        super.onStart();
    }

    /*
        Override these methods to handle the button clicks; by default each one dismisses the dialog
     */
    public static class InputDialogListener
    {
        /**
         * Every default callback dismisses and ignores the inputs; a subclass overrides the ones
         * for the buttons its row type shows and reads first_textbox_text, second_textbox_text and
         * is_checked from the Bundle.
         */
        public void onHorizontalPositiveClick(DialogFragment dialog, View positiveButtonInstance, boolean checkStatus, Bundle bundle) {
            dialog.dismiss();
        }

        public void onHorizontalNegativeClick(DialogFragment dialog, View negativeButtonInstance, boolean checkStatus, Bundle bundle) {
            dialog.dismiss();

        }

        public void onVerticalPositiveClick(DialogFragment dialog, View positiveButtonInstance, boolean checkStatus, Bundle bundle) {
            dialog.dismiss();

        }

        public void onVerticalNegativeClick(DialogFragment dialog, View negativeButtonInstance, boolean checkStatus, Bundle bundle) {
            dialog.dismiss();

        }

        public void onSingleClick(DialogFragment dialog, View singleButtonInstance, boolean checkStatus, Bundle bundle) {
            dialog.dismiss();
        }
    }

}
