/*
 * Bottom sheet where the user types a promo code and either redeems it or closes the sheet.
 * onCreateView wires the input box, the hint and the buttons. onStart posts a step that sets the
 * sheet's peek height to the measured content height. Redeem shows a coming-soon toast and passes
 * the typed code to the OnRedeemListener given to newInstance.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.tortetra.kshitij.R;

import app.bottomsheet.BaseBottomSheetDialogFragment;
import app.casedetails.FontHelper;

public class PromoCodeDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {

        /**
         * Reaches the BottomSheetBehavior through the parent's CoordinatorLayout params; setting
         * the peek height to the measured height makes the collapsed sheet show all of the
         * content. It only works after layout, once the measured height is real.
         */
        private static void applyPeekHeight(View view){
        // show the whole sheet once it has been measured
        ((BottomSheetBehavior) ((CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams()).getBehavior())
                .setPeekHeight(view.getMeasuredHeight());
    }

    /**
     * The listener is held in a field, not in the arguments bundle.
     */
    public static PromoCodeDialog newInstance(OnRedeemListener listener) {
        PromoCodeDialog dialog = new PromoCodeDialog();
        dialog.redeemListener = listener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_redeem:
                Toast.makeText(getActivity(), getString(R.string.this_feature_is_coming_soon), Toast.LENGTH_SHORT).show();
                if (redeemListener != null) {
                    // The code is passed as typed, and is null only when the box returns no text;
                    // the bundle argument is always null here.
                    redeemListener.onRedeem(v, inputBox.getText() == null ? null : inputBox.getText().toString(), null);
                }
                break;
            case R.id.iv_cross:
                // Allowing state loss lets the close go through even after the host has saved its
                // state.
                this.dismissAllowingStateLoss();
                break;
        }
    }

    /**
     * Called on redeem with the clicked view, the typed code and an extra bundle.
     */
    public interface OnRedeemListener {
        void onRedeem(View view, String offerCode, Bundle bundle);
    }

    private OnRedeemListener redeemListener;
    private View rootView;
    private AutoCompleteTextView inputBox;
    private TextView hintText;
    private Button redeemButton;
    private ImageView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.promo_code_redeem_layout, null, false);
        inputBox = (AutoCompleteTextView) rootView.findViewById(R.id.actv_input_box);
        hintText = (TextView) rootView.findViewById(R.id.tv_hint_text);
        redeemButton = (Button) rootView.findViewById(R.id.btn_redeem);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_cross);
        FontHelper.setTextViewFont(getContext(), inputBox, "ObjektivMk1_Trial_Rg.ttf");
        FontHelper.setButtonFont(getContext(), redeemButton, "ObjektivMk1_Trial_Rg.ttf");

        inputBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint stays visible only while the box is empty and hides as soon as any
                // character is entered.
                if (inputBox.getText() != null && !inputBox.getText().toString().equals("")) {
                    hintText.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        redeemButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.findViewById(R.id.design_bottom_sheet);
            View view = getView();
            // Posting defers the peek-height change until the sheet has been laid out, so
            // getMeasuredHeight returns the real size.
            view.post(new Runnable() {
                @Override
                public void run() {
                    applyPeekHeight(view);
                }
            });

        }
    }
}
