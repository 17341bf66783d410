package api;

import app.device.SubscriptionPurchasedWrapper;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The registration server's purchase call. */
public interface PurchaseApi {

    /** Saves a subscription purchase of the user; true when it was saved. */
    @POST("purchases")
    Call<Boolean> savePurchase(@Body SubscriptionPurchasedWrapper purchase);
}
