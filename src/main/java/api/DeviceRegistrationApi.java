package api;

import app.device.DeviceInfo;
import app.device.DeviceSecretKeys;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The registration server's device call. */
public interface DeviceRegistrationApi {

    /** Registers the user's device; the answer carries the device id the server assigned. */
    @POST("devices")
    Call<DeviceInfo> registerDevice(@Body DeviceSecretKeys deviceSecretKeys);
}
