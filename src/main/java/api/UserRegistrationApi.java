package api;

import app.device.UserProfile;
import app.device.UserSecretKeys;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/** The registration server's user calls. */
public interface UserRegistrationApi {

    /** Registers a new user; the answer carries the user id the server assigned. */
    @POST("users")
    Call<UserProfile> registerUser(@Body UserSecretKeys userSecretKeys);

    /** Updates the user with the id in the payload. */
    @PUT("users")
    Call<UserProfile> create(@Body UserSecretKeys userSecretKeys);

    /** Deletes the user with the id in the payload; true when it was deleted. */
    @HTTP(method = "DELETE", path = "users", hasBody = true)
    Call<Boolean> withBody(@Body UserSecretKeys userSecretKeys);
}
