/*
 * Builds a SubscriptionPurchased record from the purchase and the profile values held in
 * PreferenceStore. It wraps the record with an RSA-encrypted copy of the AES key and the app
 * signatures, then posts it asynchronously through PurchaseApi. The outcome is only logged and
 * reported to analytics; nothing is returned to the caller or retried.
 */
package app.purchases;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.tortetra.kshitij.application.LmdApplication;

import api.PurchaseApi;
import app.analytics.AnalyticsEvent;
import app.analytics.AnalyticsLogger;
import app.crypto.AesCipher;
import app.crypto.RsaCipher;
import app.device.SubscriptionPurchased;
import app.device.SubscriptionPurchasedWrapper;
import network.ServiceFactory;
import prefs.PreferenceStore;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a new subscription purchase with the user's details on the registration server. The
 * user's details are sent encrypted, as at sign-up.
 */
public class PurchaseRecorder {

    private static final String TAG = "PurchaseRecorder";

    public static void record(Purchase purchase) {
        final Context context = LmdApplication.getContext();
        SubscriptionPurchased subscriptionPurchased = new SubscriptionPurchased();
        subscriptionPurchased.setOrderId(purchase.getOrderId());
        subscriptionPurchased.setPurchaseTime(String.valueOf(purchase.getPurchaseTime()));
        // Only the first SKU of the purchase is recorded, and a purchase with an empty SKU list
        // throws here.
        subscriptionPurchased.setSkuId(purchase.getSkus().get(0));
        subscriptionPurchased.setUserId(String.valueOf(PreferenceStore.getLong(context, "User id")));
        subscriptionPurchased.setCountry(PreferenceStore.getString(context, "Country"));

        SubscriptionPurchasedWrapper wrapper = new SubscriptionPurchasedWrapper();
        // If any encryption step throws, the exception is only printed and the request is still
        // sent. It carries whatever encrypted fields and key were set before the failure.
        try {
            subscriptionPurchased.setFullName(AesCipher.encrypt(PreferenceStore.getString(context, "Full Name")));
            subscriptionPurchased.setEmail(AesCipher.encrypt(PreferenceStore.getString(context, "Email")));
            // The date of birth is stored as a long, so its decimal string is what gets encrypted.
            subscriptionPurchased.setDateOfBirth(AesCipher.encrypt(String.valueOf(PreferenceStore.getLong(context, "Date Of Birth"))));
            subscriptionPurchased.setContactNo(AesCipher.encrypt(PreferenceStore.getString(context, "Contact No.")));
            // The Base64 bytes are turned into a String with ISO-8859-1, which maps each byte to
            // exactly one character.
            wrapper.setSecretKey(new String(RsaCipher.encryptToBase64(AesCipher.getKey()), "ISO-8859-1"));
            wrapper.setSecretKeyList(LmdApplication.getAppSignatures());
        } catch (Exception e) {
            e.printStackTrace();
        }
        wrapper.setSubscriptionPurchased(subscriptionPurchased);

        ServiceFactory.getInstance().createService(PurchaseApi.class).savePurchase(wrapper).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                // A null body, false, or an error response all count as failure; only an explicit
                // true is logged as success.
                if (Boolean.TRUE.equals(response.body())) {
                    AnalyticsLogger.logEvent(context, AnalyticsEvent.PURCHASE_SAVING_ON_SERVER_SUCCEEDED);
                } else {
                    Log.e(TAG, "purchase not saved on server: " + response.code());
                    AnalyticsLogger.logEvent(context, AnalyticsEvent.PURCHASE_SAVING_ON_SERVER_FAILED);
                }
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                Log.e(TAG, "purchase not saved on server: " + t);
                AnalyticsLogger.logEvent(context, AnalyticsEvent.PURCHASE_SAVING_ON_SERVER_FAILED);
            }
        });
    }
}
