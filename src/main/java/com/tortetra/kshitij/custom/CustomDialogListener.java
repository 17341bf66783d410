/*
 * Declares the callback contract a dialog uses to report which button was tapped. Each of the five
 * methods receives the dialog, the tapped view, the checkbox state, the entered text and the
 * caller's passthrough Bundle, so one handler can act on the input and dismiss the dialog.
 */
package com.tortetra.kshitij.custom;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public interface CustomDialogListener {

     void onVerticalPositiveClick(DialogFragment dialog, View vRef, boolean isChecked, String messageContent, Bundle passthroughData);

     void onHorizontalNegativeClick(DialogFragment dialog, View vRef, boolean isChecked, String messageContent, Bundle passthroughData);

     void onVerticalNegativeClick(DialogFragment dialog, View vRef, boolean isChecked, String messageContent, Bundle passthroughData);

     void onHorizontalPositiveClick(DialogFragment dialog, View vRef, boolean isChecked, String messageContent, Bundle passthroughData);

     void onSingleButtonClick(DialogFragment dialog, View vRef, boolean isChecked, String messageContent, Bundle passthroughData);

}
