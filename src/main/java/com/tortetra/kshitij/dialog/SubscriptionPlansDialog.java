/*
 * Activity that tells the user a chosen feature needs a subscription and offers to open the plans
 * screen. onCreate inflates the layout, binds the views through initViews, then reads the
 * PremiumFeature passed in the PREMIUM_FEATURE extra and sets the icon, title and texts for it.
 * onClick either closes this screen and starts SubscriptionV4Activity with a slide transition, or
 * closes it with no animation.
 */
package com.tortetra.kshitij.dialog;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.subs_v4.SubscriptionV4Activity;

import app.casedetails.FontHelper;
import app.enums.PremiumFeature;

public class SubscriptionPlansDialog extends AppCompatActivity implements View.OnClickListener {

    private TextView tvDialogTitle, tvFeatureInfo, tvInfoText1, tvInfoText2;
    private ImageView ivFeatureIcon;
    private Button btnViewPlans, btnNotNow;
    private PremiumFeature selectedFeature;

    /**
     * Must run after setContentView, because it looks the views up in the inflated layout, and
     * before onCreate's switch, which writes to them.
     */
    private void initViews() {
        tvDialogTitle = findViewById(R.id.tv_dialog_title);
        tvFeatureInfo = findViewById(R.id.tv_feature_info);
        tvInfoText1 = findViewById(R.id.tv_info_text_1);
        tvInfoText2 = findViewById(R.id.tv_info_text_2);
        ivFeatureIcon = findViewById(R.id.iv_feature_icon);
        btnViewPlans = findViewById(R.id.btn_view_plans);
        btnNotNow = findViewById(R.id.btn_not_now);

        FontHelper.setButtonFont(this, btnViewPlans, "ObjektivMk1_Trial_Md.ttf");
        FontHelper.setButtonFont(this, btnNotNow, "ObjektivMk1_Trial_Md.ttf");

        btnViewPlans.setOnClickListener(this);
        btnNotNow.setOnClickListener(this);
    }

    // Opens the subscription plans screen.
    private void openSubscriptionScreen() {
        Intent subsIntent = new Intent(SubscriptionPlansDialog.this, SubscriptionV4Activity.class);

        startActivity(subsIntent);
        // The slide-in and scale-close animations replace the default transition into the
        // subscription screen.
        overridePendingTransition(R.anim.slide_in_right, R.anim.activity_close_scale);
    }

    // Shows the feature name in the primary colour and medium font, without underline,
    // followed by the premium-feature note.
    private void applyClickableFeatureText(TextView textView, String featureName) {
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder();

            SpannableString featureText = new SpannableString(featureName);
            // The click handler is empty; the span only restyles the name through updateDrawState.
            // That method drops the underline, sets the primary colour and the medium typeface,
            // and loads the font from assets each time it draws.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ObjektivMk1_Trial_Md.ttf"));
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the styling on the name alone, so the space and note
            // appended after it keep the view's normal look.
            featureText.setSpan(clickableSpan, 0, featureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(featureText);
            builder.append(" ");
            builder.append(getString(R.string.xyz_is_a_premium_feature));
            textView.setText(new SpannableString(builder));
        } catch (Exception e) {
            e.printStackTrace();
            // If building the spans throws, the name and note are shown as plain text, joined with
            // no space between them.
            textView.setText(featureName + getString(R.string.xyz_is_a_premium_feature));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_plans:
                // finish() only marks this activity for closing, so the subscription screen still
                // starts and this screen does not stay on the back stack behind it.
                finish();
                openSubscriptionScreen();
                break;
            case R.id.btn_not_now:
                finish();
                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encourage_susbcription_layout);

        initViews();

        if (getIntent() != null) {
            // A missing extra leaves selectedFeature null, and switching on a null enum throws
            // NullPointerException, so callers must always supply PREMIUM_FEATURE.
            selectedFeature = (PremiumFeature) getIntent().getSerializableExtra("PREMIUM_FEATURE");
        }

        // Each case sets the same four views, and a feature with no case here leaves them at their
        // layout defaults. tvInfoText2 is set below for every feature.
        switch (selectedFeature) {
            case AUTO_BACKUP:
                ivFeatureIcon.setImageResource(R.drawable.ic_auto_backup_black_24dp);
                tvDialogTitle.setText(getString(R.string.auto_backup));
                tvFeatureInfo.setText(getString(R.string.auto_backup_feature_info));
                applyClickableFeatureText(tvInfoText1, getString(R.string.auto_backup));
                break;

            case CLOUD_BACKUP:
                ivFeatureIcon.setImageResource(R.drawable.ic_cloud_only_stroke_24dp);
                tvDialogTitle.setText(getString(R.string.cloud_backup));
                tvFeatureInfo.setText(getString(R.string.cloud_backup_feature_info));
                applyClickableFeatureText(tvInfoText1, getString(R.string.cloud_backup));
                break;

            case FEE_MANAGEMENT:
                ivFeatureIcon.setImageResource(R.drawable.ic_money_bag_24px);
                tvDialogTitle.setText(getString(R.string.fee_tracking));
                tvFeatureInfo.setText(getString(R.string.fee_tracking_feature_info));
                applyClickableFeatureText(tvInfoText1, getString(R.string.fee_tracking));
                break;

            case CONTACT_ASSOCIATION:
                ivFeatureIcon.setImageResource(R.drawable.ic_contact_calendar_64dp);
                tvDialogTitle.setText(getString(R.string.contacts_association));
                tvFeatureInfo.setText(getString(R.string.associate_client_contacts_feature_info));
                applyClickableFeatureText(tvInfoText1, getString(R.string.contacts_association));
                break;

            case NOTES_AND_REMINDERS:
                ivFeatureIcon.setImageResource(R.drawable.ic_note_24px);
                tvDialogTitle.setText(getString(R.string.note_amp_reminder));
                tvFeatureInfo.setText(getString(R.string.notes_and_reminders_feature_info));
                applyClickableFeatureText(tvInfoText1, getString(R.string.note_amp_reminder));
                break;
        }
        tvInfoText2.setText(getString(R.string.you_need_to_be_a_subs));
    }
}
