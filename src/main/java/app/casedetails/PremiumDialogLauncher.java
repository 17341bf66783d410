/*
 * Opens the subscription plans screen from an activity with the premium feature as the
 * "PREMIUM_FEATURE" extra.
 */
package app.casedetails;

import android.app.Activity;
import android.content.Intent;

import com.tortetra.kshitij.R;
import com.tortetra.kshitij.dialog.SubscriptionPlansDialog;

import app.enums.PremiumFeature;

public class PremiumDialogLauncher {

  public static void launch(Activity context, PremiumFeature premiumFeature) {
    
    Intent intent = new Intent(context, SubscriptionPlansDialog.class);
    intent.putExtra("PREMIUM_FEATURE", premiumFeature);
    context.startActivity(intent);

    // Must come right after startActivity so this scale-in and translate-out animation replaces
    // the default transition.
    context.overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

  }

}
