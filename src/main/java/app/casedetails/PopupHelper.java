/*
 * Builds and shows in-app help popups and a reminder popup as PopupWindow instances, each inflated
 * from its own layout and returned to the caller. The help variants share one pattern: a default
 * text for a null label, fonts applied through FontHelper, a wrap-content window shown at a
 * gravity that is replaced when Gravity.NO_GRAVITY is passed, a button that dismisses and reports
 * the check box state to the PopupCallback, and a long press that dismisses silently. The reminder
 * popup hands its check box to DelayedDismissClickListener for a delayed dismissal.
 */
package app.casedetails;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.listeners.PopupCallback;

import com.tortetra.kshitij.R;

public class PopupHelper {

    /**
     * Shows the base help popup below the anchor. arrowPosition must be "LEFT", "CENTER" or
     * "RIGHT" to move the arrow, and rotation is clamped to plus or minus 20 degrees.
     */
    public static PopupWindow showHelpOverlay(Context context, final View anchorView, String message,
                                              String checkBoxText, String btnText, int gravityOfView, final String arrowPosition, final float rotation, final PopupCallback callback) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the PopupWindow becomes its container.
        View popupView = inflater.inflate(R.layout.help_overlay_with_btn, null);
        final Button btnGotIt = popupView.findViewById(R.id.btn_got_it);

        // A null label falls back to a default string resource, as does a null check box text
        // below.
        btnGotIt.setText((btnText == null) ? context.getString(R.string.got_it) : btnText);

        final TextView tvInfo = popupView.findViewById(R.id.tv_info);
        tvInfo.setText(message);
        final ImageView ivArrowPointingToView = popupView.findViewById(R.id.iv_arrow_pointing_to_view);
        final AppCompatCheckBox cbDontShowThisDialog = (AppCompatCheckBox) popupView.findViewById(R.id.cb_checkbox);
        cbDontShowThisDialog.setText((checkBoxText == null) ? context.getString(R.string.don_t_show_this_dialog_again) : checkBoxText);

        // Font files are looked up under assets/fonts; if one is missing the layout's typeface
        // stays, because FontHelper catches the error.
        FontHelper.setTextViewFont(context, tvInfo, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(context, btnGotIt, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setCheckBoxFont(context, cbDontShowThisDialog, "ObjektivMk1_Trial_Rg.ttf");

        // create the popup window
        int width = RadioGroup.LayoutParams.WRAP_CONTENT;
        int height = RadioGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        // keeps the popup window touchable even if pressed outside the popup bounds
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the window take key input, so the back key dismisses it; together
        // with outside touch, a tap outside dismisses it too.
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(true);

        // style the popup window
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // display the popup window
        popupWindow.showAsDropDown(anchorView);
        popupWindow.showAtLocation(anchorView, (gravityOfView == Gravity.NO_GRAVITY) ? Gravity.BOTTOM : gravityOfView, 0, 0);

        // Left, centre and right arrows
        ivArrowPointingToView.post(new Runnable() {
            @Override
            public void run() {
                // The code is posted so that it runs after the popup has been attached and laid
                // out, since widths read as 0 before that. LEFT places the arrow's centre 60 dp in
                // from the popup's left: with left 0, a 40 px arrow and dpToPx(60) returning 120,
                // X = 0 - 20 + 120 = 100. RIGHT mirrors this from the right edge.
                Rect popupViewRect = new Rect();
                popupView.getGlobalVisibleRect(popupViewRect);
                float popupWindowXPosition = -1f;
                // A null arrowPosition throws here when the runnable runs; any unmatched value
                // leaves the arrow where the layout put it.
                switch (arrowPosition) {
                    case "LEFT":
                        popupWindowXPosition = popupView.getLeft() + -ivArrowPointingToView.getWidth() / 2 + AppUtils.dpToPx(60.0F);
                        ivArrowPointingToView.setX(popupWindowXPosition);
                        break;
                    case "CENTER":
                        // Centres the arrow on the popup's visible on-screen centre: a centerX of
                        // 540 and a 40 px arrow give X 520.
                        ivArrowPointingToView.setX(popupViewRect.centerX() - ivArrowPointingToView.getWidth() / 2);
                        break;
                    case "RIGHT":
                        popupWindowXPosition = popupView.getRight() + -ivArrowPointingToView.getWidth() / 2 - AppUtils.dpToPx(60.0F);
                        ivArrowPointingToView.setX(popupWindowXPosition);
                        break;
                }
            }
        });

        // Clamps the tilt to the range -20 to 20 degrees: 35 becomes 20, -45 becomes -20 and 5
        // stays 5. Only NaN reaches the final branch, because it fails every comparison and so
        // becomes 0.
        if (rotation < -20f) {
            ivArrowPointingToView.setRotation(-20f);
        } else if (rotation > 20f) {
            ivArrowPointingToView.setRotation(20f);
        } else if (rotation <= 20f && rotation >= -20f) {
            ivArrowPointingToView.setRotation(rotation);
        } else {
            ivArrowPointingToView.setRotation(0f);
        }

        // btnGotIt click dismiss
        btnGotIt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the check box state as it is at the click; the
                // third callback argument is null in this listener.
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onPopupAction(v, cbDontShowThisDialog.isChecked(), null);
                }
            }
        });


        // dismiss the popup window when long-pressed
        popupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press; the callback is not told about this
                // dismissal.
                popupWindow.dismiss();
                return true;
            }
        });

        // Returned so the caller keeps a handle with which to dismiss or query the popup.
        return popupWindow;
    }


    /**
     * Same as showHelpOverlay with rotation fixed at 0, so the arrow stays upright.
     */
    public static PopupWindow showHelpOverlayNoRotation(Context context, View anchorView, String message, String checkBoxText,
                                                        String btnText, int gravity, final String arrowPosition, PopupCallback callback) {
        return showHelpOverlay(context, anchorView, message, checkBoxText, btnText, gravity, arrowPosition, 0f, callback);
    }


    /**
     * This variant uses its own layout and colours the text container, the arrow and the button
     * with the primary green. It shows the window only through showAtLocation, with CENTER as the
     * default gravity, and applies no arrow placement or tilt.
     */
    public static PopupWindow showFabHelpOverlay(Context context, final View anchorView, String message,
                                                 String checkBoxText, String btnText, int gravityOfView, final String arrowPosition, final float rotation, final PopupCallback callback) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.home_fab_help_overlay_with_btn, null);
        final FrameLayout popupContainer = (FrameLayout) popupView.findViewById(R.id.popup_container);
        CardView cvCardView = popupView.findViewById(R.id.cv_card_view);
        final RelativeLayout rlTextContainer = popupView.findViewById(R.id.rl_text_container);
        rlTextContainer.setBackgroundColor(ContextCompat.getColor(popupView.getContext(), R.color.primary_green_color));

        final Button btnGotIt = popupView.findViewById(R.id.btn_got_it);
        btnGotIt.setText((btnText == null) ? context.getString(R.string.got_it) : btnText);
        final TextView tvInfo = popupView.findViewById(R.id.tv_info);
        tvInfo.setText(message);
        ImageView ivArrowPointingToView = popupView.findViewById(R.id.iv_arrow_pointing_to_view);
        // Tints the arrow image to match the green container.
        ivArrowPointingToView.setColorFilter(popupView.getContext().getResources().getColor(R.color.primary_green_color));
        final AppCompatCheckBox cbDontShowThisDialog = (AppCompatCheckBox) popupView.findViewById(R.id.cb_checkbox);
        cbDontShowThisDialog.setText((checkBoxText == null) ? context.getString(R.string.don_t_show_this_dialog_again) : checkBoxText);

        FontHelper.setTextViewFont(context, tvInfo, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(context, btnGotIt, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setCheckBoxFont(context, cbDontShowThisDialog, "ObjektivMk1_Trial_Rg.ttf");

        int width = RadioGroup.LayoutParams.WRAP_CONTENT;
        int height = RadioGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(true);

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // display the popup
        popupWindow.showAtLocation(anchorView, (gravityOfView == Gravity.NO_GRAVITY) ? Gravity.CENTER : gravityOfView, 0, 0);

        // The green rounded background matches this variant's colour and replaces the layout's
        // button background.
        btnGotIt.setBackgroundResource(R.drawable.green_round_rect_4dp_btn_bg);
        // btnGotIt click dismiss
        btnGotIt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onPopupAction(v, cbDontShowThisDialog.isChecked(), null);
                }
            }
        });
        // dismiss the popup when touched
        popupContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the outer container dismisses without calling the callback, unlike the
                // button.
                popupWindow.dismiss();
            }
        });

        // dismiss the popup window when long-pressed
        popupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupWindow.dismiss();
                return true;
            }
        });

        return popupWindow;
    }


    /**
     * Uses the same base layout as showHelpOverlay, recoloured green, and places the window from
     * the anchor's position on screen; arrow placement and tilt work as in showHelpOverlay.
     */
    public static PopupWindow showHelpOverlayAboveView(Context context, final View anchorView, String message, String checkBoxText, String btnText, int gravityOfView, final String arrowPosition, final float rotation, final PopupCallback callback) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.help_overlay_with_btn, null);

        CardView cvCardView = popupView.findViewById(R.id.cv_card_view);
        final RelativeLayout rlTextContainer = popupView.findViewById(R.id.rl_text_container);
        rlTextContainer.setBackgroundColor(ContextCompat.getColor(popupView.getContext(), R.color.primary_green_color));

        final Button btnGotIt = popupView.findViewById(R.id.btn_got_it);
        btnGotIt.setText((btnText == null) ? context.getString(R.string.got_it) : btnText);
        final TextView tvInfo = popupView.findViewById(R.id.tv_info);
        tvInfo.setText(message);
        ImageView ivArrowPointingToView = popupView.findViewById(R.id.iv_arrow_pointing_to_view);
        ivArrowPointingToView.setColorFilter(ContextCompat.getColor(popupView.getContext(), R.color.primary_green_color));
        final AppCompatCheckBox cbDontShowThisDialog = (AppCompatCheckBox) popupView.findViewById(R.id.cb_checkbox);
        cbDontShowThisDialog.setText((checkBoxText == null) ? context.getString(R.string.don_t_show_this_dialog_again) : checkBoxText);

        FontHelper.setTextViewFont(context, tvInfo, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(context, btnGotIt, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setCheckBoxFont(context, cbDontShowThisDialog, "ObjektivMk1_Trial_Rg.ttf");

        int width = RadioGroup.LayoutParams.WRAP_CONTENT;
        int height = RadioGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(true);

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

        // display the popup
        Rect rect = new Rect();
        // Fills rect with the anchor's visible bounds in screen coordinates.
        anchorView.getGlobalVisibleRect(rect);
        // The y offset is the anchor's bottom edge, so a top of 300 and a height of 120 give 420.
        // PopupWindow applies the offset relative to the gravity, so with the default CENTER the
        // popup moves 420 px down from its centred position.
        popupWindow.showAtLocation(anchorView, (gravityOfView == Gravity.NO_GRAVITY) ? (Gravity.CENTER) : gravityOfView, 0, rect.top + anchorView.getHeight());
        // Left, cetre and right arrows
        ivArrowPointingToView.post(new Runnable() {
            @Override
            public void run() {
                Rect popupViewRect = new Rect();
                popupView.getGlobalVisibleRect(popupViewRect);
                float popupWindowXPosition = -1f;
                switch (arrowPosition) {
                    case "LEFT":
                        popupWindowXPosition = popupView.getLeft() + -ivArrowPointingToView.getWidth() / 2 + AppUtils.dpToPx(60.0F);
                        ivArrowPointingToView.setX(popupWindowXPosition);
                        break;
                    case "CENTER":
                        ivArrowPointingToView.setX(popupViewRect.centerX() - ivArrowPointingToView.getWidth() / 2);
                        break;
                    case "RIGHT":
                        popupWindowXPosition = popupView.getRight() + -ivArrowPointingToView.getWidth() / 2 - AppUtils.dpToPx(60.0F);
                        ivArrowPointingToView.setX(popupWindowXPosition);
                        break;
                }
            }
        });

        // Same clamp as in showHelpOverlay: values outside -20 to 20 degrees are cut to the nearer
        // limit.
        if (rotation < -20f) {
            ivArrowPointingToView.setRotation(-20f);
        } else if (rotation > 20f) {
            ivArrowPointingToView.setRotation(20f);
        } else if (rotation <= 20f && rotation >= -20f) {
            ivArrowPointingToView.setRotation(rotation);
        } else {
            ivArrowPointingToView.setRotation(0f);
        }

        btnGotIt.setBackgroundResource(R.drawable.green_round_rect_4dp_btn_bg);
        // btnGotIt click dismiss
        btnGotIt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses, then reports the check box state as it is at the tap.
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onPopupAction(v, cbDontShowThisDialog.isChecked(), null);
                }
            }
        });

        // dismiss the popup window when long-pressed
        popupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupWindow.dismiss();
                return true;
            }
        });

        return popupWindow;
    }


    /**
     * Shows a reminder popup with a view-all button, a remind-later button and a check box. It
     * slides in with the PopUpFromBottomStyle animation and defaults to bottom gravity.
     */
    public static PopupWindow showDateNotAdvancedPopup(Context context, View anchorView, String message, String checkBoxText,
                                                       String btnText, int gravity, final String arrowPosition, float rotation, PopupCallback callback) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.date_not_advanced, null);
        final FrameLayout layoutContainer = (FrameLayout) popupView.findViewById(R.id.popup_container);
        final Button btnViewAll = popupView.findViewById(R.id.btn_view_all);
        final Button btnRemidMeLater = popupView.findViewById(R.id.btn_remind_me_later);
        final AppCompatCheckBox cbDontShow = (AppCompatCheckBox) popupView.findViewById(R.id.acb_dont_show);

        FontHelper.setButtonFont(context, btnViewAll, "ObjektivMk1_Trial_Md.ttf");
        FontHelper.setButtonFont(context, btnRemidMeLater, "ObjektivMk1_Trial_Md.ttf");

        int width = RadioGroup.LayoutParams.WRAP_CONTENT;
        int height = RadioGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);

        // The window is neither focusable nor outside-touchable, so outside taps and the back key
        // do not close it; the buttons, the check box, a long press or the returned handle do.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setClippingEnabled(true);
        popupWindow.setAnimationStyle(R.style.PopUpFromBottomStyle);

        // display the popup window
        popupWindow.showAtLocation(anchorView, (gravity == Gravity.NO_GRAVITY) ? Gravity.BOTTOM : gravity, 0, 0);

        btnViewAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // View all dismisses and always reports false for the check box, whatever its
                // state.
                popupWindow.dismiss();
                if (callback != null) {
                    callback.onPopupAction(v, false, null);
                }
            }
        });

        btnRemidMeLater.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Remind me later only dismisses; the callback is not called.
                popupWindow.dismiss();
            }
        });

        // The check box closes the popup 600 ms after each tap and reports its state at that
        // moment. new Handler() binds to the calling thread's Looper, so this method must run on a
        // thread that has one, such as the main thread. Two taps within the delay post two
        // runnables and give two callbacks.
        cbDontShow.setOnClickListener(new DelayedDismissClickListener(new Handler(), popupWindow, callback, cbDontShow));

        // dismiss the popup window when long-pressed
        popupView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupWindow.dismiss();
                return true;
            }
        });

        return popupWindow;
    }

}
